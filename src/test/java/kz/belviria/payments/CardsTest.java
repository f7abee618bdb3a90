/*
 * Robolectric tests for the saved-cards screen, the password and fingerprint screens in front of
 * it, and the add-card screen, run against the test backend that PaymentsSupport.signIn resets and
 * signs into. Each test signs in first, starts a screen from a hand-built intent, and waits for a
 * known card title before acting. Afterwards it checks both the visible texts and the backend's
 * payments state. Dialogs are answered through tap, which idles the main looper before reading the
 * latest dialog. The add-card tests share the cards and addIntent fields, which openAdding sets,
 * so openAdding must run before addedAndListed or before a second add screen is started from
 * addIntent.
 */
package kz.belviria.payments;

import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.Launcher.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The saved cards — listed from both processors, renamed, deleted, and picked for a payment or a transfer;
 * The password or fingerprint asked first when mobile security is on; adding a card on the bank's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CardsTest {

    /**
     * The cards screen that tap and waitShown act on; each test assigns it before using either
     * helper.
     */
    private CardsActivity screen;
    /**
     * Backend state returned by signIn, read after UI actions to check what the server now holds.
     */
    private PaymentsApi.Payments payments;
    /** The cards screen the add screen was opened from, and the intent that opened it. */
    private CardsActivity cards;
    /**
     * Also handed back through receiveResult, so the cards screen gets its answer for the request
     * it made, and reused to start a second add screen.
     */
    private Intent addIntent;

    /** Taps the row, then presses the button of the dialog it opened (with the text typed first, if given). */
    private void tap(String row, DialogAction button, String typed) {
        // A null row skips the tap, so the dialog opened by the previous call, such as the rename
        // input, can be answered directly.
        if (row != null) AppSupport.tapRow(screen, row);
        // The dialog the tap opens only exists once the main looper has run, so getLatestDialog
        // would otherwise return an older dialog or none.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only input dialogs have an edit text, so typed is passed only when the button's dialog
        // asks for text.
        if (typed != null) dialog.getInputEditText().setText(typed);
        AppSupport.click(dialog.getActionButton(button));
    }

    private void waitShown(String text, boolean shown) {
        // With shown false this waits for the text to disappear, which is how deletions are
        // confirmed.
        waitUntil(text, () -> visibleTexts(screen).contains(text) == shown);
    }

    @Test
    public void bothKindsListedThenRenamedDeletedAndAddingOpened() {
        // signIn resets the backend, so both card lists start from the same initial data in every
        // test.
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        // As the account tab's cards row opens it.
        screen = PaymentsSupport.startShowing(PaymentsSupport.intent(CardsActivity.class), "Дорожная");
        List<String> texts = visibleTexts(screen);
        // Rows must come in the order Зарплатная, Резервная, Дорожная, with the masked numbers
        // from both processors in the same list.
        assertTrue(texts.toString(), texts.indexOf("Зарплатная") < texts.indexOf("Резервная") && texts.indexOf("Резервная") < texts.indexOf("Дорожная"));
        assertTrue(texts.containsAll(List.of("400000******0002", "400000******0028", "Добавить карту")));
        // A card titled Старая exists in the backend but must not be listed.
        assertFalse("a blocked Intervale card", texts.contains("Старая"));

        // The neutral button opens the rename input; a title of a single space must be refused
        // with the prompt instead of being saved.
        tap("Резервная", DialogAction.NEUTRAL, null);
        tap(null, DialogAction.POSITIVE, " ");
        waitShown("Введите название карты", true);
        // A second rename with a real title must be saved on the server, where it is the second
        // OpenWay card.
        tap("Резервная", DialogAction.NEUTRAL, null);
        tap(null, DialogAction.POSITIVE, "Для покупок");
        waitShown("Для покупок", true);
        assertEquals("Для покупок", payments.openWayCards("testuser").get(1).get("title").getAsString());

        // The positive button deletes; after Дорожная goes, iv-2002 becomes the first Intervale
        // card.
        tap("Дорожная", DialogAction.POSITIVE, null);
        waitShown("Дорожная", false);
        assertEquals("iv-2002", payments.intervaleCards("testuser").get(0).get("id").getAsString());
        tap("Зарплатная", DialogAction.POSITIVE, null);
        waitShown("Зарплатная", false);
        // Deleting Зарплатная leaves one of the two OpenWay cards.
        assertEquals(1, payments.openWayCards("testuser").size());

        AppSupport.click(screen.findViewById(R.id.bt_add_card));
        // The default of true makes a missing extra fail too, so the plain cards screen must pass
        // is_intervale as false.
        assertFalse(PaymentsSupport.started(screen, CardAddActivity.class).getBooleanExtra("is_intervale", true));
    }

    @Test
    public void aPickedCardPaysThroughBillingOrIsReturnedForATransfer() {
        PaymentsSupport.signIn("testuser", "Test123!");
        // As a parcel's activation screen asks for a card: parcellog_id as a number.
        screen = PaymentsSupport.startShowing(PaymentsSupport.intent(CardsActivity.class).putExtra("is_payment", true)
                .putExtra("payment_id", Integer.valueOf(70005)).putExtra("token", "8001").putExtra("parcellog_id", 55), "Зарплатная");
        // In payment mode only OpenWay cards are listed; in transfer mode, below, only Intervale
        // cards are.
        assertFalse(visibleTexts(screen).contains("Дорожная"));
        AppSupport.tapRow(screen, "Зарплатная");
        Intent billing = PaymentsSupport.started(screen, BillingActivity.class);
        assertEquals("ow-1001", billing.getStringExtra("card_id"));
        assertEquals(70005, billing.getIntExtra("payment_id", 0));
        assertEquals("8001", billing.getStringExtra("token"));
        assertEquals("55", billing.getStringExtra("parcellog_id"));
        // The cards screen finishes once it hands the payment to billing.
        assertTrue(screen.isFinishing());

        screen = PaymentsSupport.startShowing(PaymentsSupport.intent(CardsActivity.class).putExtra("is_transfer", true), "Дорожная");
        assertFalse(visibleTexts(screen).contains("Зарплатная"));
        // Picking an Intervale card for a transfer asks for the CVV first; "123" is typed and
        // confirmed.
        tap("Дорожная", DialogAction.POSITIVE, "123");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent card = shadowOf(screen).getResultIntent();
        // The four result extras are joined with spaces so that one assert checks them all.
        assertEquals("iv-2001 VISA 400000******0028 123", card.getStringExtra("card_id") + " " + card.getStringExtra("brand")
                + " " + card.getStringExtra("number") + " " + card.getStringExtra("cvv"));
    }


    /** Types the password on the security screen and sends it. */
    private static void send(SecurityActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.password_field)).setText(password);
        AppSupport.click(screen.findViewById(R.id.bt_send));
    }

    @Test
    public void payingAnInvoiceAsksThePasswordFirstThenTheCardsGetThePayment() {
        // This account has mobile security on, so paying an invoice goes through the password
        // screen.
        PaymentsSupport.signIn("nurlan.k", "Qwerty12#");
        InvoicesActivity invoices = PaymentsSupport.startShowing(PaymentsSupport.intent(InvoicesActivity.class).putExtra("invoice_id", 302), "Электроэнергия");
        AppSupport.click(((ViewGroup) invoices.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.fl_pay));
        // The invoices screen finishes after starting the security screen, so its finishing marks
        // the hand-over.
        waitUntil("the security screen", invoices::isFinishing);
        Intent asked = PaymentsSupport.started(invoices, SecurityActivity.class);

        SecurityActivity screen = PaymentsSupport.start(asked);
        // No fingerprint hardware is set up in this test, and the view with id linearLayout must
        // then be GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout).getVisibility());
        // The password without its final # must be refused, and the screen must stay open for
        // another try.
        send(screen, "Qwerty12");
        waitUntil("the refusal", () -> visibleTexts(screen).contains("Неверный логин или пароль"));
        assertFalse(screen.isFinishing());

        send(screen, "Qwerty12#");
        waitUntil("the cards", screen::isFinishing);
        Intent cards = PaymentsSupport.started(screen, CardsActivity.class);
        assertTrue(cards.getBooleanExtra("is_payment", false));
        assertEquals(asked.getIntExtra("payment_id", -1), cards.getIntExtra("payment_id", 0));
        // FLAG_ACTIVITY_FORWARD_RESULT makes the cards screen's result go to whoever started the
        // security screen, not to the security screen itself.
        assertTrue((cards.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void aFingerprintOpensTheCardsAndOldDevicesAskOnlyThePassword() {
        PaymentsSupport.signIn("nurlan.k", "Qwerty12#");
        // Three settings make the device look ready: detected hardware, one enrolled fingerprint,
        // and the package manager's fingerprint feature. With them the screen shows the scanner
        // prompt.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // As the account tab's cards row opens it.
        SecurityActivity screen = PaymentsSupport.startShowing(PaymentsSupport.intent(SecurityActivity.class), "Приложите палец к сканеру отпечатков");
        // The shadow fires the success callback; settle lets the screen react before started
        // checks that CardsActivity was opened.
        fingerprints.authenticationSucceeds();
        AppSupport.settle();
        PaymentsSupport.started(screen, CardsActivity.class);

        // SecurityActivity2 must hide linearLayout even though the fingerprint setup above is
        // still in place.
        SecurityActivity2 old = PaymentsSupport.start(PaymentsSupport.intent(SecurityActivity2.class));
        assertEquals(View.GONE, old.findViewById(R.id.linearLayout).getVisibility());
    }


    /** The add screen as the cards screen's add button opens it. */
    private CardAddActivity openAdding(Intent cardsIntent, String shownCard) {
        cards = PaymentsSupport.startShowing(cardsIntent, shownCard);
        AppSupport.click(cards.findViewById(R.id.bt_add_card));
        // The add screen is started for a result, so the intent is read from
        // getNextStartedActivityForResult and kept for receiveResult.
        addIntent = shadowOf(cards).getNextStartedActivityForResult().intent;
        return PaymentsSupport.start(addIntent);
    }

    /** The add screen closed with the toast; back on the cards screen the new card is listed. */
    private void addedAndListed(CardAddActivity screen, JsonObject card) {
        waitUntil("the add screen closing", screen::isFinishing);
        assertEquals("Карта успешно добавлена", ShadowToast.getTextOfLatestToast());
        // A RESULT_CANCELED with no data is fed back, and the new card must still appear, so the
        // refreshed list cannot rely on the result's data.
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        waitUntil("the new card in the list", () -> visibleTexts(cards).contains(card.get("title").getAsString()));
    }

    /** Registration up to the blocked-amount step; the registration's token. */
    private String enterCardOnIntervalePage(CardAddActivity screen) {
        WebView web = screen.findViewById(R.id.web_view);
        String page = PaymentsSupport.submitBankPage(web);
        // The URL is read before followBackLink, since following the link may load another page
        // into the WebView.
        String url = shadowOf(web).getLastLoadedUrl();
        PaymentsSupport.followBackLink(web, page);
        // Three attempts shown means the registration reached the step where the blocked amount is
        // typed.
        waitUntil("the blocked-amount step", () -> visibleTexts(screen).contains("Осталось попыток: 3"));
        // The token is the last path segment of the bank page URL: for a URL ending in /abc it is
        // "abc".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static void confirm(CardAddActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_blocked_sum)).setText(amount);
        AppSupport.click(screen.findViewById(R.id.bt_confirm));
    }

    private static long polls() {
        // Counts the add-status requests in the backend's request log, which the OpenWay test
        // clears first so the count starts at the redirect.
        return TestBackend.start().requestLog().stream().filter(r -> r.contains("card/add/status")).count();
    }

    @Test
    public void openWayCardAddedOnTheBankPage() {
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        CardAddActivity screen = openAdding(PaymentsSupport.intent(CardsActivity.class), "Дорожная");
        WebView web = screen.findViewById(R.id.web_view);
        // The bank page must be loaded before its URL can be replayed as a redirect.
        waitUntil("the bank page in the WebView", () -> shadowOf(web).getLastLoadedUrl() != null);
        // A redirect before the card is entered: the answer is "not yet", and the next poll waits
        // two seconds without holding the screen.
        TestBackend.start().clearRequestLog();
        // The redirect is reported to the WebView's client before any card is entered, so the
        // status poll answers "not yet".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl());
        waitUntil("the first poll", () -> polls() == 1);
        long start = System.currentTimeMillis();
        AppSupport.settle();
        // settle has to return in under 1.5 s while the next poll is due after 2 s, which proves
        // the wait is posted on the looper and does not block it.
        assertTrue("the screen was held", System.currentTimeMillis() - start < 1500);
        assertEquals(1, polls());
        // Advancing the looper clock by two seconds releases the delayed second poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the next poll", () -> polls() == 2);
        String page = PaymentsSupport.submitBankPage(web);
        assertTrue(page, page.contains("Карта привязана"));
        PaymentsSupport.followBackLink(web, page);
        // Two OpenWay cards at the start plus the new one make three, and the new card is at index
        // 2.
        assertEquals(3, payments.openWayCards("testuser").size());
        addedAndListed(screen, payments.openWayCards("testuser").get(2));
    }

    @Test
    public void intervaleCardConfirmedByTheBlockedAmount() {
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        // Opened from transfer mode, the add screen goes through the Intervale registration with
        // its blocked-amount step.
        CardAddActivity screen = openAdding(PaymentsSupport.intent(CardsActivity.class).putExtra("is_transfer", true), "Дорожная");
        String token = enterCardOnIntervalePage(screen);
        // A wrong amount costs one attempt, from 3 to 2.
        confirm(screen, "0.01");
        waitUntil("one attempt fewer", () -> visibleTexts(screen).contains("Осталось попыток: 2"));
        // The backend supplies the amount it blocked for this token, so the second try is right.
        confirm(screen, payments.blockedAmount(token));
        waitUntil("the card registered", () -> payments.intervaleCards("testuser").size() == 3);
        addedAndListed(screen, payments.intervaleCards("testuser").get(2));
    }

    @Test
    public void threeWrongAmountsFailTheRegistrationAndCancelEndsIt() {
        payments = PaymentsSupport.signIn("testuser", "Test123!");
        CardAddActivity screen = openAdding(PaymentsSupport.intent(CardsActivity.class).putExtra("is_transfer", true), "Дорожная");
        enterCardOnIntervalePage(screen);
        // With left 2 the test types 0.02 and expects 2 attempts left; with left 1 it types 0.01
        // and expects 1; the third wrong amount, 0.03, follows.
        for (int left = 2; left > 0; left--) {
            confirm(screen, "0.0" + left);
            String attempts = "Осталось попыток: " + left;
            waitUntil(attempts, () -> visibleTexts(screen).contains(attempts));
        }
        confirm(screen, "0.03");
        waitUntil("the error", () -> visibleTexts(screen).contains("65"));
        List<String> texts = visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Не удалось добавить карту. Попробуйте ещё раз.")
                && texts.stream().anyMatch(t -> t.startsWith("Превышено количество попыток")));

        // The same intent starts a fresh add screen, and the registration must begin again with
        // three attempts.
        CardAddActivity again = PaymentsSupport.start(addIntent);
        enterCardOnIntervalePage(again);
        AppSupport.click(again.findViewById(R.id.bt_cancel));
        waitUntil("the add screen closing", again::isFinishing);
        // Cancelling mid-registration adds no card, so the two Intervale cards remain.
        assertEquals(2, payments.intervaleCards("testuser").size());
    }
}
