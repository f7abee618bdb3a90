/*
 * Exercises rental and medical insurance payments. Each test comes from the payments tab and
 * builds every started screen from its intent. Where a payment is created, the test backend's
 * payment and invoice are read back by the id handed to the card screen. Both rental tests use
 * checkForm, which opens the contract check screen, expects the IIN already filled and picks the
 * contract type from a dialog. A known number then opens the invoice screen, while an empty or
 * unknown number starts nothing. The medical insurance tests fill an investor by IIN, add a second
 * payer row and clear an amount back to a zero total.
 */
package kz.belviria.otherpayments;

import static kz.belviria.otherpayments.OtherPaymentsSupport.dialogTexts;
import static kz.belviria.otherpayments.OtherPaymentsSupport.fromPaymentsTab;
import static kz.belviria.otherpayments.OtherPaymentsSupport.open;
import static kz.belviria.otherpayments.OtherPaymentsSupport.pick;
import static kz.belviria.otherpayments.OtherPaymentsSupport.started;
import static kz.belviria.otherpayments.OtherPaymentsSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.rental.PaymentRentalActivity;
import kz.belviria.features.payment.rental.PaymentRentalInvoiceActivity;
import kz.belviria.features.payment.offline.SocialPaymentActivity;
import kz.belviria.material.base.rental.RentalMenuActivity;
import kz.belviria.material.base.social.SocialMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rental — the contract checked by number, type and payer, then its payment; the social menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RentalTest {

    /**
     * Re-enables the click debouncer around each test so an unfinished tap from another test
     * cannot swallow this test's clicks.
     */
    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    /**
     * Returns the check screen with its type picked but no contract number, so each test decides
     * what number, if any, to enter.
     */
    private static PaymentRentalActivity checkForm() {
        RentalMenuActivity menu = fromPaymentsTab("Аренда жилья");
        AppSupport.tapRow(menu, "Аренда жилья ФНСК");
        PaymentRentalActivity check = open(menu);
        // The IIN field arrives already filled when the check screen opens.
        assertEquals("900101400122", ((EditText) check.findViewById(R.id.et_iin)).getText().toString());
        AppSupport.click(check.findViewById(R.id.et_type));
        pick("Аренда жилья");
        return check;
    }

    @Test
    public void aRentalContractIsCheckedAndPaid() {
        PaymentRentalActivity check = checkForm();
        ((EditText) check.findViewById(R.id.et_number)).setText("FN-2024-0815");
        AppSupport.click(check.findViewById(R.id.btn_check));
        // The check goes to the backend, so the test waits. Peeking leaves the intent queued, so
        // open can still build the invoice screen from it after its extras are checked.
        AppSupport.waitUntil("invoice screen", () -> shadowOf(check).peekNextStartedActivity() != null);
        Intent next = shadowOf(check).peekNextStartedActivity();
        assertEquals("Садыкова Айгерим Ерлановна", next.getStringExtra("fio"));
        // The type picked in the dialog reaches the invoice screen as order_number_type 1.
        assertEquals(1, next.getIntExtra("order_number_type", 0));
        PaymentRentalInvoiceActivity pay = open(check);
        waitForText(pay, R.id.tv_payment_information, "г. Алматы, ул. Сатпаева, 30, кв. 41");
        ((EditText) pay.findViewById(R.id.et_phone)).setText("+7-701-123-4567");
        ((EditText) pay.findViewById(R.id.et_amount)).setText("30000");
        // Total is amount plus commission: 30000 gives 30300, a commission of 300.
        waitForText(pay, R.id.tv_total_amount, "Итого к оплате: 30300 тг.");
        AppSupport.click(pay.findViewById(R.id.btn_pay));
        AppSupport.waitUntil("card choice", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent cards = started(pay);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        // Looks up the created payment by the id given to the card screen. Its invoice must hold
        // the phone with the plus sign and dashes removed, +7-701-123-4567 becoming 7011234567,
        // and the fnsk operator id.
        JsonObject payment = PaymentsApi.state(TestBackend.state()).payment(cards.getIntExtra("payment_id", -1));
        assertEquals(30000, payment.get("amount").getAsInt());
        JsonObject invoice = PaymentsApi.state(TestBackend.state()).invoice(payment.get("invoiceId").getAsLong());
        assertEquals("7011234567", invoice.get("phone").getAsString());
        assertEquals("fnsk", invoice.get("operatorId").getAsString());
    }

    @Test
    public void anUnknownContractOrAnIncompleteFormIsRefused() {
        PaymentRentalActivity check = checkForm();
        AppSupport.click(check.findViewById(R.id.btn_check));
        // With the number left empty, nothing is started right after the tap, checked with no
        // wait.
        assertTrue(shadowOf(check).peekNextStartedActivity() == null);
        ((EditText) check.findViewById(R.id.et_number)).setText("FN-0000-0000");
        AppSupport.click(check.findViewById(R.id.btn_check));
        // An unknown number is answered with a not-found dialog, and still no screen is started.
        AppSupport.waitUntil(() -> dialogTexts().contains("По указанным данным счёт не найден"));
        assertTrue(shadowOf(check).peekNextStartedActivity() == null);
    }

    @Test
    public void theMedicalInsuranceRowsPaymentForAnInvestorGoesToTheCardChoice() {
        SocialMenuActivity menu = fromPaymentsTab("Медицинское страхование");
        AppSupport.tapRow(menu, menu.getString(R.string.title_foms_short));
        SocialPaymentActivity form = open(menu);
        // The payer's IIN arrives filled, and the payer's name field then fills in on its own.
        assertEquals("900101400122", ((EditText) form.findViewById(R.id.onc_et_iin)).getText().toString());
        waitForText(form, R.id.onc_et_fio, "Садыкова Айгерим Ерлановна");
        ((EditText) form.findViewById(R.id.onc_et_iin_investor)).setText("850615300456");
        // Typing the investor's IIN fills that investor's name asynchronously.
        waitForText(form, R.id.onc_et_fio_investor, "Касымов Нурлан Болатович");
        ((EditText) form.findViewById(R.id.esp_et_investor_amount)).setText("2000");
        // 2000 for the investor gives a total of 2050, so a commission of 50.
        waitForText(form, R.id.onc_et_total, "2050");
        AppSupport.click(form.findViewById(R.id.onc_et_investor_period));
        // The period field opens an AlertDialog, which is confirmed with its positive button,
        // leaving the period it offers unchanged.
        AppSupport.click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        ((android.widget.CheckBox) form.findViewById(R.id.cb_offer)).setChecked(true);
        AppSupport.click(form.findViewById(R.id.esp_payment_button));
        AppSupport.waitUntil("card choice", () -> shadowOf(form).peekNextStartedActivity() != null);
        // The payment id handed to the card screen leads to the stored payment, and through its
        // invoiceId to the invoice.
        JsonObject payment = PaymentsApi.state(TestBackend.state()).payment(started(form).getIntExtra("payment_id", -1));
        assertEquals(2000, payment.get("amount").getAsInt());
        JsonObject invoice = PaymentsApi.state(TestBackend.state()).invoice(payment.get("invoiceId").getAsLong());
        // The invoice must carry the deposit number, the birth value, and a text joining the
        // investor's name, IIN and the chosen period.
        assertEquals("122/deposit", invoice.get("number").getAsString());
        assertEquals("15061985", invoice.get("birth").getAsString());
        assertTrue(invoice.toString(), invoice.toString().contains("Касымов Нурлан Болатович, 850615300456, 07.2017"));
    }

    @Test
    public void eachPayerAddedToTheMedicalInsurancePaymentGetsItsRow() {
        SocialMenuActivity menu = fromPaymentsTab("Медицинское страхование");
        AppSupport.tapRow(menu, menu.getString(R.string.title_foms_short));
        SocialPaymentActivity form = open(menu);
        // Adding a payer appends a second row headed Вкладчик 2 to the payers list after settling.
        AppSupport.click(form.findViewById(R.id.tv_add_investor));
        AppSupport.settle();
        androidx.recyclerview.widget.RecyclerView payers = form.findViewById(R.id.recycler);
        assertEquals(2, payers.getChildCount());
        assertEquals("Вкладчик 2", ((android.widget.TextView) payers.getChildAt(1).findViewById(R.id.tv_investor)).getText().toString());
        ((EditText) payers.getChildAt(1).findViewById(R.id.onc_et_iin_investor)).setText("850615300456");
        // Typing the IIN in the second row must fill that row's own name field; the row's view is
        // looked up again on each poll.
        AppSupport.waitUntil("the second payer's name", () -> "Касымов Нурлан Болатович".equals(((EditText) payers.getChildAt(1).findViewById(R.id.onc_et_fio_investor)).getText().toString()));
    }

    @Test
    public void anInvestorsAmountCanBeDeletedWhole() {
        SocialMenuActivity menu = fromPaymentsTab("Медицинское страхование");
        AppSupport.tapRow(menu, menu.getString(R.string.title_foms_short));
        SocialPaymentActivity form = open(menu);
        // Clearing the whole amount must set the total to 0, not leave the 2050 computed for 2000.
        EditText amount = form.findViewById(R.id.esp_et_investor_amount);
        amount.setText("2000");
        waitForText(form, R.id.onc_et_total, "2050");
        amount.setText("");
        EditText total = form.findViewById(R.id.onc_et_total);
        AppSupport.waitUntil("the total of no amount", () -> "0".equals(total.getText().toString()));
    }
}
