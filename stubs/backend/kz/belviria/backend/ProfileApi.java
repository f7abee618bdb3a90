/*
 * Backend stand-in (test code, not part of the app): the account server's profile routes at
 * https://api.example/mail-app/ (the app's AuthAPI) — profile edits, IIN, phone change with an SMS
 * key, postal address, profile photo upload and the avatar the mail hosts serve from it, Telegram
 * link, push and mobile-security switches — on the accounts BackendState keeps.
 *
 * Status codes: 401 bad credentials, 403 a login that isn't the signed-in one, a wrong SMS key or
 * a locked (complete) IIN, 404 no phone change waiting / unknown address / no avatar, 409 a phone
 * another account has, 400 malformed input.
 */
package kz.belviria.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import okio.Buffer;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

final class ProfileApi {

    static final String SMS_CHANGE_MOBILE = "change_mobile";

    /** The hosts whose public/getAccountAvatar the app loads avatars from. */
    private static final String[] AVATAR_HOSTS = {"accounts.example", "mailservice.example", "service.example", "mail.example"};

    private static final Pattern IIN = Pattern.compile("^\\d{12}$");
    private static final Pattern EMPLOYEE_NUMBER = Pattern.compile("^\\d{8}$");

    /** An uploaded profile photo. */
    private static final class Photo {
        final byte[] bytes;
        final String contentType;

        Photo(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private final BackendState state;
    // Kept by account object: a reset() of the state makes new accounts, and these entries go.
    private final Map<Account, String> pendingPhone = new WeakHashMap<>();
    private final Map<Account, Photo> photos = new WeakHashMap<>();
    private final Map<Account, String> telegramUuid = new WeakHashMap<>();

    private ProfileApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        ProfileApi api = new ProfileApi(server.state());
        String base = AccountApi.BASE;
        String host = AccountApi.HOST;
        server.route("POST", host, base + "api/account", api::updateProfile);
        server.route("POST", host, base + "api/updateIIN", api::updateIin);
        server.route("POST", host, base + "api/account/change_mobile", api::changeMobile);
        server.route("GET", host, base + "api/account/confirm_mobile", api::confirmMobile);
        server.route("POST", host, base + "api/account/address", api::changeAddress);
        server.route("POST", host, base + "api/account/uploadPhoto", api::uploadPhoto);
        server.route("GET", host, base + "api/account/telegram", api::telegram);
        server.route("POST", host, base + "api/disablePush", ex -> api.toggle(ex, "disablePush"));
        server.route("POST", host, base + "api/change-mobile-security", ex -> api.toggle(ex, "enabledMobileSecurity"));
        for (String avatarHost : AVATAR_HOSTS) {
            server.route("GET", avatarHost, "/mail-app/public/getAccountAvatar", api::avatar);
        }
        GeocodingApi.register(server);
    }

    /** The account of the Basic credentials (the user client), or a 401. */
    private Account signedIn(Exchange ex) {
        return signedIn(state, ex);
    }

    static Account signedIn(BackendState state, Exchange ex) {
        String[] credentials = ex.basicCredentials();
        Account account = credentials == null ? null : state.account(credentials[0]);
        if (account == null || account.password == null || !account.password.equals(credentials[1])) {
            throw new Failure(401, "unauthorized", "Неверный логин или пароль");
        }
        return account;
    }

    /** A UserJSON body must name the signed-in account when it names one. */
    private static void checkLogin(JsonObject body, Account account) {
        String login = string(body, "login");
        if (login != null && !login.equalsIgnoreCase(account.login)) {
            throw new Failure(403, "loginNotMatch", "Можно изменить только свой профиль");
        }
    }

    private static MockResponse profile(Account account) {
        return json(200, account.toUserJson());
    }

