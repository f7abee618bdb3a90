/*
 * Drives the offline payment flows in Robolectric. Each test starts the signed-in app on its
 * payments tab and builds every screen a tap starts from the started intent through the support
 * helper. It then checks the form's fields and what the test backend stored. The first test
 * reaches a contractor through a region dialog and a name search, then fills the amount and the
 * required account field. It reads the created payment and its invoice back by the id passed to
 * the card screen. The other two reach a kindergarten from the education list and check its own
 * field and how commission and total follow the amount.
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

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.education.PaymentEducationTypeActivity;
import kz.belviria.features.payment.offline.OfflineActivity;
import kz.belviria.features.payment.offline.OfflineCategoriesActivity;
import kz.belviria.features.payment.offline.SearchOfflineActivity;
import kz.belviria.material.base.payment.PaymentNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Payments by details — a contractor found by region and name, its fields, its invoice and payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OfflineTest {

    /**
     * Re-enables the click debouncer before and after each test, so a tap left unfinished by an
     * earlier test cannot swallow this test's clicks.
     */
    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    /**
     * Sets the text directly, which fires the field's text watchers as typing would; the amount is
     * entered this way so the form reacts and recomputes its commission and total.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aContractorFoundByRegionAndNameIsPaidByItsDetails() {
        // The return type is inferred from this assignment, so the started screen must really be a
        // PaymentNewActivity or the unchecked cast fails here with a ClassCastException.
        PaymentNewActivity utilities = fromPaymentsTab("Коммунальные услуги");
        AppSupport.settle();
        AppSupport.tapRow(utilities, "Поиск организации");
        SearchOfflineActivity search = open(utilities);
        // The search layout must be shown before the region field is tapped; the tap opens a
        // dialog whose row pick then finds and clicks.
        AppSupport.waitUntil("regions", () -> search.findViewById(R.id.layout_offline_search).isShown());
        AppSupport.click(search.findViewById(R.id.onc_et_region));
        pick("Алматы");
        // The district layout appearing marks that the region was taken; the company name is typed
        // only after that.
        AppSupport.waitUntil("districts", () -> search.findViewById(R.id.layout_offline_district).isShown());
        ListView results = search.findViewById(R.id.sh_lv_results);
        ((EditText) search.findViewById(R.id.sh_et_company)).setText("су");
        // The results list fills asynchronously after the name changes, and exactly one contractor
        // must match the two-letter query.
        AppSupport.waitUntil("results", () -> results.getChildCount() > 0);
        assertEquals(java.util.List.of("ГКП «Алматы Су»"), AppSupport.textsIn(results));
        OtherPaymentsSupport.tapListRow(results, "ГКП «Алматы Су»");

        // The tapped result row starts the details form; the payer's name appearing in its name
        // field marks that the form has loaded.
        OfflineActivity form = open(search);
        waitForText(form, R.id.onc_et_fio, "Садыкова Айгерим Ерлановна");
        assertEquals("ГКП «Алматы Су»", ((android.widget.TextView) form.findViewById(R.id.textViewTitle)).getText().toString());
        type(form, R.id.onc_et_amount, "2000");
        // Total is amount plus commission: 2000 typed gives 2050 here, so the commission field
        // must read 50.
        waitForText(form, R.id.onc_et_total, "2050");
        assertEquals("50", ((EditText) form.findViewById(R.id.onc_et_commission)).getText().toString());
        // The account number field is required.
        AppSupport.click(form.findViewById(R.id.offline_payment_button));
        RecyclerView fields = form.findViewById(R.id.recycler_view);
        // The account input is the first row of the form's dynamic fields list.
        EditText account = fields.getChildAt(0).findViewById(R.id.onc_et_description);
        assertEquals("Заполните поле", account.getError().toString());
        assertFalse(shadowOf(form).peekNextStartedActivity() != null);
        account.setText("1002003004");
        AppSupport.click(form.findViewById(R.id.offline_payment_button));
        // Peeking waits without taking the intent off the queue, so started on the next line can
        // still read it.
        AppSupport.waitUntil("card choice", () -> shadowOf(form).peekNextStartedActivity() != null);
        Intent cards = started(form);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        // The card screen gets only a payment id, so the payment and its invoice are looked up in
        // the test backend to check the amount and account number that reached it.
        JsonObject payment = PaymentsApi.state(TestBackend.state()).payment(cards.getIntExtra("payment_id", -1));
        assertEquals(2000, payment.get("amount").getAsInt());
        JsonObject invoice = PaymentsApi.state(TestBackend.state()).invoice(payment.get("invoiceId").getAsLong());
        assertEquals("1002003004", invoice.get("number").getAsString());
        // The form finishes itself once it hands over to the card choice.
        assertTrue(form.isFinishing());
    }

    /**
     * Kindergartens come from the education screen's kindergarten row rather than from a search,
     * and the chosen one's form must build its own single field.
     */
    @Test
    public void kindergartensAreListedByTheirSubcategoryAndAskForTheirOwnFields() {
        PaymentEducationTypeActivity education = fromPaymentsTab("Образование");
        AppSupport.tapRow(education, education.getString(R.string.title_kindergartens));
        OfflineCategoriesActivity kindergartens = open(education);
        ListView list = kindergartens.findViewById(R.id.sh_lv_results);
        AppSupport.waitUntil("kindergartens", () -> list.getChildCount() > 0);
        assertEquals(java.util.List.of("Детский сад №12 «Балапан»"), AppSupport.textsIn(list));
        OtherPaymentsSupport.tapListRow(list, "Детский сад №12 «Балапан»");
        OfflineActivity form = open(kindergartens);
        // Waits for exactly one field row; its hint is then checked to be the child's name field.
        AppSupport.waitUntil("fields", () -> ((RecyclerView) form.findViewById(R.id.recycler_view)).getChildCount() == 1);
        RecyclerView fields = form.findViewById(R.id.recycler_view);
        assertEquals("ФИО ребёнка", ((com.google.android.material.textfield.TextInputLayout) fields.getChildAt(0).findViewById(R.id.onc_description)).getHint().toString());
        waitForText(form, R.id.onc_et_fio, "Садыкова Айгерим Ерлановна");
    }

    @Test
    public void aShortenedOrClearedAmountKeepsNoCommissionOrTotalOfAnOlderOne() {
        // Reaches the same kindergarten form as the test above, then checks that commission and
        // total never keep a value computed for an earlier amount.
        PaymentEducationTypeActivity education = fromPaymentsTab("Образование");
        AppSupport.tapRow(education, education.getString(R.string.title_kindergartens));
        OfflineCategoriesActivity kindergartens = open(education);
        ListView list = kindergartens.findViewById(R.id.sh_lv_results);
        AppSupport.waitUntil("kindergartens", () -> list.getChildCount() > 0);
        OtherPaymentsSupport.tapListRow(list, "Детский сад №12 «Балапан»");
        OfflineActivity form = open(kindergartens);
        waitForText(form, R.id.onc_et_fio, "Садыкова Айгерим Ерлановна");
        EditText commission = form.findViewById(R.id.onc_et_commission);
        EditText total = form.findViewById(R.id.onc_et_total);
        type(form, R.id.onc_et_amount, "2000");
        // Waiting for a non-empty total makes sure the answer for 2000 has arrived before the
        // amount is shortened.
        AppSupport.waitUntil("the total", () -> total.getText().length() > 0);
        // Too short for a commission: the one of 2000 must not be paid with it.
        type(form, R.id.onc_et_amount, "20");
        // Joining both texts checks in one assertion that each is empty, right after the text
        // change and with no wait.
        assertEquals("", commission.getText().toString() + total.getText());
        // Cleared while the commission of 3000 is on its way: its answer is dropped.
        type(form, R.id.onc_et_amount, "3000");
        // The amount is cleared straight after 3000 is typed, before the commission request for
        // 3000 is answered.
        type(form, R.id.onc_et_amount, "");
        // The progress bar leaving view marks the 3000 request as answered; only after that does
        // an empty commission and total show the late answer was ignored.
        AppSupport.waitUntil("the answer", () -> form.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
        assertEquals("", commission.getText().toString() + total.getText());
    }
}
