/*
 * Backend stand-in (test code, not part of the app): the wallet of the payment host
 * (api.example/mail-app/api/wallet/...) — a wallet contract per account (created after the IIN
 * and an SMS key are verified), its offer, lock/unlock and close/reopen confirmed by SMS keys, its
 * balance and operations, transfers between wallets and card top-ups paid on the bank page
 * (bank.example/wallet/topup/{id}). Kept in the area state "wallet", seeded from the seed section
 * "otherpayments" ("wallets").
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

/**
 * Wallet answers are {success, result: {is_active, is_closed, available, detail, transactions,
 * payment}} or, refused, HTTP 400 {success: false, errors: {detail|amount|receiver}}. GET api/account
 * (AccountApi) carries the account's {@code contract} and {@code walletConfirmedOffer} from here.
 */
public final class WalletApi {

    static final String AREA = "wallet";
    static final String HOST = AccountApi.HOST;
    static final String BASE = AccountApi.BASE + "api/wallet/";

    /** Wallets by login ({contract, iin, confirmedOffer, active, closed, available, transactions[]}) and top-ups by id. */
    public static final class Wallets {
        final Map<String, JsonObject> byLogin = new LinkedHashMap<>();
        final Map<String, JsonObject> topUps = new LinkedHashMap<>();
        private int nextId = 1;

        Wallets(JsonObject seed) {
            JsonObject section = seed.has(OtherPaymentsApi.AREA) ? seed.getAsJsonObject(OtherPaymentsApi.AREA) : new JsonObject();
            for (JsonElement e : section.has("wallets") ? section.getAsJsonArray("wallets") : new JsonArray()) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                byLogin.put(w.get("login").getAsString(), w);
            }
        }

