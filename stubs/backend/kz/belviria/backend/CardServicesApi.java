/*
 * Backend stand-in (test code, not part of the app): the card-to-card transfer of the payment host
 * (POST https://api.example/mail-app/api/intervale/transfer/card2card/start/{token}) and the
 * money-transfer site's card-to-card page (https://transfers.example/money-transfer/card-to-card).
 * A transfer starts on an Intervale token of the payments area (PaymentsApi) from one of the
 * account's saved cards; it is kept on that token for the payment steps that follow. Also the
 * invoice of a parcel's cash on delivery (POST .../api/public/v2/invoices/create, operator "cod"):
 * an invoice of the payments area for what is still due on the parcel (TrackingApi), which the
 * parcel's cash-on-delivery details count as paid once a payment of it is confirmed. The same route
 * makes a rental (operator "fnsk") invoice through OtherPaymentsApi, and the invoice of another
 * operator of the payment catalogue through FinanceApi. And the university's tuition
 * invoice (POST .../api/v2/invoices/university/payment/create), an invoice of the payments area
 * that the app then pays with the amount typed.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;
import kz.belviria.backend.PaymentsApi.Payments;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

final class CardServicesApi {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private final BackendState state;

    private CardServicesApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        CardServicesApi api = new CardServicesApi(server.state());
        server.route("POST", "api.example", "/mail-app/api/intervale/transfer/card2card/start/{token}", api::card2cardStart);
        server.route("GET", "transfers.example", "/money-transfer/card-to-card", api::card2cardPage);
        server.route("POST", "api.example", "/mail-app/api/public/v2/invoices/create", api::createInvoice);
        server.route("POST", "api.example", "/mail-app/api/v2/invoices/university/payment/create", api::universityInvoice);
    }

    /**
     * POST invoices/university/payment/create (USMPaymentBody): an invoice of the signed-in account
     * to the university for the student, {responseInfo, invoiceData}; the payer's and the student's
     * IIN must be 12 digits and the student number, the names and the purpose given.
     */
    MockResponse universityInvoice(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        if (!"nazarbayevUnivWf".equals(string(body, "operatorId"))) throw new Failure(404, "operatorNotFound", "Оператор не найден");
        for (String field : new String[] {"iin", "studentIin"}) {
            if (string(body, field) == null || !string(body, field).matches("\\d{12}")) throw new Failure(400, "badIin", "Неверный ИИН");
        }
        for (String field : new String[] {"fio", "studentFio", "studentId", "paymentType"}) {
            if (string(body, field) == null || string(body, field).trim().isEmpty()) throw new Failure(400, "badRequest", "Заполните все поля");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("description", string(body, "paymentType"));
        detail.addProperty("debt", 0);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("operatorId", "nazarbayevUnivWf");
        invoice.addProperty("number", string(body, "studentId"));
        invoice.addProperty("description", "Оплата обучения: " + string(body, "studentFio"));
        invoice.addProperty("iin", string(body, "iin"));
        invoice.add("details", details);
        return OtherPaymentsApi.invoiceAnswer(PaymentsApi.state(state).addInvoice(account.login, 0, invoice));
    }

    /**
     * POST invoices/create {operatorId: "cod", data: track number, iin}: an invoice of the
     * signed-in account for what is still due on the parcel, {responseInfo, invoiceData}.
     */
    MockResponse createInvoice(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        if ("fnsk".equals(string(body, "operatorId"))) return OtherPaymentsApi.rentalInvoice(state, account, body);
        if (FinanceApi.state(state).operator(String.valueOf(string(body, "operatorId"))) != null) return FinanceApi.operatorInvoice(state, account, body);
        if (!"cod".equals(string(body, "operatorId"))) throw new Failure(404, "operatorNotFound", "Оператор не найден");
        String barcode = string(body, "data");
        BigDecimal due = TrackingApi.codDue(state, barcode);
        if (due == null) throw new Failure(404, "notFound", "Наложенный платёж по отправлению не найден");
        if (due.signum() <= 0) throw new Failure(409, "invoicePaid", "Наложенный платёж уже оплачен");
        JsonObject detail = new JsonObject();
        detail.addProperty("description", "Наложенный платёж " + barcode);
        detail.addProperty("debt", due);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("operatorId", "cod");
        invoice.addProperty("number", barcode);
        invoice.addProperty("iin", string(body, "iin"));
        invoice.add("details", details);
        return OtherPaymentsApi.invoiceAnswer(PaymentsApi.state(state).addInvoice(account.login, 0, invoice));
    }

    /** The commission of a transfer in tenge: 1.2 % of the amount, at least 300; none to a scanned QR card. */
    static BigDecimal commission(BigDecimal amount, boolean qr) {
        return qr ? BigDecimal.ZERO : amount.multiply(new BigDecimal("0.012")).setScale(0, RoundingMode.HALF_UP).max(BigDecimal.valueOf(300));
    }

    /**
     * POST card2card/start/{token} (TransferCardsInfo; amounts in tiyn): checks the token, the sender
     * card (one of the account's cards), the recipient number and the commission, then keeps the
     * transfer on the token. Errors answer {error: CODE}, the codes the app's ErrorUtils names.
     */
    MockResponse card2cardStart(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        Payments payments = PaymentsApi.state(state);
        synchronized (payments) {
            JsonObject token = payments.tokens.get(ex.pathParam("token"));
            if (token == null || !account.login.equals(string(token, "login"))) return failed(404, "PAYMENT_NOT_FOUND");
            JsonObject src = body.getAsJsonObject("src");
            JsonObject card = null;
            for (JsonObject c : payments.openWayCards(account.login)) if (c.get("card_id").getAsString().equals(string(src, "cardId"))) card = c;
            for (JsonObject c : payments.intervaleCards(account.login)) if (c.get("id").getAsString().equals(string(src, "cardId"))) card = c;
            if (card == null) return failed(404, "CARD_NOT_FOUND");
            String pan = string(body.getAsJsonObject("dst"), "pan");
            if (pan == null || !pan.matches("\\d{16}")) return failed(400, "INVALID_PARAMETER");
            String cardPan = string(card, "pan");
            if (pan.startsWith(cardPan.substring(0, 6)) && pan.endsWith(cardPan.substring(cardPan.length() - 4))) {
                return failed(400, "SAME_CARD_IN_SRC_AND_DST");
            }
            boolean qr = "P2P_KazPost_QR".equals(string(body, "paymentId"));
            BigDecimal amount = body.get("amount").getAsBigDecimal().divide(HUNDRED);
            BigDecimal commission = commission(amount, qr);
            if (amount.signum() <= 0 || !qr && commission.compareTo(body.get("commission").getAsBigDecimal().divide(HUNDRED)) != 0) {
                return failed(400, "INVALID_PARAMETER");
            }
            JsonObject transfer = body.deepCopy();
            transfer.addProperty("commission", commission.multiply(HUNDRED));
            transfer.addProperty("total", amount.add(commission).multiply(HUNDRED));
            transfer.addProperty("startedAt", System.currentTimeMillis());
            token.add("transfer", transfer);
            token.addProperty("state", "created");
            JsonObject answer = transfer.deepCopy();
            answer.remove("mobileNumber");
            answer.getAsJsonObject("src").remove("csc");
            answer.addProperty("token", string(token, "token"));
            answer.addProperty("state", "created");
            return json(200, answer);
        }
    }

    /** GET the money-transfer site's card-to-card page: its form for a transfer between any two cards. */
    MockResponse card2cardPage(Exchange ex) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>Перевод с карты на карту</title></head><body>"
                        + "<form method=\"post\" action=\"/money-transfer/card-to-card\">"
                        + "<input name=\"src\" placeholder=\"Номер карты отправителя\"/>"
                        + "<input name=\"dst\" placeholder=\"Номер карты получателя\"/>"
                        + "<input name=\"amount\" placeholder=\"Сумма\"/>"
                        + "<button type=\"submit\">Перевести</button></form></body></html>");
    }

    private static MockResponse failed(int code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return json(code, answer);
    }
}