    /**
     * POST api/account, body UserJSON {login, firstName?, lastName?, middleName?, birthDate?
     * ("yyyy-MM-ddTHH:mm:ss.SSS+hh:mm", kept as epoch ms), employeeNumber? (8 digits)}. The fields
     * sent are changed; the account is answered.
     */
    MockResponse updateProfile(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        checkLogin(body, account);
        String employeeNumber = string(body, "employeeNumber");
        if (employeeNumber != null && !EMPLOYEE_NUMBER.matcher(employeeNumber).matches()) {
            throw new Failure(400, "invalidEmployeeNumber", "Табельный номер: 8 цифр");
        }
        Long birthDate = null;
        if (string(body, "birthDate") != null) {
            try {
                birthDate = OffsetDateTime.parse(string(body, "birthDate")).toInstant().toEpochMilli();
            } catch (DateTimeParseException e) {
                throw new Failure(400, "invalidBirthDate", "Неверная дата рождения: " + string(body, "birthDate"));
            }
        }
        for (String name : new String[] {"firstName", "lastName", "middleName"}) {
            String value = string(body, name);
            if (value != null) account.profile.addProperty(name, value.trim());
        }
        if (birthDate != null) account.profile.addProperty("birthDate", birthDate);
        if (employeeNumber != null) account.profile.addProperty("employeeNumber", employeeNumber);
        return profile(account);
    }

    /** POST api/updateIIN, body UserJSON {login, iin}: 12 digits; a complete IIN can't be changed. */
    MockResponse updateIin(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        checkLogin(body, account);
        String iin = string(body, "iin");
        if (iin == null || !IIN.matcher(iin.trim()).matches()) {
            throw new Failure(400, "invalidIIN", "ИИН: 12 цифр");
        }
        String current = string(account.profile, "iin");
        if (current != null && IIN.matcher(current).matches()) {
            throw new Failure(403, "iinLocked", "ИИН уже указан, изменить его нельзя");
        }
        account.profile.addProperty("iin", iin.trim());
        return profile(account);
    }

