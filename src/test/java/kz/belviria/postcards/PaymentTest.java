/*
 * Drives one postcard from the wizard to its bill, then through the cards and billing screens, and
 * checks the test backend and the device store at each step. The wizard is opened and filled
 * through PostcardsSupport. The bill shown on the invoice page is matched against the payment and
 * invoice the backend holds. The intent sent to the cards screen is checked before that screen is
 * built from it. Backend trust is switched on just before the payment screens and switched off
 * after each test, so the next test starts without it.
 */
package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.on;
import static kz.belviria.postcards.PostcardsSupport.pageIndex;
import static kz.belviria.postcards.PostcardsSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.backend.PostcardsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.pojo.Back;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The bill on the server, the hand-over to the cards and billing screens, then "paid" and the draft gone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest {

    /**
     * Runs after each test, passed or failed, so the trust granted before the payment screens
     * never carries into another test in the same process.
     */
    @After
    public void untrust() {
        AppSupport.untrustBackend();
    }

    @Test
    public void billHandsOverToCardsAndBillingThenThePostcardIsPaid() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.makePostcard(wizard);
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        PostcardsSupport.awaitUpload(wizard);
        AppSupport.click(on(wizard, R.id.next_fragment));
        // The bill number is filled in after page 3 appears, so the wait needs both the page and a
        // non-empty payment_id; read earlier, the label would be empty and the parse below would
        // fail.
        AppSupport.waitUntil("the bill", () -> pageIndex(wizard) == 3 && text(wizard, R.id.payment_id).length() > 0);

        PaymentsApi.Payments payments = PaymentsApi.state(TestBackend.state());
        JsonObject invoice = payments.invoice(22602);
        assertEquals("PC000010008KZ", invoice.get("number").getAsString());
        String bill = text(wizard, R.id.payment_id);
        // The label is "Счёт № " followed by the id, so stripping that prefix leaves only digits;
        // for example "Счёт № 41" gives 41.
        long paymentId = Long.parseLong(bill.replace("Счёт № ", ""));
        JsonObject payment = payments.payment(paymentId);
        assertEquals(380, payment.get("amount").getAsInt());
        assertEquals(22602, payment.get("invoiceId").getAsLong());
        // 380 is the price the form set for the recipient's country, which fillRecipient picks as
        // Russia; the total line must show the same amount as the payment.
        assertEquals("Итого к оплате: 380 тг", text(wizard, R.id.payment_text_total));

        AppSupport.click(on(wizard, R.id.next_fragment));
        // The cards activity is started a little after the tap, so the wait uses peek, which
        // leaves the intent queued for getNextStartedActivity to take.
        AppSupport.waitUntil("the cards screen", () -> shadowOf(wizard).peekNextStartedActivity() != null);
        Intent cards = shadowOf(wizard).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("is_payment", false));
        // payment_id travels as an int extra while the id was parsed as a long, so the comparison
        // holds only while the id fits in an int.
        assertEquals(paymentId, cards.getIntExtra("payment_id", 0));
        assertEquals("PC000010008KZ", cards.getStringExtra("barcode"));
        PostcardsApi.Postcard card = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ");
        assertEquals(String.valueOf(paymentId), card.paymentId);
        // The server's postcard is already linked to the payment but is still "new", because
        // nothing has been paid yet.
        assertEquals("new", card.status);

        // the payment screens (the payments area's): a saved card, the bank page
        AppSupport.trustBackend();
        // Robolectric does not start activities by itself, so the cards screen is built from the
        // exact intent the wizard sent.
        CardsActivity cardList = Robolectric.buildActivity(CardsActivity.class, cards).setup().get();
        // The saved cards come from the backend, so the list is awaited until the saved card named
        // "Зарплатная" shows.
        AppSupport.waitUntil("the saved cards", () -> Launcher.visibleTexts(cardList).contains("Зарплатная"));
        AppSupport.tapRow(cardList, "Зарплатная");
        Intent billingIntent = shadowOf(cardList).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billingIntent.getComponent().getClassName());
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, billingIntent).setup().get();
        WebView web = billing.findViewById(R.id.web_view);
        // The shadow WebView only records the URL it was asked to load; it renders nothing.
        AppSupport.waitUntil("the bank page", () -> shadowOf(web).getLastLoadedUrl() != null);
        try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The page is fetched directly and read whole, because the "\\A" delimiter makes
            // Scanner return the entire stream as one token. The test expects the bank page to
            // contain "Оплачено".
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Оплачено"));
        }

        // card is the backend record fetched before payment, so its status is polled until it
        // turns "paid".
        AppSupport.waitUntil("the postcard paid", () -> "paid".equals(card.status));
        // After payment, the local draft, a Back row keyed by barcode, must be gone from the Realm
        // store.
        assertNull("the draft is gone", Realm.getDefaultInstance().where(Back.class).equalTo("barcode", "PC000010008KZ").findFirst());
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The last dialog shown must be the completion dialog titled "Готово".
        assertEquals("Готово", done.getTitleView().getText().toString());
    }
}
