/*
 * Backend stand-in (test code, not part of the app): the payment server of the finance tab — the
 * operator of a mobile number, saved subscriptions (made, listed, renamed, deleted), the invoices a
 * new subscription brings, the payment history by period, the bank's client check by IIN, the
 * sanctions check of a name and the card transfer histories. State per reset in the area "finance"
 * (FinanceApi.Finance), seeded from the seed sections "finance" and "payments" (the operators).
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

/**
 * Routes (api.example/mail-app/, Basic credentials where the app sends them):
 * <ul>
 * <li>POST public/check/operator {phone: 10 digits} — {operator}: the operator of the number's prefix, or "error".</li>
 * <li>GET api/v2/subscriptions — {subscriptionData: [...]} of the account; POST api/v2/subscriptions
 *     {operatorId, data[, iin, name, login]} — makes the subscription and its invoices (a fine operator
 *     with no fines for the data answers 404 and makes none); PUT api/v2/subscriptions/{id} {name} renames;
 *     DELETE api/v2/subscriptions/{id} — {status: "DELETED"}.</li>
 * <li>GET api/v2/payments/history/login/category/date?categoryId&amp;dateFrom&amp;dateTo (dd.MM.yyyy) —
 *     {paymentData: [...]}: the account's paid payments of that category's operators in the period.</li>
 * <li>GET api/public/organizations/colvir/{iin} — {success, errorMessage}: is the IIN a bank client.</li>
 * <li>POST api/check/isis {fio} — {fio, isis: "true"/"false"}: is the name on the sanctions list.</li>
 * <li>POST api/intervale/history/{CARD_TO_CASH|CARD_TO_CARD} — {items, totalCount} of the account;
 *     POST api/intervale/payment/status/{token} — {params{codeWord}, result} of a card-to-cash transfer
 *     (of a transfer kept on an Intervale token, its status from CardServicesApi).</li>
 * </ul>
 * The operator catalogue (MainMenuApi) reads {@link Finance#operators}, which a test may change.
 */
public final class FinanceApi {

    public static final String AREA = "finance";
    static final String HOST = AccountApi.HOST;
    static final String BASE = AccountApi.BASE;
    private static final long DAY = 86_400_000L;

    /** The finance area's state. */
    public static final class Finance {
        /** The operator catalogue (seed "payments"); tests may switch an operator off or raise its version. */
        public final List<JsonObject> operators = new ArrayList<>();
        final List<JsonObject> subscriptions = new ArrayList<>();
        final List<JsonObject> history = new ArrayList<>();
        /** The card transfers (seed "transfers"); tests may take a field out of one. */
        public final List<JsonObject> transfers = new ArrayList<>();
        final JsonObject section;
        private int nextId = 1000;

        Finance(JsonObject seed) {
            section = seed.has(AREA) ? seed.getAsJsonObject(AREA) : new JsonObject();
            JsonObject payments = seed.has("payments") ? seed.getAsJsonObject("payments") : new JsonObject();
            for (JsonElement e : array(payments, "operators")) operators.add(e.getAsJsonObject());
            for (JsonElement e : array(section, "subscriptions")) subscriptions.add(e.getAsJsonObject());
            long now = System.currentTimeMillis();
            for (JsonElement e : array(section, "history")) {
                JsonObject payment = e.getAsJsonObject();
                long date = now - payment.get("daysAgo").getAsLong() * DAY;
                payment.addProperty("createDate", date);
                payment.addProperty("payDate", date);
                history.add(payment);
            }
            for (JsonElement e : array(section, "transfers")) {
                JsonObject transfer = e.getAsJsonObject();
                transfer.addProperty("finishedAt", now - transfer.get("daysAgo").getAsLong() * DAY);
                transfers.add(transfer);
            }
        }

        private static JsonArray array(JsonObject o, String name) {
            return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
        }

        /** The catalogue entry of an operator, or null. */
        public synchronized JsonObject operator(String id) {
            for (JsonObject o : operators) if (id.equals(string(o, "id"))) return o;
            return null;
        }