    /**
     * POST api/account/change_mobile, body the new number as a JSON number (digits, "7XXXXXXXXXX").
     * Sends an SMS key to the new number and keeps the change waiting for it.
     */
    MockResponse changeMobile(Exchange ex) {
        Account account = signedIn(ex);
        String phone = BackendState.normalizePhone(ex.body().trim());
        if (phone == null || !ex.body().trim().matches("\\d+")) {
            throw new Failure(400, "invalidMobileNumber", "Неверный номер телефона: " + ex.body());
        }
        Account owner = state.accountByPhone(phone);
        if (owner != null) {
            throw new Failure(409, "mobileNumberExists", owner == account
                    ? "Это уже ваш номер" : "Номер телефона уже зарегистрирован");
        }
        String previous = pendingPhone.put(account, phone);
        if (previous != null) state.useKey(SMS_CHANGE_MOBILE, previous);
        state.sendKey(SMS_CHANGE_MOBILE, phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("mobileNumber", phone);
        answer.addProperty("sent", true);
        return json(200, answer);
    }

    /** GET api/account/confirm_mobile?key=: the key sent for the waiting change makes it the number. */
    MockResponse confirmMobile(Exchange ex) {
        Account account = signedIn(ex);
        String phone = pendingPhone.get(account);
        if (phone == null) {
            throw new Failure(404, "noPendingChange", "Нет ожидающей смены номера");
        }
        String key = ex.query("key");
        String live = state.liveKey(SMS_CHANGE_MOBILE, phone);
        if (key == null || live == null || !live.equals(key.trim())) {
            throw new Failure(403, "wrongKey", "Неверный код из СМС");
        }
        if (state.accountByPhone(phone) != null) {
            throw new Failure(409, "mobileNumberExists", "Номер телефона уже зарегистрирован");
        }
        state.useKey(SMS_CHANGE_MOBILE, phone);
        pendingPhone.remove(account);
        account.profile.addProperty("mobileNumber", phone);
        return profile(account);
    }

    /**
     * POST api/account/address, body KazpostPlaceFullAddress {id, postcode, oldPostcode, ats,
     * geonim, building, flat, rka, region}. Replaces the account's address of that id (or gives a
     * first address a new id).
     */
    MockResponse changeAddress(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        JsonElement currentElement = account.profile.get("address");
        JsonObject current = currentElement != null && currentElement.isJsonObject() ? currentElement.getAsJsonObject() : null;
        int id = body.has("id") ? body.get("id").getAsInt() : 0;
        if (current != null && current.has("id") && id != current.get("id").getAsInt()) {
            throw new Failure(404, "addressNotFound", "Нет адреса с id " + id);
        }
        if (isEmpty(string(body, "postcode")) && isEmpty(string(body, "oldPostcode"))) {
            throw new Failure(400, "invalidAddress", "Нужен индекс адреса");
        }
        if (isEmpty(string(body, "building"))) {
            throw new Failure(400, "invalidAddress", "Нужен номер дома");
        }
        if (current == null || !current.has("id")) id = nextAddressId();
        JsonObject address = new JsonObject();
        address.addProperty("id", id);
        for (String name : new String[] {"postcode", "oldPostcode", "ats", "region", "rka", "geonim", "building", "flat"}) {
            address.addProperty(name, string(body, name));
        }
        account.profile.add("address", address);
        return profile(account);
    }

    private int nextAddressId() {
        int max = 0;
        for (Account a : state.accounts()) {
            JsonElement address = a.profile.get("address");
            if (address != null && address.isJsonObject() && address.getAsJsonObject().has("id")) {
                max = Math.max(max, address.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** POST multipart api/account/uploadPhoto: the part with a file name, an image, becomes the avatar. */
    MockResponse uploadPhoto(Exchange ex) {
        Account account = signedIn(ex);
        String contentType = ex.header("Content-Type");
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/") || !boundary.find()) {
            throw new Failure(400, "notMultipart", "Ожидается multipart/form-data");
        }
        Photo photo = null;
        for (byte[] part : parts(ex.request.getBody().clone().readByteArray(), boundary.group(1))) {
            int end = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end < 0) continue;
            String headers = new String(part, 0, end, StandardCharsets.UTF_8);
            if (!headers.toLowerCase(Locale.ROOT).contains("filename=")) continue;
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            byte[] bytes = Arrays.copyOfRange(part, end + 4, part.length);
            String partType = type.find() ? type.group(1) : "application/octet-stream";
            String sniffed = imageType(bytes);
            if (sniffed == null) {
                throw new Failure(400, "notAnImage", "Файл не является изображением (" + partType + ")");
            }
            photo = new Photo(bytes, sniffed);
        }
        if (photo == null) {
            throw new Failure(400, "noFile", "Файл не передан");
        }
        photos.put(account, photo);
        account.profile.addProperty("hasAvatar", true);
        return profile(account);
    }

    /** The parts of a multipart body (each: headers, blank line, content). */
    static List<byte[]> parts(byte[] body, String boundary) {
        List<byte[]> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') break;
            from += 2; // CRLF after the delimiter
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), from);
            if (next < 0) break;
            parts.add(Arrays.copyOfRange(body, from, next));
            start = next + 2;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The image type by the file's first bytes (PNG, JPEG, GIF, WebP), or null. */
    static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return null;
    }

    /** GET <mail host>/mail-app/public/getAccountAvatar?username=: the photo that account uploaded. */
    MockResponse avatar(Exchange ex) {
        Account account = state.account(ex.query("username"));
        Photo photo = account == null ? null : photos.get(account);
        if (photo == null) {
            throw new Failure(404, "noAvatar", "Нет фото профиля");
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", photo.contentType)
                .setBody(new Buffer().write(photo.bytes));
    }

    /**
     * GET api/account/telegram: TelegramIntegration {isIntegrated, telegramUUID}; the UUID, which
     * the bot link carries to join the chat to this account, stays the same for the account.
     */
    MockResponse telegram(Exchange ex) {
        Account account = signedIn(ex);
        String uuid = telegramUuid.computeIfAbsent(account, a -> UUID.randomUUID().toString());
        JsonObject answer = new JsonObject();
        JsonElement integrated = account.profile.get("hasTelegramIntegration");
        answer.addProperty("isIntegrated", integrated != null && !integrated.isJsonNull() && integrated.getAsBoolean());
        answer.addProperty("telegramUUID", uuid);
        return json(200, answer);
    }

    /** POST api/disablePush, api/change-mobile-security (empty body): switches the flag over. */
    MockResponse toggle(Exchange ex, String flag) {
        Account account = signedIn(ex);
        JsonElement value = account.profile.get(flag);
        boolean on = value != null && !value.isJsonNull() && value.getAsBoolean();
        account.profile.addProperty(flag, !on);
        return profile(account);
    }
}
