/*
 * Backend stand-in (test code, not part of the app): the in-memory state of the remote hosts the app
 * calls — accounts, pending registrations, SMS keys it "sent", push tokens — seeded from
 * stubs/backend/seed.json and mutable by the routes. reset() reloads the seed.
 *
 * The seed file is found at the system property "backend.seed" if set, else at
 * stubs/backend/seed.json under user.dir (or under one of its parents).
 */
package kz.belviria.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class BackendState {

    /** An account the account server keeps. profile holds the User JSON fields except password. */
    public static final class Account {
        public String login;
        public String password;
        public final JsonObject profile;
        public boolean signedIn;
        public final List<String> pushTokens = new ArrayList<>();

        Account(JsonObject profile, String password) {
            this.profile = profile;
            this.login = profile.get("login").getAsString().toLowerCase(Locale.ROOT);
            this.profile.addProperty("login", login);
            this.password = password;
        }

        public String phone() {
            return Exchange.string(profile, "mobileNumber");
        }

        /** The account as User JSON (a copy; the password is not sent back). */
        public JsonObject toUserJson() {
            return profile.deepCopy();
        }
    }

    /** A registration waiting for its SMS key. */
    public static final class PendingRegistration {
        public final String login;
        public final String password;
        public final String phone;
        public final String device;

        PendingRegistration(String login, String password, String phone, String device) {
            this.login = login;
            this.password = password;
            this.phone = phone;
            this.device = device;
        }
    }

    /** An SMS the stand-in "sent": what a phone would receive. */
    public static final class Sms {
        public final String phone;
        public final String purpose;
        public final String key;
        public final String text;

        Sms(String phone, String purpose, String key) {
            this.phone = phone;
            this.purpose = purpose;
            this.key = key;
            this.text = "Код подтверждения: " + key + "\n28G3GYKwDEh";
        }
    }

    public static final String SMS_REGISTER = "register";
    public static final String SMS_RESTORE = "restore";

    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, PendingRegistration> pending = new LinkedHashMap<>();
    /** Key still valid, by purpose + ":" + phone. */
    final Map<String, String> liveKeys = new LinkedHashMap<>();
    final List<Sms> outbox = new ArrayList<>();
    /** Push tokens sent without a signed-in account (body form): {type, token}. */
    final List<JsonObject> devicePushTokens = new ArrayList<>();
    /** Each area's own state (cards, payments, mail...), by area name, made from the seed on first use. */
    private final Map<String, Object> areas = new LinkedHashMap<>();

    public BackendState() {
        reset();
    }

    /** Drops everything and reloads the seed file. */
    public synchronized void reset() {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        accounts.clear();
        pending.clear();
        liveKeys.clear();
        outbox.clear();
        devicePushTokens.clear();
        areas.clear();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject profile = e.getAsJsonObject().deepCopy();
            String password = Exchange.string(profile, "password");
            profile.remove("password");
            Account account = new Account(profile, password);
            accounts.put(account.login, account);
        }
    }

    /** The seed as loaded (read-only use; later areas read their own sections from it). */
    public synchronized JsonObject seed() {
        return seed.deepCopy();
    }

    /** The state an area keeps, made by create from the seed the first time after a reset. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(String name, Function<JsonObject, T> create) {
        return (T) areas.computeIfAbsent(name, n -> create.apply(seed.deepCopy()));
    }

    // ---- accounts -------------------------------------------------------------------------------

    public synchronized Account account(String login) {
        return login == null ? null : accounts.get(login.toLowerCase(Locale.ROOT));
    }

    public synchronized Account accountByPhone(String phone) {
        String normalized = normalizePhone(phone);
        if (normalized == null) return null;
        for (Account a : accounts.values()) {
            if (normalized.equals(normalizePhone(a.phone()))) return a;
        }
        return null;
    }

    public synchronized Collection<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized PendingRegistration pendingRegistration(String login) {
        return login == null ? null : pending.get(login.toLowerCase(Locale.ROOT));
    }

    // ---- SMS ------------------------------------------------------------------------------------

    /** The key of the last SMS sent to this phone (any format of the number), or null. */
    public synchronized String smsKey(String phone) {
        Sms sms = lastSms(phone);
        return sms == null ? null : sms.key;
    }

    public synchronized Sms lastSms(String phone) {
        String normalized = normalizePhone(phone);
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).phone.equals(normalized)) return outbox.get(i);
        }
        return null;
    }

    public synchronized List<Sms> sentSms() {
        return new ArrayList<>(outbox);
    }

    /** Generates a random four-digit key, keeps it as the live one for purpose+phone, "sends" it. */
    synchronized String sendKey(String purpose, String phone) {
        return sendKey(purpose, phone, 4);
    }

    /** The same with a key of that many digits. */
    synchronized String sendKey(String purpose, String phone, int digits) {
        String key = String.format(Locale.ROOT, "%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        liveKeys.put(purpose + ":" + phone, key);
        outbox.add(new Sms(phone, purpose, key));
        return key;
    }

    /** The live key for purpose+phone, or null. */
    synchronized String liveKey(String purpose, String phone) {
        return liveKeys.get(purpose + ":" + phone);
    }

    synchronized void useKey(String purpose, String phone) {
        liveKeys.remove(purpose + ":" + phone);
    }

    /** The phone whose live key of this purpose is the given key, if exactly one; else null. */
    synchronized String phoneForKey(String purpose, String key) {
        String found = null;
        for (Map.Entry<String, String> e : liveKeys.entrySet()) {
            if (e.getKey().startsWith(purpose + ":") && e.getValue().equals(key)) {
                if (found != null) return null;
                found = e.getKey().substring(purpose.length() + 1);
            }
        }
        return found;
    }

    // ---- push tokens ----------------------------------------------------------------------------

    public synchronized List<JsonObject> devicePushTokens() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : devicePushTokens) copy.add(o.deepCopy());
        return copy;
    }

    // ---- helpers --------------------------------------------------------------------------------

    /**
     * Digits of a Kazakh mobile number as "7XXXXXXXXXX" ("+7-701-123-45-67", "87011234567" and
     * "7011234567" all give "77011234567"); null when it isn't one.
     */
    public static String normalizePhone(String phone) {
        if (phone == null) return null;
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 10) digits = "7" + digits;
        else if (digits.length() == 11 && digits.startsWith("8")) digits = "7" + digits.substring(1);
        return digits.length() == 11 && digits.startsWith("7") ? digits : null;
    }

    private static String readSeed() {
        File file = seedFile();
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in: can't read seed " + file, e);
        }
    }

    static File seedFile() {
        String override = System.getProperty("backend.seed");
        if (override != null && !override.isEmpty()) return new File(override);
        return stubFile("seed.json");
    }

    /** A file of stubs/backend under user.dir (or under one of its parents). */
    static File stubFile(String name) {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/backend/" + name);
            if (candidate.exists()) return candidate;
        }
        return new File(dir, "stubs/backend/" + name);
    }
}
