/*
 * Backend stand-in (test code, not part of the app): ordering a payment card and the card-to-card
 * transfer. The card service (https://service.example/mail-app/): product codes and their card
 * types, the name behind an IIN, the SMS key that confirms the phone, the order itself and the
 * search of pickup offices; the address host (https://api.service.example/): home addresses for
 * delivery. The payment host (https://api.example/mail-app/): a transfer is started and answered
 * with the bank page (https://bank.example/transfer/{id}) that the app opens in a web view;
 * fetching that page confirms the transfer. Data comes from the seed section "cardorder" (products,
 * people, departments, houses, orders kept before) and the accounts; new orders and transfers are
 * kept in the area state.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

public final class CardOrderApi {

    static final String CARD_HOST = "service.example";
    static final String ADDRESS_HOST = "api.service.example";
    static final String PAY_HOST = "api.example";
    static final String SMS_PURPOSE = "cardorder";

    /** What the card service and the transfers keep: orders, SMS ids, started transfers. */
    public static final class State {
        final JsonObject seed;
        final List<JsonObject> orders = new ArrayList<>();
        final Map<String, String> smsPhones = new LinkedHashMap<>();
        final Map<String, JsonObject> transfers = new LinkedHashMap<>();

        State(JsonObject seed) {
            JsonElement section = seed.get("cardorder");
            this.seed = section == null ? new JsonObject() : section.getAsJsonObject();
            for (JsonElement o : list("orders")) orders.add(o.getAsJsonObject());
        }

        JsonArray list(String name) {
            JsonElement e = seed.get(name);
            return e == null ? new JsonArray() : e.getAsJsonArray();
        }

        /** The orders kept so far (copies). */
        public synchronized List<JsonObject> orders() {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject o : orders) copy.add(o.deepCopy());
            return copy;
        }

        /** The transfer started with this bank page id (a copy), or null. */
        public synchronized JsonObject transfer(String id) {
            JsonObject t = transfers.get(id);
            return t == null ? null : t.deepCopy();
        }
    }

    private final BackendState state;

    private CardOrderApi(BackendState state) {
        this.state = state;
    }

    /** The area's state (tests read the orders and transfers kept). */
    public static State area(BackendState state) {
        return state.area("cardorder", State::new);
    }

    private State area() {
        return area(state);
    }

    static void register(BackendServer server) {
        CardOrderApi api = new CardOrderApi(server.state());
        server.route("GET", CARD_HOST, "/mail-app/api/public/paymentcard/productCodes", api::productCodes);
        server.route("GET", CARD_HOST, "/mail-app/api/public/paymentcard/cardTypes", api::cardTypes);
        server.route("GET", CARD_HOST, "/mail-app/api/public/transfer/loadName/{iin}", api::loadName);
        server.route("GET", PAY_HOST, "/mail-app/api/public/transfer/loadName/{iin}", api::loadName);
        server.route("POST", CARD_HOST, "/mail-app/api/public/paymentcard/sendActivationKey", api::sendActivationKey);
        server.route("POST", CARD_HOST, "/mail-app/api/public/paymentcard", api::order);
        server.route("POST", CARD_HOST, "/mail-app/api/public/search_deps", api::searchDepartments);
        server.route("GET", ADDRESS_HOST, "/api/byAddress/{address}", api::houses);
        server.route("POST", PAY_HOST, "/mail-app/api/v2/transfer/card2card", api::startTransfer);
        server.route("GET", PaymentsApi.BANK, "/transfer/{id}", api::transferPage);
    }

    /** GET productCodes: [{key: code, value: name}] of the products on sale. */
    MockResponse productCodes(Exchange ex) {
        JsonArray answer = new JsonArray();
        for (JsonElement p : area().list("products")) {
            answer.add(pair(string(p.getAsJsonObject(), "code"), string(p.getAsJsonObject(), "name")));
        }
        return json(200, answer);
    }

    /** GET cardTypes?productCode=: that product's card types, [{key: name, value: code}]; 404 for no such product. */
    MockResponse cardTypes(Exchange ex) {
        JsonObject product = product(ex.query("productCode"));
        if (product == null) throw new Failure(404, "productNotFound", "Нет такого продукта");
        return json(200, product.getAsJsonArray("cardTypes"));
    }

    /**
     * GET loadName/{iin} (the card service's and the payment host's): IINData {name, resident} of the person with this IIN (an account's
     * profile, else the seed's people); {} when nobody has it. A malformed IIN is a 400.
     */
    MockResponse loadName(Exchange ex) {
        String iin = ex.pathParam("iin");
        if (!iin.matches("\\d{12}")) throw new Failure(400, "badIin", "ИИН должен содержать 12 цифр");
        JsonObject answer = new JsonObject();
        JsonObject person = person(iin);
        if (person != null) {
            answer.addProperty("name", string(person, "name"));
            answer.addProperty("resident", person.get("resident").getAsBoolean());
        }
        return json(200, answer);
    }

    /**
     * POST sendActivationKey {phoneNumber}: generates the key, "sends" it to the phone and answers
     * {status, smsId, phoneNumber}; the smsId names that key in the order.
     */
    MockResponse sendActivationKey(Exchange ex) {
        String phone = BackendState.normalizePhone(string(ex.jsonBody(), "phoneNumber"));
        if (phone == null) throw new Failure(400, "badPhone", "Неверный номер телефона");
        state.sendKey(SMS_PURPOSE, phone);
        State area = area();
        String smsId = "sms-" + (area.smsPhones.size() + 1);
        area.smsPhones.put(smsId, phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.addProperty("smsId", smsId);
        answer.addProperty("phoneNumber", phone);
        return json(200, answer);
    }

    /**
     * POST paymentcard (OrderCardRequest): keeps the order and answers the text "true". A wrong or
     * used SMS key (for the smsId's phone) is a 403; a second order for the same IIN a 300; a
     * product, card type, person, delivery or document the service can't take a 400.
     */
    MockResponse order(Exchange ex) {
        JsonObject order = ex.jsonBody();
        State area = area();
        String phone = area.smsPhones.get(string(order, "smsId"));
        String key = phone == null ? null : state.liveKey(SMS_PURPOSE, phone);
        if (key == null || !key.equals(string(order, "smsCode"))
                || !phone.equals(BackendState.normalizePhone(string(order, "mobileNumber")))) {
            throw new Failure(403, "wrongSmsCode", "Неверный код из SMS");
        }
        String iin = string(order, "iin");
        for (JsonObject kept : area.orders) {
            if (kept.get("iin").getAsString().equals(iin)) {
                return new MockResponse().setResponseCode(300).setBody("Заявка уже оформлена");
            }
        }
        JsonObject product = product(string(order, "productType"));
        JsonObject person = iin == null ? null : person(iin);
        String problem = product == null ? "unknown product"
                : !hasCardType(product, string(order, "cardType")) ? "unknown card type"
                : person == null || !person.get("resident").getAsBoolean() ? "not a resident"
                : !"RESIDENT".equals(string(order, "resident")) ? "residency not stated"
                : !List.of("KAZPOST", "CLIENT").contains(String.valueOf(string(order, "deliveryType"))) ? "unknown delivery"
                : string(order, "deliveryPlace") == null ? "no delivery place"
                : !isJpeg(string(order, "frontSideDoc")) || !isJpeg(string(order, "reverseSideDoc")) ? "documents are not JPEG images"
                : null;
        if (problem != null) throw new Failure(400, "badOrder", problem);
        state.useKey(SMS_PURPOSE, phone);
        order.addProperty("id", area.orders.size() + 1);
        order.addProperty("status", "NEW");
        area.orders.add(order);
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/plain; charset=utf-8").setBody("true");
    }

    /** POST search_deps {title}: the offices whose title holds every word typed (any case). */
    MockResponse searchDepartments(Exchange ex) {
        return json(200, matching(area().list("departments"), "title", string(ex.jsonBody(), "title")));
    }

    /** GET byAddress/{address}: {data: [HouseAddress]} whose addressRus holds every word typed. */
    MockResponse houses(Exchange ex) {
        JsonObject answer = new JsonObject();
        answer.add("data", matching(area().list("houses"), "addressRus", ex.pathParam("address")));
        return json(200, answer);
    }

    /**
     * POST transfer/card2card (TransferCard2CardDetails), signed in: checks the recipient card
     * number (16-19 digits, Luhn) and that the commission is 1 % of the amount, at least 300; keeps
     * the transfer and answers {url} of its bank page.
     */
    MockResponse startTransfer(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject details = ex.jsonBody();
        String pan = String.valueOf(string(details, "recipient_pan"));
        if (!pan.matches("\\d{16,19}") || !luhn(pan)) {
            throw new Failure(400, "badRecipient", "Неверный номер карты получателя");
        }
        BigDecimal amount = details.has("amount") ? details.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
        if (amount.signum() <= 0) throw new Failure(400, "badAmount", "Неверная сумма");
        BigDecimal commission = amount.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).max(BigDecimal.valueOf(300));
        if (!details.has("commission") || details.get("commission").getAsBigDecimal().compareTo(commission) != 0) {
            throw new Failure(400, "badCommission", "Комиссия должна быть " + commission.toPlainString());
        }
        State area = area();
        String id = "t" + (area.transfers.size() + 1);
        JsonObject transfer = details.deepCopy();
        transfer.addProperty("login", account.login);
        transfer.addProperty("status", "NEW");
        area.transfers.put(id, transfer);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "https://" + PaymentsApi.BANK + "/transfer/" + id);
        return json(200, answer);
    }

    /** GET the transfer's bank page: fetching it (the sender completes the form) confirms the transfer. */
    MockResponse transferPage(Exchange ex) {
        JsonObject transfer = area().transfers.get(ex.pathParam("id"));
        if (transfer == null) throw new Failure(404, "transferNotFound", "Перевод не найден");
        transfer.addProperty("status", "CONFIRMED");
        String total = transfer.get("amount").getAsBigDecimal().add(transfer.get("commission").getAsBigDecimal()).toPlainString();
        String pan = transfer.get("recipient_pan").getAsString();
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>Перевод на карту *" + pan.substring(pan.length() - 4)
                        + "</h1><p>К оплате: " + total + " KZT</p><p>Перевод подтверждён</p></body></html>");
    }

    // ---- helpers --------------------------------------------------------------------------------

    private JsonObject product(String code) {
        for (JsonElement p : area().list("products")) {
            if (p.getAsJsonObject().get("code").getAsString().equals(code)) return p.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasCardType(JsonObject product, String code) {
        for (JsonElement t : product.getAsJsonArray("cardTypes")) {
            if (t.getAsJsonObject().get("value").getAsString().equals(code)) return true;
        }
        return false;
    }

    /** {name "Surname Name Patronymic", resident} of an account with this IIN, else of the seed's people. */
    private JsonObject person(String iin) {
        for (Account a : state.accounts()) {
            if (iin.equals(string(a.profile, "iin"))) {
                JsonObject p = new JsonObject();
                StringBuilder name = new StringBuilder();
                for (String part : new String[] {"lastName", "firstName", "middleName"}) {
                    String s = string(a.profile, part);
                    if (s != null) name.append(name.length() > 0 ? " " : "").append(s);
                }
                p.addProperty("name", name.toString());
                p.addProperty("resident", true);
                return p;
            }
        }
        for (JsonElement p : area().list("people")) {
            if (iin.equals(string(p.getAsJsonObject(), "iin"))) return p.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray matching(JsonArray items, String field, String typed) {
        String[] words = String.valueOf(typed).toLowerCase(Locale.ROOT).split("[\\s,.]+");
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            String text = String.valueOf(string(item.getAsJsonObject(), field)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= w.isEmpty() || text.contains(w);
            if (all) found.add(item);
        }
        return found;
    }

    private static JsonObject pair(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    private static boolean isJpeg(String base64) {
        if (base64 == null) return false;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
