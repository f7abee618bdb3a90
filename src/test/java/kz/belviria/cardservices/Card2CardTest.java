/*
 * Drives Card2CardActivity. A sender card is chosen through CardsActivity in transfer mode and
 * confirmed with its CVC, then the recipient number is typed and the amount set. The next button
 * opens CardConfirmActivity, and its transfer button starts BillingActivity with a token under
 * which the test backend holds the transfer. Refusals show up as text in the window: the form's
 * own checks at once, the server's after its answer.
 */
package kz.belviria.cardservices;

import static kz.belviria.AppSupport.textsIn;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.card2card.Card2CardActivity;
import kz.belviria.features.payment.card2card.CardConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A card-to-card transfer from a saved card, opened from the screen's manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class Card2CardTest {

    /**
     * Created fresh for each test after the backend reset and sign-in, so tests share no screen
     * state.
     */
    private Card2CardActivity form;

    @Before
    public void openTheForm() {
        TestBackend.reset();
        AppSupport.signIn("testuser", "Test123!");
        form = Robolectric.buildActivity(Card2CardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Card2CardActivity.class)).setup().get();
    }

    /**
     * Idles the main looper first so that a posted banner is attached, then looks for the text
     * anywhere in the screen's window.
     */
    private boolean alerts(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return textsIn(screen.getWindow().getDecorView()).contains(text);
    }

    /** The sender card as the card list in transfer mode hands it back, after its CVC. */
    private void chooseSender(String title) {
        AppSupport.click(form.findViewById(R.id.choose_card));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The pick is recorded in both of Robolectric's start queues. This call drains the plain
        // one, so next() later reads the confirm screen's intent.
        shadowOf(form).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("is_transfer", false));
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class, pick).setup().get();
        waitUntil("the saved cards", () -> textsIn(cards.getWindow().getDecorView()).contains(title));
        AppSupport.tapRow(cards, title);
        // Tapping a saved card asks for its CVC in a dialog. The list's result is read only after
        // that dialog is confirmed.
        MaterialDialog cvc = (MaterialDialog) ShadowDialog.getLatestDialog();
        cvc.getInputEditText().setText("123");
        cvc.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list's result code and intent are handed to the form as the answer to its pick
        // request.
        shadowOf(form).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    /** Types the number digit by digit, as the keyboard does (the form puts in the spaces). */
    private void typeRecipient(String digits) {
        EditText recipient = form.findViewById(R.id.recipient);
        // Appending one character at a time lets the form's formatting act on each keystroke and
        // insert the spaces, giving 5169 4932 1234 5678.
        for (char digit : digits.toCharArray()) recipient.append(String.valueOf(digit));
    }

    private CardConfirmActivity next() {
        AppSupport.click(form.findViewById(R.id.fl_next));
        Intent confirm = shadowOf(form).getNextStartedActivity();
        assertEquals(CardConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        return Robolectric.buildActivity(CardConfirmActivity.class, confirm).setup().get();
    }

    @Test
    public void aTransferIsStartedWithTheCommissionAndHandedToBilling() {
        chooseSender("Дорожная");
        typeRecipient("5169493212345678");
        assertEquals("5169 4932 1234 5678", ((EditText) form.findViewById(R.id.recipient)).getText().toString());
        ((EditText) form.findViewById(R.id.amount)).setText("10000");
        CardConfirmActivity confirm = next();
        // Both cards are masked to their last four digits. The total includes a 300 commission:
        // 10000 + 300 = 10300.
        assertTrue(textsIn(confirm.getWindow().getDecorView()).containsAll(java.util.List.of("**** 0028", "**** 5678", "10000", "10300")));

        AppSupport.click(confirm.findViewById(R.id.fl_transfer));
        waitUntil("billing", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent billing = shadowOf(confirm).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertTrue(billing.getBooleanExtra("is_card2card", false));
        JsonObject transfer = PaymentsApi.state(TestBackend.state()).tokenTransfer(billing.getStringExtra("token"));
        // The server keeps the total in hundredths: 10300 × 100 = 1030000.
        assertEquals(1030000, transfer.get("total").getAsInt());
        // The sender is sent as a saved-card id, the recipient as a full number.
        assertEquals("iv-2001", transfer.getAsJsonObject("src").get("cardId").getAsString());
        assertEquals("5169493212345678", transfer.getAsJsonObject("dst").get("pan").getAsString());
    }

    @Test
    public void aCommissionEndingInHalfATengeIsRoundedUpAsTheServerDoes() {
        chooseSender("Дорожная");
        typeRecipient("5169493212345678");
        // 1.2 % of 25125 is 301.5, charged as 302.
        ((EditText) form.findViewById(R.id.amount)).setText("25125");
        // 25125 + 302 = 25427 must appear on the confirm screen.
        assertTrue(textsIn(next().getWindow().getDecorView()).contains("25427"));
    }

    @Test
    public void anAmountStartedWithAPointIsRefusedNotACrash() {
        chooseSender("Дорожная");
        typeRecipient("5169493212345678");
        ((EditText) form.findViewById(R.id.amount)).setText(".");
        AppSupport.click(form.findViewById(R.id.fl_next));
        // A lone point fails the amount check with the range banner, the same as an amount out of
        // range.
        assertTrue(alerts(form, "Сумма должна быть не меньше 500 KZT и не больше 500000 KZT"));
    }

    @Test
    public void theFormAndTheServerRefuseWhatCantBeSent() {
        // With no sender chosen, next is refused before any other check.
        AppSupport.click(form.findViewById(R.id.fl_next));
        assertTrue(alerts(form, "Выберите карту отправителя"));
        chooseSender("Дорожная");
        typeRecipient("4000001111110028");
        ((EditText) form.findViewById(R.id.amount)).setText("100");
        AppSupport.click(form.findViewById(R.id.fl_next));
        assertTrue(alerts(form, "Сумма должна быть не меньше 500 KZT и не больше 500000 KZT"));
        // 100 is below the 500 minimum, so no confirm screen is started.
        assertNull(shadowOf(form).getNextStartedActivity());

        // The recipient is the sender's own card: the server refuses and the app says why.
        ((EditText) form.findViewById(R.id.amount)).setText("1000");
        // 1000 passes the form's checks, so the refusal that follows can only come from the
        // server.
        CardConfirmActivity confirm = next();
        AppSupport.click(confirm.findViewById(R.id.fl_transfer));
        // Waits for the server's same-card message, taken from the app's string resources.
        waitUntil("the server's refusal", () -> alerts(confirm, RuntimeEnvironment.getApplication().getString(R.string.intervale_error_same_card_in_src_and_dst)));
        // No billing screen follows the refusal.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
