/*
 * Runs an mVisa QR payment end to end. The transfer screen's Visa row starts the SDK's
 * merchant-payment activity, which the test builds from the recorded intent, fills with a
 * generated merchant QR payload and submits. The backend's Visa state then holds a funding order
 * and a merchant push that share one retrieval reference number. Finally the transfer screen
 * starts the result screen. Both tests wait on asynchronous work with labelled waitUntil calls.
 */
package kz.belviria.otherpayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.visa.mvisa.sdk.activities.BasePayMerchantActivity;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.TestBackend;
import kz.belviria.backend.VisaApi;
import kz.belviria.features.payment.mvisa.VisaQrResultActivity;
import kz.belviria.features.payment.mvisa.VisaQrTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** mVisa — a merchant's QR code paid from a saved card: the SDK's screen, the account funding, the merchant push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MVisaTest {

    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    /** An EMV merchant QR payload with its CRC-16/CCITT-FALSE checksum (tag 63). */
    private static String merchantQr(String name, String amount) {
        // The two built fields are a code followed by a two-digit length and a value: amount
        // "1500" becomes 54041500 and name "KOFE HAUS" becomes 5909KOFE HAUS. The %02d lengths fit
        // values of up to 99 characters. The trailing 6304 opens the checksum field and is itself
        // part of the checksummed text.
        String body = "000201" + "5204" + "5411" + "5303398" + "54" + String.format("%02d", amount.length()) + amount
                + "5802KZ" + "59" + String.format("%02d", name.length()) + name + "6006Almaty" + "6304";
        // CRC register starts at 0xFFFF with polynomial 0x1021, bits are taken most significant
        // first, and there is no final XOR.
        int crc = 0xFFFF;
        for (byte b : body.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            // Each byte is XORed into the register's high byte before its eight shifts; masking
            // with 0xFFFF after each shift keeps the value at 16 bits.
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        // The checksum is appended as four upper-case hex digits, filling the length 04 that
        // precedes it.
        return body + String.format("%04X", crc);
    }

    /**
     * Collects every view of the given type depth-first, root first, so get(0) below is the first
     * EditText in layout order.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    @Test
    public void aMerchantsQrCodeIsPaidFromASavedCard() {
        OtherPaymentsSupport.signedIn();
        VisaQrTransferActivity screen = Robolectric.buildActivity(VisaQrTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisaQrTransferActivity.class)).setup().get();
        AppSupport.tapRow(screen, "Оплата картой Visa");
        // The SDK starts its screen through the application, so the application's shadow, not the
        // transfer screen's, records the intent.
        AppSupport.waitUntil("the SDK's screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sdkIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BasePayMerchantActivity.class.getName(), sdkIntent.getComponent().getClassName());
        // Robolectric only records started activities, so the SDK activity is built from the
        // recorded intent.
        BasePayMerchantActivity sdk = Robolectric.buildActivity(BasePayMerchantActivity.class, sdkIntent).setup().get();
        View root = sdk.getWindow().getDecorView();
        // The SDK is expected to list the saved card by name and masked last digits; the message
        // argument prints every text found if it is missing.
        assertTrue(AppSupport.textsIn(root).toString(), AppSupport.textsIn(root).contains("Зарплатная •••• 0002"));
        all(root, EditText.class).get(0).setText(merchantQr("KOFE HAUS", "1500"));
        AppSupport.click(AppSupport.viewWithText(root, "Оплатить"));

        // The funding card is charged the QR code's amount; the merchant is paid out of that order by
        // the push (over Visa's pinned keystore, which trusts the stand-in), and the result screen opens.
        VisaApi.Visa visa = VisaApi.state(TestBackend.state());
        AppSupport.waitUntil("the merchant push", () -> visa.pushes.size() > 0);
        // The first key of the orders map is taken as the reference number, which holds only while
        // this payment made exactly one order.
        String rrn = visa.orders.keySet().iterator().next();
        // The order amount 1500 matches the amount written into the QR payload.
        assertEquals(1500, visa.orders.get(rrn).get("amount").getAsInt());
        JsonObject push = visa.pushes.get(0).getAsJsonObject();
        // The push refers to the funding order by the same reference number.
        assertEquals(rrn, push.get("retrievalReferenceNumber").getAsString());
        assertEquals("KOFE HAUS", push.getAsJsonObject("cardAcceptor").get("name").getAsString());
        AppSupport.waitUntil("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(VisaQrResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResultScreenReportsThePaidAmountAsASuccess() {
        OtherPaymentsSupport.signedIn();
        // The SDK is a singleton: a fresh one for this test's application.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.visa.mvisa.sdk.MVisaSDKImpl.class, "instance", null);
        VisaQrTransferActivity screen = Robolectric.buildActivity(VisaQrTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisaQrTransferActivity.class)).setup().get();
        AppSupport.tapRow(screen, "Оплата картой Visa");
        AppSupport.waitUntil("the SDK's screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BasePayMerchantActivity sdk = Robolectric.buildActivity(BasePayMerchantActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        all(sdk.getWindow().getDecorView(), EditText.class).get(0).setText(merchantQr("KOFE HAUS", "1500"));
        AppSupport.click(AppSupport.viewWithText(sdk.getWindow().getDecorView(), "Оплатить"));
        AppSupport.waitUntil("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("status", false));
        // The result intent carries status true and the amount as the string "1500", not as a
        // number.
        assertEquals("1500", result.getStringExtra("amount"));
    }
}
