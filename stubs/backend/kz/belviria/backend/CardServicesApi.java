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
 * Billing pays a transfer (card to card, or FinanceApi's card to cash) kept on its token:
 * POST .../api/intervale/payment/{start,accept,decline}/{token}, the status on FinanceApi's
 * payment/status route, and the 3-D Secure page GET https://bank.example/intervale/pay/{token}, which
 * pays it from the card (declined, code 51, when the card's kept balance falls short); an ended
 * transfer joins FinanceApi's transfers history.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ThreadLocalRandom;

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
        server.route("POST", "api.example", "/mail-app/api/intervale/payment/start/{token}", api::paymentStart);
        server.route("POST", "api.example", "/mail-app/api/intervale/payment/accept/{token}", api::paymentAccept);
        server.route("POST", "api.example", "/mail-app/api/intervale/payment/decline/{token}", api::paymentDecline);
        server.route("GET", PaymentsApi.BANK, "/intervale/pay/{token}", api::securePage);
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
            JsonObject card = card(payments, account.login, string(src, "cardId"));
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

    // ---- paying a transfer kept on its token (billing's Intervale branch) ---------------------------

    /** The account's token with a transfer kept on it, or null. */
    private static JsonObject transferToken(Payments payments, Account account, String id) {
        JsonObject token = payments.tokens.get(id);
        return token == null || !token.has("transfer") || !account.login.equals(string(token, "login")) ? null : token;
    }

    /** The login's saved card (OpenWay or Intervale) with this id, or null. */
    private static JsonObject card(Payments payments, String login, String id) {
        for (JsonObject c : payments.openWayCards(login)) if (c.get("card_id").getAsString().equals(id)) return c;
        for (JsonObject c : payments.intervaleCards(login)) if (c.get("id").getAsString().equals(id)) return c;
        return null;
    }

    /** The transfer's Intervale status (PaymentStatus; amount in tiyn; a card-to-cash one also its code word). */
    private static JsonObject status(Payments payments, JsonObject token) {
        JsonObject transfer = token.getAsJsonObject("transfer");
        String cardId = string(transfer.getAsJsonObject("src"), "cardId");
        JsonObject card = card(payments, string(token, "login"), cardId);
        JsonObject src = new JsonObject();
        src.addProperty("cardId", cardId);
        if (card != null) src.addProperty("title", string(card, "title"));
        if (card != null) src.addProperty("pan", string(card, "pan"));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", string(token, "token"));
        answer.addProperty("state", string(token, "state"));
        if (token.has("url")) answer.addProperty("url", string(token, "url"));
        answer.add("amount", transfer.get("amount"));
        answer.add("startedAt", transfer.get("startedAt"));
        answer.add("src", src);
        if (token.has("result")) answer.add("result", token.get("result"));
        if (transfer.has("additionalParams")) {
            JsonObject params = new JsonObject();
            params.add("codeWord", transfer.getAsJsonObject("additionalParams").get("codeWord"));
            answer.add("params", params);
        }
        return answer;
    }

    /**
     * POST payment/status/{token} of a transfer (FinanceApi's route): its status, or null when the token
     * holds no transfer of the account. An offer is reported once: billing has no accept call for a
     * transfer, so when the payer goes on, its 3-D Secure page is due.
     */
    static JsonObject transferStatus(BackendState state, Account account, String id) {
        Payments payments = PaymentsApi.state(state);
        JsonObject token = transferToken(payments, account, id);
        if (token == null) return null;
        JsonObject answer = status(payments, token);
        if ("offer".equals(string(token, "state"))) redirect(token);
        return answer;
    }

    private static void redirect(JsonObject token) {
        token.addProperty("state", "redirect");
        token.addProperty("url", "https://" + PaymentsApi.BANK + "/intervale/pay/" + string(token, "token"));
    }

    /** POST payment/start/{token} (PaymentStart): billing pays the transfer (a scanned card's once accepted); its offer. */
    MockResponse paymentStart(Exchange ex) {
        Payments payments = PaymentsApi.state(state);
        JsonObject token = transferToken(payments, ProfileApi.signedIn(state, ex), ex.pathParam("token"));
        if (token == null) return failed(404, "PAYMENT_NOT_FOUND");
        boolean qr = "P2P_KazPost_QR".equals(string(token.getAsJsonObject("transfer"), "paymentId"));
        if (!(qr ? "accepted" : "created").equals(string(token, "state"))) return failed(400, "INVALID_PAYMENT_STATE");
        token.addProperty("state", "offer");
        token.addProperty("returnUrl", string(ex.jsonBody(), "returnUrl"));
        return json(200, status(payments, token));
    }

    /** POST payment/accept/{token} {phone}: a scanned card's transfer with the commission it was told; an offer: its 3-D Secure page. */
    MockResponse paymentAccept(Exchange ex) {
        JsonObject token = transferToken(PaymentsApi.state(state), ProfileApi.signedIn(state, ex), ex.pathParam("token"));
        if (token == null) return failed(404, "PAYMENT_NOT_FOUND");
        if ("created".equals(string(token, "state"))) token.addProperty("state", "accepted");
        else if ("offer".equals(string(token, "state"))) redirect(token);
        else return failed(400, "INVALID_PAYMENT_STATE");
        JsonObject answer = new JsonObject();
        answer.addProperty("token", string(token, "token"));
        answer.addProperty("state", string(token, "state"));
        answer.add("commission", token.getAsJsonObject("transfer").get("commission"));
        return json(200, answer);
    }

    /** POST payment/decline/{token}: the payer declines the offer; the transfer ends declined. */
    MockResponse paymentDecline(Exchange ex) {
        Payments payments = PaymentsApi.state(state);
        JsonObject token = transferToken(payments, ProfileApi.signedIn(state, ex), ex.pathParam("token"));
        if (token == null) return failed(404, "PAYMENT_NOT_FOUND");
        if (!"offer".equals(string(token, "state")) && !"redirect".equals(string(token, "state"))) return failed(400, "INVALID_PAYMENT_STATE");
        finish(payments, token, "fail", "12");
        return json(200, status(payments, token));
    }

    /** GET bank.example/intervale/pay/{token}: the card holder confirms; paid from the card (its balance, where one is kept) or declined. */
    MockResponse securePage(Exchange ex) {
        Payments payments = PaymentsApi.state(state);
        JsonObject token = payments.tokens.get(ex.pathParam("token"));
        if (token == null || !token.has("transfer")) return new MockResponse().setResponseCode(404).setBody("<html><body><h1>Перевод не найден</h1></body></html>");
        if ("redirect".equals(string(token, "state"))) {
            JsonObject transfer = token.getAsJsonObject("transfer");
            JsonObject card = card(payments, string(token, "login"), string(transfer.getAsJsonObject("src"), "cardId"));
            BigDecimal total = transfer.get("total").getAsBigDecimal().divide(HUNDRED);
            if (card == null) {
                finish(payments, token, "fail", "14");
            } else if (card.has("balance") && card.get("balance").getAsBigDecimal().compareTo(total) < 0) {
                finish(payments, token, "fail", "51");
            } else {
                if (card.has("balance")) card.addProperty("balance", card.get("balance").getAsBigDecimal().subtract(total));
                finish(payments, token, "success", "00");
            }
        }
        JsonObject result = token.getAsJsonObject("result");
        String text = result == null ? "Перевод не начат" : "success".equals(string(result, "status")) ? "Перевод выполнен" : "Отказ банка";
        String back = token.has("returnUrl") ? "<a id=\"back\" href=\"" + string(token, "returnUrl") + "\">Вернуться</a>" : "";
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>" + text + "</h1>" + back + "</body></html>");
    }

    /** Ends the transfer with its result (a paid card-to-cash one gets its transfer code) and adds it to the transfers history. */
    private void finish(Payments payments, JsonObject token, String status, String responseCode) {
        JsonObject transfer = token.getAsJsonObject("transfer");
        boolean cash = "MoneyTransfer_KazPost_Card2Cash".equals(string(transfer, "paymentId"));
        long n = payments.nextId(1);
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("responseCode", responseCode);
        result.addProperty("trxId", "T" + (8000 + n));
        result.addProperty("rrn", String.valueOf(812200000000L + n));
        result.addProperty("ts", System.currentTimeMillis());
        JsonObject entry = new JsonObject();
        entry.addProperty("type", cash ? "CARD_TO_CASH" : "CARD_TO_CARD");
        entry.addProperty("login", string(token, "login"));
        entry.addProperty("token", string(token, "token"));
        entry.addProperty("paymentId", string(transfer, "paymentId"));
        entry.addProperty("description", cash ? "Перевод на наличные" : "Перевод с карты на карту");
        entry.addProperty("amount", transfer.get("amount").getAsBigDecimal().intValue());
        entry.addProperty("commission", transfer.get("commission").getAsBigDecimal().intValue());
        entry.addProperty("currency", "KZT");
        entry.addProperty("finishedAt", result.get("ts").getAsLong());
        entry.addProperty("refundable", cash && "success".equals(status));
        entry.add("src", status(payments, token).getAsJsonObject("src"));
        JsonObject dst = new JsonObject();
        String pan = cash ? "" : string(transfer.getAsJsonObject("dst"), "pan");
        dst.addProperty("pan", cash ? "" : pan.substring(0, 6) + "******" + pan.substring(12));
        entry.add("dst", dst);
        entry.add("result", result.deepCopy());
        if (cash) {
            entry.add("codeWord", transfer.getAsJsonObject("additionalParams").get("codeWord"));
            if ("success".equals(status)) {
                String code = String.format("%04d-%04d", ThreadLocalRandom.current().nextInt(10000), ThreadLocalRandom.current().nextInt(10000));
                result.addProperty("transferCode", code);
                entry.addProperty("transferCode", code);
            }
        }
        token.addProperty("state", "result");
        token.add("result", result);
        token.remove("url");
        FinanceApi.Finance finance = FinanceApi.state(state);
        synchronized (finance) {
            finance.transfers.add(entry);
        }
    }

    private static MockResponse failed(int code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return json(code, answer);
    }
}
