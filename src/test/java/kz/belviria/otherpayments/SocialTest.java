/*
 * Robolectric UI test of the single payment (ESP) form opened from the taxes menu. The test fills
 * the investor's fields step by step and checks that Pay is held back until the offer is accepted.
 * It then reads the card-choice Intent and checks the payment and invoice the backend stored for
 * it.
 */
package kz.belviria.otherpayments;

import static kz.belviria.otherpayments.OtherPaymentsSupport.fromPaymentsTab;
import static kz.belviria.otherpayments.OtherPaymentsSupport.open;
import static kz.belviria.otherpayments.OtherPaymentsSupport.pick;
import static kz.belviria.otherpayments.OtherPaymentsSupport.started;
import static kz.belviria.otherpayments.OtherPaymentsSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.offline.EspPaymentActivity;
import kz.belviria.material.base.tax.TaxMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Social payments — the single payment (ESP) for an investor found by IIN. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SocialTest {

    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    /**
     * Every field read through this helper must be an EditText, or the cast throws.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theSinglePaymentForAnInvestorIsPaidThroughTheCardChoice() {
        TaxMenuActivity taxes = fromPaymentsTab("Налоги");
        AppSupport.tapRow(taxes, "Единый совокупный платёж");
        EspPaymentActivity form = open(taxes);
        // The phone comes from the profile, formatted with dashes; the payer's name arrives later,
        // so it is waited for.
        assertEquals("+7-701-123-4567", text(form, R.id.onc_et_phone));
        waitForText(form, R.id.onc_et_fio, "Садыкова Айгерим Ерлановна");
        ((EditText) form.findViewById(R.id.onc_et_iin_investor)).setText("850615300456");
        waitForText(form, R.id.onc_et_fio_investor, "Касымов Нурлан Болатович");
        assertEquals("15.06.1985", text(form, R.id.onc_et_investor_birth_date));
        AppSupport.click(form.findViewById(R.id.esp_et_investor_amount));
        pick("2525");
        // Picking 2525 shows a total of 2575, which is 50 above the amount.
        waitForText(form, R.id.onc_et_total, "2575");
        AppSupport.click(form.findViewById(R.id.onc_et_investor_period));
        // Confirming the date dialog without changing it must give a period ending in the current
        // year; on failure the field's text is the assertion message.
        AppSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(text(form, R.id.onc_et_investor_period), text(form, R.id.onc_et_investor_period).endsWith("." + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
        // The offer must be accepted first.
        AppSupport.click(form.findViewById(R.id.esp_payment_button));
        // With the offer unchecked, the pay tap must start nothing.
        assertFalse(shadowOf(form).peekNextStartedActivity() != null);
        ((CheckBox) form.findViewById(R.id.cb_offer)).setChecked(true);
        AppSupport.click(form.findViewById(R.id.esp_payment_button));
        AppSupport.waitUntil("card choice", () -> shadowOf(form).peekNextStartedActivity() != null);
        Intent cards = started(form);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        JsonObject payment = PaymentsApi.state(TestBackend.state()).payment(cards.getIntExtra("payment_id", -1));
        // The stored amount is the 2525 picked, not the total of 2575 shown on the form.
        assertEquals(2525, payment.get("amount").getAsInt());
        assertEquals("psf", payment.get("operatorId").getAsString());
        JsonObject invoice = PaymentsApi.state(TestBackend.state()).invoice(payment.get("invoiceId").getAsLong());
        // The invoice text must name the investor and their IIN together; on failure the whole
        // invoice is printed.
        assertTrue(invoice.toString(), invoice.toString().contains("Касымов Нурлан Болатович, 850615300456"));
    }
}
