/*
 * Backend stand-in (test code, not part of the app): the budget payments of the payment host
 * (api.example/mail-app/) — tax dictionaries (KBK, KNP, tax offices and which KBKs each office
 * takes), tax invoices made from the payer's details and the fines of an IIN — seeded from the seed
 * section "otherpayments". Invoices are kept in the payments area (PaymentsApi), so the app pays
 * them through the payments core like any other invoice.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

/**
 * Routes (api.example/mail-app/):
 * <ul>
 * <li>GET api/public/v2/kbks, api/public/v2/newknps, api/public/v2/knos — the dictionaries.</li>
 * <li>GET api/public/v2/knosbykbk/{kbk} — tax codes of the offices that take that KBK.</li>
 * <li>POST api/v2/invoices/tax/payment/create (PaymentTax) — a tax invoice of the signed-in account;
 *     an office that does not take the KBK is the server's 500.</li>
 * <li>POST api/v2/invoices/fine/create {data: IIN, operatorId} — the unpaid fines of that IIN.</li>
 * <li>GET api/public/geo-object/parent/all (regions), api/public/geo-object?parentId= (their districts).</li>
 * <li>GET api/public/offline/payments?depCodes=..&amp;search= — contractors of those places whose name has the
 *     text; api/public/offline/subcategory/payments?depCodes=&amp;subcategory= — those of a subcategory
 *     (code "000000" is everywhere); api/public/offline/payment/additional/{formCode} — a contractor's
 *     fields; POST api/public/v2/invoices/offline/create {item, fields} — the invoice of such a payment.</li>
 * <li>POST api/public/v2/getAdditionalInfo {iin, operatorId "fnsk", data "number/type"} — the rental
 *     contract of that payer, {data1: "address/object/contract"}; the rental invoice itself is made on
 *     POST api/public/v2/invoices/create (CardServicesApi's route, operator "fnsk", see {@link #rentalInvoice}).</li>
 * <li>POST api/v2/invoices/psf/create (SocialPaymentRequest) — the invoice of a social payment, a line
 *     per investor (IIN, period, amount).</li>
 * </ul>
 */
public final class OtherPaymentsApi {

    public static final String AREA = "otherpayments";
    static final String HOST = AccountApi.HOST;
    static final String BASE = AccountApi.BASE;

    /** The area's state: the seed section and the fine invoices already issued, by fine number. */
    public static final class OtherPayments {
        final JsonObject seed;
        final Map<String, Long> fineInvoices = new LinkedHashMap<>();

        OtherPayments(JsonObject all) {
            seed = all.has(AREA) ? all.getAsJsonObject(AREA) : new JsonObject();
        }

        JsonArray list(String group, String name) {
            JsonObject g = seed.has(group) ? seed.getAsJsonObject(group) : new JsonObject();
            return g.has(name) ? g.getAsJsonArray(name) : new JsonArray();
        }
    }

    private final BackendState state;

    private OtherPaymentsApi(BackendState state) {
        this.state = state;
    }

    /** The area's state of this stand-in (made from the seed after each reset). */
    public static OtherPayments state(BackendState state) {
        return state.area(AREA, OtherPayments::new);
    }

    static void register(BackendServer server) {
        OtherPaymentsApi api = new OtherPaymentsApi(server.state());
        server.route("GET", HOST, BASE + "api/public/v2/kbks", ex -> api.dictionary("kbks", false));
        server.route("GET", HOST, BASE + "api/public/v2/newknps", ex -> api.dictionary("knps", false));
        server.route("GET", HOST, BASE + "api/public/v2/knos", ex -> api.dictionary("knos", true));
        server.route("GET", HOST, BASE + "api/public/v2/knosbykbk/{kbk}", api::knosByKbk);
        server.route("POST", HOST, BASE + "api/v2/invoices/tax/payment/create", api::taxInvoice);
        server.route("POST", HOST, BASE + "api/v2/invoices/fine/create", api::fines);
        server.route("GET", HOST, BASE + "api/public/geo-object/parent/all", ex -> api.places(null));
        server.route("GET", HOST, BASE + "api/public/geo-object", ex -> api.places(ex.query("parentId")));
        server.route("GET", HOST, BASE + "api/public/offline/payments", ex -> api.contractors(ex, null));
        server.route("GET", HOST, BASE + "api/public/offline/subcategory/payments", ex -> api.contractors(ex, ex.query("subcategory")));
        server.route("GET", HOST, BASE + "api/public/offline/payment/additional/{formCode}", api::offlineFields);
        server.route("POST", HOST, BASE + "api/public/v2/invoices/offline/create", api::offlineInvoice);
        server.route("POST", HOST, BASE + "api/v2/invoices/psf/create", api::socialInvoice);
        server.route("POST", HOST, BASE + "api/public/v2/getAdditionalInfo", api::rentalContract);
    }

