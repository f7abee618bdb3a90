/*
 * Checks the credit-offers search: each test gets a fresh screen after sign-in, and the form fills
 * surname, name, patronymic and residency from the profile's IIN. fill enters amount, term and an
 * income bracket; sending then either lists the fitting bank offers with a booking button or says
 * no bank takes the request. Empty required fields are marked on the screen before any request
 * goes out.
 */
package kz.belviria.cardservices;

import static kz.belviria.AppSupport.textsIn;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.payment.credits.CreditsFindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Credit offers for the signed-in person, as the finance tab's credits row opens them. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    private CreditsFindActivity screen;

    @Before
    public void openAsTheFinanceTabDoes() {
        TestBackend.reset();
        AppSupport.signIn("testuser", "Test123!");
        screen = Robolectric.buildActivity(CreditsFindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditsFindActivity.class)).setup().get();
        // The profile's IIN is filled in and the name behind it is loaded.
        waitUntil("the name behind the IIN", () -> "Садыкова".contentEquals(((TextView) screen.findViewById(R.id.onc_et_surname)).getText()));
    }

    private List<String> shown() {
        return textsIn(screen.getWindow().getDecorView());
    }

    private void fill(String amount, String months, int incomeBracket) {
        ((TextView) screen.findViewById(R.id.onc_et_sum)).setText(amount);
        ((TextView) screen.findViewById(R.id.onc_et_months)).setText(months);
        // The income is chosen from a list dialog, not typed.
        screen.findViewById(R.id.onc_et_income).performClick();
        MaterialDialog incomes = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's RecyclerView has no view holders until measured and laid out; incomeBracket
        // is the adapter position clicked, 0 being the first bracket.
        incomes.getRecyclerView().measure(0, 0);
        incomes.getRecyclerView().layout(0, 0, 1000, 1000);
        incomes.getRecyclerView().findViewHolderForAdapterPosition(incomeBracket).itemView.performClick();
        // Runs the click's posted work so the bracket is in the form before the caller sends it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOffersThatFitAreListedAndTheBranchCanBeBooked() {
        assertEquals(List.of("Айгерим", "Ерлановна", "Резидент"), List.of(
                ((TextView) screen.findViewById(R.id.onc_et_name)).getText().toString(),
                ((TextView) screen.findViewById(R.id.onc_et_fathername)).getText().toString(),
                ((TextView) screen.findViewById(R.id.onc_et_residency)).getText().toString()));
        // Asks for 500 000 over 24 months with the second bracket.
        fill("500000", "24", 1);
        AppSupport.click(screen.findViewById(R.id.credits_send_request));
        waitUntil("the offers", () -> screen.findViewById(R.id.recycler).isShown());
        // Lays out the offers list so its rows are bound and their texts can be found.
        AppSupport.runFrames(screen);
        List<String> texts = shown();
        // 500 000 over 24 months at 18.5 %: annuity 25 083.01 a month.
        assertTrue(texts.toString(), texts.containsAll(List.of("Народный банк", "Банк ЦентрКредит", "18.5 %", "25083.01 тг.")));
        // With the second bracket that product's offer is left out.
        assertFalse("a product for higher incomes", texts.contains("Отбасы банк"));
        // Once offers are shown the send button becomes a resend button.
        assertEquals("Отправить заявку повторно", ((TextView) screen.findViewById(R.id.credits_send_request)).getText().toString());

        AppSupport.click(screen.findViewById(R.id.credits_booking_request));
        Intent booking = shadowOf(screen).getNextStartedActivity();
        assertEquals(OfficeMapActivity.class.getName(), booking.getComponent().getClassName());
        // The booking button passes type 1 to the office map.
        assertEquals(1, booking.getIntExtra("type", 0));

        // Pressing the resend button returns to the form instead of sending again.
        AppSupport.click(screen.findViewById(R.id.credits_send_request));
        assertTrue("the form again", screen.findViewById(R.id.onc_et_sum).isShown());
    }

    @Test
    public void emptyFieldsAreMarkedAndARequestNoBankTakesSaysSo() {
        AppSupport.click(screen.findViewById(R.id.credits_send_request));
        // String.valueOf turns a missing error into "null", so the assertion fails with a message
        // rather than a NullPointerException.
        assertEquals("Обязательное поле", String.valueOf(((TextInputLayout) screen.findViewById(R.id.onc_ti_sum)).getError()));
        assertEquals("Обязательное поле", String.valueOf(((TextInputLayout) screen.findViewById(R.id.onc_ti_months)).getError()));
        // The empty fields stop the request: no credit report call reaches the backend.
        assertFalse(TestBackend.start().requestLog().toString(), TestBackend.start().requestLog().stream().anyMatch(r -> r.contains("credit/report")));

        // 20 000 over 12 months with the first bracket is a request for which no bank has an
        // offer.
        fill("20000", "12", 0);
        AppSupport.click(screen.findViewById(R.id.credits_send_request));
        waitUntil("no offers", () -> shown().contains("По вашему запросу нет предложений банков"));
        assertFalse(screen.findViewById(R.id.recycler).isShown());
    }
}
