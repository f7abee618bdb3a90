/*
 * Robolectric UI tests of budget payments and tax fines. taxForm opens a row of the taxes menu and
 * waits until the payer's name has loaded. pickOffice chooses an office in the search screen and
 * hands the result back to the form. Each test fills the form or picks a fine, then reads the
 * card-choice Intent and checks the payment record the backend stored for it.
 */
package kz.belviria.otherpayments;

import static kz.belviria.otherpayments.OtherPaymentsSupport.answer;
import static kz.belviria.otherpayments.OtherPaymentsSupport.dialogTexts;
import static kz.belviria.otherpayments.OtherPaymentsSupport.fromPaymentsTab;
import static kz.belviria.otherpayments.OtherPaymentsSupport.open;
import static kz.belviria.otherpayments.OtherPaymentsSupport.started;
import static kz.belviria.otherpayments.OtherPaymentsSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.material.base.payment.PaymentNewActivity;
import kz.belviria.material.base.tax.SearchTaxItemsActivity;
import kz.belviria.material.base.tax.TaxActivity;
import kz.belviria.material.base.tax.TaxActivity2;
import kz.belviria.material.base.tax.TaxMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Budget payments (taxes by KBK and office) and tax fines, paid through the card choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TaxTest {

    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    private static JsonObject payment(Intent cards) {
        // A missing payment_id extra falls back to -1, and that id is then looked up in the
        // backend's payment state.
        return PaymentsApi.state(TestBackend.state()).payment(cards.getIntExtra("payment_id", -1));
    }

    /** The tax form of this menu row, its dictionaries loaded and the payer's name found by IIN. */
    private static TaxActivity2 taxForm(String row) {
        TaxMenuActivity menu = fromPaymentsTab("Налоги");
        AppSupport.tapRow(menu, row);
        TaxActivity2 form = open(menu);
        // The payer's name arrives from the server, and settle lets the remaining loads finish
        // before the test fills the form.
        waitForText(form, R.id.et_fio, "Садыкова Айгерим Ерлановна");
        AppSupport.settle();
        return form;
    }

    /** Picks the office shown as this text on the office picker. */
    private static void pickOffice(TaxActivity2 form, String office) {
        // Tapping the office field opens the search screen; the row is found by its full text, and
        // answer returns the picker's result to the form.
        AppSupport.click(form.findViewById(R.id.et_kno));
        SearchTaxItemsActivity picker = open(form);
        OtherPaymentsSupport.tapListRow(picker.findViewById(R.id.sti_lv_results), office);
        answer(form, picker);
    }

    /**
     * Unlike the helper in the Salem tests, this one does not idle the looper, so any check after
     * it must wait for its result.
     */
    private static void type(TaxActivity2 form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void transportTaxIsPaidThroughTheCardChoice() {
        TaxActivity2 form = taxForm("Транспортный налог");
        // The transport-tax row presets the KBK prefix, the KNP text and the residency.
        assertTrue(((EditText) form.findViewById(R.id.et_kbk)).getText().toString().startsWith("104402"));
        assertEquals("Текущие платежи налога", ((EditText) form.findViewById(R.id.et_knp)).getText().toString());
        assertEquals("Резидент", ((EditText) form.findViewById(R.id.onc_et_residency)).getText().toString());
        pickOffice(form, "6001 - УГД по Алмалинскому району");
        // Picking the office fills in its BIN.
        assertEquals("990340005977", ((EditText) form.findViewById(R.id.et_bin)).getText().toString());
        type(form, R.id.et_vin, "JTDBR32E720123456");
        type(form, R.id.et_transport_type, "Легковой автомобиль");
        type(form, R.id.et_amount, "5000");
        // Worked number: 5000 plus a commission of 50 shows 5050; the stored payment keeps those
        // 5000 and 50 apart.
        waitForText(form, R.id.amount_commission, "5050");
        AppSupport.click(form.findViewById(R.id.payment));
        AppSupport.waitUntil("card choice", () -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Intent cards = started(form);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        // The card choice is told that this is a tax payment and gets a token.
        assertTrue(cards.getBooleanExtra("is_payment", false) && cards.getBooleanExtra("is_tax_payment", false));
        assertTrue(cards.getStringExtra("token") != null);
        JsonObject payment = payment(cards);
        assertEquals("tax", payment.get("operatorId").getAsString());
        assertEquals(5000, payment.get("amount").getAsInt());
        assertEquals("the commission shown", 50, payment.get("commission").getAsInt());
        // The payment is only created at this point; it is paid later, in billing.
        assertEquals("created", payment.get("status").getAsString());
    }

    @Test
    public void incompleteFormsAndOfficesThatDoNotTakeTheKbkAreRefused() {
        TaxActivity2 form = taxForm("Транспортный налог");
        // With nothing filled in, Pay shows "Заполните все поля" and sends nothing.
        AppSupport.click(form.findViewById(R.id.payment));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Заполните все поля"));
        // The Astana office takes no transport tax: the server refuses the invoice.
        pickOffice(form, "6205 - УГД по Есильскому району");
        type(form, R.id.et_vin, "JTDBR32E720123456");
        type(form, R.id.et_transport_type, "Грузовой автомобиль");
        type(form, R.id.et_amount, "5000");
        AppSupport.click(form.findViewById(R.id.payment));
        // Only the server knows which office takes which KBK, so the test waits for its refusal in
        // a dialog.
        AppSupport.waitUntil(() -> dialogTexts().contains("Неверное сочетание КНО и КБК"));
    }

    @Test
    public void taxFinesOfAnIinAreListedAndPaidUpToTheLimit() {
        PaymentNewActivity fines = fromPaymentsTab("Штрафы ПДД");
        AppSupport.tapRow(fines, "Налоговые штрафы");
        TaxActivity screen = open(fines);
        EditText iin = screen.findViewById(R.id.et_iin_or_tech);
        // The IIN field starts with the profile's IIN, and the search is started by the right-hand
        // control.
        assertEquals("900101400122", iin.getText().toString());
        AppSupport.click(screen.findViewById(R.id.right_side));
        // 1 % of each fine, at least 100 tenge.
        waitForText(screen, "5100.00 тг");
        assertTrue(kz.belviria.Launcher.visibleTexts(screen).contains("Комиссия: 25000.00 тг"));
        AppSupport.tapRow(screen, "2525000.00 тг");
        // The 2525000 row is above the 2 000 000 limit and shows a dialog instead of paying.
        assertTrue(dialogTexts().contains("Сумма платежа не может превышать 2 000 000 тг"));
        AppSupport.tapRow(screen, "5100.00 тг");
        AppSupport.waitUntil("card choice", () -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        JsonObject payment = payment(started(screen));
        assertEquals(5000, payment.get("amount").getAsInt());
        // The stored payment keeps the fine and the 100 minimum commission apart.
        assertEquals(100, payment.get("commission").getAsInt());

        // A three-digit IIN is rejected with an error on the field itself.
        iin.setText("123");
        AppSupport.click(screen.findViewById(R.id.right_side));
        assertEquals("Неверный ИИН", iin.getError().toString());
        // A valid IIN with no fines ends in a dialog saying so.
        iin.setText("850615300456");
        AppSupport.click(screen.findViewById(R.id.right_side));
        AppSupport.waitUntil(() -> dialogTexts().contains("Штрафы по 850615300456 не найдены"));
    }
}
