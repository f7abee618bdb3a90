/*
 * Backend stand-in (test code, not part of the app): the payments core — saved cards (OpenWay and
 * Intervale), invoices, payments and the bank pages that confirm them — kept per account in the
 * area state "payments" (PaymentsApi.Payments), seeded from the seed section "cards".
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

/**
 * Routes (all on api.example/mail-app/ with Basic credentials, "?device=..." ignored, unless named):
 * <ul>
 * <li>GET api/v2/subscriptions/{id}/invoices — the account's invoices of that subscription (a paid one with the debt left).</li>
 * <li>GET api/public/commission?operatorId=&amp;amount= — commission by the seed's rule for the operator.</li>
 * <li>POST api/v2/payments/create — a payment (status "created") from an Invoice body (details'
 *     amounts; also a body with a plain amount/total, as tax or USM bodies); answers Payment JSON.</li>
 * <li>OpenWay: GET api/openway/card (cards list), POST api/openway/card/{rename,delete},
 *     POST api/openway/card/add + GET api/openway/card/add/status/{id},
 *     POST api/openway/payment, POST api/openway/payment/status/{order} and
 *     api/openway/payment/v2/parcellog/status/{order} (status "1" waiting, "4" paid, "3" declined).</li>
 * <li>Intervale: POST api/intervale/token, api/intervale/card (cards list), api/intervale/card/{id}/delete,
 *     api/intervale/card/registration/{start,status,confirm,cancel}/{token}.</li>
 * <li>Bank pages (what the app's WebView opens; fetching one is the card holder submitting it):
 *     GET bank.example/openway/pay/{order} pays the order from the card's balance (or declines it),
 *     GET bank.example/openway/card/{id} registers a new OpenWay card,
 *     GET bank.example/intervale/card/{token} blocks a small amount on a new Intervale card, to be
 *     confirmed through registration/confirm.</li>
 * <li>GET post.example/mail-app/api/public/v2/payment/getkvit/{login}/{paymentId} — a paid payment's receipt.</li>
 * <li>GET payments.example/mail-app/api/payment/getkvit/{paymentId} — the same receipt of a history row (also the seed's).</li>
 * </ul>
 * Another area creates what it needs through {@link #state(BackendState)}: {@code addInvoice(login,
 * subscriptionId, invoice)} for the invoices of a subscription it made, {@code createPayment(...)} for a
 * payment its own route creates (the app then pays it on the OpenWay page like any other), and
 * {@code payment(id)} to see whether it is paid ("status" "paid").
 */
public final class PaymentsApi {

    public static final String AREA = "payments";
    static final String HOST = AccountApi.HOST;
    static final String BASE = AccountApi.BASE;
    public static final String BANK = "bank.example";

    /** The payments area's state: cards, invoices, payments, bank orders and card registrations. */
    public static final class Payments {
        final List<JsonObject> openWayCards = new ArrayList<>();
        final List<JsonObject> intervaleCards = new ArrayList<>();
        final List<JsonObject> invoices = new ArrayList<>();
        final Map<Long, JsonObject> payments = new LinkedHashMap<>();
        /** OpenWay payment orders by order id: {login, paymentId, cardId, status, retMsg, backLink}. */
        final Map<String, JsonObject> orders = new LinkedHashMap<>();
        /** OpenWay card additions by id: {login, backLink, cardId once registered}. */
        final Map<String, JsonObject> cardAdds = new LinkedHashMap<>();
        /** Intervale tokens: {login, phone, state, attempts, blockedAmount, returnUrl, result...}. */
        final Map<String, JsonObject> tokens = new LinkedHashMap<>();
        final JsonObject commission;
        private final Random random = new Random();
        private long nextId = 1;

        Payments(JsonObject seed) {
            JsonObject section = seed.has("cards") ? seed.getAsJsonObject("cards") : new JsonObject();
            commission = section.has("commission") ? section.getAsJsonObject("commission") : new JsonObject();
            for (JsonElement e : array(section, "openway")) openWayCards.add(e.getAsJsonObject());
            for (JsonElement e : array(section, "intervale")) intervaleCards.add(e.getAsJsonObject());
            for (JsonElement e : array(section, "invoices")) {
                JsonObject invoice = e.getAsJsonObject();
                addInvoice(string(invoice, "login"), invoice.get("subscriptionId").getAsLong(), invoice);
            }
        }

        private static JsonArray array(JsonObject section, String name) {
            return section.has(name) ? section.getAsJsonArray(name) : new JsonArray();
        }

