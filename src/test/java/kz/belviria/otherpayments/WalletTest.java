/*
 * Robolectric UI tests of the wallet screen. The wallet helper resets the test backend, signs in
 * and builds the screen the way the account tab opens it. The answer helper completes the
 * MaterialDialogs the screen shows in sequence. One test creates a wallet and tops it up through
 * the bank page; the other uses an existing wallet to check its history, lock and unlock, and a
 * transfer to a number that has no wallet.
 */
package kz.belviria.otherpayments;

import static kz.belviria.otherpayments.OtherPaymentsSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.WalletApi;
import kz.belviria.features.payment.wallet.WalletActivity;
import kz.belviria.payments.PaymentsSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The wallet — creation by IIN and SMS key, offer, top-up on the bank page, lock and transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WalletTest {

    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    /** The wallet screen as the account tab opens it (extra "wallet"). */
    private static WalletActivity wallet(String login, String password) {
        // The backend is reset before signing in, so each test starts from the backend's initial
        // accounts and wallets.
        TestBackend.reset();
        AppSupport.startFirebase();
        AppSupport.trustBackend();
        AppSupport.signIn(login, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class).putExtra("wallet", true);
        return Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    }

    /** Waits for the input dialog with this title, types the input (asked for once it shows) and confirms it. */
    private static void answer(String title, java.util.function.Supplier<String> input) {
        // Matching the title as well as the type and showing state keeps an earlier dialog from
        // being answered in place of the expected one; String.valueOf turns a null title into
        // "null" instead of throwing.
        AppSupport.waitUntil(title, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText())));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The input is fetched only once the dialog shows, so a key the server sends on the way to
        // this dialog is already there; a null supplier just confirms.
        if (input != null) dialog.getInputEditText().setText(input.get());
        AppSupport.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void aWalletIsCreatedByIinAndSmsKeyAndToppedUpOnTheBankPage() {
        WalletActivity screen = wallet("testuser", "Test123!");
        // Creation is confirmed without input, and the SMS key then completes it.
        answer("Создание кошелька", null);
        answer("Введите код из SMS", () -> TestBackend.smsKey("77011234567"));
        waitForText(screen, R.id.wallet_balance, "0 ₸");
        // The offer is accepted on the server, as the wallet record shows, without any tap on the
        // screen.
        AppSupport.waitUntil("offer", () -> WalletApi.state(TestBackend.state()).wallet("testuser").get("confirmedOffer").getAsBoolean());
        assertEquals("Кошелёк активен", ((android.widget.TextView) screen.findViewById(R.id.wallet_status)).getText().toString());

        AppSupport.click(screen.findViewById(R.id.bt_wallet_top_up));
        answer("Пополнить", () -> "5000");
        // The top-up shows the bank page in a WebView that appears only after the server answers.
        AppSupport.waitUntil("bank page", () -> screen.findViewById(R.id.web_view) != null);
        WebView web = screen.findViewById(R.id.web_view);
        String page = PaymentsSupport.submitBankPage(web);
        // The greedy (?s).* before href leaves the last href on the page as the whole result; if
        // there is no href, the page comes back unchanged.
        String back = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        // That link is handed to the WebView's client as a navigation, which brings the screen
        // back from the bank page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        shadowOf(Looper.getMainLooper()).idle();
        // The balance moves from 0 to the 5000 topped up.
        waitForText(screen, R.id.wallet_balance, "5000 ₸");
    }

    @Test
    public void aWalletIsLockedAndUnlockedBySmsKeyAndTransfersOnlyToWallets() {
        WalletActivity screen = wallet("nurlan.k", "Qwerty12#");
        // This account already has a wallet holding 15000, and its history shows a 5000 debit.
        waitForText(screen, R.id.wallet_balance, "15000 ₸");
        AppSupport.click(screen.findViewById(R.id.bt_wallet_history));
        AppSupport.waitUntil("history", () -> kz.belviria.Launcher.visibleTexts(screen).contains("-5000 ₸"));

        // Locking needs no key; unlocking asks for the SMS key sent to the account's phone.
        AppSupport.click(screen.findViewById(R.id.bt_wallet_lock));
        waitForText(screen, R.id.wallet_status, "Кошелёк заблокирован");
        AppSupport.click(screen.findViewById(R.id.bt_wallet_lock));
        String phone = TestBackend.state().account("nurlan.k").phone();
        answer("Введите код из SMS", () -> TestBackend.smsKey(phone));
        waitForText(screen, R.id.wallet_status, "Кошелёк активен");

        // testuser has no wallet: nothing is sent; dana has none either.
        AppSupport.click(screen.findViewById(R.id.bt_wallet_transfer));
        // The transfer asks twice under the same title: first for the recipient's number, then for
        // the amount.
        answer("Перевести", () -> "+7 701 123 45 67");
        answer("Перевести", () -> "1000");
        AppSupport.settle();
        // The available balance is still 15000, so nothing was sent.
        assertEquals(15000, WalletApi.state(TestBackend.state()).wallet("nurlan.k").get("available").getAsInt());
        // The request log shows that the app checked the recipient number for a wallet contract.
        assertTrue(TestBackend.start().requestLog().toString().contains("clients/77011234567/has-contract"));
    }
}