    private OtherPayments area() {
        return state(state);
    }

    static JsonObject info(String status, String message) {
        JsonObject info = new JsonObject();
        info.addProperty("status", status);
        if (message != null) info.addProperty("message", message);
        return info;
    }

    // ---- taxes ------------------------------------------------------------------------------------

    private MockResponse dictionary(String name, boolean offices) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : area().list("tax", name)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (offices) item.remove("kbks");
            answer.add(item);
        }
        return json(200, answer);
    }

    private JsonObject office(String binTaxCode) {
        for (JsonElement e : area().list("tax", "knos")) {
            if (e.getAsJsonObject().get("binTaxCode").getAsString().equals(binTaxCode)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject named(String name, String code) {
        for (JsonElement e : area().list("tax", name)) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean takes(JsonObject office, String kbk) {
        for (JsonElement k : office.getAsJsonArray("kbks")) if (k.getAsString().equals(kbk)) return true;
        return false;
    }

    MockResponse knosByKbk(Exchange ex) {
        JsonArray codes = new JsonArray();
        for (JsonElement e : area().list("tax", "knos")) {
            if (takes(e.getAsJsonObject(), ex.pathParam("kbk"))) codes.add(e.getAsJsonObject().get("binTaxCode"));
        }
        return json(200, codes);
    }

    /** POST invoices/tax/payment/create: the invoice of a budget payment (its amount is the payer's, set on payment). */
    MockResponse taxInvoice(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        JsonObject kbk = named("kbks", string(body, "kbk"));
        JsonObject office = office(string(body, "kno"));
        if (kbk == null || office == null || named("knps", string(body, "knp")) == null || !takes(office, kbk.get("code").getAsString())) {
            throw new Failure(500, "wrongKnoKbk", "Налоговый орган не принимает платежи по этому КБК");
        }
        boolean resident = body.has("resident") && body.get("resident").getAsBoolean();
        String fio = string(body, "fio");
        if (fio == null || fio.trim().isEmpty() || resident && (string(body, "iin") == null || !string(body, "iin").matches("\\d{12}"))) {
            throw new Failure(400, "badPayer", "Неверные данные плательщика");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("description", kbk.get("code").getAsString() + " " + string(kbk, "name"));
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject data = body.deepCopy();
        data.addProperty("orgName", string(office, "name"));
        JsonObject invoice = new JsonObject();
        invoice.addProperty("operatorId", "tax");
        invoice.addProperty("description", string(kbk, "name") + ", " + string(office, "name"));
        invoice.addProperty("jsonData", data.toString());
        invoice.add("details", details);
        return invoiceAnswer(PaymentsApi.state(state).addInvoice(account.login, 0, invoice));
    }

    static MockResponse invoiceAnswer(JsonElement invoiceData) {
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", info("OK", null));
        answer.add("invoiceData", invoiceData.deepCopy());
        return json(200, answer);
    }

    /** POST invoices/fine/create {data: IIN}: the IIN's fines not yet paid, each an invoice of the payments area. */
    MockResponse fines(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        String iin = string(ex.jsonBody(), "data");
        if (iin == null || !iin.matches("\\d{12}")) throw new Failure(400, "badIin", "Неверный ИИН");
        OtherPayments area = area();
        PaymentsApi.Payments payments = PaymentsApi.state(state);
        JsonArray unpaid = new JsonArray();
        synchronized (area) {
            for (JsonElement e : area.list("fines", "items")) {
                JsonObject fine = e.getAsJsonObject();
                if (!iin.equals(string(fine, "iin"))) continue;
                Long id = area.fineInvoices.get(string(fine, "number"));
                JsonObject invoice = id == null ? null : payments.invoice(id);
                if (invoice == null) {
                    JsonObject data = new JsonObject();
                    data.add("totalAmount", fine.get("amount"));
                    data.add("ipStartDate", fine.get("date"));
                    JsonObject detail = new JsonObject();
                    detail.addProperty("description", string(fine, "description"));
                    detail.add("amount", fine.get("amount"));
                    JsonArray details = new JsonArray();
                    details.add(detail);
                    JsonObject made = new JsonObject();
                    made.addProperty("operatorId", "taxFine");
                    made.addProperty("number", string(fine, "number"));
                    made.addProperty("description", string(fine, "description"));
                    made.addProperty("jsonData", data.toString());
                    made.add("details", details);
                    invoice = payments.addInvoice(account.login, 0, made);
                    area.fineInvoices.put(string(fine, "number"), invoice.get("id").getAsLong());
                }
                if (!invoice.get("paid").getAsBoolean()) unpaid.add(invoice);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("responseInfo", info("OK", null));
        answer.add("invoiceData", unpaid.deepCopy());
        return json(200, answer);
    }

    // ---- payments by details (offline contractors) --------------------------------------------

    private MockResponse places(String parentId) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : area().list("offline", "places")) {
            JsonObject place = e.getAsJsonObject().deepCopy();
            if (parentId == null ? place.has("parentId") : !parentId.equals(string(place, "parentId"))) continue;
            place.remove("parentId");
            answer.add(place);
        }
        return json(200, answer);
    }

    /** A place code covers the codes that start with it less its trailing zeros ("750000" covers "751110"). */
    private static boolean covers(java.util.List<String> codes, String depCode) {
        for (String code : codes) {
            if (depCode.startsWith(code.replaceAll("0+$", ""))) return true;
        }
        return false;
    }

    private MockResponse contractors(Exchange ex, String subcategory) {
        java.util.List<String> codes = ex.url.queryParameterValues("depCodes");
        String search = ex.query("search");
        JsonArray answer = new JsonArray();
        for (JsonElement e : area().list("offline", "contractors")) {
            JsonObject c = e.getAsJsonObject();
            if (!covers(codes, string(c, "depCode"))) continue;
            if (subcategory != null ? !subcategory.equals(string(c, "subcategory"))
                    : search == null || !string(c, "longName").toLowerCase().contains(search.toLowerCase())) continue;
            JsonObject shown = c.deepCopy();
            shown.remove("subcategory");
            answer.add(shown);
        }
        return json(200, answer);
    }

    private MockResponse offlineFields(Exchange ex) {
        JsonObject forms = area().seed.getAsJsonObject("offline").getAsJsonObject("forms");
        if (!forms.has(ex.pathParam("formCode"))) throw new Failure(404, "formNotFound", "Форма не найдена");
        return json(200, forms.get(ex.pathParam("formCode")));
    }

    /** POST invoices/offline/create {item: contractor with amount, fio, iin; fields}: the payment's invoice. */
    MockResponse offlineInvoice(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        JsonObject item = body.getAsJsonObject("item");
        JsonObject contractor = null;
        for (JsonElement e : area().list("offline", "contractors")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(string(item, "id"))) contractor = e.getAsJsonObject();
        }
        if (contractor == null) throw new Failure(404, "contractorNotFound", "Организация не найдена");
        java.math.BigDecimal amount = item.has("amount") ? item.get("amount").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        if (amount.signum() <= 0) throw new Failure(400, "badAmount", "Неверная сумма");
        StringBuilder number = new StringBuilder();
        for (JsonElement f : body.has("fields") ? body.getAsJsonArray("fields") : new JsonArray()) {
            JsonObject field = f.getAsJsonObject();
            if (string(field, "colvirCode") == null) continue;
            if (string(field, "value") == null || string(field, "value").isEmpty()) {
                throw new Failure(400, "fieldMissing", "Не заполнено поле «" + string(field, "fullName") + "»");
            }
            number.append(number.length() > 0 ? "/" : "").append(string(field, "value"));
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("description", string(contractor, "longName"));
        detail.addProperty("amount", amount);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("operatorId", "offline");
        invoice.addProperty("number", number.toString());
        invoice.addProperty("description", string(contractor, "longName"));
        invoice.addProperty("iin", string(item, "iin"));
        invoice.add("details", details);
        return invoiceAnswer(PaymentsApi.state(state).addInvoice(account.login, 0, invoice));
    }

    // ---- social payments (ESP, medical insurance) --------------------------------------------

    /** POST invoices/psf/create: an invoice with a line per investor; the payer and each investor need an IIN. */
    MockResponse socialInvoice(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        JsonArray persons = body.has("persons") ? body.getAsJsonArray("persons") : new JsonArray();
        if (persons.size() == 0) throw new Failure(400, "noInvestors", "Не указан ни один вкладчик");
        if (string(body, "iin") == null || !string(body, "iin").matches("\\d{12}")) throw new Failure(400, "badIin", "Неверный ИИН плательщика");
        JsonArray details = new JsonArray();
        for (JsonElement e : persons) {
            JsonObject person = e.getAsJsonObject();
            String iin = string(person, "iin");
            java.math.BigDecimal amount = person.has("amount") ? person.get("amount").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            if (iin == null || !iin.matches("\\d{12}") || amount.signum() <= 0 || string(person, "period") == null) {
                throw new Failure(400, "badInvestor", "Неверные данные вкладчика");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("description", string(person, "fio") + ", " + iin + ", " + string(person, "period"));
            detail.addProperty("amount", amount);
            details.add(detail);
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("operatorId", "psf");
        invoice.addProperty("number", string(body, "knp") + "/" + string(body, "paytype"));
        invoice.addProperty("description", string(body, "polname"));
        invoice.addProperty("iin", string(body, "iin"));
        invoice.addProperty("birth", string(body, "birth"));
        invoice.add("details", details);
        return invoiceAnswer(PaymentsApi.state(state).addInvoice(account.login, 0, invoice));
    }

    // ---- rental (FNSK) ----------------------------------------------------------------------------

    /** The seed's rental contract with this number, type (1-based) and payer IIN, or null. */
    private JsonObject contract(String iin, String number, String type) {
        for (JsonElement e : area().list("rental", "contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("number").getAsString().equals(number) && c.get("type").getAsString().equals(type) && c.get("iin").getAsString().equals(iin)) return c;
        }
        return null;
    }

    MockResponse rentalContract(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        String[] data = String.valueOf(string(body, "data")).split("/");
        JsonObject c = data.length == 2 && "fnsk".equals(string(body, "operatorId")) ? contract(string(body, "iin"), data[0], data[1]) : null;
        JsonObject answer = new JsonObject();
        answer.addProperty("data1", c == null ? "" : string(c, "address") + "/" + string(c, "object") + "/" + string(c, "contract"));
        return json(200, answer);
    }

    /**
     * The invoice of a rental payment (POST invoices/create, operator "fnsk", data
     * "number/type/phone/type name"): one line for the contract, its amount the payer's; answers
     * {responseInfo, invoiceData}.
     */
    static MockResponse rentalInvoice(BackendState state, Account account, JsonObject body) {
        String[] data = String.valueOf(string(body, "data")).split("/");
        JsonObject c = data.length == 4 ? new OtherPaymentsApi(state).contract(string(body, "iin"), data[0], data[1]) : null;
        if (c == null) throw new Failure(404, "contractNotFound", "Договор не найден");
        if (!data[2].matches("\\d{10}")) throw new Failure(400, "badPhone", "Неверный номер телефона");
        JsonObject detail = new JsonObject();
        detail.addProperty("description", data[3] + ", договор " + string(c, "contract"));
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("operatorId", "fnsk");
        invoice.addProperty("number", data[0]);
        invoice.addProperty("description", string(c, "address"));
        invoice.addProperty("iin", string(body, "iin"));
        invoice.addProperty("phone", data[2]);
        invoice.add("details", details);
        return invoiceAnswer(PaymentsApi.state(state).addInvoice(account.login, 0, invoice));
    }
}
