/*
 * Robolectric tests of the operator payment form up to its hand-over to billing. `mobileForm`
 * builds a Kcell top-up form from its intent and types the number and amount. `pay` presses Pay
 * and waits for the operator check. `billed` takes the billing intent and looks up the payment and
 * invoice the backend recorded. One test reaches the form through the payments tab and the
 * transport search; the other drives the mobile form through amount, number and operator errors
 * before a good payment.
 */
package kz.belviria.finance;

import static kz.belviria.finance.FinanceSupport.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.invoice.InputPaymentDetailsActivity;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.transport.TransportTicketFindActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The operator payment form to billing — a transport ticket from the payments tab, and a mobile
 * top-up (from its manifest entry: no screen of the app opens it for a phone operator).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaymentFormTest {

    /** The Kcell top-up form once the saved cards have arrived, the number typed digit by digit. */
    private static InputPaymentDetailsActivity mobileForm(String digits, String amount) {
        FinanceSupport.signedIn("testuser", "Test123!");
        OperatorData kcell = new OperatorData();
        kcell.setOperatorId("kcell");
        kcell.setName("Kcell");
        kcell.setEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputPaymentDetailsActivity.class)
                .putExtra("model", kcell).putExtra("category", "mobiles");
        InputPaymentDetailsActivity form = Robolectric.buildActivity(InputPaymentDetailsActivity.class, intent).setup().get();
        // The saved card "Зарплатная" appearing means the card list has arrived, so the form can
        // be filled.
        FinanceSupport.waitForText(form, "Зарплатная");
        EditText number = form.findViewById(R.id.textLayout);
        // Appending one digit at a time lets the field reformat as it goes; the final test checks
        // the result, "+7-701-123-4567".
        number.requestFocus();
        for (char digit : digits.toCharArray()) number.append(String.valueOf(digit));
        ((EditText) form.findViewById(R.id.textSpacerNoTitle)).setText(amount);
        // The "К оплате" line echoes the amount, which shows the form has taken it in.
        FinanceSupport.waitForText(form, "К оплате: " + amount + " тг");
        return form;
    }

    private static void pay(InputPaymentDetailsActivity form, String operator) {
        // `current_state` is the Pay control; it triggers a request containing
        // "online-operator?id=" and the operator's id, for its limits.
        AppSupport.click(form.findViewById(R.id.current_state));
        AppSupport.waitUntil("the operator's limits", () -> TestBackend.start().requestLog().stream().anyMatch(r -> r.contains("online-operator?id=" + operator)));
        // Waits until `ti_key` is no longer visible before the caller reads errors or started
        // activities.
        AppSupport.waitUntil(() -> form.findViewById(R.id.ti_key).getVisibility() != android.view.View.VISIBLE);
    }

    /** The invoice of the payment the form handed to billing (the form closed). */
    private static JsonObject billed(InputPaymentDetailsActivity form, String operator, int amount) {
        AppSupport.waitUntil("billing", () -> shadowOf(form).peekNextStartedActivity() != null);
        Intent billing = FinanceSupport.started(form);
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        // Every handed-over payment is expected on card "ow-1001", whichever form produced it.
        assertEquals("ow-1001", billing.getStringExtra("card_id"));
        PaymentsApi.Payments payments = PaymentsApi.state(TestBackend.state());
        // A missing `payment_id` extra reads as 0.
        JsonObject payment = payments.payment(billing.getIntExtra("payment_id", 0));
        assertEquals(operator, payment.get("operatorId").getAsString());
        assertEquals(amount, payment.get("amount").getAsInt());
        // The form closes itself once it has handed the payment to billing.
        assertTrue(form.isFinishing());
        // The invoice is found through the payment's `invoiceId`, so operator, amount and number
        // are checked on the backend records.
        return payments.invoice(payment.get("invoiceId").getAsLong());
    }

    @Test
    public void aTransportTicketIsPaidFromThePaymentsTab() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        AppSupport.tapRow(menu, "Транспортные билеты");
        TransportTicketFindActivity find = FinanceSupport.<TransportTicketFindActivity>open(menu).get();
        FinanceSupport.waitForText(find, "Транспортная карта");
        // The operator is picked through the ListView's shadow by its text; that click queues the
        // start of the payment form.
        shadowOf((ListView) find.findViewById(R.id.lv_operators)).clickFirstItemContainingText("Транспортная карта");
        InputPaymentDetailsActivity form = FinanceSupport.<InputPaymentDetailsActivity>open(find).get();
        FinanceSupport.waitForText(form, "Зарплатная");
        assertTrue(Launcher.visibleTexts(form).containsAll(List.of("Оплата", "Транспортная карта", "Оплатить")));
        ((EditText) form.findViewById(R.id.textLayout)).setText("9643107500012345678");
        ((EditText) form.findViewById(R.id.textSpacerNoTitle)).setText("2000");
        FinanceSupport.waitForText(form, "К оплате: 2000 тг");
        pay(form, "transportCard");
        assertEquals("9643107500012345678", billed(form, "transportCard", 2000).get("number").getAsString());
    }

    @Test
    public void aMobileTopUpChecksTheLimitsAndTheNumbersOperator() {
        // Above the category's limit (the operator check's answer): the amount is refused.
        InputPaymentDetailsActivity form = mobileForm("7011234567", "20000");
        pay(form, "kcell");
        // 20000 is above the limit from the operator check, so the error sits on the amount field.
        assertEquals("Неверная сумма", ((EditText) form.findViewById(R.id.textSpacerNoTitle)).getError().toString());
        // A Beeline number for Kcell: the number is refused, no invoice made.
        InputPaymentDetailsActivity other = mobileForm("7051234567", "1000");
        EditText beeline = other.findViewById(R.id.textLayout);
        pay(other, "kcell");
        // The number error is set asynchronously, after the check answers.
        AppSupport.waitUntil(() -> beeline.getError() != null);
        assertEquals("Неверный номер телефона", beeline.getError().toString());
        // The request log covers the whole test so far, so this also shows the over-limit attempt
        // made no invoice.
        assertFalse(TestBackend.start().requestLog().stream().anyMatch(r -> r.contains("invoices/create")));
        // A number of no operator: the error dialog closes the form.
        InputPaymentDetailsActivity unknown = mobileForm("7991234567", "1000");
        pay(unknown, "kcell");
        AppSupport.waitUntil(() -> dialogTexts().contains("Ошибка"));
        // After the error dialog nothing was started, so no payment reached billing.
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // A Kcell number: invoiced and handed to billing as a mobile top-up.
        InputPaymentDetailsActivity kcell = mobileForm("7011234567", "1000");
        assertEquals("+7-701-123-4567", ((EditText) kcell.findViewById(R.id.textLayout)).getText().toString());
        pay(kcell, "kcell");
        // The invoice keeps the bare digits, without the "+7-" formatting shown in the field.
        assertEquals("7011234567", billed(kcell, "kcell", 1000).get("number").getAsString());
    }
}
