/*
 * Backend stand-in (test code, not part of the app): what the main menu and its tabs load when they
 * open — the app store's page (the update prompt reads the published version from it), the parcel
 * lists and details of the tracking tab and of tracking pushes, the mail folder pages with their
 * unread counters, and the payment operator catalogue. Answers are computed from the seed sections
 * "store", "tracking", "mail" and "payments" (BackendState.seed()) and the signed-in account.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

final class MainMenuApi {

    /** Folders whose unread chains the mail server counts (the Unread fields). */
    private static final String[] COUNTED_FOLDERS = {"inbox", "kazpost", "government", "spam", "archive", "draft"};

    private final BackendState state;

    private MainMenuApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        MainMenuApi api = new MainMenuApi(server.state());
        server.route("GET", "play.google.com", "/store/apps/details", api::storePage);
        server.route("GET", "belviria.kz", "/mail-app/api/tracking", api::trackingHistory);
        server.route("GET", "belviria.kz", "/mail-app/api/parcellog/searchByPhone/{phone}", api::parcelsByPhone);
        server.route("GET", "belviria.kz", "/external-api/tracking/api/v2/{number}", api::trackDetails);
        server.route("GET", "mailservice.example", "/mail-app/api/v2/mail/{folder}", api::mailFolder);
        server.route("GET", "api.example", "/mail-app/api/v2/operators", api::operators);
    }

    /** The account named by the Basic credentials, or a 401. */
    private Account signedIn(Exchange ex) {
        return ProfileApi.signedIn(state, ex);
    }

    private JsonObject section(String name) {
        JsonElement section = state.seed().get(name);
        return section == null ? new JsonObject() : section.getAsJsonObject();
    }

    /** GET store/apps/details?id=: the app's store page, with the version the store publishes. */
    MockResponse storePage(Exchange ex) {
        String id = ex.query("id");
        JsonObject apps = section("store").getAsJsonObject("apps");
        if (id == null || apps == null || !apps.has(id)) {
            return new MockResponse().setResponseCode(404)
                    .setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>Not Found</h1></body></html>");
        }
        String version = apps.get(id).getAsString();
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + id + "</title></head><body>"
                        + "<div class=\"details\"><div itemprop=\"softwareVersion\"> " + version + " </div></div>"
                        + "</body></html>");
    }

    private JsonObject parcel(String barcode) {
        JsonArray parcels = TrackingApi.tracking(state).section.getAsJsonArray("parcels");
        if (parcels == null || barcode == null) return null;
        for (JsonElement e : parcels) {
            JsonObject parcel = e.getAsJsonObject();
            if (barcode.equalsIgnoreCase(string(parcel.getAsJsonObject("details"), "trackid"))) return parcel;
        }
        return null;
    }

    /** A tracking list row (SecondTabModel JSON) for a parcel, with its current status. */
    private JsonObject row(String barcode, Long createdDate) {
        JsonObject row = new JsonObject();
        row.addProperty("barcode", barcode);
        JsonObject parcel = parcel(barcode);
        row.addProperty("lastStatus", parcel == null ? null : string(parcel.getAsJsonObject("details"), "status"));
        row.addProperty("createdDate", createdDate);
        return row;
    }

    /** GET api/tracking: the signed-in login's tracking history. */
    MockResponse trackingHistory(Exchange ex) {
        Account account = signedIn(ex);
        JsonArray rows = new JsonArray();
        JsonArray history = TrackingApi.tracking(state).section.getAsJsonArray("history");
        if (history != null) {
            for (JsonElement e : history) {
                JsonObject entry = e.getAsJsonObject();
                if (!account.login.equals(string(entry, "login"))) continue;
                JsonObject row = row(string(entry, "barcode"), entry.get("createdDate").getAsLong());
                row.addProperty("id", entry.get("id").getAsLong());
                row.addProperty("number", string(entry, "barcode"));
                row.addProperty("name", string(entry, "name"));
                rows.add(row);
            }
        }
        return json(200, rows);
    }

    /** GET api/parcellog/searchByPhone/{phone}: parcels addressed to that phone (any format). */
    MockResponse parcelsByPhone(Exchange ex) {
        signedIn(ex);
        String phone = BackendState.normalizePhone(ex.pathParam("phone"));
        if (phone == null) throw new Failure(400, "invalidMobileNumber", "Неверный номер телефона");
        JsonArray rows = new JsonArray();
        JsonArray parcels = TrackingApi.tracking(state).section.getAsJsonArray("parcels");
        if (parcels != null) {
            for (JsonElement e : parcels) {
                JsonObject parcel = e.getAsJsonObject();
                if (!phone.equals(BackendState.normalizePhone(string(parcel, "phone")))) continue;
                rows.add(row(string(parcel.getAsJsonObject("details"), "trackid"), parcel.get("createdDate").getAsLong()));
            }
        }
        return json(200, rows);
    }

    /** GET external-api/tracking/api/v2/{number}: the parcel's details document, or a 404. */
    MockResponse trackDetails(Exchange ex) {
        JsonObject parcel = parcel(ex.pathParam("number"));
        if (parcel == null) throw new Failure(404, "notFound", "Отправление не найдено");
        JsonObject details = parcel.getAsJsonObject("details").deepCopy();
        details.addProperty("error", "-1000");
        return json(200, details);
    }

    /** GET api/v2/mail/{folder}?page=&per_page=: one page of the folder, newest first, with the unread counters. */
    MockResponse mailFolder(Exchange ex) {
        Account account = signedIn(ex);
        String folder = ex.pathParam("folder");
        int page = Math.max(1, intQuery(ex, "page", 1));
        int perPage = Math.max(1, intQuery(ex, "per_page", 15));
        List<JsonObject> chains = new ArrayList<>();
        JsonObject unread = new JsonObject();
        for (String counted : COUNTED_FOLDERS) unread.addProperty(counted, 0);
        JsonArray all = section("mail").getAsJsonArray("chains");
        if (all != null) {
            for (JsonElement e : all) {
                JsonObject chain = e.getAsJsonObject();
                if (!account.login.equals(string(chain, "login"))) continue;
                List<String> folders = new ArrayList<>();
                for (JsonElement f : chain.getAsJsonArray("folders")) folders.add(f.getAsString().toLowerCase(Locale.ROOT));
                boolean seen = chain.has("seen") && chain.get("seen").getAsBoolean();
                for (String f : folders) {
                    if (!seen && unread.has(f)) unread.addProperty(f, unread.get(f).getAsInt() + 1);
                }
                if (folders.contains(folder)) chains.add(chain);
            }
        }
        chains.sort(Comparator.comparingLong((JsonObject c) -> c.get("last_mail_date").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(chains.size(), page * perPage); i++) {
            JsonObject chain = chains.get(i).deepCopy();
            chain.remove("login");
            list.add(chain);
        }
        JsonObject inbox = new JsonObject();
        inbox.addProperty("count", chains.size());
        inbox.add("list", list);
        inbox.add("unread", unread);
        return json(200, inbox);
    }

    private static int intQuery(Exchange ex, String name, int otherwise) {
        try {
            return Integer.parseInt(ex.query(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** GET api/v2/operators: the operator catalogue (kept in the finance area, FinanceApi.Finance.operators). */
    MockResponse operators(Exchange ex) {
        signedIn(ex);
        JsonArray operators = new JsonArray();
        for (JsonObject operator : FinanceApi.state(state).operators) operators.add(operator.deepCopy());
        JsonObject answer = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("status", "OK");
        answer.add("responseInfo", info);
        answer.add("operatorData", operators);
        return json(200, answer);
    }
}
