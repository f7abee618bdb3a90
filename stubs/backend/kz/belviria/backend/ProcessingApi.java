/*
 * Backend stand-in (test code, not part of the app): the card processing host
 * (https://processing.example) behind the account tab's card information. A processing client is
 * found by IIN; reading its cards needs the six-digit key sent to the client's phone, and a
 * confirmation stays valid for the signed-in login (the app asks again after 15 days). Clients,
 * their cards and statements come from the seed's "processing" section; statement dates are given
 * as days before today, so a default one-month period always holds some of them. The card tabs'
 * service (https://processing.example/api/api/processing/card/...) serves one card by its id and
 * contract number (the IBAN) to a login that confirmed the card's client: its statement for a
 * period, its limits, SMS notifications, 3-D Secure and blocking, each change kept on the card.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

public final class ProcessingApi {

    static final String HOST = "processing.example";
    static final String SMS_PURPOSE = "processing";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /** Processing clients by client id, and the day each login last confirmed a client by SMS. */
    public static final class ProcessingState {
        final Map<String, JsonObject> clients = new LinkedHashMap<>();
        final Map<String, LocalDate> confirmedOn = new LinkedHashMap<>();
        final Map<String, String> confirmedClient = new LinkedHashMap<>();
        /** Per card id: the card (with its statement), its client and its changeable settings. */
        final Map<String, JsonObject> cards = new LinkedHashMap<>();
        final Map<String, JsonObject> cardClient = new LinkedHashMap<>();
        final Map<String, JsonObject> settings = new LinkedHashMap<>();

        ProcessingState(JsonObject seed) {
            JsonObject section = seed.getAsJsonObject("processing");
            for (JsonElement e : section.getAsJsonArray("clients")) {
                JsonObject client = e.getAsJsonObject();
                clients.put(string(client, "clientId"), client);
                for (JsonElement c : client.getAsJsonArray("cards")) {
                    JsonObject card = c.getAsJsonObject();
                    cards.put(string(card, "cardId"), card);
                    cardClient.put(string(card, "cardId"), client);
                    settings.put(string(card, "cardId"), card.remove("settings").getAsJsonObject());
                }
            }
            for (JsonElement e : section.getAsJsonArray("confirmations")) {
                JsonObject confirmation = e.getAsJsonObject();
                confirm(string(confirmation, "login"), string(confirmation, "clientId"),
                        LocalDate.now().minusDays(confirmation.get("daysAgo").getAsInt()));
            }
        }

        public void confirm(String login, String clientId, LocalDate day) {
            confirmedOn.put(login, day);
            confirmedClient.put(login, clientId);
        }

        /** The card's settings as the card tabs changed them (statusCode, limits, smsNotifications, secure3d). */
        public JsonObject cardSettings(String cardId) {
            return settings.get(cardId);
        }

        JsonObject clientByIin(String iin) {
            for (JsonObject client : clients.values()) {
                if (client.get("iin").getAsString().equals(iin)) return client;
            }
            return null;
        }
    }

    private final BackendState state;

    private ProcessingApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        ProcessingApi api = new ProcessingApi(server.state());
        server.route("GET", HOST, "/mail-app/api/processing/check/", api::check);
        server.route("POST", HOST, "/api/api/processing/check/{iin}", api::checkIin);
        server.route("POST", HOST, "/api/api/processing/information", api::information);
        server.route("POST", HOST, "/api/api/processing/card/transactions", api::transactions);
        server.route("POST", HOST, "/api/api/processing/card/limits", api::limits);
        server.route("POST", HOST, "/api/api/processing/card/limits/setup", api::setupLimit);
        server.route("POST", HOST, "/api/api/processing/card/sms/info", api::smsInfo);
        server.route("POST", HOST, "/api/api/processing/card/sms/activate", api::activateSms);
        server.route("POST", HOST, "/api/api/processing/card/sms/status", api::smsStatus);
        server.route("POST", HOST, "/api/api/processing/card/3ds/info", api::secureInfo);
        server.route("POST", HOST, "/api/api/processing/card/3ds/enable", ex -> api.secure(ex, true));
        server.route("POST", HOST, "/api/api/processing/card/3ds/disable", ex -> api.secure(ex, false));
        server.route("POST", HOST, "/api/api/processing/card/block", api::block);
        server.route("GET", HOST, "/api/api/processing/card/phone", api::phone);
    }

    public static ProcessingState state(BackendState state) {
        return state.area("processing", ProcessingState::new);
    }

    /** GET check/: the client the login confirmed and the day ("dd.MM.yy"), or nothing. */
    MockResponse check(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        ProcessingState processing = state(state);
        JsonObject answer = new JsonObject();
        synchronized (state) {
            LocalDate day = processing.confirmedOn.get(account.login);
            if (day != null) {
                answer.addProperty("clientId", processing.confirmedClient.get(account.login));
                answer.addProperty("confirmedDate", day.format(DateTimeFormatter.ofPattern("dd.MM.yy")));
            }
        }
        return json(200, answer);
    }

    /** POST check/{iin}: the client of that IIN; a key goes to its phone (none without a phone). */
    MockResponse checkIin(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        String iin = ex.pathParam("iin");
        if (!iin.matches("\\d{12}")) throw new Failure(400, "invalidIin", "Неверный ИИН");
        JsonObject answer = new JsonObject();
        synchronized (state) {
            JsonObject client = state(state).clientByIin(iin);
            if (client != null) {
                answer.addProperty("clientId", string(client, "clientId"));
                String phone = string(client, "phone");
                if (phone != null) {
                    state.sendKey(SMS_PURPOSE, phone, 6);
                    answer.addProperty("phone", "+" + phone);
                }
            }
        }
        return json(200, answer);
    }

    /**
     * POST information {clientId, smsCode?, dateFrom?, dateTo?}: with the key sent for that client,
     * the login's confirmation is renewed; without one, the login must have confirmed that client
     * within 15 days. The answer is the client's cards with their statements for the period
     * (a month up to today by default), or one entry holding the error.
     */
    MockResponse information(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        String clientId = string(body, "clientId");
        String smsCode = string(body, "smsCode");
        synchronized (state) {
            ProcessingState processing = state(state);
            JsonObject client = processing.clients.get(clientId);
            if (client == null) return failed("Клиент не найден");
            String phone = string(client, "phone");
            if (smsCode != null) {
                if (phone == null || !smsCode.equals(state.liveKey(SMS_PURPOSE, phone))) {
                    return failed("Неверный код подтверждения");
                }
                state.useKey(SMS_PURPOSE, phone);
                processing.confirm(account.login, clientId, LocalDate.now());
            } else {
                LocalDate day = processing.confirmedOn.get(account.login);
                if (!clientId.equals(processing.confirmedClient.get(account.login))
                        || day.isBefore(LocalDate.now().minusDays(15))) {
                    return failed("Подтвердите доступ к карте кодом из SMS");
                }
            }
            LocalDate to = day(string(body, "dateTo"), LocalDate.now());
            LocalDate from = day(string(body, "dateFrom"), to.minusMonths(1));
            JsonArray cards = new JsonArray();
            for (JsonElement e : client.getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                JsonArray history = new JsonArray();
                for (JsonElement h : card.remove("history").getAsJsonArray()) {
                    JsonObject entry = h.getAsJsonObject().deepCopy();
                    LocalDate date = LocalDate.now().minusDays(entry.remove("daysAgo").getAsInt());
                    if (date.isBefore(from) || date.isAfter(to)) continue;
                    entry.addProperty("transactionDate", date.format(DAY));
                    history.add(entry);
                }
                card.addProperty("fio", string(client, "fio"));
                card.add("history", history);
                cards.add(card);
            }
            return json(200, cards);
        }
    }

    /**
     * The settings of the card named by the request's {cardId, contractNumber}, when the signed-in
     * login confirmed the card's client; otherwise a 404 or 403 failure.
     */
    private JsonObject card(Exchange ex, JsonObject body) {
        Account account = ProfileApi.signedIn(state, ex);
        ProcessingState processing = state(state);
        JsonObject card = processing.cards.get(string(body, "cardId"));
        if (card == null || !string(card, "iban").equals(string(body, "contractNumber"))) {
            throw new Failure(404, "cardNotFound", "Карта не найдена");
        }
        if (!string(processing.cardClient.get(string(body, "cardId")), "clientId").equals(processing.confirmedClient.get(account.login))) {
            throw new Failure(403, "notConfirmed", "Подтвердите доступ к карте кодом из SMS");
        }
        return processing.settings.get(string(body, "cardId"));
    }

    /** POST card/transactions {startDate, endDate}: the card's operations in the period. */
    MockResponse transactions(Exchange ex) {
        JsonObject body = ex.jsonBody();
        synchronized (state) {
            card(ex, body);
            LocalDate to = day(string(body, "endDate"), LocalDate.now());
            LocalDate from = day(string(body, "startDate"), to.minusMonths(1));
            JsonArray answer = new JsonArray();
            for (JsonElement h : state(state).cards.get(string(body, "cardId")).getAsJsonArray("history")) {
                JsonObject entry = h.getAsJsonObject();
                LocalDate date = LocalDate.now().minusDays(entry.get("daysAgo").getAsInt());
                if (date.isBefore(from) || date.isAfter(to)) continue;
                JsonObject transaction = new JsonObject();
                transaction.addProperty("transDate", date.format(DAY));
                transaction.addProperty("transDetails", string(entry, "transactionDetails"));
                transaction.addProperty("transAmount", entry.get("baseAmount").getAsBigDecimal());
                answer.add(transaction);
            }
            return json(200, answer);
        }
    }

    /** POST card/limits: the card's ATM and internet limits. */
    MockResponse limits(Exchange ex) {
        JsonObject body = ex.jsonBody();
        synchronized (state) {
            JsonArray answer = new JsonArray();
            for (Map.Entry<String, JsonElement> limit : card(ex, body).getAsJsonObject("limits").entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("codeName", limit.getKey());
                entry.addProperty("maxAmount", limit.getValue().getAsString());
                entry.addProperty("status", "ACTIVE");
                answer.add(entry);
            }
            return json(200, answer);
        }
    }

    /** POST card/limits/setup {operationType, maxAmount}: the limit kept, its new amount returned. */
    MockResponse setupLimit(Exchange ex) {
        JsonObject body = ex.jsonBody();
        synchronized (state) {
            JsonObject settings = usable(card(ex, body));
            JsonObject limits = settings.getAsJsonObject("limits");
            String type = string(body, "operationType");
            String amount = string(body, "maxAmount");
            if (type == null || !limits.has(type)) throw new Failure(400, "badOperation", "Неизвестный вид операции");
            if (amount == null || !amount.matches("\\d{1,9}")) throw new Failure(400, "badAmount", "Неверная сумма лимита");
            limits.addProperty(type, amount);
            return json(200, Integer.parseInt(amount));
        }
    }

    /** POST card/sms/info: "Y" with the phone when SMS notifications are on, "N" when off. */
    MockResponse smsInfo(Exchange ex) {
        synchronized (state) {
            JsonObject settings = card(ex, ex.jsonBody());
            return json(200, status(settings.get("smsNotifications").getAsBoolean() ? "Y" : "N", settings));
        }
    }

    /** POST card/sms/activate {phoneNumber}: the number the notifications will go to (the client's). */
    MockResponse activateSms(Exchange ex) {
        JsonObject body = ex.jsonBody();
        synchronized (state) {
            JsonObject settings = usable(card(ex, body));
            String phone = string(state(state).cardClient.get(string(body, "cardId")), "phone");
            if (phone == null || !phone.equals(string(body, "phoneNumber"))) {
                throw new Failure(400, "badPhone", "Номер не привязан к карте");
            }
            settings.addProperty("smsPhone", phone);
            return json(200, 1);
        }
    }

    /** POST card/sms/status {status}: "EN_NOTIF_C" (after activate) turns notifications on, "DIS_NOTIF_C" off. */
    MockResponse smsStatus(Exchange ex) {
        JsonObject body = ex.jsonBody();
        synchronized (state) {
            JsonObject settings = usable(card(ex, body));
            String status = string(body, "status");
            if ("EN_NOTIF_C".equals(status)) {
                if (string(settings, "smsPhone") == null) throw new Failure(409, "notActivated", "Номер для SMS не подключён");
                settings.addProperty("smsNotifications", true);
            } else if ("DIS_NOTIF_C".equals(status)) {
                settings.addProperty("smsNotifications", false);
            } else {
                throw new Failure(400, "badStatus", "Неизвестный статус");
            }
            return json(200, 1);
        }
    }

    /** POST card/3ds/info: "Yes" or "No 3D-Security". */
    MockResponse secureInfo(Exchange ex) {
        synchronized (state) {
            JsonObject settings = card(ex, ex.jsonBody());
            return json(200, status(settings.get("secure3d").getAsBoolean() ? "Yes" : "No 3D-Security", settings));
        }
    }

    /** POST card/3ds/enable|disable: 3-D Secure on (its codes need the client's phone) or off. */
    MockResponse secure(Exchange ex, boolean on) {
        JsonObject body = ex.jsonBody();
        synchronized (state) {
            JsonObject settings = usable(card(ex, body));
            if (on && string(state(state).cardClient.get(string(body, "cardId")), "phone") == null) {
                throw new Failure(409, "noPhone", "Номер телефона, привязанный к карте, не найден");
            }
            settings.addProperty("secure3d", on);
            return json(200, status(on ? "Yes" : "No 3D-Security", settings));
        }
    }

    /** POST card/block {blockStatus "05"}: the card blocked; a blocked card is refused. */
    MockResponse block(Exchange ex) {
        JsonObject body = ex.jsonBody();
        synchronized (state) {
            JsonObject settings = usable(card(ex, body));
            if (!"05".equals(string(body, "blockStatus"))) throw new Failure(400, "badStatus", "Неизвестный статус");
            settings.addProperty("statusCode", "05");
            return json(200, status("05", settings));
        }
    }

    /** GET card/phone: the phone of the client the login confirmed (none when it has none). */
    MockResponse phone(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        synchronized (state) {
            JsonObject client = state(state).clients.get(state(state).confirmedClient.get(account.login));
            if (client == null) throw new Failure(403, "notConfirmed", "Подтвердите доступ к карте кодом из SMS");
            JsonObject answer = new JsonObject();
            answer.addProperty("phoneNumber", string(client, "phone") == null ? null : "+" + string(client, "phone"));
            return json(200, answer);
        }
    }

    private static JsonObject usable(JsonObject settings) {
        if (!"00".equals(string(settings, "statusCode"))) throw new Failure(409, "cardBlocked", "Карта заблокирована");
        return settings;
    }

    private static JsonObject status(String status, JsonObject settings) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("phoneNumber", string(settings, "smsPhone"));
        return answer;
    }

    private static LocalDate day(String text, LocalDate otherwise) {
        try {
            return text == null ? otherwise : LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            throw new Failure(400, "invalidDate", "Неверная дата: " + text);
        }
    }

    private static MockResponse failed(String error) {
        JsonObject entry = new JsonObject();
        entry.addProperty("error", error);
        JsonArray answer = new JsonArray();
        answer.add(entry);
        return json(200, answer);
    }
}
