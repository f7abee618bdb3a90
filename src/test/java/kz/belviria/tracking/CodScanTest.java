/*
 * Drives the cash-on-delivery QR scanner under Robolectric by placing decoded results straight
 * into the barcode view's result handler, then checks where each kind of code leads. Before each
 * test, openScanner resets the test backend, signs a user in and sets up the scanner activity.
 * scan posts the same message the scanner library sends on a decode, then drains the main looper
 * so the activity's handling runs before the assertions. A parcel with cash on delivery opens its
 * payment screen, a parcel without it or a code of another length shows a dialog, and a 19-digit
 * code opens a card transfer.
 */
package kz.belviria.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.payment.cod.CodPaymentActivity;
import kz.belviria.features.payment.cod.QRCodScannerActivity;
import kz.belviria.features.payment.cod.pojo.CodPaymentDetails;
import kz.belviria.features.transfers.TransferCard2CardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cash-on-delivery scanner (its manifest entry) looks a scanned parcel up and opens its payment screen. */
@RunWith(RobolectricTestRunner.class)
public class CodScanTest {

    /**
     * Set up afresh before each test; scan reaches the barcode view through it.
     */
    private QRCodScannerActivity scanner;

    @Before
    public void openScanner() {
        // The backend is reset before signing in, so the session is made against a clean state
        // rather than data left by an earlier test.
        TestBackend.reset();
        AppSupport.signIn("testuser", "Test123!");
        // setup() takes the activity through create, start and resume, so its layout and barcode
        // view exist before scan looks them up.
        scanner = Robolectric.buildActivity(QRCodScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodScannerActivity.class)).setup().get();
    }

    /** What the scanner library does with a decoded frame: its result message to the view's handler. */
    private void scan(String text) throws ReflectiveOperationException {
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.center)).getBarcodeView();
        // The result handler is a private field of BarcodeView, so reflection reaches it and a
        // result can be delivered without any camera frames.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // Only the text and the QR format are given; raw bytes, result points and the source image
        // stay null.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // The message carries the library's own decode-success id, so the view handles it as a
        // real decode.
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        // Idling the main looper runs the posted message, and whatever it queues on the main
        // thread, before scan returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedParcelOpensItsCashOnDeliveryPayment() throws Exception {
        scan("RB100200300KZ");
        // The payment screen's intent carries the scanned number and the looked-up payment details
        // as a serialized extra.
        Intent payment = TrackingSupport.started(scanner);
        assertEquals(CodPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("RB100200300KZ", payment.getStringExtra("number"));
        CodPaymentDetails cod = (CodPaymentDetails) payment.getSerializableExtra("cod");
        assertEquals(new BigDecimal("12500"), cod.getSummcod());
        // The scanner closes once it has handed the parcel over.
        assertTrue(scanner.isFinishing());

        // Launching the intent checks that the payment screen reads the same extras, showing the
        // receiver and the amount with the tenge sign.
        Activity screen = Launcher.launch(payment);
        assertEquals("Садыкова Айгерим", TrackingSupport.text(screen, R.id.tvFio));
        assertEquals("12500 ₸", TrackingSupport.text(screen, R.id.tvAmount));
        // Waiting for the card list request and settling lets the payment screen's background work
        // end inside this test.
        AppSupport.waitUntil("the card list request", () -> TrackingSupport.log().stream().anyMatch(r -> r.startsWith("GET https://api.example/mail-app/api/openway/card")));
        AppSupport.settle();
    }

    @Test
    public void otherCodesAreRefusedOrOpenACardTransfer() throws Exception {
        // A parcel without cash on delivery: the lookup fails, the error's button resumes scanning.
        scan("RR123456785KZ");
        // Waiting for the lookup request shows that the server was asked before the parcel was
        // refused.
        TrackingSupport.waitFor("GET https://belviria.kz/mail-app/api/parcellog/cod/RR123456785KZ");
        SweetAlertDialog error = TrackingSupport.dialog(SweetAlertDialog.class);
        assertTrue(AppSupport.textsIn(error.getWindow().getDecorView()).contains("Ошибка"));
        // No activity was started for the refused parcel.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        // The next scan in this same test only takes effect if tapping the button resumed
        // scanning.
        AppSupport.click(AppSupport.viewWithText(error.getWindow().getDecorView(), "Понятно"));

        // A code of another length is refused; the warning's button resumes scanning too.
        scan("12345");
        // The five-character code gets a parcel status warning rather than the lookup error shown
        // above.
        SweetAlertDialog warning = TrackingSupport.dialog(SweetAlertDialog.class);
        assertTrue(AppSupport.textsIn(warning.getWindow().getDecorView()).contains("Статус посылки"));
        AppSupport.click(AppSupport.viewWithText(warning.getWindow().getDecorView(), "ОК"));

        // A 19-digit code goes to the card-to-card transfer, with the code as its number extra.
        scan("4405639704015096123");
        Intent transfer = shadowOf(scanner).getNextStartedActivity();
        assertEquals(TransferCard2CardActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("4405639704015096123", transfer.getStringExtra("number"));
    }
}
