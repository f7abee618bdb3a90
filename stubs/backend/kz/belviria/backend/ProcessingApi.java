/*
 * Backend stand-in (test code, not part of the app): the card processing host
 * (https://processing.example) behind the account tab's card information. A processing client is
 * found by IIN; reading its cards needs the six-digit key sent to the client's phone, and a
 * confirmation stays valid for the signed-in login (the app asks again after 15 days). Clients,
 * their cards and statements come from the seed's "processing" section; statement dates are given
 * as days before today, so a default one-month period always holds some of them.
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

        ProcessingState(JsonObject seed) {
            JsonObject section = seed.getAsJsonObject("processing");
            for (JsonElement e : section.getAsJsonArray("clients")) {
                JsonObject client = e.getAsJsonObject();
                clients.put(string(client, "clientId"), client);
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
