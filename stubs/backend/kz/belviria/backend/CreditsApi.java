/*
 * Backend stand-in (test code, not part of the app): the credit offers report
 * (POST https://api.example/mail-app/api/public/credit/report). The banks' products come from the
 * seed's "credits" section; for each product that takes the amount, the term and the income
 * bracket asked for, the report gives the annuity and the differentiated payment schedules
 * computed from its rate.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kz.belviria.backend.BackendServer.Failure;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

/**
 * register binds report to the POST route with the shared BackendState. report parses the
 * whitespace-stripped amount and the term, with any parse failure a 400, and requires a 12-digit
 * IIN. It reads income as the first digit run of the bracket, or 0 when the bracket starts with
 * до. It keeps the seed products whose amount range, maximum term and minimum income fit, and
 * offer builds each one, with money rounding the sums half-up to two decimals.
 */
final class CreditsApi {

    private final BackendState state;

    private CreditsApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        CreditsApi api = new CreditsApi(server.state());
        server.route("POST", "api.example", "/mail-app/api/public/credit/report", api::report);
    }

    /** POST credit/report {iin, requestAmount, term, income}: the offers that fit, maybe none. */
    MockResponse report(Exchange ex) {
        JsonObject request = ex.jsonBody();
        long amount;
        int term;
        try {
            amount = Long.parseLong(string(request, "requestAmount").replaceAll("\\s", ""));
            term = Integer.parseInt(string(request, "term").trim());
        } catch (RuntimeException e) {
            throw new Failure(400, "badRequest", "Укажите сумму и срок кредита числами");
        }
        if (string(request, "iin") == null || !string(request, "iin").matches("\\d{12}")) {
            throw new Failure(400, "badIin", "Неверный ИИН");
        }
        long income = incomeOf(string(request, "income"));
        JsonArray offers = new JsonArray();
        for (JsonElement e : state.seed().getAsJsonObject("credits").getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (amount < product.get("minAmount").getAsLong() || amount > product.get("maxAmount").getAsLong()
                    || term > product.get("maxTerm").getAsInt() || income < product.get("minIncome").getAsLong()) {
                continue;
            }
            offers.add(offer(product, amount, term));
        }
        return json(200, offers);
    }

    /** The lower bound of the income bracket the app sends as text ("от 100 000 до 200 000 тг"). */
    private static long incomeOf(String bracket) {
        if (bracket == null) throw new Failure(400, "badRequest", "Укажите доход");
        String digits = bracket.replaceAll("[\\s ]", "").replaceAll("^\\D*?(\\d+).*$", "$1");
        return bracket.trim().startsWith("до") || !digits.matches("\\d+") ? 0 : Long.parseLong(digits);
    }

    private static JsonObject offer(JsonObject product, long amount, int term) {
        BigDecimal rate = product.get("rate").getAsBigDecimal();
        double monthly = rate.doubleValue() / 1200;
        double annuity = amount * monthly / (1 - Math.pow(1 + monthly, -term));
        double firstDifferentiated = (double) amount / term + amount * monthly;
        double differentiatedTotal = 0;
        for (int month = 0; month < term; month++) {
            differentiatedTotal += (double) amount / term + (amount - (double) amount * month / term) * monthly;
        }
        JsonObject offer = new JsonObject();
        offer.addProperty("bankName", string(product, "bankName"));
        offer.addProperty("name", string(product, "name"));
        offer.addProperty("rate", rate.toPlainString());
        offer.addProperty("rateType", string(product, "rateType"));
        offer.addProperty("amount", String.valueOf(amount));
        offer.addProperty("expDate", String.valueOf(term));
        offer.addProperty("monPayment", money(annuity));
        offer.addProperty("overpaymAmount", money(annuity * term - amount));
        offer.addProperty("rateGsv", string(product, "effectiveRate"));
        offer.addProperty("monPaymentDif", money(firstDifferentiated));
        offer.addProperty("overpaymAmountDif", money(differentiatedTotal - amount));
        offer.addProperty("rateGsvDif", string(product, "effectiveRate"));
        return offer;
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
