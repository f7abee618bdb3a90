/*
 * Backend stand-in (test code, not part of the app): the mail server, https://mailservice.example/mail-app/
 * (the app's MailAPI) — folder pages with their unread counters, a chain's messages (reading marks the
 * chain seen), moving chains between folders, removing them from the trash, seen flags, drafts, file
 * uploads and sending — and the attachment files that https://mail.example/ serves to a browser.
 * Each account's folders, chains, messages, seen flags, drafts and attachments live in MailState
 * (BackendState.area("mail")), seeded from the seed section "mail". A message sent to an address
 * "<login>@belviria.kz" (or "@mailservice.example") of an account of the stand-in lands in that
 * account's inbox; other stand-ins deliver mail with MailState.deliver.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

public final class MailApi {

    private static final String BASE = "/mail-app/api/v2/";
    /** Folder names the mail server knows. */
    private static final List<String> FOLDERS = Arrays.asList("inbox", "kazpost", "government", "promo", "media",
            "social", "sent", "spam", "archive", "draft", "trash");
    /** Folders whose unread chains the server counts (the Unread fields); "draft" counts the drafts. */
    private static final String[] COUNTED_FOLDERS = {"inbox", "kazpost", "government", "spam", "archive", "draft"};
    /** Mail domains of the stand-in's accounts. */
    private static final String[] DOMAINS = {"@belviria.kz", "@mailservice.example"};

    /** A stored file: what an upload gave, and the logins that may fetch it. */
    private static final class Attachment {
        final String id;
        final String filename;
        final String contentType;
        final byte[] data;
        final Set<String> readers = new LinkedHashSet<>();

        Attachment(String id, String filename, String contentType, byte[] data) {
            this.id = id;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("filename", filename);
            return json;
        }
    }

    /**
     * The mail of every account. A chain: {id, folders[], seen, messages[]}; a message as the app's
     * read-side Message ({id, message_id, subject, content, from, to[], created_date, attachments[]}).
     * A draft as the app's Draft JSON plus created_date.
     */
    public static final class MailState {
        private final Map<String, List<JsonObject>> chains = new LinkedHashMap<>();
        private final Map<String, List<JsonObject>> drafts = new LinkedHashMap<>();
        private final Map<String, Attachment> attachments = new LinkedHashMap<>();
        private int next = 1;
        /** Date of the last message made; each new one is later, so "newest first" is well defined. */
        private long lastDate;

        MailState(JsonObject seed) {
            JsonObject mail = seed.has("mail") ? seed.getAsJsonObject("mail") : new JsonObject();
            for (JsonElement e : array(mail, "attachments")) {
                JsonObject a = e.getAsJsonObject();
                Attachment attachment = new Attachment(string(a, "id"), string(a, "filename"), string(a, "contentType"),
                        string(a, "text").getBytes(StandardCharsets.UTF_8));
                for (JsonElement reader : array(a, "readers")) attachment.readers.add(reader.getAsString());
                attachments.put(attachment.id, attachment);
            }
            for (JsonElement e : array(mail, "chains")) {
                JsonObject chain = e.getAsJsonObject().deepCopy();
                chainsOf(string(chain, "login")).add(chain);
                chain.remove("login");
            }
            for (JsonElement e : array(mail, "drafts")) {
                JsonObject draft = e.getAsJsonObject().deepCopy();
                draftsOf(string(draft, "login")).add(draft);
                draft.remove("login");
            }
        }

        /**
         * Puts a message from fromAddress into a new chain in the login's folder, unseen; returns the
         * chain id.
         */
        public synchronized String deliver(String login, String folder, String fromAddress, String subject, String html) {
            JsonObject from = new JsonObject();
            from.addProperty("address", fromAddress);
            JsonArray to = new JsonArray();
            to.add(address(login));
            return add(login, folder, false, message(from, to, subject, html, new JsonArray()));
        }

        /** The folder's chains (or drafts) of the login, newest first, as the folder page lists them. */
        public synchronized List<JsonObject> folder(String login, String folder) {
            List<JsonObject> list = new ArrayList<>();
            if (folder.equals("draft")) {
                for (JsonObject draft : draftsOf(login)) list.add(draft.deepCopy());
                list.sort(Comparator.comparingLong((JsonObject d) -> d.get("created_date").getAsLong()).reversed());
                return list;
            }
            for (JsonObject chain : chainsOf(login)) {
                if (folders(chain).contains(folder)) list.add(summary(chain));
            }
            list.sort(Comparator.comparingLong((JsonObject c) -> c.get("last_mail_date").getAsLong()).reversed());
            return list;
        }

        private List<JsonObject> chainsOf(String login) {
            return chains.computeIfAbsent(login.toLowerCase(Locale.ROOT), l -> new ArrayList<>());
        }

        private List<JsonObject> draftsOf(String login) {
            return drafts.computeIfAbsent(login.toLowerCase(Locale.ROOT), l -> new ArrayList<>());
        }

        private String nextId(String prefix) {
            return prefix + "-n" + next++;
        }

        private String add(String login, String folder, boolean seen, JsonObject message) {
            JsonObject chain = new JsonObject();
            chain.addProperty("id", nextId("c"));
            JsonArray folders = new JsonArray();
            folders.add(folder);
            chain.add("folders", folders);
            chain.addProperty("seen", seen);
            JsonArray messages = new JsonArray();
            messages.add(message.deepCopy());
            chain.add("messages", messages);
            chainsOf(login).add(chain);
            return string(chain, "id");
        }

        private JsonObject message(JsonObject from, JsonArray to, String subject, String html, JsonArray files) {
            JsonObject message = new JsonObject();
            String id = nextId("m");
            message.addProperty("id", id);
            message.addProperty("message_id", "<" + id + "@belviria.kz>");
            message.addProperty("subject", subject);
            message.addProperty("content", html);
            message.add("from", from);
            message.add("to", to);
            lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
            message.addProperty("created_date", lastDate);
            message.add("attachments", files);
            return message;
        }

        private JsonObject chain(String login, String id) {
            for (JsonObject chain : chainsOf(login)) {
                if (string(chain, "id").equals(id)) return chain;
            }
            return null;
        }

        /** The chain's row: its last message's sender, subject, preview and date, and its flags. */
        private static JsonObject summary(JsonObject chain) {
            JsonArray messages = chain.getAsJsonArray("messages");
            JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
            boolean hasAttachments = false;
            for (JsonElement m : messages) hasAttachments |= array(m.getAsJsonObject(), "attachments").size() > 0;
            String text = string(last, "content") == null ? "" : string(last, "content")
                    .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            JsonObject row = new JsonObject();
            row.addProperty("id", string(chain, "id"));
            row.add("folders", chain.get("folders").deepCopy());
            row.addProperty("seen", chain.get("seen").getAsBoolean());
            row.addProperty("length", messages.size());
            row.addProperty("last_mail_id", string(last, "id"));
            row.add("last_mail_from", last.get("from").deepCopy());
            row.add("last_mail_to", last.get("to").deepCopy());
            row.addProperty("last_mail_subject", string(last, "subject"));
            row.addProperty("last_mail_preview", text.length() > 100 ? text.substring(0, 100) : text);
            row.addProperty("hasAttachments", hasAttachments);
            row.addProperty("last_mail_date", last.get("created_date").getAsLong());
            return row;
        }

        private static List<String> folders(JsonObject chain) {
            List<String> folders = new ArrayList<>();
            for (JsonElement f : chain.getAsJsonArray("folders")) folders.add(f.getAsString());
            return folders;
        }
    }

    private final BackendState state;

    private MailApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        MailApi api = new MailApi(server.state());
        String host = "mailservice.example";
        server.route("GET", host, BASE + "mail/chain/{id}", api::chain);
        server.route("GET", host, BASE + "mail/{folder}", api::folder);
        server.route("POST", host, BASE + "mail/moveChains", api::moveChains);
        server.route("POST", host, BASE + "mail/removeChains", api::removeChains);
        server.route("POST", host, BASE + "mail/setSeenFlag", api::setSeenFlag);
        // AuthAPI.sendSeenStatus (a mail push opened) posts the same body form to the account host.
        server.route("POST", "api.example", BASE + "mail/setSeenFlag", api::setSeenFlag);
        server.route("POST", host, BASE + "mail/draft", api::saveDraft);
        server.route("POST", host, BASE + "mail/uploadAttachment", api::upload);
        server.route("POST", host, BASE + "sendMessage", api::send);
        server.route("GET", "mail.example", "/mail-app/api/public/v2/mail/attachment/{id}", api::attachment);
    }

    /** The mail state of this backend (made from the seed on first use after a reset). */
    public static MailState state(BackendState state) {
        return state.area("mail", MailState::new);
    }

    private MailState mail() {
        return state(state);
    }

    private Account signedIn(Exchange ex) {
        return ProfileApi.signedIn(state, ex);
    }

    private static JsonArray array(JsonObject object, String member) {
        JsonElement e = object.get(member);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static JsonObject address(String login) {
        JsonObject to = new JsonObject();
        to.addProperty("address", login + DOMAINS[0]);
        return to;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        return answer;
    }

    /** GET mail/{folder}?page=&per_page=: one page of the folder, newest first, with the unread counters. */
    MockResponse folder(Exchange ex) {
        Account account = signedIn(ex);
        String folder = ex.pathParam("folder");
        if (!FOLDERS.contains(folder)) throw new Failure(404, "folderNotFound", "Папка не найдена: " + folder);
        int page = Math.max(1, intQuery(ex, "page", 1));
        int perPage = Math.max(1, intQuery(ex, "per_page", 15));
        MailState mail = mail();
        List<JsonObject> rows = mail.folder(account.login, folder);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) list.add(rows.get(i));
        JsonObject unread = new JsonObject();
        for (String counted : COUNTED_FOLDERS) {
            int count = 0;
            for (JsonObject row : mail.folder(account.login, counted)) {
                if (counted.equals("draft") || !row.get("seen").getAsBoolean()) count++;
            }
            unread.addProperty(counted, count);
        }
        JsonObject inbox = new JsonObject();
        inbox.addProperty("count", rows.size());
        inbox.add("list", list);
        inbox.add("unread", unread);
        return json(200, inbox);
    }

    private static int intQuery(Exchange ex, String name, int otherwise) {
        try {
            return Integer.parseInt(ex.query(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private JsonObject ownChain(Account account, String id) {
        JsonObject chain = mail().chain(account.login, id);
        if (chain == null) throw new Failure(404, "chainNotFound", "Письмо не найдено");
        return chain;
    }

    /**
     * GET mail/chain/{id}: the chain's messages, oldest first; reading marks the chain seen. A draft's
     * id gives the draft as the one message of its chain.
     */
    MockResponse chain(Exchange ex) {
        Account account = signedIn(ex);
        for (JsonObject draft : mail().draftsOf(account.login)) {
            if (!ex.pathParam("id").equals(string(draft, "id"))) continue;
            JsonArray to = new JsonArray();
            for (JsonElement e : array(draft, "to")) {
                JsonObject recipient = new JsonObject();
                recipient.addProperty("address", e.getAsString());
                to.add(recipient);
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", string(draft, "id"));
            message.addProperty("subject", string(draft, "messageSubject"));
            message.addProperty("content", string(draft, "messageBody"));
            message.add("from", address(account.login));
            message.add("to", to);
            message.add("created_date", draft.get("created_date"));
            message.add("attachments", array(draft, "attachments"));
            JsonArray messages = new JsonArray();
            messages.add(message);
            return json(200, messages);
        }
        JsonObject chain = ownChain(account, ex.pathParam("id"));
        chain.addProperty("seen", true);
        return json(200, chain.getAsJsonArray("messages"));
    }

    private static List<String> ids(JsonObject body, String member) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(body, member)) ids.add(e.getAsString());
        if (ids.isEmpty()) throw new Failure(400, "noChains", "Не выбрано ни одного письма");
        return ids;
    }

    /**
     * POST mail/moveChains {fromFolder, toFolder, chainIds}: each chain leaves fromFolder for
     * toFolder. A draft moved to the trash is dropped.
     */
    MockResponse moveChains(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        String from = string(body, "fromFolder");
        String to = string(body, "toFolder");
        if (!FOLDERS.contains(from) || !FOLDERS.contains(to) || to.equals("draft")) {
            throw new Failure(400, "badFolder", "Неверная папка: " + from + " → " + to);
        }
        List<String> ids = ids(body, "chainIds");
        List<JsonObject> moved = new ArrayList<>();
        for (String id : ids) {
            if (from.equals("draft") && to.equals("trash")
                    && mail().draftsOf(account.login).removeIf(d -> id.equals(string(d, "id")))) continue;
            JsonObject chain = ownChain(account, id);
            if (!MailState.folders(chain).contains(from)) {
                throw new Failure(409, "notInFolder", "Письмо не в папке " + from);
            }
            moved.add(chain);
        }
        for (JsonObject chain : moved) {
            JsonArray folders = new JsonArray();
            for (String f : MailState.folders(chain)) if (!f.equals(from) && !f.equals(to)) folders.add(f);
            folders.add(to);
            chain.add("folders", folders);
        }
        return json(200, ok());
    }

    /** POST mail/removeChains {ids}: chains in the trash are deleted for good; others stay. */
    MockResponse removeChains(Exchange ex) {
        Account account = signedIn(ex);
        List<String> ids = ids(ex.jsonBody(), "ids");
        for (String id : ids) {
            if (!MailState.folders(ownChain(account, id)).contains("trash")) {
                throw new Failure(409, "notInTrash", "Удалить можно только письма из корзины");
            }
        }
        mail().chainsOf(account.login).removeIf(c -> ids.contains(string(c, "id")));
        return json(200, ok());
    }

    /** POST mail/setSeenFlag {seen, chainIds}: marks the chains read or unread. */
    MockResponse setSeenFlag(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        if (!body.has("seen")) throw new Failure(400, "noSeen", "Не указан признак прочтения");
        boolean seen = body.get("seen").getAsBoolean();
        List<JsonObject> chains = new ArrayList<>();
        for (String id : ids(body, "chainIds")) chains.add(ownChain(account, id));
        for (JsonObject chain : chains) chain.addProperty("seen", seen);
        return json(200, ok());
    }

    /** The stored files named by id, each one the login may use; else a 400. */
    private JsonArray files(Account account, JsonArray ids) {
        JsonArray files = new JsonArray();
        for (JsonElement e : ids) {
            String id = e.isJsonObject() ? string(e.getAsJsonObject(), "id") : e.getAsString();
            Attachment attachment = mail().attachments.get(id);
            if (attachment == null || !attachment.readers.contains(account.login)) {
                throw new Failure(400, "attachmentNotFound", "Вложение не найдено: " + id);
            }
            files.add(attachment.toJson());
        }
        return files;
    }

    /** POST mail/draft (Draft JSON): a new draft, or the named draft of the account replaced. */
    MockResponse saveDraft(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        JsonObject draft = new JsonObject();
        String id = string(body, "id");
        List<JsonObject> drafts = mail().draftsOf(account.login);
        if (id != null && !drafts.removeIf(d -> id.equals(string(d, "id")))) {
            throw new Failure(404, "draftNotFound", "Черновик не найден");
        }
        draft.addProperty("id", id != null ? id : mail().nextId("d"));
        draft.addProperty("messageSubject", string(body, "messageSubject"));
        draft.addProperty("messageBody", string(body, "messageBody"));
        draft.add("to", array(body, "to"));
        draft.add("attachments", files(account, array(body, "attachments")));
        if (body.has("headers")) draft.add("headers", body.get("headers"));
        draft.addProperty("created_date", System.currentTimeMillis());
        drafts.add(draft);
        JsonObject answer = ok();
        answer.addProperty("id", string(draft, "id"));
        return json(200, answer);
    }

    /** POST multipart mail/uploadAttachment: the part with a file name is kept; answers {id, name}. */
    MockResponse upload(Exchange ex) {
        Account account = signedIn(ex);
        String contentType = ex.header("Content-Type");
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/") || !boundary.find()) {
            throw new Failure(400, "notMultipart", "Ожидается multipart/form-data");
        }
        for (byte[] part : ProfileApi.parts(ex.request.getBody().clone().readByteArray(), boundary.group(1))) {
            int end = ProfileApi.indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end < 0) continue;
            String headers = new String(part, 0, end, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find() || name.group(1).isEmpty()) continue;
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            Attachment attachment = new Attachment(mail().nextId("a"), name.group(1),
                    type.find() ? type.group(1) : "application/octet-stream", Arrays.copyOfRange(part, end + 4, part.length));
            attachment.readers.add(account.login);
            mail().attachments.put(attachment.id, attachment);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", attachment.id);
            answer.addProperty("name", attachment.filename);
            return json(200, answer);
        }
        throw new Failure(400, "noFile", "Файл не передан");
    }

    /** The account an address of the stand-in's mail domains names, or null. */
    private Account accountOf(String address) {
        String lower = address.toLowerCase(Locale.ROOT);
        for (String domain : DOMAINS) {
            if (lower.endsWith(domain)) return state.account(lower.substring(0, lower.length() - domain.length()));
        }
        return null;
    }

    /**
     * POST sendMessage {sbj, msg, to[], attachments[]}: a chain in the sender's "sent" folder and,
     * for every recipient that is an account here, an unseen chain in that account's inbox.
     */
    MockResponse send(Exchange ex) {
        Account account = signedIn(ex);
        JsonObject body = ex.jsonBody();
        JsonArray to = new JsonArray();
        List<Account> recipients = new ArrayList<>();
        for (JsonElement e : array(body, "to")) {
            String address = e.getAsString().trim();
            if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Failure(400, "badAddress", "Неверный адрес: " + address);
            JsonObject recipient = new JsonObject();
            recipient.addProperty("address", address);
            to.add(recipient);
            Account other = accountOf(address);
            if (other != null && !recipients.contains(other)) recipients.add(other);
        }
        if (to.size() == 0) throw new Failure(400, "noRecipients", "Укажите получателя");
        JsonArray files = files(account, array(body, "attachments"));
        JsonObject from = address(account.login);
        from.addProperty("displayName", (string(account.profile, "firstName") + " " + string(account.profile, "lastName")).trim());
        MailState mail = mail();
        JsonObject message = mail.message(from, to, string(body, "sbj"), string(body, "msg"), files);
        mail.add(account.login, "sent", true, message);
        for (Account recipient : recipients) {
            mail.add(recipient.login, "inbox", false, message);
            for (JsonElement f : files) mail.attachments.get(string(f.getAsJsonObject(), "id")).readers.add(recipient.login);
        }
        JsonObject answer = ok();
        answer.addProperty("id", string(message, "id"));
        return json(200, answer);
    }

    /** GET (mail.example) api/public/v2/mail/attachment/{id}: the file, for an account that may read it. */
    MockResponse attachment(Exchange ex) {
        Account account = signedIn(ex);
        Attachment attachment = mail().attachments.get(ex.pathParam("id"));
        if (attachment == null || !attachment.readers.contains(account.login)) {
            throw new Failure(404, "attachmentNotFound", "Вложение не найдено");
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", attachment.contentType)
                .setHeader("Content-Disposition", "inline; filename*=UTF-8''" + URLEncoder.encode(attachment.filename, StandardCharsets.UTF_8).replace("+", "%20"))
                .setBody(new Buffer().write(attachment.data));
    }
}
