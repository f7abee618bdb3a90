/*
 * Exercises TransferCard2CardActivity. A card number reaches it from the QR scanner or is typed
 * in, a sender card is chosen, and an amount is entered. Tapping the transfer button then starts
 * StandardWebViewActivity on a bank page URL. The URL's last path segment keys the transfer the
 * test backend stores, so the tests read its status, recipient number, commission and login
 * straight from CardOrderApi. Each test resets the backend and signs an account in before it opens
 * the screen.
 */
package kz.belviria.cardorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.lang.reflect.Field;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.CardOrderApi;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.cod.QRCodScannerActivity;
import kz.belviria.features.transfers.TransferCard2CardActivity;
import kz.belviria.features.webview.StandardWebViewActivity;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Card-to-card transfer from a scanned card number (or the screen's manifest entry) to the bank page. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * Builds the screen and waits until its card request has been logged and the ti_key view is no
     * longer visible. It then settles once more before returning.
     */
    private static Activity openTransfer(Intent intent) {
        Activity screen = Robolectric.buildActivity(TransferCard2CardActivity.class, intent).setup().get();
        AppSupport.waitUntil("the cards", () -> TestBackend.start().requestLog().stream().anyMatch(r -> r.contains("/api/openway/card"))
                && screen.findViewById(R.id.ti_key).getVisibility() != View.VISIBLE);
        AppSupport.settle();
        return screen;
    }

    /** Taps "Перевести" with this amount; returns the bank page's intent the fragment started. */
    private static Intent transfer(Activity screen, String amount) {
        ((EditText) screen.findViewById(R.id.hint)).setText(amount);
        // The iv_thumbnail view acts as the transfer button, and the amount was put into the hint
        // field just above.
        AppSupport.click(screen.findViewById(R.id.iv_thumbnail));
        // peek leaves the start in the queue, so the wait does not consume it. The get on the next
        // line takes it off.
        AppSupport.waitUntil("the bank page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The transfer the stand-in keeps for this bank page. */
    private static JsonObject transferAt(String url) {
        // The bank page URL ends in the transfer's key, so a URL ending in /t1 looks up t1.
        return CardOrderApi.area(TestBackend.state()).transfer(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void aScannedCardNumberIsPaidFromAChosenCardOnTheBankPage() throws Exception {
        TestBackend.reset();
        AppSupport.signIn("testuser", "Test123!");
        QRCodScannerActivity scanner = Robolectric.buildActivity(QRCodScannerActivity.class).setup().get();
        // The scanner's decode callback is a private field, so reflection fetches it. The test
        // then calls it with the result the camera decoder would deliver.
        Field decoder = QRCodScannerActivity.class.getDeclaredField("callback");
        decoder.setAccessible(true);
        // What the camera's decoder hands over for a QR code holding a grouped card number (19 characters).
        ((BarcodeCallback) decoder.get(scanner)).barcodeResult(new BarcodeResult(new Result("4400 4301 2345 6789", null, null, BarcodeFormat.QR_CODE), null));
        // Scanning a card number starts the transfer screen and finishes the scanner.
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(TransferCard2CardActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        Activity screen = openTransfer(opened);
        EditText recipient = screen.findViewById(R.id.image_preview);
        // The recipient field shows the number grouped as it was scanned, and it is locked against
        // edits.
        assertEquals("4400 4301 2345 6789", recipient.getText().toString());
        assertFalse(recipient.isEnabled());
        // One card shown; a tap lists them all with the add-card row, a second tap picks one.
        assertTrue(Launcher.visibleTexts(screen).contains("Зарплатная"));
        assertFalse(Launcher.visibleTexts(screen).contains("Резервная"));
        AppSupport.tapRow(screen, "Зарплатная");
        assertTrue(Launcher.visibleTexts(screen).containsAll(List.of("Резервная", "Добавить карту")));
        AppSupport.tapRow(screen, "Резервная");
        // After the pick, only the chosen card is shown.
        assertFalse(Launcher.visibleTexts(screen).contains("Зарплатная"));

        // 1 % of 10 000 is below the minimum: the commission is 300.
        Intent page = transfer(screen, "10000");
        assertEquals(StandardWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Переводы", page.getStringExtra("title"));
        StandardWebViewActivity web = Robolectric.buildActivity(StandardWebViewActivity.class, page).setup().get();
        // The web view is the first child of the content view. Its last loaded URL must be the one
        // passed in the intent.
        String url = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        assertEquals(page.getStringExtra("url"), url);
        JsonObject started = transferAt(url);
        assertEquals("NEW", started.get("status").getAsString());
        // The stored recipient number has the spaces of the grouped form removed.
        assertEquals("4400430123456789", started.get("recipient_pan").getAsString());
        assertEquals(300, started.get("commission").getAsInt());

        // The sender completes the bank page the web view shows.
        String body = User.getPublicClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // Loading the page with the app's public HTTP client is enough to confirm the transfer.
        // The page shows the amount plus the commission: 10000 + 300 = 10300.
        assertTrue(body, body.contains("К оплате: 10300 KZT"));
        // The GET above moved the status from NEW to CONFIRMED.
        assertEquals("CONFIRMED", transferAt(url).get("status").getAsString());
    }

    @Test
    public void anAmountThatIsNotANumberStartsNoTransfer() {
        TestBackend.reset();
        AppSupport.signIn("testuser", "Test123!");
        Activity screen = openTransfer(new Intent(RuntimeEnvironment.getApplication(), TransferCard2CardActivity.class));
        ((EditText) screen.findViewById(R.id.image_preview)).setText("4400 4301 2345 6789");
        ((EditText) screen.findViewById(R.id.hint)).setText(".");
        // A lone point is not a number. The tap must start nothing, not even the bank page, and
        // must leave the screen open.
        AppSupport.click(screen.findViewById(R.id.iv_thumbnail));
        AppSupport.settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutCardsTheRowAddsOneAndTheServerChecksTheNumberAndCommission() {
        TestBackend.reset();
        // dana_s has no saved cards, so the chooser offers the add-card row.
        AppSupport.signIn("dana_s", "Dana2024$");
        Activity screen = openTransfer(new Intent(RuntimeEnvironment.getApplication(), TransferCard2CardActivity.class));
        AppSupport.tapRow(screen, "Добавить карту");
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CardAddActivity.class.getName(), add.intent.getComponent().getClassName());
        // Robolectric also records a start for result in the plain start queue. Draining it here
        // keeps transfer's wait from taking CardAddActivity for the bank page.
        shadowOf(screen).getNextStartedActivity();

        // Typed by hand; 1 % of 50 000 is above the minimum: the commission is 500.
        ((EditText) screen.findViewById(R.id.image_preview)).setText("5500 5500 1234 1234");
        JsonObject started = transferAt(transfer(screen, "50000").getStringExtra("url"));
        assertEquals(500, started.get("commission").getAsInt());
        // The transfer is stored under the signed-in login.
        assertEquals("dana_s", started.get("login").getAsString());

        // A number that fails the card check is refused: the error dialog closes the screen.
        ShadowDialog.reset();
        ((EditText) screen.findViewById(R.id.image_preview)).setText("5500 5500 1234 1235");
        ((EditText) screen.findViewById(R.id.hint)).setText("1000");
        // The amount 1000 is valid, so the refusal comes from the changed last digit of the
        // number.
        AppSupport.click(screen.findViewById(R.id.iv_thumbnail));
        // The ShadowDialog.reset above makes sure that an older dialog cannot satisfy this wait.
        AppSupport.waitUntil("the error", () -> ShadowDialog.getLatestDialog() != null);
        Dialog error = ShadowDialog.getLatestDialog();
        // The dialog's button is found by its processing_choose text, and the click goes to the
        // nearest clickable view around it.
        AppSupport.click(AppSupport.clickableInside(AppSupport.viewWithText(error.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.processing_choose))));
        assertTrue(screen.isFinishing());
        // The backend still holds a transfer under the key t1.
        assertNotNull(CardOrderApi.area(TestBackend.state()).transfer("t1"));
    }
}