        /** The login's subscriptions (the stored objects). */
        public synchronized List<JsonObject> subscriptions(String login) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : subscriptions) if (login.equals(string(s, "login"))) list.add(s);
            return list;
        }

        synchronized JsonObject subscription(String login, String id) {
            for (JsonObject s : subscriptions) {
                if (login.equals(string(s, "login")) && id.equals(s.get("id").getAsString())) return s;
            }
            return null;
        }

        synchronized int nextId() {
            return nextId++;
        }
    }

    private final BackendState state;

    private FinanceApi(BackendState state) {
        this.state = state;
    }

    public static Finance state(BackendState state) {
        return state.area(AREA, Finance::new);
    }

    private Finance finance() {
        return state(state);
    }

    static void register(BackendServer server) {
        FinanceApi api = new FinanceApi(server.state());
        server.route("POST", HOST, BASE + "public/check/operator", api::checkOperator);
        server.route("GET", HOST, BASE + "api/v2/subscriptions", api::subscriptions);
        server.route("POST", HOST, BASE + "api/v2/subscriptions", api::createSubscription);
        server.route("PUT", HOST, BASE + "api/v2/subscriptions/{id}", api::renameSubscription);
        server.route("DELETE", HOST, BASE + "api/v2/subscriptions/{id}", api::deleteSubscription);
        server.route("GET", HOST, BASE + "api/v2/payments/history/login/category/date", api::history);
        server.route("GET", HOST, BASE + "api/public/organizations/colvir/{iin}", api::bankClient);
        server.route("POST", HOST, BASE + "api/check/isis", api::sanctions);
        server.route("POST", HOST, BASE + "api/intervale/history/{type}", api::transfers);
        server.route("POST", HOST, BASE + "api/intervale/payment/status/{token}", api::transferStatus);
        server.route("GET", HOST, BASE + "api/public/v3/payments/online-operator", api::onlineOperator);
        server.route("POST", HOST, BASE + "api/intervale/transfer/card2cash/start/{token}", api::card2cashStart);
    }

    private Account signedIn(Exchange ex) {
        return ProfileApi.signedIn(state, ex);
    }

    private static JsonObject ok() {
        JsonObject info = new JsonObject();
        info.addProperty("status", "OK");
        return info;
    }

    private static JsonObject publicCopy(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("daysAgo");
        copy.remove("type");
        return copy;
    }

    /** POST public/check/operator: the operator whose prefix the 10-digit number has. */
    MockResponse checkOperator(Exchange ex) {
        String phone = string(ex.jsonBody(), "phone");
        String operator = "error";
        if (phone != null && phone.matches("\\d{10}")) {
            JsonObject prefixes = finance().section.getAsJsonObject("prefixes");
            String prefix = phone.substring(0, 3);
            if (prefixes != null && prefixes.has(prefix)) operator = prefixes.get(prefix).getAsString();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("operator", operator);
        return json(200, answer);
    }

    /** GET api/v2/subscriptions. */
    MockResponse subscriptions(Exchange ex) {
        Account account = signedIn(ex);
        JsonArray list = new JsonArray();
        for (JsonObject s : finance().subscriptions(account.login)) list.add(s.deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", ok());
        answer.add("subscriptionData", list);
        return json(200, answer);
    }

    /**
     * POST api/v2/subscriptions: the account's subscription to operatorId for data (the same one again
     * if it exists); a new one gets the invoices (in the payments area, PaymentsApi) of the seed's
     * debts for operatorId/data, and a mobile, ticket or cosmetics operator one open invoice the payer
     * fills in. Fines without debts are a 404.
     */
    MockResponse createSubscription(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        String operatorId = string(body, "operatorId");
        String data = string(body, "data");
        if (operatorId == null || data == null || data.isEmpty()) {
            throw new Failure(400, "badRequest", "Не указаны оператор и данные");
        }
        Finance finance = finance();
        JsonObject operator = finance.operator(operatorId);
        if (operator == null) throw new Failure(400, "unknownOperator", "Неизвестный оператор");
        if (!operator.get("enabled").getAsBoolean()) throw new Failure(400, "operatorDisabled", "Сервис временно недоступен");
        JsonArray invoices = invoicesFor(finance, operator, data);
        JsonObject subscription = null;
        boolean made = false;
        synchronized (finance) {
            for (JsonObject s : finance.subscriptions(account.login)) {
                if (operatorId.equals(string(s, "operatorId")) && data.equals(string(s, "data"))) subscription = s;
            }
            if (subscription == null) {
                subscription = new JsonObject();
                subscription.addProperty("id", finance.nextId());
                subscription.addProperty("login", account.login);
                subscription.addProperty("operatorId", operatorId);
                subscription.addProperty("data", data);
                if (body.has("iin")) subscription.add("iin", body.get("iin"));
                if (body.has("name")) subscription.add("name", body.get("name"));
                finance.subscriptions.add(subscription);
                made = true;
            }
        }
        long id = subscription.get("id").getAsLong();
        for (JsonElement e : made ? invoices : new JsonArray()) {
            JsonObject invoice = e.getAsJsonObject().deepCopy();
            invoice.addProperty("operatorId", operatorId);
            invoice.addProperty("number", data);
            PaymentsApi.state(state).addInvoice(account.login, id, invoice);
        }
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", ok());
        answer.add("subscriptionData", subscription.deepCopy());
        return json(200, answer);
    }

    /**
     * The invoices a subscription to operator for data brings: the seed's debts for operatorId/data,
     * else for a mobile, ticket or cosmetics operator one open invoice the payer fills in. Fines
     * without debts are a 404.
     */
    private static JsonArray invoicesFor(Finance finance, JsonObject operator, String data) {
        String operatorId = string(operator, "id");
        String category = string(operator, "categoryId");
        JsonObject debts = finance.section.getAsJsonObject("debts");
        String key = operatorId + "/" + data.toUpperCase(Locale.ROOT);
        JsonArray invoices = debts != null && debts.has(key) ? debts.getAsJsonArray(key) : new JsonArray();
        if ("fines".equals(category) && invoices.size() == 0) throw new Failure(404, "notFound", "Штрафы не найдены");
        if (invoices.size() == 0 && !"utilities".equals(category)) {
            JsonObject open = new JsonObject();
            open.addProperty("description", string(operator, "description") + ": " + data);
            open.addProperty("serviceData", data);
            JsonArray details = new JsonArray();
            JsonObject detail = new JsonObject();
            detail.addProperty("description", string(operator, "description"));
            detail.addProperty("serviceId", operatorId);
            detail.addProperty("debt", 0);
            details.add(detail);
            open.add("details", details);
            invoices.add(open);
        }
        return invoices;
    }

    /** PUT api/v2/subscriptions/{id} {name}: the renamed subscription (SubscriptionData). */
    MockResponse renameSubscription(Exchange ex) {
        Account account = signedIn(ex);
        String name = string(ex.jsonBody(), "name");
        if (name == null || name.trim().isEmpty()) throw new Failure(400, "badRequest", "Укажите название");
        JsonObject subscription = finance().subscription(account.login, ex.pathParam("id"));
        if (subscription == null) throw new Failure(404, "notFound", "Подписка не найдена");
        subscription.addProperty("name", name.trim());
        return json(200, subscription.deepCopy());
    }

    /** DELETE api/v2/subscriptions/{id}. */
    MockResponse deleteSubscription(Exchange ex) {
        Account account = signedIn(ex);
        Finance finance = finance();
        JsonObject subscription = finance.subscription(account.login, ex.pathParam("id"));
        if (subscription == null) throw new Failure(404, "notFound", "Подписка не найдена");
        synchronized (finance) {
            finance.subscriptions.remove(subscription);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", subscription.get("id").getAsInt());
        answer.addProperty("status", "DELETED");
        return json(200, answer);
    }

    /**
     * GET api/v2/payments/history/login/category/date: paid payments (the seed's and those paid in the
     * payments area) of the category in [dateFrom, dateTo].
     */
    MockResponse history(Exchange ex) {
        Account account = signedIn(ex);
        String category = ex.query("categoryId");
        long from;
        long to;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
            format.setLenient(false);
            from = format.parse(ex.query("dateFrom")).getTime();
            to = format.parse(ex.query("dateTo")).getTime() + DAY;
        } catch (ParseException | NullPointerException e) {
            throw new Failure(400, "badDate", "Даты в виде дд.мм.гггг");
        }
        Finance finance = finance();
        List<JsonObject> paid = new ArrayList<>();
        PaymentsApi.Payments payments = PaymentsApi.state(state);
        synchronized (payments) {
            for (JsonObject payment : payments.payments.values()) {
                if (!"paid".equals(string(payment, "status"))) continue;
                JsonObject row = payment.deepCopy();
                JsonObject invoice = row.has("invoiceId") && !row.get("invoiceId").isJsonNull()
                        ? payments.invoice(row.get("invoiceId").getAsLong()) : null;
                if (invoice != null) row.addProperty("data", string(invoice, "number"));
                paid.add(row);
            }
        }
        JsonArray list = new JsonArray();
        synchronized (finance) {
            paid.addAll(0, finance.history);
            for (JsonObject payment : paid) {
                JsonObject operator = finance.operator(string(payment, "operatorId"));
                long date = payment.get("payDate").getAsLong();
                if (!account.login.equals(string(payment, "login")) || operator == null || date < from || date >= to) continue;
                String opCategory = string(operator, "categoryId");
                if (category != null && !category.equals(opCategory)
                        && !("utilities".equals(category) && "offline".equals(opCategory))) continue;
                JsonObject row = publicCopy(payment);
                row.remove("login");
                row.addProperty("name", string(operator, "description"));
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", ok());
        answer.add("paymentData", list);
        return json(200, answer);
    }

    /** GET api/public/organizations/colvir/{iin}. */
    MockResponse bankClient(Exchange ex) {
        String iin = ex.pathParam("iin");
        boolean client = false;
        for (JsonElement e : Finance.array(finance().section, "bankClients")) client |= e.getAsString().equals(iin);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", client);
        if (!client) answer.addProperty("errorMessage", "Клиент с ИИН " + iin + " не найден");
        return json(200, answer);
    }

    /** POST api/check/isis {fio}. */
    MockResponse sanctions(Exchange ex) {
        String fio = string(ex.jsonBody(), "fio");
        if (fio == null) throw new Failure(400, "badRequest", "Укажите ФИО");
        boolean listed = false;
        for (JsonElement e : Finance.array(finance().section, "sanctioned")) listed |= e.getAsString().equalsIgnoreCase(fio.trim());
        JsonObject answer = new JsonObject();
        answer.addProperty("fio", fio);
        answer.addProperty("isis", String.valueOf(listed));
        return json(200, answer);
    }

    /** POST api/intervale/history/{type}: the account's transfers of that type. */
    MockResponse transfers(Exchange ex) {
        Account account = signedIn(ex);
        String type = ex.pathParam("type");
        JsonArray items = new JsonArray();
        for (JsonObject t : finance().transfers) {
            if (account.login.equals(string(t, "login")) && type.equals(string(t, "type"))) {
                JsonObject item = publicCopy(t);
                item.remove("login");
                item.remove("codeWord");
                item.remove("transferCode");
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("totalCount", items.size());
        return json(200, answer);
    }

    /** POST api/intervale/payment/status/{token}: a card-to-cash transfer's code word and transfer code. */
    MockResponse transferStatus(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject paying = CardServicesApi.transferStatus(state, account, ex.pathParam("token"));
        if (paying != null) return json(200, paying);
        for (JsonObject t : finance().transfers) {
            if (account.login.equals(string(t, "login")) && ex.pathParam("token").equals(string(t, "token"))) {
                JsonObject params = new JsonObject();
                params.addProperty("codeWord", string(t, "codeWord"));
                JsonObject result = t.getAsJsonObject("result").deepCopy();
                result.addProperty("transferCode", string(t, "transferCode"));
                JsonObject answer = new JsonObject();
                answer.add("params", params);
                answer.add("result", result);
                return json(200, answer);
            }
        }
        throw new Failure(404, "notFound", "Перевод не найден");
    }

    /** GET api/public/v3/payments/online-operator?id=: the operator as it is now, with its category's limits. */
    MockResponse onlineOperator(Exchange ex) {
        String id = ex.query("id");
        Finance finance = finance();
        JsonObject operator = id == null ? null : finance.operator(id);
        if (operator == null) throw new Failure(404, "operatorNotFound", "Оператор не найден");
        JsonObject answer = operator.deepCopy();
        JsonObject limits = finance.section.has("limits") ? finance.section.getAsJsonObject("limits") : new JsonObject();
        String category = string(operator, "categoryId");
        JsonObject limit = limits.has(category) ? limits.getAsJsonObject(category) : limits.getAsJsonObject("default");
        if (limit != null) {
            answer.add("minAmount", limit.get("minAmount"));
            answer.add("maxAmount", limit.get("maxAmount"));
        }
        return json(200, answer);
    }

    /**
     * POST api/public/v2/invoices/create {operatorId, data} of this catalogue's operator: the invoice
     * (an invoice of the payments area) a subscription to it would bring. A mobile number must be 10
     * digits of this operator's prefixes and a ticket card number 19 digits.
     */
    static MockResponse operatorInvoice(BackendState state, Account account, JsonObject body) {
        Finance finance = state(state);
        JsonObject operator = finance.operator(string(body, "operatorId"));
        String data = string(body, "data");
        if (!operator.get("enabled").getAsBoolean()) throw new Failure(400, "operatorDisabled", "Сервис временно недоступен");
        if (data == null || data.trim().isEmpty()) throw new Failure(400, "badRequest", "Не указаны данные платежа");
        String category = string(operator, "categoryId");
        JsonObject prefixes = finance.section.getAsJsonObject("prefixes");
        if ("mobiles".equals(category) && !(data.matches("\\d{10}") && prefixes.has(data.substring(0, 3))
                && string(operator, "id").equals(prefixes.get(data.substring(0, 3)).getAsString()))) {
            throw new Failure(400, "wrongOperator", "Номер не обслуживается оператором");
        }
        if ("tickets".equals(category) && !data.matches("\\d{19}")) throw new Failure(400, "badNumber", "Номер карты из 19 цифр");
        JsonArray invoices = invoicesFor(finance, operator, data);
        if (invoices.size() == 0) throw new Failure(404, "notFound", "Задолженность не найдена");
        JsonObject invoice = invoices.get(0).getAsJsonObject().deepCopy();
        invoice.addProperty("operatorId", string(operator, "id"));
        invoice.addProperty("number", data);
        if (body.has("iin")) invoice.add("iin", body.get("iin"));
        return OtherPaymentsApi.invoiceAnswer(PaymentsApi.state(state).addInvoice(account.login, 0, invoice));
    }

    /**
     * POST api/intervale/transfer/card2cash/start/{token} (TransferCardsInfo; amounts in tiyn): the
     * account's token, one of its cards as the source, the sender's IIN, both names, the code word
     * and the commission (1.5 %, at least 200 tenge) checked; the transfer is kept on the token.
     */
    MockResponse card2cashStart(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        PaymentsApi.Payments payments = PaymentsApi.state(state);
        synchronized (payments) {
            JsonObject token = payments.tokens.get(ex.pathParam("token"));
            if (token == null || !account.login.equals(string(token, "login"))) throw new Failure(404, "PAYMENT_NOT_FOUND", "Сессия не найдена");
            String cardId = string(body.getAsJsonObject("src"), "cardId");
            boolean own = false;
            for (JsonObject c : payments.openWayCards(account.login)) own |= string(c, "card_id").equals(cardId);
            for (JsonObject c : payments.intervaleCards(account.login)) own |= string(c, "id").equals(cardId);
            if (!own) throw new Failure(404, "CARD_NOT_FOUND", "Карта не найдена");
            JsonObject params = body.getAsJsonObject("additionalParams");
            if (params == null || string(params, "cliTaxcode") == null || !string(params, "cliTaxcode").matches("\\d{12}")) {
                throw new Failure(400, "INVALID_PARAMETER", "Неверный ИИН отправителя");
            }
            for (String field : new String[] {"cliLastname", "cliName", "rcpnLastname", "rcpnName", "codeWord"}) {
                if (string(params, field) == null || string(params, field).trim().isEmpty()) throw new Failure(400, "INVALID_PARAMETER", "Не заполнено: " + field);
            }
            BigDecimal amount = body.get("amount").getAsBigDecimal();
            BigDecimal commission = amount.multiply(new BigDecimal("0.015")).max(BigDecimal.valueOf(20000));
            if (amount.signum() <= 0 || commission.subtract(body.get("commission").getAsBigDecimal()).abs().compareTo(BigDecimal.ONE) > 0) {
                throw new Failure(400, "INVALID_PARAMETER", "Неверная комиссия");
            }
            JsonObject transfer = body.deepCopy();
            transfer.addProperty("total", amount.add(commission));
            transfer.addProperty("startedAt", System.currentTimeMillis());
            token.add("transfer", transfer);
            token.addProperty("state", "created");
            JsonObject answer = transfer.deepCopy();
            answer.getAsJsonObject("src").remove("csc");
            answer.addProperty("token", string(token, "token"));
            answer.addProperty("state", "created");
            return json(200, answer);
        }
    }
}
