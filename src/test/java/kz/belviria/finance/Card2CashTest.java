/*
 * Robolectric tests of the card-to-cash transfer screen, which is built straight from its own
 * intent. The shared `screen` field holds that screen and is set by `open`, so `open` must run
 * before every other helper. `fillSender` fills the first page: it picks the document type, types
 * the document details, fakes the card picker's result and moves on. `recipient` then fills the
 * second fragment's form. Each test checks the transfer that the test backend stores under the
 * token handed to billing, or else the alerts and back navigation.
 */
package kz.belviria.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.material.base.payment.card2cash.Card2CashActivity;
import kz.belviria.payments.PaymentsSupport;
import kz.belviria.material.base.payment.card2cash.Card2CashSecondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Card to cash, from its manifest entry (nothing starts it) to the hand-over to billing and its payment there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Card2CashTest {

    /**
     * Read by `text`, `alerts`, `fillSender` and `recipient`; it is null until `open` has run.
     */
    private Card2CashActivity screen;

    /** The transfer screen; the sender's name comes from the profile's IIN. */
    private Card2CashActivity open() {
        // The account must be signed in before the activity is built, because the screen loads the
        // profile as soon as `setup()` creates and resumes it.
        FinanceSupport.signedIn("testuser", "Test123!");
        screen = Robolectric.buildActivity(Card2CashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Card2CashActivity.class)).setup().get();
        // The surname comes in asynchronously, so a test that went on at once would find the
        // sender's fields still empty.
        AppSupport.waitUntil("the sender's name", () -> text(R.id.et_sender_surname).equals("Садыкова"));
        return screen;
    }

    /**
     * Looks the view up in the whole activity, which finds first-page fields; use `type` with a
     * page view for fields inside a fragment.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper first runs any posted work, such as showing an alert, before the
     * window's texts are collected.
     */
    private boolean alerts(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return AppSupport.textsIn(screen.getWindow().getDecorView()).contains(text);
    }

    /** The sender's document (its type picked in the list), and the card the card list hands back. */
    private void fillSender(String cardId) {
        // Tapping the document-type field opens a list dialog; the row is picked from the dialog's
        // RecyclerView rather than from the activity.
        AppSupport.click(screen.findViewById(R.id.et_sender_id_type));
        RecyclerView types = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog is never laid out under Robolectric, so the list is measured (1000 wide, up
        // to 2000 tall) and laid out by hand; otherwise it has no child views and `getChildAt(1)`
        // would return null.
        types.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1000, types.getMeasuredHeight());
        // The second row is the type that the backend later records as passport type "002".
        AppSupport.click(types.getChildAt(1));
        View page = screen.getWindow().getDecorView();
        type(page, R.id.et_sender_id_number, "012345678");
        type(page, R.id.et_sender_id_given, "МВД РК");
        type(page, R.id.et_sender_id_date, "01.02.2015");
        AppSupport.click(screen.findViewById(R.id.choose_card));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A start-for-result is also queued with the plain started activities; draining it here
        // stops the later wait for billing from mistaking the card picker for it.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("is_transfer", false));
        // Result code -1 is `Activity.RESULT_OK`; the extras mimic what the card list returns, and
        // `card_id` is what the transfer's source card must become.
        shadowOf(screen).receiveResult(pick, -1, new Intent().putExtra("title", "Дорожная")
                .putExtra("number", "400000******0028").putExtra("brand", "VISA").putExtra("card_id", cardId).putExtra("cvv", "123"));
        AppSupport.click(screen.findViewById(R.id.next_fragment));
    }

    /** The recipient page, filled, with this amount. */
    private View recipient(String amount) {
        View page = null;
        // Takes the view of the `Card2CashSecondFragment` found in the loop (the last one, if
        // there were several); `page` stays null if the fragment is not attached yet.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof Card2CashSecondFragment) page = f.getView();
        // Each one-element array holds a single field id, so the same surname goes into the
        // surname, first-name and middle-name fields.
        for (int[] field : new int[][] {{R.id.et_receiver_surname}, {R.id.et_receiver_name}, {R.id.et_receiver_mname}}) type(page, field[0], "Ахметов");
        type(page, R.id.et_receiver_address, "Астана, улица Сыганак, 18");
        type(page, R.id.et_receiver_phone, "+7 705 111-22-33");
        // The trailing space is deliberate: the backend is expected to receive the code word
        // trimmed.
        type(page, R.id.et_receiver_password, "Весна ");
        type(page, R.id.et_receiver_amount, amount);
        return page;
    }

    @Test
    public void aTransferIsStartedOnATokenAndHandedToBilling() {
        open();
        // The sender's phone appears as "7 701 123 45 67"; the transfer later carries it as bare
        // digits, "77011234567".
        assertTrue(Launcher.visibleTexts(screen).containsAll(java.util.List.of("Перевод с карты на руки", "Отправитель", "Резидент", "7 701 123 45 67")));
        fillSender("iv-2001");
        assertTrue(Launcher.visibleTexts(screen).contains("Получатель"));
        View page = recipient("10000");
        // The field shows amount plus commission: 10000 + 200 gives "10200.0".
        assertEquals("10200.0", ((TextView) page.findViewById(R.id.et_commission)).getText().toString());
        AppSupport.click(page.findViewById(R.id.next_fragment));
        // The transfer is started over the network, so the billing start appears later; `started`
        // then takes it from the queue.
        AppSupport.waitUntil("billing", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent billing = FinanceSupport.started(screen);
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertTrue(billing.getBooleanExtra("is_card2cash", false));
        // The backend keeps transfers in minor units (×100): 10200.0 is stored as 1020000.
        JsonObject transfer = PaymentsApi.state(TestBackend.state()).tokenTransfer(billing.getStringExtra("token"));
        assertEquals(1020000, transfer.get("total").getAsInt());
        assertEquals("iv-2001", transfer.getAsJsonObject("src").get("cardId").getAsString());
        JsonObject params = transfer.getAsJsonObject("additionalParams");
        assertEquals("Весна", params.get("codeWord").getAsString());
        assertEquals("77011234567", params.get("cliPhone").getAsString());
        // "+7 705 111-22-33" reaches the backend with the plus, spaces and hyphens removed.
        assertEquals("77051112233", params.get("rcpnPhone").getAsString());
        assertEquals("002", params.get("passportType").getAsString());

        // Billing is paid with the card from `fillSender` and the bare amount, without commission.
        BillingActivity paid = PaymentsSupport.payTransfer(billing, "Дорожная", "400000******0028", "10000.00");
        AppSupport.waitUntil("the confirmation rows", () -> Launcher.visibleTexts(paid).contains("Платёж успешно проведён"));
        // The confirmation must list the same token under which the transfer was started.
        assertTrue(Launcher.visibleTexts(paid).contains(billing.getStringExtra("token")));
    }

    @Test
    public void anAmountOverTwentyOneMillionIsSentWhole() {
        open();
        fillSender("iv-2001");
        AppSupport.click(recipient("25000000").findViewById(R.id.next_fragment));
        AppSupport.waitUntil("billing", () -> shadowOf(screen).peekNextStartedActivity() != null);
        JsonObject transfer = PaymentsApi.state(TestBackend.state()).tokenTransfer(FinanceSupport.started(screen).getStringExtra("token"));
        // The full 25,000,000 reaches the backend as one amount, 2,500,000,000 in minor units, not
        // split into parts.
        assertEquals(2500000000L, transfer.get("amount").getAsLong());
        // 37,500,000 minor units is 375,000, which is 1.5% of 25,000,000.
        assertEquals(37500000L, transfer.get("commission").getAsLong());
    }

    @Test
    public void theFormTheCommissionAndTheServerRules() {
        open();
        // With the page empty, Next only raises the fill-all-fields alert and stays on the first
        // page.
        AppSupport.click(screen.findViewById(R.id.next_fragment));
        assertTrue(alerts("Заполните все поля"));
        // An IIN nobody has: no name.
        ((TextView) screen.findViewById(R.id.et_sender_iin)).setText("990101300999");
        // Replacing the IIN text triggers a new lookup; the alert comes back asynchronously.
        AppSupport.waitUntil(() -> alerts("Пользователь с указанным ИИН не найден"));
        ((TextView) screen.findViewById(R.id.et_sender_iin)).setText("900101400122");
        AppSupport.waitUntil(() -> text(R.id.et_sender_surname).equals("Садыкова"));
        // Another account's card: the server refuses to start the transfer.
        fillSender("ow-1003");
        View page = recipient("20000");
        // At 20000 the commission is 300 (1.5%), whereas 10000 above carried 200 (2%).
        assertEquals("20300.0", ((TextView) page.findViewById(R.id.et_commission)).getText().toString());
        AppSupport.click(page.findViewById(R.id.next_fragment));
        // The refusal surfaces as the app's generic no-content error string.
        AppSupport.waitUntil(() -> alerts(RuntimeEnvironment.getApplication().getString(R.string.error_no_content)));
        // No billing start was queued because the token request failed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Back goes to the sender's page, then leaves.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
