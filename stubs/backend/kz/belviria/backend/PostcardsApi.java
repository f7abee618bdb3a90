/*
 * Backend stand-in (test code, not part of the app): the postcard server at
 * https://parcels.example/mail-app/ (the app's Print2CardAPI) — a barcode for a sender/recipient
 * label, the rendered front and back, the recorded audio, the payment id and the status of each
 * postcard, the signed-in login's list, and the audio a postcard carries. Postcards are kept per
 * barcode, seeded from the seed section "postcards". A new postcard's bill is the postcard service's
 * invoice (the id the app pays, 22602) in the payments area (PaymentsApi), issued again for each new
 * postcard at the postcard's price; "paid" is accepted once that area reports the payment paid, and
 * a paid postcard is a parcel to the tracking routes (TrackingApi).
 *
 * Status codes: 401 bad credentials, 403 a login that isn't the signed-in one or a postcard of
 * another login, 404 an unknown barcode, payment or a postcard without audio, 409 "paid" while its payment isn't,
 * 400 a label or upload with a part missing, or a Kazakh postcode that isn't six digits.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

public final class PostcardsApi {

    private static final String HOST = "parcels.example";
    private static final String BASE = "/mail-app/api/public/";
    private static final String[] LABEL_FIELDS = {"sndrName", "sndrPhone", "sndrIndex", "sndrCountry", "sndrCity",
            "sndrStreet", "rcpnName", "rcpnPhone", "rcpnIndex", "rcpnCountry", "rcpnCity", "rcpnStreet"};

    /** One postcard as the server keeps it. */
    public static final class Postcard {
        public final String login;
        public final String barcode;
        public String status;
        public final long timestamp;
        public JsonObject label;
        public byte[] front;
        public byte[] back;
        public byte[] audio;
        public String paymentId;

        Postcard(String login, String barcode, String status, long timestamp) {
            this.login = login;
            this.barcode = barcode;
            this.status = status;
            this.timestamp = timestamp;
        }
    }

    /** The postcards by barcode, and the serial of the next barcode. */
    public static final class Postcards {
        public final Map<String, Postcard> byBarcode = new LinkedHashMap<>();
        int nextSerial;

        Postcards(JsonObject seed) {
            JsonObject section = seed.getAsJsonObject("postcards");
            nextSerial = section.get("nextSerial").getAsInt();
            for (JsonElement e : section.getAsJsonArray("cards")) {
                JsonObject o = e.getAsJsonObject();
                Postcard card = new Postcard(string(o, "login"), string(o, "barcode"), string(o, "status"), o.get("timestamp").getAsLong());
                if (o.has("front")) card.front = Base64.getDecoder().decode(string(o, "front"));
                if (o.has("audio")) card.audio = Base64.getDecoder().decode(string(o, "audio"));
                card.paymentId = string(o, "paymentId");
                byBarcode.put(card.barcode, card);
            }
        }

        /** A new S10 barcode: "PC", eight serial digits, the check digit, "KZ". */
        String newBarcode() {
            String serial = String.format(Locale.ROOT, "%08d", nextSerial++);
            int[] weights = {8, 6, 4, 2, 3, 5, 9, 7};
            int sum = 0;
            for (int i = 0; i < 8; i++) sum += (serial.charAt(i) - '0') * weights[i];
            int check = 11 - sum % 11;
            return "PC" + serial + (check == 10 ? 0 : check == 11 ? 5 : check) + "KZ";
        }
    }

    /** The postcard service's invoice that the app's payment names. */
    static final long INVOICE_ID = 22602L;
    /** The CIS countries, whose postcards cost 380; Kazakhstan 250, elsewhere 420. */
    private static final List<String> CIS = List.of("RU", "KG", "UZ", "TJ", "TM", "BY", "UA", "AM", "AZ");

    private final BackendState state;

    private PostcardsApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        PostcardsApi api = new PostcardsApi(server.state());
        server.route("POST", HOST, BASE + "post_card/getParcelBarcode", api::barcode);
        server.route("POST", HOST, BASE + "post_card/uploadImages", api::uploadImages);
        server.route("POST", HOST, BASE + "audio_card/uploadAudio", api::uploadAudio);
        server.route("POST", HOST, BASE + "post_card/updatePaymentId", api::updatePaymentId);
        server.route("POST", HOST, BASE + "post_card/updateStatus", api::updateStatus);
        server.route("GET", HOST, BASE + "post_card/list", api::list);
        server.route("GET", HOST, BASE + "audio_card/detail", api::audio);
    }

    public static Postcards postcards(BackendState state) {
        return state.area("postcards", Postcards::new);
    }

    /** The signed-in account; a login parameter, when sent, must be its own. */
    private Account signedIn(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        String login = ex.query("login");
        if (login != null && !login.equalsIgnoreCase(account.login)) {
            throw new Failure(403, "loginNotMatch", "Чужой логин");
        }
        return account;
    }

    /** The signed-in account's postcard with this barcode. */
    private Postcard own(Account account, String barcode) {
        Postcard card = barcode == null ? null : postcards(state).byBarcode.get(barcode.trim().toUpperCase(Locale.ROOT));
        if (card == null) throw new Failure(404, "notFound", "Открытка не найдена");
        if (!card.login.equals(account.login)) throw new Failure(403, "notYours", "Открытка другого пользователя");
        return card;
    }

    /** POST post_card/getParcelBarcode?login=, body AddressLabel: a new postcard and its barcode. */
    MockResponse barcode(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject label = ex.jsonBody();
        for (String field : LABEL_FIELDS) {
            String value = string(label, field);
            if (value == null || value.trim().isEmpty()) throw new Failure(400, "emptyField", "Не заполнено поле " + field);
        }
        for (String side : new String[] {"sndr", "rcpn"}) {
            if ("KZ".equals(string(label, side + "Country")) && !string(label, side + "Index").matches("\\d{6}")) {
                throw new Failure(400, "badIndex", "Индекс в Казахстане — шесть цифр");
            }
        }
        Postcards postcards = postcards(state);
        Postcard card = new Postcard(account.login, postcards.newBarcode(), "new", System.currentTimeMillis());
        card.label = label;
        postcards.byBarcode.put(card.barcode, card);
        String country = string(label, "rcpnCountry");
        issueInvoice(account.login, card.barcode, "KZ".equals(country) ? 250 : CIS.contains(country) ? 380 : 420);
        JsonObject answer = new JsonObject();
        answer.addProperty("barcode", card.barcode);
        return json(200, answer);
    }

    /** The postcard service's invoice, issued to login for this postcard (made the first time). */
    private void issueInvoice(String login, String barcode, int price) {
        PaymentsApi.Payments payments = PaymentsApi.state(state);
        synchronized (payments) {
            JsonObject invoice = payments.invoice(INVOICE_ID);
            if (invoice == null) {
                JsonObject template = new JsonObject();
                template.addProperty("id", INVOICE_ID);
                template.addProperty("operatorId", "merchant");
                template.addProperty("description", "Отправка открытки");
                invoice = payments.addInvoice(login, 0, template);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("id", 69179L);
            detail.addProperty("description", "Стоимость открытки");
            detail.addProperty("serviceId", "merchant");
            detail.addProperty("amount", price);
            detail.addProperty("total", price);
            JsonArray details = new JsonArray();
            details.add(detail);
            invoice.add("details", details);
            invoice.addProperty("login", login);
            invoice.addProperty("number", barcode);
            invoice.addProperty("paid", false);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> form(Exchange ex) {
        String contentType = ex.header("Content-Type");
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/") || !boundary.find()) {
            throw new Failure(400, "notMultipart", "Ожидается multipart/form-data");
        }
        Map<String, byte[]> form = new LinkedHashMap<>();
        for (byte[] part : ProfileApi.parts(ex.request.getBody().clone().readByteArray(), boundary.group(1))) {
            int end = ProfileApi.indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(part, 0, end, StandardCharsets.UTF_8));
            if (name.find()) form.put(name.group(1), Arrays.copyOfRange(part, end + 4, part.length));
        }
        return form;
    }

    private static byte[] required(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        if (value == null || value.length == 0) throw new Failure(400, "noPart", "Не передано: " + name);
        return value;
    }

    /** POST multipart post_card/uploadImages?login= (frontImg, backImg, barcode): the printed sides. */
    MockResponse uploadImages(Exchange ex) {
        Map<String, byte[]> form = form(ex);
        Postcard card = own(signedIn(ex), new String(required(form, "barcode"), StandardCharsets.UTF_8));
        byte[] front = required(form, "frontImg");
        byte[] back = required(form, "backImg");
        if (!"image/jpeg".equals(ProfileApi.imageType(front)) || !"image/jpeg".equals(ProfileApi.imageType(back))) {
            throw new Failure(400, "notAnImage", "Ожидаются изображения JPEG");
        }
        card.front = front;
        card.back = back;
        return json(200, summary(card, false));
    }

    /** POST multipart audio_card/uploadAudio (audioFile, barcode): the audio the postcard carries. */
    MockResponse uploadAudio(Exchange ex) {
        Map<String, byte[]> form = form(ex);
        Postcard card = own(signedIn(ex), new String(required(form, "barcode"), StandardCharsets.UTF_8));
        card.audio = required(form, "audioFile");
        return json(200, summary(card, false));
    }

    /** POST post_card/updatePaymentId?barcode=&payment_id=: the payment that pays for it. */
    MockResponse updatePaymentId(Exchange ex) {
        Postcard card = own(signedIn(ex), ex.query("barcode"));
        String paymentId = ex.query("payment_id");
        if (paymentId == null || !paymentId.matches("\\d+")) throw new Failure(400, "badPaymentId", "Неверный номер платежа");
        JsonObject payment = PaymentsApi.state(state).payment(Long.parseLong(paymentId));
        if (payment == null || !card.login.equals(string(payment, "login"))) throw new Failure(404, "noPayment", "Платёж не найден");
        card.paymentId = paymentId;
        return json(200, summary(card, false));
    }

    /** POST post_card/updateStatus?barcode=&login=&status=: "paid" only once its payment is paid. */
    MockResponse updateStatus(Exchange ex) {
        Postcard card = own(signedIn(ex), ex.query("barcode"));
        String status = ex.query("status");
        if (status == null || status.isEmpty()) throw new Failure(400, "noStatus", "Не указан статус");
        JsonObject payment = card.paymentId == null ? null : PaymentsApi.state(state).payment(Long.parseLong(card.paymentId));
        if ("paid".equals(status) && (payment == null || !"paid".equals(string(payment, "status")))) {
            throw new Failure(409, "notPaid", "Открытка ещё не оплачена");
        }
        card.status = status;
        return json(200, summary(card, false));
    }

    /** GET post_card/list?login=: the login's postcards, newest first, with the front as thumbnail. */
    MockResponse list(Exchange ex) {
        Account account = signedIn(ex);
        List<JsonObject> rows = new ArrayList<>();
        for (Postcard card : postcards(state).byBarcode.values()) {
            if (card.login.equals(account.login)) rows.add(0, summary(card, true));
        }
        return json(200, rows);
    }

    /** GET audio_card/detail?login=&barcode=: the postcard's audio as base64. */
    MockResponse audio(Exchange ex) {
        Postcard card = own(signedIn(ex), ex.query("barcode"));
        if (card.audio == null) throw new Failure(404, "noAudio", "К открытке не прикреплена аудиозапись");
        JsonObject answer = new JsonObject();
        answer.addProperty("barcode", card.barcode);
        answer.addProperty("audioByte", Base64.getEncoder().encodeToString(card.audio));
        return json(200, answer);
    }

    /** A paid postcard as the tracking routes know a parcel: accepted for sending, its parties from its label. */
    static JsonObject parcel(Postcard card) {
        JsonObject details = new JsonObject();
        details.addProperty("trackid", card.barcode);
        details.addProperty("direction", "out");
        details.addProperty("status_code", "ACC");
        details.addProperty("status", "Принято к отправке");
        details.addProperty("category", "Открытка");
        details.addProperty("package_type", "Открытка");
        JsonObject last = new JsonObject();
        last.addProperty("date", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
                .format(Instant.ofEpochMilli(card.timestamp).atZone(ZoneOffset.ofHours(5))));
        details.add("last", last);
        for (String[] side : card.label == null ? new String[0][] : new String[][] {{"sndr", "sender"}, {"rcpn", "receiver"}}) {
            JsonObject party = new JsonObject();
            party.addProperty("name", string(card.label, side[0] + "Name"));
            party.addProperty("address", string(card.label, side[0] + "City") + ", " + string(card.label, side[0] + "Street"));
            party.addProperty("country", string(card.label, side[0] + "Country"));
            details.add(side[1], party);
        }
        JsonObject parcel = new JsonObject();
        parcel.addProperty("phone", card.label == null ? null : BackendState.normalizePhone(string(card.label, "rcpnPhone")));
        parcel.addProperty("createdDate", card.timestamp);
        parcel.add("details", details);
        return parcel;
    }

    private static JsonObject summary(Postcard card, boolean thumbnail) {
        JsonObject o = new JsonObject();
        o.addProperty("barcode", card.barcode);
        o.addProperty("status", card.status);
        o.addProperty("timestamp", card.timestamp);
        o.addProperty("paymentId", card.paymentId);
        if (thumbnail && card.front != null) o.addProperty("thumbnail", Base64.getEncoder().encodeToString(card.front));
        return o;
    }
}