        /** The wallet of login, or null. */
        public synchronized JsonObject wallet(String login) {
            return byLogin.get(login);
        }
    }

    private final BackendState state;

    private WalletApi(BackendState state) {
        this.state = state;
    }

    public static Wallets state(BackendState state) {
        return state.area(AREA, Wallets::new);
    }

    static void register(BackendServer server) {
        WalletApi api = new WalletApi(server.state());
        server.route("POST", HOST, BASE + "contracts/verify/iin/{iin}", api::verifyIin);
        server.route("POST", HOST, BASE + "contracts/verify/sms", api::verifySms);
        server.route("POST", HOST, BASE + "contracts/offer/confirm", api::confirmOffer);
        server.route("POST", HOST, BASE + "contracts", ex -> api.answer(api.own(ex)));
        server.route("PUT", HOST, BASE + "contracts/lock", ex -> api.change(ex, "active", false));
        server.route("PUT", HOST, BASE + "contracts/close", ex -> api.change(ex, "closed", true));
        server.route("POST", HOST, BASE + "contracts/send-sms", api::sendSms);
        server.route("PUT", HOST, BASE + "contracts/unlock/{code}", ex -> api.confirmed(ex, "active", true));
        server.route("PUT", HOST, BASE + "contracts/open/{code}", ex -> api.confirmed(ex, "closed", false));
        server.route("GET", HOST, BASE + "contracts/transactions", api::transactions);
        server.route("GET", HOST, BASE + "clients/{phone}/has-contract", api::hasContract);
        server.route("POST", HOST, BASE + "operations", api::operation);
        server.route("GET", PaymentsApi.BANK, "/wallet/topup/{id}", api::topUpPage);
    }

    /** The wallet fields GET api/account adds to the account's JSON. */
    static void addToAccount(BackendState state, Account account, JsonObject user) {
        JsonObject w = state(state).wallet(account.login);
        user.addProperty("contract", w == null ? null : string(w, "contract"));
        user.addProperty("walletConfirmedOffer", w != null && w.get("confirmedOffer").getAsBoolean());
    }

    private static Failure refused(String field, String message) {
        return new Failure(400, field, message);
    }

    private MockResponse error(String field, String message) {
        JsonObject errors = new JsonObject();
        errors.addProperty(field, message);
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.add("errors", errors);
        return json(400, body);
    }

    private JsonObject own(Exchange ex) {
        JsonObject w = state(state).wallet(ProfileApi.signedIn(state, ex).login);
        if (w == null) throw new Failure(404, "noWallet", "Кошелёк не открыт");
        return w;
    }

    private MockResponse answer(JsonObject w) {
        JsonObject result = new JsonObject();
        result.addProperty("is_active", w.get("active").getAsBoolean());
        result.addProperty("is_closed", w.get("closed").getAsBoolean());
        result.add("available", w.get("available"));
        return ok(result);
    }

    /** A wallet answer that succeeded: {success: true, result}. */
    private static MockResponse ok(JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("result", result);
        return json(200, body);
    }

    MockResponse verifyIin(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        if (!ex.pathParam("iin").equals(string(account.profile, "iin"))) return error("detail", "ИИН не совпадает с ИИН владельца номера");
        if (state(state).wallet(account.login) != null) return error("detail", "Кошелёк уже открыт");
        state.sendKey("wallet-create", account.phone());
        JsonObject result = new JsonObject();
        result.addProperty("detail", "Код отправлен на номер +" + account.phone());
        return ok(result);
    }

    MockResponse verifySms(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject data = ex.jsonBody();
        String key = state.liveKey("wallet-create", account.phone());
        if (key == null || !key.equals(string(data, "code")) || !String.valueOf(string(data, "iin")).equals(string(account.profile, "iin"))) {
            return error("detail", "Неверный код");
        }
        state.useKey("wallet-create", account.phone());
        Wallets wallets = state(state);
        JsonObject w = new JsonObject();
        synchronized (wallets) {
            w.addProperty("login", account.login);
            w.addProperty("contract", "W-" + string(account.profile, "iin"));
            w.addProperty("confirmedOffer", false);
            w.addProperty("active", true);
            w.addProperty("closed", false);
            w.addProperty("available", BigDecimal.ZERO);
            w.add("transactions", new JsonArray());
            wallets.byLogin.put(account.login, w);
        }
        return answer(w);
    }

    MockResponse confirmOffer(Exchange ex) {
        own(ex).addProperty("confirmedOffer", true);
        return new MockResponse().setResponseCode(200);
    }

    private MockResponse change(Exchange ex, String flag, boolean value) {
        JsonObject w = own(ex);
        w.addProperty(flag, value);
        if ("closed".equals(flag)) w.addProperty("active", false);
        return answer(w);
    }

    MockResponse sendSms(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        own(ex);
        state.sendKey("wallet", account.phone());
        return ok(new JsonObject());
    }

    /** Unlock / reopen with the key sent by send-sms. */
    private MockResponse confirmed(Exchange ex, String flag, boolean value) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject w = own(ex);
        String key = state.liveKey("wallet", account.phone());
        if (key == null || !key.equals(ex.pathParam("code"))) return error("detail", "Неверный код");
        state.useKey("wallet", account.phone());
        w.addProperty(flag, value);
        w.addProperty("active", true);
        return answer(w);
    }

    MockResponse transactions(Exchange ex) {
        JsonObject w = own(ex);
        String from = ex.query("startDate"), to = ex.query("endDate");
        JsonArray list = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("transactions")) {
            String date = string(e.getAsJsonObject(), "date");
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) list.add(e.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("transactions", list);
        return ok(result);
    }

    private JsonObject walletOfPhone(String phone) {
        Account holder = state.accountByPhone(phone);
        return holder == null ? null : state(state).wallet(holder.login);
    }

    MockResponse hasContract(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject w = walletOfPhone(ex.pathParam("phone"));
        return json(200, new com.google.gson.JsonPrimitive(w != null && !w.get("closed").getAsBoolean()));
    }

    private static void record(JsonObject w, BigDecimal amount, String detail) {
        w.addProperty("available", w.get("available").getAsBigDecimal().add(amount));
        Date now = new Date();
        JsonObject t = new JsonObject();
        t.addProperty("amount", amount);
        t.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now));
        t.addProperty("time", new SimpleDateFormat("HH:mm", Locale.ROOT).format(now));
        t.addProperty("detail", detail);
        w.getAsJsonArray("transactions").add(t);
    }

    /** POST operations {receiver, amount, type}: 3 a card top-up (answered with the bank page), 1 a transfer. */
    MockResponse operation(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject w = own(ex);
        JsonObject data = ex.jsonBody();
        BigDecimal amount = data.has("amount") ? data.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
        if (amount.signum() <= 0) return error("amount", "Неверная сумма");
        if (!w.get("active").getAsBoolean()) return error("sender", "Кошелёк заблокирован");
        JsonObject receiver = walletOfPhone(string(data, "receiver"));
        if (receiver == null) return error("receiver", "У получателя нет кошелька");
        Wallets wallets = state(state);
        synchronized (wallets) {
            if (data.get("type").getAsInt() == 3) {
                String id = "T" + wallets.nextId++;
                JsonObject topUp = new JsonObject();
                topUp.addProperty("login", string(receiver, "login"));
                topUp.addProperty("amount", amount);
                wallets.topUps.put(id, topUp);
                JsonObject payment = new JsonObject();
                payment.addProperty("form_url", "https://" + PaymentsApi.BANK + "/wallet/topup/" + id);
                payment.addProperty("back_link", "https://" + PaymentsApi.BANK + "/wallet/back/" + id.toLowerCase(Locale.ROOT));
                JsonObject result = new JsonObject();
                result.add("payment", payment);
                return ok(result);
            }
            if (w.get("available").getAsBigDecimal().compareTo(amount) < 0) return error("amount", "Недостаточно средств");
            if (receiver == w) return error("receiver", "Нельзя перевести в свой кошелёк");
            record(w, amount.negate(), "Перевод на +" + string(data, "receiver"));
            record(receiver, amount, "Перевод от +" + account.phone());
        }
        return answer(w);
    }

    /** The bank's top-up page: fetching it pays the top-up once; it links back to the app. */
    MockResponse topUpPage(Exchange ex) {
        Wallets wallets = state(state);
        String id = ex.pathParam("id");
        synchronized (wallets) {
            JsonObject topUp = wallets.topUps.get(id);
            if (topUp == null) throw new Failure(404, "notFound", "Платёж не найден");
            if (!topUp.has("paid")) {
                topUp.addProperty("paid", true);
                record(wallets.wallet(string(topUp, "login")), topUp.get("amount").getAsBigDecimal(), "Пополнение с карты");
            }
        }
        String back = "https://" + PaymentsApi.BANK + "/wallet/back/" + id.toLowerCase(Locale.ROOT);
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><p>Оплата принята</p><a href=\"" + back + "\">Вернуться</a></body></html>");
    }
}
