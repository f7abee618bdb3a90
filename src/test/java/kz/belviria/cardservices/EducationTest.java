/*
 * Covers the education payments menu and the tuition payment screen. The menu is started with the
 * extras the finance tab passes; one row opens the offline catalogue, and two rows show a
 * maintenance alert and start nothing. The tuition screen fills the payer from the profile and the
 * student's name from the typed IIN. Paying creates a payment on the server and passes its id,
 * with a token and a terminal type, to the card choice screen.
 */
package kz.belviria.cardservices;

import static kz.belviria.AppSupport.textsIn;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.education.PaymentEducationTypeActivity;
import kz.belviria.features.payment.education.USMPaymentActivity;
import kz.belviria.features.payment.offline.OfflineCategoriesActivity;
import kz.belviria.payments.PaymentsSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The education payments menu, as the finance tab's education row opens it, and the tuition payment. */
@RunWith(RobolectricTestRunner.class)
public class EducationTest {

    @Test
    public void kindergartensOpenTheOfflineCatalogueAndTheClosedServicesSaySo() {
        TestBackend.reset();
        AppSupport.signIn("testuser", "Test123!");
        // All three extras are strings, even the flags and the version number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentEducationTypeActivity.class)
                .putExtra("enabledUSM", "true").putExtra("enabledTransfer", "true").putExtra("minAndroidVersion", "250");
        PaymentEducationTypeActivity menu = Robolectric.buildActivity(PaymentEducationTypeActivity.class, intent).setup().get();
        // Both closed services are still listed, so they can be tapped.
        assertTrue(textsIn(menu.getWindow().getDecorView()).containsAll(
                List.of("Оплата за образование", "Оплата по реквизитам", "Оплата обучения в USM", "Детские сады")));

        AppSupport.tapRow(menu, "Детские сады");
        // getNextStartedActivity also removes the intent, so the loop's null check sees only what
        // its own taps start.
        assertEquals(OfflineCategoriesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        for (String closed : List.of("Оплата обучения в USM", "Оплата по реквизитам")) {
            // Clearing the dialogs makes getLatestDialog return this tap's alert, not the previous
            // one.
            ShadowDialog.reset();
            AppSupport.tapRow(menu, closed);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(closed, textsIn(alert.getWindow().getDecorView()).contains("Услуга временно недоступна: ведутся технические работы."));
            // The alert is shown instead of a payment screen, so no activity may start.
            assertNull(closed, shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void theTuitionInvoiceIsPaidWithTheTypedAmountAfterTheCardChoice() {
        PaymentsApi.Payments payments = PaymentsSupport.signIn("testuser", "Test123!");
        USMPaymentActivity screen = Robolectric.buildActivity(USMPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), USMPaymentActivity.class)).setup().get();
        waitUntil("the payer's name", () -> "Садыкова Айгерим Ерлановна".contentEquals(((TextView) screen.findViewById(R.id.usm_et_sender_fio)).getText()));
        AppSupport.click(screen.findViewById(R.id.usm_bt_pay));
        // With the student's IIN empty, pressing pay only marks the field; the error sits on the
        // TextView itself.
        assertEquals("Обязательное поле", String.valueOf(((TextView) screen.findViewById(R.id.usm_et_student_iin)).getError()));

        ((TextView) screen.findViewById(R.id.usm_et_student_iin)).setText("850615300456");
        // The student's full name is looked up from the typed IIN.
        waitUntil("the student's name", () -> "Касымов Нурлан Болатович".contentEquals(((TextView) screen.findViewById(R.id.usm_et_student_fio)).getText()));
        ((TextView) screen.findViewById(R.id.usm_et_student_id)).setText("20231234");
        AppSupport.click(screen.findViewById(R.id.usm_et_payment_type));
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lays out the payment-type list so its holders exist; position 3 is the fourth type.
        types.getRecyclerView().measure(0, 0);
        types.getRecyclerView().layout(0, 0, 1000, 1000);
        types.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        ((TextView) screen.findViewById(R.id.usm_et_amount)).setText("150000");
        AppSupport.click(screen.findViewById(R.id.usm_bt_pay));

        // The card choice starts only after the server has made the payment, so its intent is
        // awaited rather than read at once.
        waitUntil("the card choice", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent cards = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("is_usm_payment", false));
        assertEquals("nuCommunal", cards.getStringExtra("terminal_type"));
        assertNotNull(cards.getStringExtra("token"));
        JsonObject payment = payments.payment(cards.getIntExtra("payment_id", 0));
        // compareTo ignores scale, so the amount on the server matches the typed 150000 whatever
        // its decimals.
        assertEquals(0, new BigDecimal("150000").compareTo(payment.get("amount").getAsBigDecimal()));
        assertEquals("nazarbayevUnivWf", payment.get("operatorId").getAsString());
    }
}
