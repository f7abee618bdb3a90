/*
 * Backend stand-in (test code, not part of the app): the parcel side of the tracking servers — the
 * public status mapping file and v2 events, the offices (bot.belviria.kz), parcel supermarket cells,
 * the mail-app tracking history edits, international lookups, cash on delivery, and the redirect
 * service (parcel info with its pickup points and prices, the SMS key, the stored redirect or the
 * payment a paid redirect creates). State: the seed section "tracking", copied per reset; the
 * tracking list routes of MainMenuApi read the same copy. A redirect's payment once paid (PaymentsApi)
 * ends its wait and the parcel's storage debt; a postcard once paid (PostcardsApi) is a parcel here.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

public final class TrackingApi {

    private static final String SITE = "belviria.kz";
    private static final String MAIL_APP = "/mail-app/";

    /** The tracking area's mutable state: the seed section, redirects stored. */
    public static final class Tracking {
        public final JsonObject section;
        public final List<JsonObject> redirects = new ArrayList<>();
        long nextHistoryId = 1000;

        Tracking(JsonObject seed) {
            JsonElement section = seed.get("tracking");
            this.section = section == null ? new JsonObject() : section.getAsJsonObject();
            if (!this.section.has("parcels")) this.section.add("parcels", new JsonArray());
            if (!this.section.has("history")) this.section.add("history", new JsonArray());
        }

        /** The parcel whose track number this is (any case), or null. */
        public JsonObject parcel(String barcode) {
            if (barcode == null) return null;
            for (JsonElement e : section.getAsJsonArray("parcels")) {
                JsonObject parcel = e.getAsJsonObject();
                if (barcode.equalsIgnoreCase(string(parcel.getAsJsonObject("details"), "trackid"))) return parcel;
            }
            return null;
        }

        JsonObject parcelByLogId(int id) {
            for (JsonElement e : section.getAsJsonArray("parcels")) {
                JsonObject log = e.getAsJsonObject().getAsJsonObject("parcellog");
                if (log != null && log.get("id").getAsInt() == id) return e.getAsJsonObject();
            }
            return null;
        }

        JsonObject redirectOf(String barcode) {
            for (JsonObject r : redirects) if (barcode.equalsIgnoreCase(string(r, "barcode"))) return r;
            return null;
        }
    }

    /** The area's state, brought up to date: a paid redirect is done and clears the storage debt; a paid postcard is a parcel. */
    public static Tracking tracking(BackendState state) {
        Tracking tracking = state.area("tracking", Tracking::new);
        for (JsonObject r : tracking.redirects) {
            JsonObject payment = r.has("paymentId") ? PaymentsApi.state(state).payment(r.get("paymentId").getAsLong()) : null;
            if ("awaitingPayment".equals(string(r, "status")) && payment != null && "paid".equals(string(payment, "status"))) {
                r.addProperty("status", "redirected");
                tracking.parcel(string(r, "barcode")).getAsJsonObject("parcellog").remove("storagePayment");
            }
        }
        for (PostcardsApi.Postcard card : PostcardsApi.postcards(state).byBarcode.values()) {
            if ("paid".equals(card.status) && tracking.parcel(card.barcode) == null) {
                tracking.section.getAsJsonArray("parcels").add(PostcardsApi.parcel(card));
            }
        }
        return tracking;
    }

    private final BackendState state;

    private TrackingApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        TrackingApi api = new TrackingApi(server.state());
        server.route("GET", SITE, "/static/new_mappings.json", api::statusMap);
        server.route("GET", SITE, "/external-api/tracking/api/v2/{number}/events", api::events);
        server.route("GET", "bot.belviria.kz", "/api/fp/jsons/all_dep.json", api::departments);
        server.route("GET", SITE, MAIL_APP + "public/supermarket", api::supermarket);
        server.route("GET", SITE, MAIL_APP + "public/tracking/{track}", api::international);
        server.route("POST", SITE, MAIL_APP + "api/tracking", api::save);
        server.route("POST", SITE, MAIL_APP + "api/tracking/delete", api::delete);
        server.route("POST", SITE, MAIL_APP + "api/tracking/{id}", api::rename);
        server.route("POST", SITE, MAIL_APP + "api/v2/parcellog/getPhoneNumber", api::parcelInfo);
        server.route("POST", SITE, MAIL_APP + "api/parcellog/sendActivationKey", api::sendKey);
        server.route("POST", SITE, MAIL_APP + "api/parcellog", api::redirect);
        server.route("POST", SITE, MAIL_APP + "api/parcellog/openway", api::paidRedirect);
        server.route("POST", SITE, MAIL_APP + "api/v2/parcellog/getPaymentInfoOpenway", api::paidRedirect);
        server.route("GET", SITE, MAIL_APP + "api/parcellog/cod/{barcode}", api::cod);
    }

    private Tracking tracking() {
        return tracking(state);
    }

    private static Failure notFound() {
        return new Failure(404, "notFound", "Отправление не найдено");
    }

    /** GET static/new_mappings.json: status code → {show, mapping, mappingkz, type}. */
    MockResponse statusMap(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        return json(200, tracking().section.getAsJsonObject("statusMap"));
    }

    /** GET external-api/tracking/api/v2/{number}/events: History {events}, newest first. */
    MockResponse events(Exchange ex) {
        JsonObject parcel = tracking().parcel(ex.pathParam("number"));
        if (parcel == null || !parcel.has("events")) throw notFound();
        JsonObject history = new JsonObject();
        history.add("events", parcel.get("events"));
        return json(200, history);
    }

    /** GET api/fp/jsons/all_dep.json?v_code=: the office with that code, as a list of one (or none). */
    MockResponse departments(Exchange ex) {
        JsonArray list = new JsonArray();
        JsonObject departments = tracking().section.getAsJsonObject("departments");
        String code = ex.query("v_code");
        if (code != null && departments != null && departments.has(code)) list.add(departments.get(code));
        return json(200, list);
    }

    /** GET public/supermarket?barcode=&index=: the parcel's shelf and cell while it lies in that supermarket. */
    MockResponse supermarket(Exchange ex) {
        JsonObject parcel = tracking().parcel(ex.query("barcode"));
        if (parcel == null) throw notFound();
        String lastIndex = string(parcel.getAsJsonObject("details").getAsJsonObject("last"), "postindex");
        if (!parcel.has("cell") || ex.query("index") == null || !ex.query("index").equals(lastIndex)) {
            throw new Failure(404, "notInSupermarket", "Посылка не в супермаркете посылок");
        }
        return json(200, parcel.get("cell"));
    }

    /** GET public/tracking/{track}: the details of any parcel the services know (error "-1000" = found). */
    MockResponse international(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject parcel = tracking().parcel(ex.pathParam("track"));
        if (parcel == null) throw notFound();
        JsonObject details = parcel.getAsJsonObject("details").deepCopy();
        details.addProperty("error", "-1000");
        return json(200, details);
    }

    private JsonArray historyOf(Account account) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : tracking().section.getAsJsonArray("history")) {
            if (account.login.equals(string(e.getAsJsonObject(), "login"))) rows.add(e);
        }
        return rows;
    }

    /** POST api/tracking (text/plain number): the number joins the login's history once. */
    MockResponse save(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        String number = ex.body().trim().toUpperCase();
        if (tracking().parcel(number) == null) throw notFound();
        for (JsonElement e : historyOf(account)) {
            if (number.equals(string(e.getAsJsonObject(), "barcode"))) return json(200, e);
        }
        JsonObject row = new JsonObject();
        row.addProperty("login", account.login);
        row.addProperty("id", tracking().nextHistoryId++);
        row.addProperty("barcode", number);
        row.add("name", JsonNull.INSTANCE);
        row.addProperty("createdDate", System.currentTimeMillis());
        tracking().section.getAsJsonArray("history").add(row);
        return json(200, row);
    }

    /** POST api/tracking/delete [ids]: drops those rows of the login's history. */
    MockResponse delete(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonElement id : JsonParser.parseString(ex.body()).getAsJsonArray()) ids.add(id.getAsLong());
        JsonArray history = tracking().section.getAsJsonArray("history");
        int removed = 0;
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject row = history.get(i).getAsJsonObject();
            if (account.login.equals(string(row, "login")) && ids.contains(row.get("id").getAsLong())) {
                history.remove(i);
                removed++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("deleted", removed);
        return json(200, answer);
    }

    /** POST api/tracking/{id} (form name=): renames the login's history row. */
    MockResponse rename(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        String name = null;
        for (String pair : ex.body().split("&")) {
            if (pair.startsWith("name=")) name = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
        }
        if (name == null || name.trim().isEmpty()) throw new Failure(400, "badRequest", "Название не задано");
        for (JsonElement e : historyOf(account)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(ex.pathParam("id"))) {
                e.getAsJsonObject().addProperty("name", name.trim());
                return json(200, e);
            }
        }
        throw new Failure(404, "notFound", "Запись не найдена");
    }

    /**
     * POST api/v2/parcellog/getPhoneNumber {barcode, postamat}: the parcel's redirect record (204 for a
     * parcel the redirect service doesn't hold). statusCode stays null while the signed-in account is
     * its recipient and no redirect is stored; with postamat the pickup points of the parcel's city.
     */
    MockResponse parcelInfo(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        JsonObject parcel = tracking().parcel(string(body, "barcode"));
        if (parcel == null) throw notFound();
        JsonObject log = parcel.getAsJsonObject("parcellog");
        if (log == null) return new MockResponse().setResponseCode(204);
        JsonObject info = log.deepCopy();
        if (!account.phone().equals(string(parcel, "phone"))) {
            info.addProperty("statusCode", "NOT_RECIPIENT");
            info.addProperty("status", "Отправление адресовано другому получателю");
        } else if (tracking().redirectOf(string(body, "barcode")) != null) {
            info.addProperty("statusCode", "REDIRECTED");
            info.addProperty("status", "Посылка уже перенаправлена");
        } else {
            info.addProperty("status", "Можно перенаправить");
        }
        info.add("priceList", tracking().section.get("prices"));
        if (body.has("postamat") && body.get("postamat").getAsBoolean()) {
            JsonArray points = new JsonArray();
            String region = string(log, "index").substring(0, 2);
            for (JsonElement e : tracking().section.getAsJsonArray("points")) {
                if (string(e.getAsJsonObject(), "oldPostcode").startsWith(region)) points.add(e);
            }
            info.add("postamats", points);
        }
        return json(200, info);
    }

    /** The parcel of the redirect record with this id, if the signed-in account is its recipient. */
    private JsonObject ownParcel(Account account, int id) {
        JsonObject parcel = tracking().parcelByLogId(id);
        if (parcel == null || !account.phone().equals(string(parcel, "phone"))) return null;
        return parcel;
    }

    /** POST api/parcellog/sendActivationKey {id}: sends a new key by SMS to the recipient's phone. */
    MockResponse sendKey(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        int id = ex.jsonBody().get("id").getAsInt();
        JsonObject answer = new JsonObject();
        if (ownParcel(account, id) == null) {
            answer.addProperty("error", "Отправление не найдено");
        } else {
            state.sendKey("redirect-" + id, account.phone());
            answer.addProperty("status", "sent");
        }
        return json(200, answer);
    }

    /** The redirect request, its key checked against the live one; null when it is wrong. */
    private JsonObject checkedRedirect(Account account, JsonObject body) {
        int id = body.get("id").getAsInt();
        JsonObject parcel = ownParcel(account, id);
        if (parcel == null) throw notFound();
        String key = state.liveKey("redirect-" + id, account.phone());
        if (key == null || !key.equals(string(body, "activationKeyCheck"))) return null;
        state.useKey("redirect-" + id, account.phone());
        JsonObject redirect = body.deepCopy();
        redirect.remove("activationKeyCheck");
        redirect.addProperty("login", account.login);
        redirect.addProperty("barcode", string(parcel.getAsJsonObject("details"), "trackid"));
        return redirect;
    }

    /** POST api/parcellog: a redirect without payment (supermarket, no debt), stored at once. */
    MockResponse redirect(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject redirect = checkedRedirect(account, ex.jsonBody());
        JsonObject answer = new JsonObject();
        if (redirect == null) {
            answer.addProperty("error", "Неверный код подтверждения");
            return json(200, answer);
        }
        redirect.addProperty("status", "redirected");
        tracking().redirects.add(redirect);
        answer.addProperty("status", "redirected");
        return json(200, answer);
    }

    /**
     * POST api/parcellog/openway (postamat) and api/v2/parcellog/getPaymentInfoOpenway (address,
     * supermarket with debt): stores the redirect as awaiting payment and creates the payment of
     * its tariff plus the storage debt in the payments area (PaymentsApi), which billing pays. A
     * wrong key is a 400.
     */
    MockResponse paidRedirect(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject redirect = checkedRedirect(account, ex.jsonBody());
        if (redirect == null) throw new Failure(400, "wrongKey", "Неверный код подтверждения");
        JsonObject parcel = tracking().parcel(string(redirect, "barcode"));
        JsonObject prices = tracking().section.getAsJsonObject("prices");
        boolean postamat = ex.url.encodedPath().endsWith("/openway");
        String tariff = postamat ? "parcelPostamat" : "supermarket".equals(string(redirect, "type")) ? "parcelSupermarket" : "parcelHome";
        String debt = string(parcel.getAsJsonObject("parcellog"), "storagePayment");
        int amount = prices.get(tariff).getAsInt() + (debt == null ? 0 : Integer.parseInt(debt));
        JsonObject payment = PaymentsApi.state(state).createPayment(account.login, tariff,
                BigDecimal.valueOf(amount), BigDecimal.ZERO, null).deepCopy();
        payment.remove("login");
        redirect.addProperty("status", "awaitingPayment");
        redirect.addProperty("paymentId", payment.get("id").getAsInt());
        tracking().redirects.add(redirect);
        JsonObject info = new JsonObject();
        info.addProperty("status", "OK");
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", info);
        answer.add("paymentData", payment);
        return json(200, answer);
    }

    /**
     * GET api/parcellog/cod/{barcode}: the cash-on-delivery details of the parcel, summcod being
     * what is still due after the paid invoices of it; or a 404.
     */
    MockResponse cod(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject parcel = tracking().parcel(ex.pathParam("barcode"));
        if (parcel == null || !parcel.has("cod")) throw notFound();
        JsonObject cod = parcel.getAsJsonObject("cod").deepCopy();
        cod.addProperty("summcod", codDue(state, ex.pathParam("barcode")));
        return json(200, cod);
    }

    /** What is still due on the parcel's cash on delivery, or null when it has none. */
    static BigDecimal codDue(BackendState state, String barcode) {
        JsonObject parcel = tracking(state).parcel(barcode);
        if (parcel == null || !parcel.has("cod")) return null;
        BigDecimal due = parcel.getAsJsonObject("cod").get("summcod").getAsBigDecimal();
        return due.subtract(PaymentsApi.state(state).paid("cod", string(parcel.getAsJsonObject("details"), "trackid")));
    }
}
