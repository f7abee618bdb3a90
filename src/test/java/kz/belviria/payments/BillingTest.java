/*
 * Robolectric UI tests of the billing screen. The pay helper starts billing with the extras the
 * cards screen gives it. Each test creates a payment or a transfer hand-over in the backend and
 * submits the bank page, then reads the result rows. For a success it also checks the payment's
 * status, the reloaded invoice and the receipt link. For a decline it checks the bank's reason.
 */
package kz.belviria.payments;

import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.Launcher.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Browser;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A created payment is paid with a saved OpenWay card on the bank page; its status, rows and receipt; a transfer's decline in billing's Intervale branch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BillingTest {

    /** Billing as the cards screen starts it after a card was picked for the payment. */
    private BillingActivity pay(long paymentId, String cardId) {
        // The payment id goes in as an int because billing reads it that way; an id above the int
        // range would be cut short.
        Intent intent = PaymentsSupport.intent(BillingActivity.class)
                .putExtra("is_payment", true).putExtra("payment_id", (int) paymentId).putExtra("token", "8001")
                .putExtra("card_id", cardId).putExtra("card_title", "Зарплатная").putExtra("card_type", "VISA");
        return PaymentsSupport.start(intent);
    }

    @Test
    public void savedCardPaysOnTheBankPageThenRowsAndReceipt() {
        PaymentsApi.Payments payments = PaymentsSupport.signIn("testuser", "Test123!");
        // Worked number: 3280.50 plus a commission of 16.40 is the 3296.90 KZT shown in the rows
        // and on the receipt.
        JsonObject payment = payments.createPayment("testuser", "alseko", new BigDecimal("3280.50"), new BigDecimal("16.40"), 8001L);
        long id = payment.get("id").getAsLong();
        BillingActivity billing = pay(id, "ow-1001");

        WebView web = billing.findViewById(R.id.web_view);
        // Submitting the bank page with the saved card returns a page that must report the payment
        // as paid.
        String page = PaymentsSupport.submitBankPage(web);
        assertTrue(page, page.contains("Оплачено"));
        waitUntil("the confirmation rows", () -> visibleTexts(billing).contains("Платёж успешно проведён"));
        List<String> texts = visibleTexts(billing);
        assertTrue(texts.toString(), texts.contains("3296.90 KZT"));
        assertTrue(texts.toString(), texts.contains(String.valueOf(id)));
        assertTrue(texts.toString(), texts.contains("Садыкова Айгерим Ерлановна"));
        // The payment record reads "paid" once billing is done.
        assertEquals("paid", payment.get("status").getAsString());
        // The invoice reloaded: nothing is due on it any more.
        InvoicesActivity invoices = PaymentsSupport.start(PaymentsSupport.intent(InvoicesActivity.class).putExtra("invoice_id", 301));
        waitUntil("the invoice", () -> visibleTexts(invoices).contains("Холодная вода"));
        assertFalse(visibleTexts(invoices).contains("Начислено: 2450"));

        // A browser activity is registered for https VIEW intents so that the receipt button has a
        // target inside the chooser.
        ComponentName browserApp = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter browsable = new IntentFilter(Intent.ACTION_VIEW);
        browsable.addCategory(Intent.CATEGORY_BROWSABLE);
        browsable.addCategory(Intent.CATEGORY_DEFAULT);
        browsable.addDataScheme("https");
        shadowOf(billing.getPackageManager()).addActivityIfNotPresent(browserApp);
        shadowOf(billing.getPackageManager()).addIntentFilterForActivity(browserApp, browsable);
        AppSupport.click(billing.findViewById(R.id.bt_get_pdf));
        Intent chooser = shadowOf(billing).getNextStartedActivity();
        // The chooser wraps the real intent, which points at the registered browser and the
        // receipt address for this user and payment.
        Intent browser = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.browser", browser.getPackage());
        assertEquals("https://post.example/mail-app/api/public/v2/payment/getkvit/testuser/" + id, browser.getDataString());
        // The receipt is fetched with the Authorization header billing put into the browser
        // extras, and it must carry the payment id and total.
        String receipt = PaymentsSupport.fetch(browser.getDataString(), browser.getBundleExtra(Browser.EXTRA_HEADERS).getString("Authorization"));
        assertTrue(receipt, receipt.contains("Квитанция № " + id) && receipt.contains("3296.90"));
    }

    @Test
    public void aCardShortOfMoneyIsDeclinedWithTheBanksReason() {
        PaymentsApi.Payments payments = PaymentsSupport.signIn("testuser", "Test123!");
        // 500 plus 30 is charged to a card the bank declines.
        JsonObject payment = payments.createPayment("testuser", "alseko", new BigDecimal("500"), new BigDecimal("30"), null);
        BillingActivity billing = pay(payment.get("id").getAsLong(), "ow-1002");

        PaymentsSupport.submitBankPage(billing.findViewById(R.id.web_view));
        waitUntil("the error rows", () -> visibleTexts(billing).contains("Платёж не проведён"));
        assertTrue(visibleTexts(billing).contains("Недостаточно средств на карте"));
        assertFalse(visibleTexts(billing).contains("Квитанция"));
        // A declined payment shows no receipt and stays "created".
        assertEquals("created", payment.get("status").getAsString());
    }

    @Test
    public void aTransferBeyondTheCardsBalanceIsDeclinedWithItsErrorRows() {
        PaymentsSupport.signIn("testuser", "Test123!");
        // The transfer is handed over on a card without enough money, with 1000 to send.
        Intent handOver = PaymentsSupport.transferHandOver("ow-1002", "520000******0007", "5169493212345678", "1000");
        BillingActivity billing = PaymentsSupport.payTransfer(handOver, "Резервная", "520000******0007", "1000.00");
        waitUntil("the error rows", () -> visibleTexts(billing).contains("Платёж не проведён"));
        assertTrue(visibleTexts(billing).contains("Недостаточно средств на карте"));
        // The error rows must show the hand-over's token.
        assertTrue(visibleTexts(billing).contains(handOver.getStringExtra("token")));
    }
}
