/*
 * Backend stand-in (test code, not part of the app): requisites transfers ("Salem") of the payment
 * host (api.example/mail-app/) — the account directory behind IBAN and BIN look-ups, companies and
 * payment codes, each account's templates (seed section "otherpayments" → "salem") and the
 * transfers each account makes (area state "salem"). A transfer is paid as a payment of the
 * payments core (PaymentsApi), which the app then pays on its card screen.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

/**
 * Routes (api.example/mail-app/, signed in):
 * <ul>
 * <li>POST api/v2/transfer/ibanInfo {iban} — the bank (bik, kbe) and the holder (rnnbcr BIN, txtbcr
 *     name) of a known account; 404 otherwise.</li>
 * <li>GET api/v2/transfer/loadName/{bin} — {name} of a known BIN/IIN; 404 otherwise.</li>
 * <li>GET api/v2/transfer/getTemplates — the account's templates; getPostkzTemplates — the companies;
 *     history — the account's transfers sent to payment, newest first.</li>
 * <li>POST api/v2/transfer/loadTransferKod {id} — the requisites of a payment code ({} for an unknown one).</li>
 * <li>POST api/v2/transfer (Transfer) — checks the sender and the recipient's requisites against the
 *     directory, keeps the transfer and texts a 5-digit confirmation key; {success "yes", id} or
 *     {success "no", errorTxt}. POST api/v2/transfer/resend {id} texts a new key (true).</li>
 * <li>POST api/v2/transfer/confirm {transId, smsCode} — true for the key last texted for that transfer
 *     (then used up); 403 for any other.</li>
 * <li>POST api/salemonline/create {token, transferId} — with the account's card token: a payment of
 *     the payments core for the transfer's amount and the "transfer" commission; {paymentData}.</li>
 * </ul>
 */
public final class SalemApi {

    static final String AREA = "salem";
    static final String HOST = AccountApi.HOST;
    static final String BASE = AccountApi.BASE;
    static final String SMS = "salem-transfer";

    /** The transfers made (by id) over the seed's directory. */
    public static final class Transfers {
        final JsonObject seed;
        final Map<String, JsonObject> transfers = new LinkedHashMap<>();

        Transfers(JsonObject all) {
            JsonObject section = all.has(OtherPaymentsApi.AREA) ? all.getAsJsonObject(OtherPaymentsApi.AREA) : new JsonObject();
            seed = section.has(AREA) ? section.getAsJsonObject(AREA) : new JsonObject();
        }

        JsonArray list(String name) {
            return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
        }

        /** The transfer with this id (the stored object), or null. */
        public synchronized JsonObject transfer(String id) {
            return id == null ? null : transfers.get(id);
        }
    }

    private final BackendState state;

    private SalemApi(BackendState state) {
        this.state = state;
    }

    /** The area's state of this stand-in (made from the seed after each reset). */
    public static Transfers state(BackendState state) {
        return state.area(AREA, Transfers::new);
    }

    static void register(BackendServer server) {
        SalemApi api = new SalemApi(server.state());
        server.route("POST", HOST, BASE + "api/v2/transfer/ibanInfo", api::ibanInfo);
        server.route("GET", HOST, BASE + "api/v2/transfer/loadName/{bin}", api::binName);
        server.route("GET", HOST, BASE + "api/v2/transfer/getTemplates", api::templates);
        server.route("GET", HOST, BASE + "api/v2/transfer/getPostkzTemplates", ex -> api.listed(ex, "companies"));
        server.route("GET", HOST, BASE + "api/v2/transfer/history", api::history);
        server.route("POST", HOST, BASE + "api/v2/transfer/loadTransferKod", api::paymentCode);
        server.route("POST", HOST, BASE + "api/v2/transfer", api::transfer);
        server.route("POST", HOST, BASE + "api/v2/transfer/resend", api::resend);
        server.route("POST", HOST, BASE + "api/v2/transfer/confirm", api::confirm);
        server.route("POST", HOST, BASE + "api/salemonline/create", api::createPayment);
    }

    private Transfers area() {
        return state(state);
    }

    private JsonObject find(String list, String member, String value) {
        for (JsonElement e : area().list(list)) {
            if (value != null && value.equals(string(e.getAsJsonObject(), member))) return e.getAsJsonObject();
        }
        return null;
    }

    MockResponse ibanInfo(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject account = find("accounts", "iban", string(ex.jsonBody(), "iban"));
        if (account == null) throw new Failure(404, "ibanNotFound", "Счёт получателя не найден");
        JsonObject answer = new JsonObject();
        answer.addProperty("bik", string(account, "bik"));
        answer.addProperty("kbe", string(account, "kbe"));
        answer.addProperty("rnnbcr", string(account, "bin"));
        answer.addProperty("txtbcr", string(account, "name"));
        return json(200, answer);
    }

    MockResponse binName(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject account = find("accounts", "bin", ex.pathParam("bin"));
        if (account == null) throw new Failure(404, "binNotFound", "Организация с таким БИН/ИИН не найдена");
        JsonObject answer = new JsonObject();
        answer.addProperty("name", string(account, "name"));
        return json(200, answer);
    }

    MockResponse templates(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonArray answer = new JsonArray();
        for (JsonElement e : area().list("templates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (account.login.equals(string(t, "login"))) {
                t.remove("login");
                answer.add(t);
            }
        }
        return json(200, answer);
    }

    private MockResponse listed(Exchange ex, String list) {
        ProfileApi.signedIn(state, ex);
        return json(200, area().list(list).deepCopy());
    }

