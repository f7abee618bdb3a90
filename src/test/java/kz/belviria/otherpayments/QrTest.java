/*
 * Covers the QR menu's three paths in Robolectric. The first is a merchant code scanned by a
 * plainly started scanner, the second a card number scanned by a scanner started for a result, and
 * the third a generated QR image. The menu is built directly with camera and storage permissions
 * granted. Scans are delivered by calling the scanner's private barcode callback through
 * reflection, with no camera. The card path runs through the transfer form and its confirmation to
 * billing, which PaymentsSupport pays. The generated bitmap is decoded with ZXing's QRCodeReader
 * to read the number back.
 */
package kz.belviria.otherpayments;

import static kz.belviria.otherpayments.OtherPaymentsSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card2card.Card2CardActivity;
import kz.belviria.features.payment.card2card.CardConfirmActivity;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.salem.mobile.QRScannerActivity;
import kz.belviria.features.payment.salem.qr.QRGenerationActivity;
import kz.belviria.features.payment.salem.qr.QRMenuActivity;
import kz.belviria.payments.PaymentsSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** QR — the merchant scanner's code opens the merchant's invoices; a scanned card number's transfer, paid in billing; a card number's QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class QrTest {

    /**
     * Keeps the click debouncer open around each test, so a tap left pending by another test does
     * not block clicks here.
     */
    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    /**
     * Builds the QR menu directly from an intent carrying the isEnabled and minAndroidVersion
     * extras, after signing in and granting camera and storage permissions up front.
     */
    private static QRMenuActivity menu() {
        OtherPaymentsSupport.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRMenuActivity.class)
                .putExtra("isEnabled", true).putExtra("minAndroidVersion", "250");
        return Robolectric.buildActivity(QRMenuActivity.class, intent).setup().get();
    }

    /** The code the scanner library hands to the screen's callback, as from the camera. */
    private static void scan(QRScannerActivity scanner, String text) throws Exception {
        // The scanner keeps its BarcodeCallback in a private field named callback. Reflection
        // reaches it so a result can be handed in as the scanner library would deliver it.
        // Renaming that field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field field = QRScannerActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((BarcodeCallback) field.get(scanner)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void aScannedMerchantCodeOpensItsInvoices() throws Exception {
        QRMenuActivity menu = menu();
        AppSupport.tapRow(menu, "Оплата по QR");
        // The scanner is started for a result. This checks its class, and the next line takes the
        // same start off the plain started-activity queue so later peeks do not see it.
        assertEquals(QRScannerActivity.class.getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(menu).getNextStartedActivity();
        // Started plainly (not for a card number), a scan is a merchant's code.
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        // A scanner built without an intent takes the merchant path. That path must post a
        // subscription, open invoices with a positive invoice_id and finish the scanner.
        scan(scanner, "KZ-MERCHANT-000123");
        AppSupport.waitUntil("invoices", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent invoices = shadowOf(scanner).getNextStartedActivity();
        assertEquals(InvoicesActivity.class.getName(), invoices.getComponent().getClassName());
        assertTrue(invoices.getIntExtra("invoice_id", 0) > 0);
        assertTrue(TestBackend.start().requestLog().contains("POST https://api.example/mail-app/api/v2/subscriptions"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aScannedCardNumberIsTransferredAndPaidInBilling() throws Exception {
        QRMenuActivity menu = menu();
        AppSupport.tapRow(menu, "Оплата по QR");
        // Here the scanner is built from the very intent the menu started for a result and is
        // given the menu as its caller, so the scan takes the card-number path and opens the
        // transfer form.
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(menu).getNextStartedActivity();
        shadowOf(scanner).setCallingActivity(menu.getComponentName());
        scan(scanner, "4000 1234 1234 1234");
        Card2CardActivity form = open(scanner);
        AppSupport.click(form.findViewById(R.id.choose_card));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        // Hands the card picker's answer back as RESULT_OK (-1). It carries a saved card's title,
        // masked number, brand, id and CVV, the extras the transfer form reads for the chosen
        // card.
        shadowOf(form).receiveResult(pick, -1, new Intent().putExtra("title", "Дорожная")
                .putExtra("number", "400000******0028").putExtra("brand", "VISA").putExtra("card_id", "iv-2001").putExtra("cvv", "123"));
        ((EditText) form.findViewById(R.id.amount)).setText("2500");
        AppSupport.click(form.findViewById(R.id.fl_next));
        CardConfirmActivity confirm = open(form);
        // The transfer button is enabled only once the commission is known, so this wait covers
        // the commission request.
        AppSupport.waitUntil("the commission", () -> confirm.findViewById(R.id.fl_transfer).isEnabled());
        AppSupport.click(confirm.findViewById(R.id.fl_transfer));
        AppSupport.waitUntil("billing", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent handOver = OtherPaymentsSupport.started(confirm);
        // PaymentsSupport pays the billing screen with the chosen card's title and masked number
        // and the amount as 2500.00. The confirmation must then show the token that the hand-over
        // intent carried.
        BillingActivity billing = PaymentsSupport.payTransfer(handOver, "Дорожная", "400000******0028", "2500.00");
        AppSupport.waitUntil("the confirmation rows", () -> Launcher.visibleTexts(billing).contains("Платёж успешно проведён"));
        assertTrue(Launcher.visibleTexts(billing).contains(handOver.getStringExtra("token")));
    }

    @Test
    public void aCardNumbersQrCodeIsMadeAndReadsBack() throws Exception {
        QRMenuActivity menu = menu();
        AppSupport.tapRow(menu, "Генерация QR кода");
        QRGenerationActivity generation = open(menu);
        EditText number = generation.findViewById(R.id.onc_et_iin);
        // Digits are appended one at a time so the field's formatting runs on each keystroke; the
        // 16 digits end up in four groups of four separated by spaces.
        for (char digit : "4000123412341234".toCharArray()) number.append(String.valueOf(digit));
        assertEquals("4000 1234 1234 1234", number.getText().toString());
        // After the request tap, the image view must already hold a BitmapDrawable.
        AppSupport.click(generation.findViewById(R.id.qr_gen_request));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) generation.findViewById(R.id.imageView11)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads every pixel into one int array row by row, with a stride equal to the width, as
        // RGBLuminanceSource expects for its width and height.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
        // The decoded text must equal the spaced number shown in the field, so the code carries
        // the formatted text, not the bare digits.
        assertEquals("4000 1234 1234 1234", read.getText());
    }
}