        synchronized long nextId(long floor) {
            nextId = Math.max(nextId, floor);
            return nextId++;
        }

        /**
         * Adds an invoice (Invoice JSON: operatorId, number, description, details [{description,
         * serviceId, debt, amount}], ...) to a subscription of login; ids and createDate are filled
         * in where missing. Returns the stored invoice.
         */
        public synchronized JsonObject addInvoice(String login, long subscriptionId, JsonObject invoice) {
            JsonObject stored = invoice.deepCopy();
            stored.addProperty("login", login);
            stored.addProperty("subscriptionId", subscriptionId);
            if (!stored.has("id")) stored.addProperty("id", nextId(9000));
            if (!stored.has("createDate")) stored.addProperty("createDate", System.currentTimeMillis());
            if (!stored.has("details")) stored.add("details", new JsonArray());
            for (JsonElement d : stored.getAsJsonArray("details")) {
                JsonObject detail = d.getAsJsonObject();
                if (!detail.has("id")) detail.addProperty("id", nextId(9000));
                if (!detail.has("amount") && detail.has("debt")) detail.add("amount", detail.get("debt"));
                if (!detail.has("total") && detail.has("amount")) detail.add("total", detail.get("amount"));
            }
            stored.addProperty("paid", false);
            invoices.add(stored);
            return stored;
        }

        /** The invoice with this id, or null. */
        public synchronized JsonObject invoice(long id) {
            for (JsonObject i : invoices) if (i.get("id").getAsLong() == id) return i;
            return null;
        }

        /**
         * Creates a payment (status "created") of login for amount + commission; invoiceId may be
         * null. Returns the payment JSON (PaymentHistoryData fields).
         */
        public synchronized JsonObject createPayment(String login, String operatorId, BigDecimal amount,
                                                     BigDecimal commission, Long invoiceId) {
            JsonObject payment = new JsonObject();
            long id = nextId(70001);
            payment.addProperty("id", id);
            payment.addProperty("invoiceId", invoiceId);
            payment.addProperty("operatorId", operatorId);
            payment.addProperty("login", login);
            payment.addProperty("amount", amount);
            payment.addProperty("commission", commission);
            payment.addProperty("total", amount.add(commission));
            payment.addProperty("status", "created");
            payment.addProperty("createDate", System.currentTimeMillis());
            payment.add("paidDetails", new JsonObject());
            payments.put(id, payment);
            return payment;
        }

        /** The payment with this id ("status": created / paid / declined), or null. */
        public synchronized JsonObject payment(long id) {
            return payments.get(id);
        }

        /** What the paid payments of invoices of this operator and number came to. */
        public synchronized BigDecimal paid(String operatorId, String number) {
            BigDecimal paid = BigDecimal.ZERO;
            for (JsonObject payment : payments.values()) {
                if (!"paid".equals(string(payment, "status")) || !payment.has("invoiceId") || payment.get("invoiceId").isJsonNull()) continue;
                JsonObject invoice = invoice(payment.get("invoiceId").getAsLong());
                if (invoice != null && operatorId.equals(string(invoice, "operatorId")) && number.equals(string(invoice, "number"))) {
                    paid = paid.add(payment.get("amount").getAsBigDecimal());
                }
            }
            return paid;
        }

        /** The transfer started on the Intervale token (card services), or null. */
        public synchronized JsonObject tokenTransfer(String token) {
            JsonObject t = tokens.get(token);
            return t == null || !t.has("transfer") ? null : t.getAsJsonObject("transfer");
        }

        /** The amount the bank blocked for the Intervale registration of token ("1.37"), or null. */
        public synchronized String blockedAmount(String token) {
            JsonObject t = tokens.get(token);
            return t == null ? null : string(t, "blockedAmount");
        }

        /** The account's OpenWay cards (the stored objects). */
        public synchronized List<JsonObject> openWayCards(String login) {
            return owned(openWayCards, login);
        }

        /** The account's Intervale cards (the stored objects). */
        public synchronized List<JsonObject> intervaleCards(String login) {
            return owned(intervaleCards, login);
        }