    MockResponse paymentCode(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        String code = string(ex.jsonBody(), "id");
        JsonObject coded = find("codes", "code", code == null ? null : code.trim().toUpperCase(Locale.ROOT));
        JsonObject answer = coded == null ? new JsonObject() : coded.deepCopy();
        answer.remove("code");
        return json(200, answer);
    }

    private static JsonObject refused(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "no");
        answer.addProperty("errorTxt", text);
        return answer;
    }

    /** What is wrong with the transfer's sender, requisites or amount, or null. */
    private String fault(JsonObject t) {
        String iin = string(t, "iin");
        if (string(t, "name") == null || string(t, "name").trim().isEmpty() || iin == null || !iin.matches("\\d{12}")) {
            return "Не указаны ФИО или ИИН отправителя";
        }
        JsonObject account = find("accounts", "iban", string(t, "iban"));
        if (account == null) return "Счёт получателя не найден";
        if (!string(account, "bin").equals(string(t, "bin")) || !string(account, "bik").equals(string(t, "bik"))
                || !string(account, "kbe").equals(string(t, "kbe"))) {
            return "Реквизиты получателя не совпадают со счётом";
        }
        String knp = string(t, "knp");
        if (knp == null || !knp.matches("\\d{3}")) return "Неверный код назначения платежа";
        if (string(t, "purpose") == null || string(t, "purpose").trim().isEmpty()) return "Не указано назначение платежа";
        BigDecimal amount;
        try {
            amount = new BigDecimal(string(t, "amount"));
        } catch (RuntimeException e) {
            return "Неверная сумма перевода";
        }
        if (amount.signum() <= 0 || amount.compareTo(BigDecimal.valueOf(499000)) > 0) return "Неверная сумма перевода";
        return null;
    }

    MockResponse transfer(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject t = ex.jsonBody();
        String fault = fault(t);
        if (fault != null) return json(200, refused(fault));
        Transfers area = area();
        JsonObject kept = t.deepCopy();
        String id;
        synchronized (area) {
            id = String.valueOf(880001 + area.transfers.size());
            kept.addProperty("id", id);
            kept.addProperty("login", account.login);
            kept.addProperty("binName", string(find("accounts", "iban", string(t, "iban")), "name"));
            kept.addProperty("created", System.currentTimeMillis());
            area.transfers.put(id, kept);
        }
        kept.addProperty("key", state.sendKey(SMS, BackendState.normalizePhone(account.phone()), 5));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "yes");
        answer.addProperty("id", id);
        return json(200, answer);
    }

    private JsonObject own(Account account, String id) {
        JsonObject t = area().transfer(id);
        if (t == null || !account.login.equals(string(t, "login"))) throw new Failure(404, "transferNotFound", "Перевод не найден");
        return t;
    }

    MockResponse resend(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        own(account, string(ex.jsonBody(), "id")).addProperty("key", state.sendKey(SMS, BackendState.normalizePhone(account.phone()), 5));
        return json(200, true);
    }

    MockResponse confirm(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        JsonObject t = own(account, string(body, "transId"));
        if (string(body, "smsCode") == null || !string(body, "smsCode").equals(string(t, "key"))) {
            throw new Failure(403, "wrongSmsCode", "Неверный код из SMS");
        }
        t.remove("key");
        return json(200, true);
    }

    MockResponse createPayment(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        JsonObject t = own(account, string(body, "transferId"));
        PaymentsApi.Payments payments = PaymentsApi.state(state);
        JsonObject token = payments.tokens.get(string(body, "token"));
        if (token == null || !account.login.equals(string(token, "login"))) throw new Failure(403, "badToken", "Сессия оплаты не найдена");
        synchronized (payments) {
            JsonObject before = t.has("paymentId") ? payments.payment(t.get("paymentId").getAsLong()) : null;
            if (before != null && "paid".equals(string(before, "status"))) throw new Failure(409, "transferPaid", "Перевод уже оплачен");
            BigDecimal amount = new BigDecimal(string(t, "amount"));
            BigDecimal commission = new PaymentsApi(state).commissionFor("transfer", amount)[0];
            JsonObject payment = payments.createPayment(account.login, "transfer", amount, commission, null);
            t.addProperty("paymentId", payment.get("id").getAsLong());
            JsonObject data = payment.deepCopy();
            data.remove("login");
            data.remove("paidDetails");
            JsonObject answer = new JsonObject();
            answer.add("responseInfo", OtherPaymentsApi.info("OK", null));
            answer.add("paymentData", data);
            return json(200, answer);
        }
    }

    MockResponse history(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<JsonObject> sent = new ArrayList<>();
        Transfers area = area();
        synchronized (area) {
            for (JsonObject t : area.transfers.values()) {
                if (account.login.equals(string(t, "login")) && t.has("paymentId")) sent.add(0, t);
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject t : sent) {
            JsonObject payment = PaymentsApi.state(state).payment(t.get("paymentId").getAsLong());
            JsonObject entry = new JsonObject();
            for (String member : new String[] {"paymentType", "iban", "accountNumber", "date", "bin", "binName", "bik", "kbe", "knp", "purpose", "amount"}) {
                if (t.has(member)) entry.add(member, t.get(member));
            }
            entry.addProperty("paymentUid", string(t, "id"));
            entry.addProperty("responseGenTime", iso.format(new Date(t.get("created").getAsLong())));
            entry.addProperty("total", payment.get("total").getAsBigDecimal().toPlainString());
            answer.add(entry);
        }
        return json(200, answer);
    }
}
