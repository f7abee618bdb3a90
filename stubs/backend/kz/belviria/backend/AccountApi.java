/*
 * Backend stand-in (test code, not part of the app): the account server at
 * https://api.example/mail-app/ (the app's AuthAPI) — sign-in with Basic credentials, logout, push
 * tokens, registration with an SMS key, and login/password restore with an SMS key.
 *
 * Error bodies are {"status":..,"error":"<code>","message":".."}. Status codes follow what the
 * app's presenters read: 401 bad credentials, 409 + error userExists / mobileNumberExists /
 * errorTooLessSymbols on register, 403 for a wrong SMS key (and a login that doesn't match the
 * phone on restore), 404 for an unknown phone, 400 for malformed input.
 */
package kz.belviria.backend;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;
import kz.belviria.backend.BackendState.PendingRegistration;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

final class AccountApi {

    static final String HOST = "api.example";
    static final String BASE = "/mail-app/";

    private static final Pattern LOGIN = Pattern.compile("^[a-z0-9-._]{5,}$");

    private final BackendState state;

    private AccountApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        AccountApi api = new AccountApi(server.state());
        server.route("GET", HOST, BASE + "api/account", api::account);
        server.route("GET", HOST, BASE + "api/account/logout", api::logout);
        server.route("POST", HOST, BASE + "api/account/mobileToken", api::mobileToken);
        server.route("POST", HOST, BASE + "api/register", api::register);
        server.route("GET", HOST, BASE + "api/activate", api::activate);
        server.route("POST", HOST, BASE + "public/forgot_login_step1", api::restoreStep1);
        server.route("POST", HOST, BASE + "public/forgot_password_step1", api::restoreStep1);
        server.route("POST", HOST, BASE + "public/forgot_login_step2", ex -> api.restoreStep2(ex, false));
        server.route("POST", HOST, BASE + "public/forgot_password_step2", ex -> api.restoreStep2(ex, true));
    }

    /**
     * The account named by the Basic credentials, or a 401. With authType "m" the login part is
     * the phone number (the app's phone sign-in); otherwise it is the login.
     */
    Account authenticate(Exchange ex, boolean byPhone) {
        String[] credentials = ex.basicCredentials();
        if (credentials == null) {
            throw new Failure(401, "unauthorized", "Требуется авторизация");
        }
        Account account = byPhone ? state.accountByPhone(credentials[0]) : state.account(credentials[0]);
        if (account == null || account.password == null || !account.password.equals(credentials[1])) {
            if (!byPhone && state.pendingRegistration(credentials[0]) != null) {
                throw new Failure(401, "userNotActivated", "Учётная запись не активирована");
            }
            throw new Failure(401, "unauthorized", "Неверный логин или пароль");
        }
        return account;
    }

    /** GET api/account[?authType=m]: the signed-in account as User JSON. */
    MockResponse account(Exchange ex) {
        Account account = authenticate(ex, "m".equals(ex.query("authType")));
        account.signedIn = true;
        JsonObject user = account.toUserJson();
        WalletApi.addToAccount(state, account, user);
        return json(200, user);
    }

    /** GET api/account/logout. */
    MockResponse logout(Exchange ex) {
        Account account = authenticate(ex, false);
        account.signedIn = false;
        JsonObject body = new JsonObject();
        body.addProperty("login", account.login);
        body.addProperty("signedIn", false);
        return json(200, body);
    }

    /**
     * POST api/account/mobileToken?type=&token= (user client: kept for that account) or with a
     * TokenBody {type, token} (public client: kept for the account if credentials came, else as a
     * device token).
     */
    MockResponse mobileToken(Exchange ex) {
        String type = ex.query("type");
        String token = ex.query("token");
        Account account;
        if (token != null) {
            account = authenticate(ex, false);
        } else {
            JsonObject body = ex.jsonBody();
            type = string(body, "type");
            token = string(body, "token");
            account = ex.basicCredentials() != null ? authenticateQuietly(ex) : null;
        }
        if (token == null || token.isEmpty()) {
            throw new Failure(400, "missingToken", "Не передан токен");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.addProperty("token", token);
        if (account != null) {
            if (!account.pushTokens.contains(token)) account.pushTokens.add(token);
            answer.addProperty("login", account.login);
        } else {
            for (Iterator<JsonObject> it = state.devicePushTokens.iterator(); it.hasNext(); ) {
                if (token.equals(string(it.next(), "token"))) it.remove();
            }
            state.devicePushTokens.add(answer.deepCopy());
        }
        return json(200, answer);
    }

    private Account authenticateQuietly(Exchange ex) {
        try {
            return authenticate(ex, false);
        } catch (Failure f) {
            return null;
        }
    }

    /**
     * POST api/register?device=..: body RegisterRequestData {login, password, phone} ("mobileNumber"
     * is read too). Keeps a pending registration and sends an SMS key to the phone.
     */
    MockResponse register(Exchange ex) {
        JsonObject body = ex.jsonBody();
        String login = string(body, "login");
        String password = string(body, "password");
        String rawPhone = string(body, "phone") != null ? string(body, "phone") : string(body, "mobileNumber");

        login = login == null ? "" : login.trim().toLowerCase(Locale.ROOT);
        if (!LOGIN.matcher(login).matches()) {
            throw new Failure(409, "errorTooLessSymbols",
                    "Логин: не меньше 5 символов, латинские буквы, цифры, '-', '.', '_'");
        }
        if (!isLegalPassword(password)) {
            throw new Failure(400, "invalidPassword",
                    "Пароль: не меньше 8 символов, латинская буква, цифра и один из _!@#$%^&*");
        }
        String phone = BackendState.normalizePhone(rawPhone);
        if (phone == null) {
            throw new Failure(400, "invalidMobileNumber", "Неверный номер телефона: " + rawPhone);
        }
        if (state.account(login) != null) {
            throw new Failure(409, "userExists", "Логин уже занят");
        }
        if (state.accountByPhone(phone) != null) {
            throw new Failure(409, "mobileNumberExists", "Номер телефона уже зарегистрирован");
        }
        // A new attempt replaces an earlier, unconfirmed one for the same login or phone.
        for (Iterator<PendingRegistration> it = state.pending.values().iterator(); it.hasNext(); ) {
            PendingRegistration p = it.next();
            if (p.login.equals(login) || p.phone.equals(phone)) {
                state.useKey(BackendState.SMS_REGISTER, p.phone);
                it.remove();
            }
        }
        state.pending.put(login, new PendingRegistration(login, password, phone, ex.query("device")));
        state.sendKey(BackendState.SMS_REGISTER, phone);

        JsonObject answer = new JsonObject();
        answer.addProperty("login", login);
        answer.addProperty("mobileNumber", phone);
        answer.addProperty("activated", false);
        return json(201, answer);
    }

    /** GET api/activate?login=&key=: turns the pending registration into an account. */
    MockResponse activate(Exchange ex) {
        String login = ex.query("login");
        String key = ex.query("key");
        if (login == null || key == null) {
            throw new Failure(400, "badRequest", "Нужны login и key");
        }
        PendingRegistration p = state.pendingRegistration(login);
        if (p == null) {
            throw new Failure(403, "noPendingRegistration", "Нет ожидающей регистрации для " + login);
        }
        String live = state.liveKey(BackendState.SMS_REGISTER, p.phone);
        if (live == null || !live.equals(key.trim())) {
            throw new Failure(403, "wrongKey", "Неверный код из СМС");
        }
        if (state.account(p.login) != null) throw new Failure(409, "userExists", "Логин уже занят");
        if (state.accountByPhone(p.phone) != null) {
            throw new Failure(409, "mobileNumberExists", "Номер телефона уже зарегистрирован");
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("login", p.login);
        profile.addProperty("mobileNumber", p.phone);
        profile.addProperty("langKey", "ru");
        profile.addProperty("hasTelegramIntegration", false);
        profile.addProperty("hasAvatar", false);
        profile.addProperty("disablePush", false);
        profile.addProperty("enabledMobileSecurity", false);
        Account account = new Account(profile, p.password);
        state.accounts.put(account.login, account);
        state.pending.remove(p.login);
        state.useKey(BackendState.SMS_REGISTER, p.phone);

        JsonObject answer = new JsonObject();
        answer.addProperty("login", account.login);
        answer.addProperty("activated", true);
        return json(200, answer);
    }

    /**
     * POST public/forgot_login_step1 and forgot_password_step1: body RestoreRequestData
     * {login?, mobileNumber, langKey?, captcha}. Sends an SMS key to the account with that phone.
     */
    MockResponse restoreStep1(Exchange ex) {
        JsonObject body = ex.jsonBody();
        String rawPhone = string(body, "mobileNumber");
        String phone = BackendState.normalizePhone(rawPhone);
        if (phone == null) {
            throw new Failure(400, "invalidMobileNumber", "Неверный номер телефона: " + rawPhone);
        }
        Account account = state.accountByPhone(phone);
        if (account == null) {
            throw new Failure(404, "mobileNumberNotFound", "Нет учётной записи с этим номером");
        }
        String login = string(body, "login");
        if (login != null && !login.isEmpty() && !login.trim().equalsIgnoreCase(account.login)) {
            throw new Failure(403, "loginNotMatch", "Логин не совпадает с номером телефона");
        }
        state.sendKey(BackendState.SMS_RESTORE, phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("mobileNumber", phone);
        answer.addProperty("sent", true);
        return json(200, answer);
    }

    /**
     * POST public/forgot_login_step2 and forgot_password_step2: body RestoreActivationData
     * {login, password, mobileNumber, activationKey}. Checks the key and answers
     * RestoreActivationData with the account's login (the app shows it). A password, required on
     * forgot_password_step2, is set and uses the key up; forgot_login_step2 without one leaves the
     * key live, as the app's restore screen first shows the login, then sets the new password
     * with the same key.
     */
    MockResponse restoreStep2(Exchange ex, boolean passwordRequired) {
        JsonObject body = ex.jsonBody();
        String key = string(body, "activationKey");
        if (key == null || key.trim().isEmpty()) {
            throw new Failure(400, "missingKey", "Не передан код из СМС");
        }
        key = key.trim();
        String phone = BackendState.normalizePhone(string(body, "mobileNumber"));
        if (phone == null) phone = state.phoneForKey(BackendState.SMS_RESTORE, key);
        String live = phone == null ? null : state.liveKey(BackendState.SMS_RESTORE, phone);
        if (live == null || !live.equals(key)) {
            throw new Failure(403, "wrongKey", "Неверный код из СМС");
        }
        Account account = state.accountByPhone(phone);
        if (account == null) {
            throw new Failure(404, "mobileNumberNotFound", "Нет учётной записи с этим номером");
        }
        String login = string(body, "login");
        if (passwordRequired && login != null && !login.isEmpty() && !login.trim().equalsIgnoreCase(account.login)) {
            throw new Failure(403, "loginNotMatch", "Логин не совпадает с номером телефона");
        }
        String password = string(body, "password");
        if (passwordRequired || (password != null && !password.isEmpty())) {
            if (!isLegalPassword(password)) {
                throw new Failure(400, "invalidPassword",
                        "Пароль: не меньше 8 символов, латинская буква, цифра и один из _!@#$%^&*");
            }
            account.password = password;
            account.signedIn = false;
            state.useKey(BackendState.SMS_RESTORE, phone);
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("login", account.login);
        answer.addProperty("mobileNumber", account.phone());
        return json(200, answer);
    }

    /** The app's own rule: 8+ characters with a latin letter, a digit and one of _!@#$%^&*. */
    static boolean isLegalPassword(String password) {
        return password != null && password.length() >= 8
                && password.matches(".*[A-Za-z].*")
                && password.matches(".*\\d.*")
                && password.matches(".*[_!@#$%^&*].*");
    }
}
