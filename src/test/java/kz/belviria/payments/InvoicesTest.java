/*
 * Robolectric tests for the invoices screen of subscription 301, run on a freshly reset backend.
 * They edit detail amounts and watch the commission and totals recompute, then check the payment
 * the backend records when pay is pressed. They also check that zero amounts are refused and that
 * a lone dot is left as typed.
 */
package kz.belviria.payments;

import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.Launcher.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.Arrays;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A subscription's invoices are shown, amounts edited with the server's commission, and "pay" goes to card choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class InvoicesTest {

    private PaymentsApi.Payments payments;
    private InvoicesActivity screen;

    /** The invoices screen as the payment screen opens it for a subscription. */
    private void open(int subscription) {
        // The title extra must appear as the screen's heading; "Холодная вода" shows only once the
        // invoice's detail rows have loaded.
        screen = PaymentsSupport.start(PaymentsSupport.intent(InvoicesActivity.class)
                .putExtra("invoice_id", subscription).putExtra("invoice_title", "Алсеко"));
        waitUntil("the invoice", () -> visibleTexts(screen).contains("Холодная вода"));
    }

    private ViewGroup invoiceRow() {
        // The first invoice row; its own nested recycler_view holds the editable detail lines.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.recycler_view)).getChildAt(0);
    }

    @Test
    public void amountsEditedWithTheServersCommissionThenPayOpensCardChoice() {
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        open(301);
        // "Начислено: 2450" is the first detail line's accrued amount.
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("Алсеко", "Алсеко: коммунальные услуги", "Электроэнергия", "Начислено: 2450")));
        EditText commission = invoiceRow().findViewById(R.id.et_commission);
        // 0.5% of 3280.50 is under the operator's minimum of 30.
        waitUntil("the commission", () -> "30".contentEquals(commission.getText()) && visibleTexts(screen).contains("3310.5"));

        ViewGroup details = invoiceRow().findViewById(R.id.recycler_view);
        ((EditText) details.getChildAt(0).findViewById(R.id.et_total)).setText("10000");
        // 0.5% of 10830.50 = 54.15, shown rounded up.
        waitUntil("the new commission", () -> "55".contentEquals(commission.getText()));
        // Total with commission: 10830.5 + 55 = 10885.5, next to the amount without it.
        waitUntil("the new totals", () -> visibleTexts(screen).containsAll(Arrays.asList("10885.5", "10830.5")));

        AppSupport.click(invoiceRow().findViewById(R.id.fl_pay));
        waitUntil("card choice", () -> screen.isFinishing());
        Intent cards = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("is_payment", false));
        assertEquals("8001", cards.getStringExtra("token"));
        // The payment_id passed to card choice must name a payment the backend created with the
        // amount and commission shown on screen.
        JsonObject payment = payments.payment(cards.getIntExtra("payment_id", 0));
        assertEquals("10830.5", payment.get("amount").getAsBigDecimal().toPlainString());
        assertEquals("55", payment.get("commission").getAsBigDecimal().toPlainString());
        assertEquals("created", payment.get("status").getAsString());
        // The invoice id on the payment is the same 8001 that was passed as the token.
        assertEquals(8001, payment.get("invoiceId").getAsInt());
    }

    @Test
    public void nothingToPayIsRefusedWithTheServersMessage() {
        PaymentsSupport.signIn("testuser", "Test123!");
        open(301);
        ViewGroup details = invoiceRow().findViewById(R.id.recycler_view);
        // Both detail lines are zeroed; settle lets the total recompute before pay is pressed.
        for (int i = 0; i < 2; i++) ((EditText) details.getChildAt(i).findViewById(R.id.et_total)).setText("0");
        AppSupport.settle();
        AppSupport.click(invoiceRow().findViewById(R.id.fl_pay));
        waitUntil("the refusal", () -> visibleTexts(screen).contains("Сумма платежа должна быть больше нуля"));
        // The refusal keeps the user on this screen, so no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aLoneDotInAnAmountIsNoAmount() {
        PaymentsSupport.signIn("testuser", "Test123!");
        open(301);
        EditText amount = ((ViewGroup) invoiceRow().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.et_total);
        amount.setText(".");
        AppSupport.settle();
        // The dot has to stay as typed, with nothing rewriting the field or failing on it.
        assertEquals(".", amount.getText().toString());
    }
}
