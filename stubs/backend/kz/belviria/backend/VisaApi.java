/*
 * Backend stand-in (test code, not part of the app): the two hosts of an mVisa merchant payment —
 * the card processor's account funding (https://testpay.example/api/v0/orders/account_funding/),
 * which charges the funding card (seed section "otherpayments", "payPostCards") and answers its
 * retrieval reference number, and Visa's merchant push payment
 * (https://sandbox.api.visa.com/visadirect/mvisa/v1/merchantpushpayments), which pays a merchant
 * out of such a funded order once. Kept in the area state "visa".
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import kz.belviria.backend.BackendServer.Failure;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

public final class VisaApi {

    /** Funding cards by card id, funded orders by retrieval reference number, pushes made. */
    public static final class Visa {
        final Map<String, JsonObject> cards = new LinkedHashMap<>();
        public final Map<String, JsonObject> orders = new LinkedHashMap<>();
        public final JsonArray pushes = new JsonArray();
        private long nextRrn = 612000000001L;

        Visa(JsonObject seed) {
            JsonObject section = seed.has(OtherPaymentsApi.AREA) ? seed.getAsJsonObject(OtherPaymentsApi.AREA) : new JsonObject();
            for (JsonElement e : section.has("payPostCards") ? section.getAsJsonArray("payPostCards") : new JsonArray()) {
                cards.put(string(e.getAsJsonObject(), "card_id"), e.getAsJsonObject().deepCopy());
            }
        }
    }

    private final BackendState state;

    private VisaApi(BackendState state) {
        this.state = state;
    }

    public static Visa state(BackendState state) {
        return state.area("visa", Visa::new);
    }

    static void register(BackendServer server) {
        VisaApi api = new VisaApi(server.state());
        server.route("POST", "testpay.example", "/api/v0/orders/account_funding/", api::accountFunding);
        server.route("POST", "sandbox.api.visa.com", "/visadirect/mvisa/v1/merchantpushpayments", api::merchantPush);
    }

    /** {card_id, amount}: charges the card; {success, result: {ret_code, rrn_out, auth_code, card_pan, cardholder_name}}. */
    MockResponse accountFunding(Exchange ex) {
        JsonObject body = ex.jsonBody();
        Visa visa = state(state);
        JsonObject result = new JsonObject();
        boolean success;
        synchronized (visa) {
            JsonObject card = visa.cards.get(string(body, "card_id"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(string(body, "amount"));
            } catch (RuntimeException e) {
                amount = BigDecimal.ZERO;
            }
            success = card != null && amount.signum() > 0 && card.get("balance").getAsBigDecimal().compareTo(amount) >= 0;
            result.addProperty("ret_code", success ? 0 : 51);
            result.addProperty("ret_msg", success ? "Approved" : card == null ? "Card not found" : "Insufficient funds");
            if (success) {
                card.addProperty("balance", card.get("balance").getAsBigDecimal().subtract(amount));
                String rrn = String.valueOf(visa.nextRrn++);
                result.addProperty("rrn_out", rrn);
                result.addProperty("auth_code", rrn.substring(rrn.length() - 6));
                result.addProperty("card_pan", string(card, "card_pan"));
                result.addProperty("cardholder_name", string(card, "cardholder_name"));
                JsonObject order = new JsonObject();
                order.addProperty("amount", amount);
                visa.orders.put(rrn, order);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.add("result", result);
        return json(200, answer);
    }

    /** Pays the merchant out of the funded order named by retrievalReferenceNumber, for its amount, once. */
    MockResponse merchantPush(Exchange ex) {
        JsonObject body = ex.jsonBody();
        Visa visa = state(state);
        synchronized (visa) {
            JsonObject order = visa.orders.get(string(body, "retrievalReferenceNumber"));
            if (order == null || order.has("pushed")) throw new Failure(400, "invalidRrn", "Unknown or used retrieval reference number");
            if (string(body, "amount") == null || new BigDecimal(string(body, "amount")).compareTo(order.get("amount").getAsBigDecimal()) != 0) {
                throw new Failure(400, "invalidAmount", "Amount differs from the funded order");
            }
            order.addProperty("pushed", true);
            JsonObject push = body.deepCopy();
            push.addProperty("transactionIdentifier", 381228649430011L + visa.pushes.size());
            push.addProperty("actionCode", "00");
            push.addProperty("approvalCode", string(body, "retrievalReferenceNumber").substring(6));
            visa.pushes.add(push);
            return json(200, push);
        }
    }
}
