/*
 * Pays a parcel's cash-on-delivery sum with a saved card: the test loads the COD details as the
 * scanner would, starts the COD screen with them, follows it to the billing screen and submits the
 * bank page, then checks the payment and the parcel on the server. The payment handle returned by
 * PaymentsSupport.signIn is what lets the test read a payment's amount and status by its id.
 */
package kz.belviria.cardservices;

import static kz.belviria.AppSupport.textsIn;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.cod.CodPaymentActivity;
import kz.belviria.features.payment.cod.pojo.CodPaymentDetails;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.payments.PaymentsSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A parcel's cash on delivery paid with a saved card, from the screen the COD scanner opens. */
@RunWith(RobolectricTestRunner.class)
public class CodPaymentTest {

    /** The parcel's cash-on-delivery details as the scanner loads them (delivered on the main thread). */
    private static CodPaymentDetails cod(String barcode) {
        // The reference holds the value the subscriber sets on the main thread; null means nothing
        // has been delivered yet, which is what waitUntil polls for.
        AtomicReference<CodPaymentDetails> details = new AtomicReference<>();
        TrackManager.getTrackCodInformation(barcode).subscribe(details::set);
        waitUntil("the COD details", () -> details.get() != null);
        return details.get();
    }

    @Test
    public void theChosenCardPaysTheParcelsCashOnDelivery() {
        PaymentsApi.Payments payments = PaymentsSupport.signIn("testuser", "Test123!");
        // What the scanner hands on for a scanned parcel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodPaymentActivity.class)
                .putExtra("cod", cod("RB100200300KZ")).putExtra("number", "RB100200300KZ");
        CodPaymentActivity screen = Robolectric.buildActivity(CodPaymentActivity.class, intent).setup().get();
        // The payer's full name is written into the ib_expand view once the profile has loaded.
        waitUntil("the payer's name", () -> "Садыкова Айгерим Ерлановна".contentEquals(((TextView) screen.findViewById(R.id.ib_expand)).getText()));
        assertTrue(textsIn(screen.getWindow().getDecorView()).containsAll(java.util.List.of("12500 ₸", "Зарплатная")));

        AppSupport.click(screen.findViewById(R.id.iv_thumbnail));
        // peekNextStartedActivity only looks, so the wait leaves the intent in place for
        // getNextStartedActivity to take.
        waitUntil("billing", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent billing = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals("the card chosen on the screen", "ow-1001", billing.getStringExtra("card_id"));
        JsonObject payment = payments.payment(billing.getIntExtra("payment_id", 0));
        // compareTo ignores scale, so a stored 12500.00 still counts as equal to 12500.
        assertEquals(0, new BigDecimal("12500").compareTo(payment.get("amount").getAsBigDecimal()));

        BillingActivity bank = PaymentsSupport.start(billing);
        PaymentsSupport.submitBankPage((WebView) bank.findViewById(R.id.web_view));
        assertEquals("paid", payments.payment(billing.getIntExtra("payment_id", 0)).get("status").getAsString());
        // The COD details are fetched again after payment; a zero sum due shows the server tied
        // the payment to this parcel.
        assertEquals("nothing is due on the parcel any more", 0, BigDecimal.ZERO.compareTo(cod("RB100200300KZ").getSummcod()));
        AppSupport.settle();
    }
}