        private static List<JsonObject> owned(List<JsonObject> all, String login) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : all) if (login.equals(string(o, "login"))) list.add(o);
            return list;
        }

        /** Marks a payment paid, with its invoice and the card balance. */
        synchronized void settle(JsonObject payment, JsonObject card) {
            BigDecimal total = payment.get("total").getAsBigDecimal();
            card.addProperty("balance", card.get("balance").getAsBigDecimal().subtract(total));
            payment.addProperty("status", "paid");
            payment.addProperty("payDate", System.currentTimeMillis());
            payment.addProperty("cardTitle", string(card, "title"));
            if (payment.has("invoiceId") && !payment.get("invoiceId").isJsonNull()) {
                JsonObject invoice = invoice(payment.get("invoiceId").getAsLong());
                if (invoice == null) return;
                invoice.addProperty("paid", true);
                // Each detail's debt goes down by what was paid on it (all of it when the payment names
                // no details); what is left is due next time.
                JsonObject paidDetails = payment.getAsJsonObject("paidDetails");
                for (JsonElement d : invoice.getAsJsonArray("details")) {
                    JsonObject detail = d.getAsJsonObject();
                    JsonElement paid = paidDetails.get(detail.get("id").getAsString());
                    BigDecimal debt = detail.has("debt") ? detail.get("debt").getAsBigDecimal() : BigDecimal.ZERO;
                    BigDecimal left = paidDetails.size() == 0 ? BigDecimal.ZERO
                            : paid == null ? debt : debt.subtract(paid.getAsBigDecimal()).max(BigDecimal.ZERO);
                    detail.addProperty("debt", left);
                    detail.addProperty("amount", left);
                    detail.addProperty("total", left);
                }
            }
        }
    }

    private final BackendState state;

    PaymentsApi(BackendState state) {
        this.state = state;
    }

    /** The payments area's state of this stand-in (made from the seed after each reset). */
    public static Payments state(BackendState state) {
        return state.area(AREA, Payments::new);
    }

    private Payments payments() {
        return state(state);
    }

    static void register(BackendServer server) {
        PaymentsApi api = new PaymentsApi(server.state());
        server.route("GET", HOST, BASE + "api/v2/subscriptions/{id}/invoices", api::invoices);
        server.route("GET", HOST, BASE + "api/public/commission", api::commission);
        server.route("POST", HOST, BASE + "api/v2/payments/create", api::createPayment);
        server.route("GET", HOST, BASE + "api/openway/card", api::openWayCards);
        server.route("POST", HOST, BASE + "api/openway/card/rename", api::renameOpenWayCard);
        server.route("POST", HOST, BASE + "api/openway/card/delete", api::deleteOpenWayCard);
        server.route("POST", HOST, BASE + "api/openway/card/add", api::addOpenWayCard);
        server.route("GET", HOST, BASE + "api/openway/card/add/status/{id}", api::addOpenWayCardStatus);
        server.route("POST", HOST, BASE + "api/openway/payment", api::openWayPayment);
        server.route("POST", HOST, BASE + "api/openway/payment/status/{order}", api::openWayStatus);
        server.route("POST", HOST, BASE + "api/openway/payment/v2/parcellog/status/{order}", api::openWayStatus);
        server.route("POST", HOST, BASE + "api/intervale/token", api::intervaleToken);
        server.route("POST", HOST, BASE + "api/intervale/card", api::intervaleCards);
        server.route("POST", HOST, BASE + "api/intervale/card/{id}/delete", api::deleteIntervaleCard);
        server.route("POST", HOST, BASE + "api/intervale/card/registration/start/{token}", api::registrationStart);
        server.route("POST", HOST, BASE + "api/intervale/card/registration/status/{token}", api::registrationStatus);
        server.route("POST", HOST, BASE + "api/intervale/card/registration/confirm/{token}", api::registrationConfirm);
        server.route("POST", HOST, BASE + "api/intervale/card/registration/cancel/{token}", api::registrationCancel);
        server.route("GET", BANK, "/openway/pay/{order}", api::bankPayPage);
        server.route("GET", BANK, "/openway/card/{id}", api::bankOpenWayCardPage);
        server.route("GET", BANK, "/intervale/card/{token}", api::bankIntervaleCardPage);
        server.route("GET", "post.example", "/mail-app/api/public/v2/payment/getkvit/{login}/{id}", api::receipt);
        server.route("GET", "payments.example", "/mail-app/api/payment/getkvit/{id}", api::receipt);
    }

    private Account signedIn(Exchange ex) {
        return ProfileApi.signedIn(state, ex);
    }

    private static JsonObject info(String status, String message) {
        JsonObject info = new JsonObject();
        info.addProperty("status", status);
        if (message != null) info.addProperty("message", message);
        return info;
    }

    /** An error answer the app reads as {responseInfo:{status, message}} (and "error"). */
    private static MockResponse infoError(int code, String error, String message) {
        JsonObject body = new JsonObject();
        body.add("responseInfo", info("ERROR", message));
        body.addProperty("error", error);
        body.addProperty("message", message);
        return json(code, body);
    }

    private static JsonObject publicCopy(JsonObject o, String... hidden) {
        JsonObject copy = o.deepCopy();
        copy.remove("login");
        for (String h : hidden) copy.remove(h);
        return copy;
    }

    // ---- invoices, commission, payments ---------------------------------------------------------

    /** GET api/v2/subscriptions/{id}/invoices: an invoice once paid is listed with the debt left on it. */
    MockResponse invoices(Exchange ex) {
        Account account = signedIn(ex);
        long subscription;
        try {
            subscription = Long.parseLong(ex.pathParam("id"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "badRequest", "Неверный номер подписки");
        }
        JsonArray list = new JsonArray();
        Payments p = payments();
        synchronized (p) {
            for (JsonObject invoice : p.invoices) {
                if (account.login.equals(string(invoice, "login")) && invoice.get("subscriptionId").getAsLong() == subscription) {
                    list.add(publicCopy(invoice, "subscriptionId", "paid"));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", info("OK", null));
        answer.add("invoiceData", list);
        return json(200, answer);
    }

    /** The commission for amount by the operator's rule (else "default"): percent, min, walletPercent. */
    BigDecimal[] commissionFor(String operatorId, BigDecimal amount) {
        JsonObject rules = payments().commission;
        JsonObject rule = operatorId != null && rules.has(operatorId) ? rules.getAsJsonObject(operatorId)
                : rules.has("default") ? rules.getAsJsonObject("default") : new JsonObject();
        BigDecimal percent = rule.has("percent") ? rule.get("percent").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal min = rule.has("min") ? rule.get("min").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal walletPercent = rule.has("walletPercent") ? rule.get("walletPercent").getAsBigDecimal() : percent;
        BigDecimal commission = amount.signum() == 0 ? BigDecimal.ZERO
                : amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).max(min);
        BigDecimal wallet = amount.multiply(walletPercent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return new BigDecimal[] {commission, wallet};
    }

    /** GET api/public/commission?operatorId=&amount=. */
    MockResponse commission(Exchange ex) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(ex.query("amount"));
        } catch (RuntimeException e) {
            return infoError(400, "badAmount", "Неверная сумма");
        }
        if (amount.signum() < 0) return infoError(400, "badAmount", "Неверная сумма");
        BigDecimal[] c = commissionFor(ex.query("operatorId"), amount);
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", info("OK", null));
        answer.addProperty("commission", c[0]);
        answer.addProperty("walletCommission", c[1]);
        return json(200, answer);
    }

    private static BigDecimal decimal(JsonObject o, String member) {
        JsonElement e = o.get(member);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsBigDecimal();
    }

    /** POST api/v2/payments/create: body Invoice (details with amounts) or a body with amount/total. */
    MockResponse createPayment(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        Payments p = payments();
        synchronized (p) {
            BigDecimal amount = BigDecimal.ZERO;
            JsonArray details = body.has("details") && body.get("details").isJsonArray() ? body.getAsJsonArray("details") : new JsonArray();
            for (JsonElement d : details) {
                BigDecimal detailAmount = decimal(d.getAsJsonObject(), "amount");
                if (detailAmount != null) amount = amount.add(detailAmount);
            }
            if (details.size() == 0) {
                BigDecimal plain = decimal(body, "amount") != null ? decimal(body, "amount") : decimal(body, "total");
                if (plain != null) amount = plain;
            }
            // The commission the payer was shown (the invoice's), else the operator's rule.
            BigDecimal commission = decimal(body, "commission") != null ? decimal(body, "commission")
                    : amount.signum() > 0 ? commissionFor(string(body, "operatorId"), amount)[0] : BigDecimal.ZERO;
            Long invoiceId = body.has("invoiceId") && !body.get("invoiceId").isJsonNull() ? body.get("invoiceId").getAsLong()
                    : body.has("id") && !body.get("id").isJsonNull() && details.size() > 0 ? body.get("id").getAsLong() : null;
            if (invoiceId != null) {
                JsonObject invoice = p.invoice(invoiceId);
                if (invoice == null || !account.login.equals(string(invoice, "login"))) {
                    return infoError(404, "invoiceNotFound", "Счёт не найден");
                }
                BigDecimal due = BigDecimal.ZERO;
                for (JsonElement d : invoice.getAsJsonArray("details")) {
                    if (decimal(d.getAsJsonObject(), "debt") != null) due = due.add(decimal(d.getAsJsonObject(), "debt"));
                }
                if (invoice.get("paid").getAsBoolean() && due.signum() == 0) return infoError(409, "invoicePaid", "Счёт уже оплачен");
            }
            if (amount.signum() <= 0) return infoError(400, "badAmount", "Сумма платежа должна быть больше нуля");
            JsonObject payment = p.createPayment(account.login, string(body, "operatorId"), amount, commission, invoiceId);
            for (JsonElement d : details) {
                JsonObject detail = d.getAsJsonObject();
                if (detail.has("id") && decimal(detail, "amount") != null) {
                    payment.getAsJsonObject("paidDetails").add(detail.get("id").getAsString(), detail.get("amount"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("responseInfo", info("OK", null));
            answer.add("paymentData", publicCopy(payment, "paidDetails"));
            return json(200, answer);
        }
    }

    // ---- OpenWay cards --------------------------------------------------------------------------

    private static JsonObject owAnswer(boolean success, JsonElement result, String retMsg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        if (result != null) answer.add("result", result);
        if (retMsg != null) {
            answer.addProperty("retMsg", retMsg);
            answer.addProperty("error", retMsg);
        }
        return answer;
    }

    private static JsonObject retMsg(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("ret_msg", message);
        return result;
    }

    private JsonObject ownCard(List<JsonObject> cards, Account account, String idMember, String id) {
        for (JsonObject card : cards) {
            if (account.login.equals(string(card, "login")) && id != null && id.equals(string(card, idMember))) return card;
        }
        return null;
    }

    /** GET api/openway/card: the account's OpenWay cards. */
    MockResponse openWayCards(Exchange ex) {
        Account account = signedIn(ex);
        JsonArray list = new JsonArray();
        for (JsonObject card : payments().openWayCards(account.login)) list.add(publicCopy(card, "balance"));
        return json(200, owAnswer(true, list, null));
    }

    /** POST api/openway/card/rename {card_id, new_title}. */
    MockResponse renameOpenWayCard(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        Payments p = payments();
        synchronized (p) {
            JsonObject card = ownCard(p.openWayCards, account, "card_id", string(body, "card_id"));
            String title = string(body, "new_title");
            if (card == null) return json(200, owAnswer(false, retMsg("Карта не найдена"), "Карта не найдена"));
            if (title == null || title.trim().isEmpty()) return json(200, owAnswer(false, retMsg("Введите название карты"), "Введите название карты"));
            card.addProperty("title", title.trim());
            return json(200, owAnswer(true, null, null));
        }
    }

    /** POST api/openway/card/delete {card_id}. */
    MockResponse deleteOpenWayCard(Exchange ex) {
        Account account = signedIn(ex);
        Payments p = payments();
        synchronized (p) {
            JsonObject card = ownCard(p.openWayCards, account, "card_id", string(ex.jsonBody(), "card_id"));
            if (card == null) return json(200, owAnswer(false, retMsg("Карта не найдена"), "Карта не найдена"));
            p.openWayCards.remove(card);
            return json(200, owAnswer(true, null, null));
        }
    }

    /** POST api/openway/card/add {back_link}: the bank page where the card is entered. */
    MockResponse addOpenWayCard(Exchange ex) {
        Account account = signedIn(ex);
        Payments p = payments();
        String id = "owc" + p.nextId(1);
        JsonObject add = new JsonObject();
        add.addProperty("login", account.login);
        add.addProperty("backLink", string(ex.jsonBody(), "back_link"));
        p.cardAdds.put(id, add);
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("url", "https://" + BANK + "/openway/card/" + id);
        return json(200, owAnswer(true, result, null));
    }

    /** GET api/openway/card/add/status/{id}: result true once the bank page registered the card. */
    MockResponse addOpenWayCardStatus(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject add = payments().cardAdds.get(ex.pathParam("id"));
        if (add == null || !account.login.equals(string(add, "login"))) {
            return json(200, owAnswer(false, null, "Заявка на привязку карты не найдена"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("result", add.has("cardId"));
        return json(200, answer);
    }

    /** GET bank.example/openway/card/{id}: the card holder enters the card; it is registered. */
    MockResponse bankOpenWayCardPage(Exchange ex) {
        Payments p = payments();
        synchronized (p) {
            JsonObject add = p.cardAdds.get(ex.pathParam("id"));
            if (add == null) return page(404, "Заявка не найдена", null);
            if (!add.has("cardId")) {
                long n = p.nextId(1);
                // Instead of taking the card the holder types in, this page makes up a VISA card
                // with a fixed expiry, holder name and a starting balance of 100000, which later
                // pay pages draw on; a real bank's page registers the holder's own card details.
                JsonObject card = new JsonObject();
                card.addProperty("login", string(add, "login"));
                card.addProperty("card_id", "ow-" + n);
                card.addProperty("title", "VISA *" + String.format("%04d", 4000 + n % 1000));
                card.addProperty("brand", "VISA");
                card.addProperty("pan", "400000******" + String.format("%04d", 4000 + n % 1000));
                card.addProperty("expiry", "12/29");
                card.addProperty("cardholder", "CARD HOLDER");
                card.addProperty("balance", 100000);
                p.openWayCards.add(card);
                add.addProperty("cardId", string(card, "card_id"));
            }
            return page(200, "Карта привязана", string(add, "backLink"));
        }
    }

    // ---- OpenWay payments -----------------------------------------------------------------------

    /** POST api/openway/payment {card_id, paymentId, back_link}: an order and its bank page. */
    MockResponse openWayPayment(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        Payments p = payments();
        synchronized (p) {
            JsonObject card = ownCard(p.openWayCards, account, "card_id", string(body, "card_id"));
            if (card == null) return json(200, owAnswer(false, retMsg("Карта не найдена"), "Карта не найдена"));
            JsonObject payment;
            try {
                payment = p.payment(Long.parseLong(string(body, "paymentId")));
            } catch (RuntimeException e) {
                payment = null;
            }
            if (payment == null || !account.login.equals(string(payment, "login"))) {
                return json(200, owAnswer(false, retMsg("Платёж не найден"), "Платёж не найден"));
            }
            if (!"created".equals(string(payment, "status"))) {
                return json(200, owAnswer(false, retMsg("Платёж уже проведён"), "Платёж уже проведён"));
            }
            String orderId = String.valueOf(p.nextId(500001));
            JsonObject order = new JsonObject();
            order.addProperty("login", account.login);
            order.addProperty("paymentId", payment.get("id").getAsLong());
            order.addProperty("cardId", string(card, "card_id"));
            order.addProperty("status", "1");
            order.addProperty("backLink", string(body, "back_link"));
            order.addProperty("created", System.currentTimeMillis());
            p.orders.put(orderId, order);
            JsonObject result = orderResult(orderId, order, payment);
            result.addProperty("url", "https://" + BANK + "/openway/pay/" + orderId);
            return json(200, owAnswer(true, result, null));
        }
    }

    private static JsonObject orderResult(String orderId, JsonObject order, JsonObject payment) {
        JsonObject result = new JsonObject();
        result.addProperty("payment", orderId);
        result.addProperty("id", payment.get("id").getAsString());
        result.addProperty("status", string(order, "status"));
        result.addProperty("amount", payment.get("total").getAsBigDecimal().toPlainString());
        result.addProperty("currency", "KZT");
        result.addProperty("date_created", order.get("created").getAsLong());
        if (order.has("retMsg")) result.addProperty("ret_msg", string(order, "retMsg"));
        return result;
    }

    /** POST api/openway/payment/status/{order} (and the parcellog form): the order's status. */
    MockResponse openWayStatus(Exchange ex) {
        Account account = signedIn(ex);
        Payments p = payments();
        synchronized (p) {
            String orderId = ex.pathParam("order");
            JsonObject order = p.orders.get(orderId);
            if (order == null || !account.login.equals(string(order, "login"))) {
                return json(200, owAnswer(false, retMsg("Платёж не найден"), "Платёж не найден"));
            }
            return json(200, owAnswer(true, orderResult(orderId, order, p.payment(order.get("paymentId").getAsLong())), null));
        }
    }

    /** GET bank.example/openway/pay/{order}: the card holder confirms; paid from the card's balance or declined. */
    MockResponse bankPayPage(Exchange ex) {
        Payments p = payments();
        synchronized (p) {
            JsonObject order = p.orders.get(ex.pathParam("order"));
            if (order == null) return page(404, "Платёж не найден", null);
            JsonObject payment = p.payment(order.get("paymentId").getAsLong());
            if ("1".equals(string(order, "status"))) {
                JsonObject card = null;
                for (JsonObject c : p.openWayCards) if (string(order, "cardId").equals(string(c, "card_id"))) card = c;
                BigDecimal total = payment.get("total").getAsBigDecimal();
                if (card == null) {
                    order.addProperty("status", "3");
                    order.addProperty("retMsg", "Карта не найдена");
                } else if (!"created".equals(string(payment, "status"))) {
                    order.addProperty("status", "3");
                    order.addProperty("retMsg", "Платёж уже проведён");
                } else if (card.get("balance").getAsBigDecimal().compareTo(total) < 0) {
                    order.addProperty("status", "3");
                    order.addProperty("retMsg", "Недостаточно средств на карте");
                } else {
                    p.settle(payment, card);
                    order.addProperty("status", "4");
                }
            }
            boolean paid = "4".equals(string(order, "status"));
            return page(200, paid ? "Оплачено" : "Отказ: " + string(order, "retMsg"), string(order, "backLink"));
        }
    }

    /** A bank page: its text and a link back to the app's return address. */
    private static MockResponse page(int code, String text, String backLink) {
        String link = backLink == null ? "" : "<a id=\"back\" href=\"" + backLink + "\">Вернуться в магазин</a>";
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>" + text + "</h1>" + link + "</body></html>");
    }

    /** GET .../getkvit/[{login}/]{id}: the receipt of a paid payment (or seeded history row), for its own account. */
    MockResponse receipt(Exchange ex) {
        Account account = signedIn(ex);
        if (ex.pathParam("login") != null && !account.login.equalsIgnoreCase(ex.pathParam("login"))) throw new Failure(403, "forbidden", "Чужая квитанция");
        JsonObject payment;
        try {
            payment = payments().payment(Long.parseLong(ex.pathParam("id")));
        } catch (NumberFormatException e) {
            payment = null;
        }
        for (JsonObject row : FinanceApi.state(state).history) if (payment == null && row.get("id").getAsString().equals(ex.pathParam("id"))) payment = row;
        if (payment == null || !account.login.equals(string(payment, "login")) || !"paid".equals(string(payment, "status"))) {
            throw new Failure(404, "notFound", "Квитанция не найдена");
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>Квитанция № " + payment.get("id").getAsString() + "</h1><p>Сумма: "
                        + payment.get("total").getAsBigDecimal().toPlainString() + " KZT</p><p>Карта: "
                        + string(payment, "cardTitle") + "</p></body></html>");
    }

    // ---- Intervale ------------------------------------------------------------------------------

    private Account withPhone(Exchange ex, JsonObject body) {
        Account account = signedIn(ex);
        String phone = BackendState.normalizePhone(string(body, "phone"));
        if (phone == null || !phone.equals(BackendState.normalizePhone(account.phone()))) {
            throw new Failure(400, "INVALID_PHONE", "Телефон не совпадает с телефоном учётной записи");
        }
        return account;
    }

    private JsonObject ownToken(Exchange ex, Account account) {
        JsonObject token = payments().tokens.get(ex.pathParam("token"));
        if (token == null || !account.login.equals(string(token, "login"))) {
            throw new Failure(404, "TOKEN_NOT_FOUND", "Сессия не найдена");
        }
        return token;
    }

    /** POST api/intervale/token {phone}. */
    MockResponse intervaleToken(Exchange ex) {
        Account account = withPhone(ex, ex.jsonBody());
        Payments p = payments();
        String token = "ivt" + p.nextId(1) + Integer.toHexString(p.random.nextInt(0x10000));
        JsonObject t = new JsonObject();
        t.addProperty("login", account.login);
        t.addProperty("token", token);
        t.addProperty("state", "new");
        p.tokens.put(token, t);
        return json(200, tokenAnswer(t));
    }

    private static JsonObject tokenAnswer(JsonObject t) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", string(t, "token"));
        answer.addProperty("state", string(t, "state"));
        if (t.has("url")) answer.addProperty("url", string(t, "url"));
        if (t.has("attempts")) answer.addProperty("attempts", t.get("attempts").getAsInt());
        if (t.has("result")) answer.add("result", t.get("result"));
        return answer;
    }

    /** POST api/intervale/card {phone}: the account's Intervale cards. */
    MockResponse intervaleCards(Exchange ex) {
        Account account = withPhone(ex, ex.jsonBody());
        JsonArray list = new JsonArray();
        for (JsonObject card : payments().intervaleCards(account.login)) list.add(publicCopy(card));
        return json(200, list);
    }

    /** POST api/intervale/card/{id}/delete {phone}. */
    MockResponse deleteIntervaleCard(Exchange ex) {
        Account account = withPhone(ex, ex.jsonBody());
        Payments p = payments();
        synchronized (p) {
            JsonObject card = ownCard(p.intervaleCards, account, "id", ex.pathParam("id"));
            if (card == null) throw new Failure(404, "CARD_NOT_FOUND", "Карта не найдена");
            p.intervaleCards.remove(card);
            return json(200, new JsonObject());
        }
    }

    /** POST registration/start/{token} {phone, returnUrl}: the bank's card form. */
    MockResponse registrationStart(Exchange ex) {
        JsonObject body = ex.jsonBody();
        JsonObject t = ownToken(ex, withPhone(ex, body));
        t.addProperty("state", "redirect");
        t.addProperty("url", "https://" + BANK + "/intervale/card/" + string(t, "token"));
        t.addProperty("returnUrl", string(body, "returnUrl"));
        return json(200, tokenAnswer(t));
    }

    /** POST registration/status/{token}. */
    MockResponse registrationStatus(Exchange ex) {
        return json(200, tokenAnswer(ownToken(ex, withPhone(ex, ex.jsonBody()))));
    }

    private static void finish(JsonObject t, String status, String responseCode) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        if (responseCode != null) result.addProperty("responseCode", responseCode);
        result.addProperty("trxId", string(t, "token"));
        result.addProperty("ts", System.currentTimeMillis());
        t.addProperty("state", "result");
        t.add("result", result);
        t.remove("url");
    }

    /** POST registration/confirm/{token} {phone, blockedAmount}: registers the card on the right amount. */
    MockResponse registrationConfirm(Exchange ex) {
        JsonObject body = ex.jsonBody();
        JsonObject t = ownToken(ex, withPhone(ex, body));
        Payments p = payments();
        synchronized (p) {
            if (!"confirmation".equals(string(t, "state"))) throw new Failure(409, "WRONG_STATE", "Подтверждение не ожидается");
            BigDecimal typed;
            try {
                typed = new BigDecimal(string(body, "blockedAmount").replace(',', '.'));
            } catch (RuntimeException e) {
                typed = null;
            }
            if (typed != null && typed.compareTo(new BigDecimal(string(t, "blockedAmount"))) == 0) {
                p.intervaleCards.add(t.getAsJsonObject("card"));
                finish(t, "success", "00");
            } else {
                int attempts = t.get("attempts").getAsInt() - 1;
                t.addProperty("attempts", attempts);
                if (attempts <= 0) finish(t, "fail", "65");
            }
            return json(200, tokenAnswer(t));
        }
    }

    /** POST registration/cancel/{token}. */
    MockResponse registrationCancel(Exchange ex) {
        JsonObject t = ownToken(ex, withPhone(ex, ex.jsonBody()));
        if (!"result".equals(string(t, "state"))) finish(t, "fail", "12");
        return json(200, tokenAnswer(t));
    }

    /** GET bank.example/intervale/card/{token}: the card is entered; the bank blocks a small amount on it. */
    MockResponse bankIntervaleCardPage(Exchange ex) {
        Payments p = payments();
        synchronized (p) {
            JsonObject t = p.tokens.get(ex.pathParam("token"));
            if (t == null) return page(404, "Сессия не найдена", null);
            if ("redirect".equals(string(t, "state"))) {
                long n = p.nextId(1);
                String last = String.format("%04d", 5000 + n % 1000);
                JsonObject card = new JsonObject();
                card.addProperty("login", string(t, "login"));
                card.addProperty("id", "iv-" + n);
                card.addProperty("title", "MASTERCARD *" + last);
                card.addProperty("brand", "MASTERCARD");
                card.addProperty("pan", "520000******" + last);
                card.addProperty("expiry", "11/28");
                card.addProperty("state", "REGISTERED");
                t.add("card", card);
                t.addProperty("blockedAmount", BigDecimal.valueOf(100 + p.random.nextInt(900), 2).toPlainString());
                t.addProperty("attempts", 3);
                t.addProperty("state", "confirmation");
                t.remove("url");
            }
            return page(200, "Данные карты приняты", string(t, "returnUrl"));
        }
    }
}
