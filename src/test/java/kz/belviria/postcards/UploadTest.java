/*
 * Checks what the preview page sends to the test backend: the rendered front and back images, the
 * codes drawn on the back, and the optional audio. Each test opens the wizard through
 * PostcardsSupport and gets a postcard to the preview page. It then reads the backend's postcard
 * record under the barcode the tests expect for a new postcard. scan decodes one region of an
 * uploaded image with ZXing, so a test can tell which code sits where. The audio tests drive the
 * recorder activity by hand: they write its output file themselves and pass its result back to the
 * wizard.
 */
package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.on;
import static kz.belviria.postcards.PostcardsSupport.pageIndex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PostcardsApi;
import kz.belviria.features.print2card.AudioRecorderActivity;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Front and back rendered and uploaded, retried after a failure; the recorder's audio reaching the form and the upload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    /** What a scanner reads in this part of the picture (Code 128 or QR), or null. */
    static String scan(Bitmap image, int x, int y, int width, int height, BarcodeFormat format) {
        // getPixels copies the width by height rectangle at (x, y) into a row-major array with
        // stride width. The rectangle must lie inside the image; otherwise getPixels throws, and
        // since that call is outside the try, the test fails.
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, x, y, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to one format means a Code 128 search cannot report the QR code, or
        // the reverse. TRY_HARDER spends more time searching for a code.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, List.of(format));
        hints.put(DecodeHintType.TRY_HARDER, true);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            // Any decode failure, such as finding no code in the region, becomes null; this is how
            // the tests assert that a code is absent.
            return null;
        }
    }

    @Test
    public void frontAndBackAreRenderedAndUploaded() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.makePostcard(wizard);
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        // awaitUpload returns on success and also when the fail panel shows, so the next line
        // tells the two cases apart.
        PostcardsSupport.awaitUpload(wizard);

        assertEquals(View.GONE, on(wizard, R.id.fail).getVisibility());
        assertNotNull(((ImageView) on(wizard, R.id.img_back)).getDrawable());
        PostcardsApi.Postcard card = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ");
        // card.front and card.back hold the uploaded image bytes; decoding them gives the sizes
        // the renderer produced.
        Bitmap front = BitmapFactory.decodeByteArray(card.front, 0, card.front.length);
        Bitmap back = BitmapFactory.decodeByteArray(card.back, 0, card.back.length);
        // Both sizes are joined into one string, so a failure shows the front and the back at
        // once.
        assertEquals("scaled, white and black border", "2014x1465 1930x1381",
                front.getWidth() + "x" + front.getHeight() + " " + back.getWidth() + "x" + back.getHeight());
        // The corner pixel must be dark (red under 60) and the pixel 20 in from each edge light
        // (red over 200).
        assertTrue("black edge, white border", Color.red(front.getPixel(0, 0)) < 60 && Color.red(front.getPixel(20, 20)) > 200);
        // The barcode is expected in a 700 by 110 strip starting at (1060, 830), which lies inside
        // the 1930 by 1381 back.
        assertEquals("PC000010008KZ", scan(back, 1060, 830, 700, 110, BarcodeFormat.CODE_128));
        // Without a recording, the lower-left 420 by 420 square of the back must hold no QR code.
        assertNull("no audio, no QR code", scan(back, 0, 930, 420, 420, BarcodeFormat.QR_CODE));
        assertNull("no audio sent", card.audio);

        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the invoice page", () -> pageIndex(wizard) == 3);
        // After the upload, next moves to page 3. The wait accepts either a bill id or the visible
        // refresh layout, so this test only checks that page 3 reaches one of those two states.
        AppSupport.waitUntil("the bill", () -> ((TextView) on(wizard, R.id.payment_id)).length() > 0
                || on(wizard, R.id.refresh_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRefusedUploadShowsTheFailPanelWhichRetries() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);
        PostcardsSupport.fillRecipient(wizard);
        // The steps of makePostcard are done one by one here, so the password can be changed
        // between the barcode request and the upload.
        AppSupport.click(on(wizard, R.id.next_fragment));
        // once the server has made the barcode (its answer not yet handled), the password is
        // changed on another device
        long end = System.currentTimeMillis() + 10_000;
        // Polls the backend for at most 10 seconds until the barcode request has created the
        // record. If it never appears, the loop just ends and the checks below fail.
        while (PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ") == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The barcode step has already succeeded, so only the upload that follows meets the
        // changed password and is refused.
        TestBackend.state().account("testuser").password = "Changed1!";
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        PostcardsSupport.awaitUpload(wizard);
        assertEquals(View.VISIBLE, on(wizard, R.id.fail).getVisibility());
        // The refused upload left the backend record without a front.
        assertNull(PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ").front);
        AppSupport.click(on(wizard, R.id.next_fragment));
        // next is tapped on purpose: while no upload has succeeded, the wizard must stay on the
        // preview page.
        assertEquals("no next before the upload", 2, pageIndex(wizard));

        TestBackend.state().account("testuser").password = "Test123!";
        // The password is restored before the fail panel is tapped, so the retried upload is
        // accepted.
        AppSupport.click(on(wizard, R.id.fail));
        PostcardsSupport.awaitUpload(wizard);
        assertEquals(View.GONE, on(wizard, R.id.fail).getVisibility());
        assertNotNull(PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ").front);
    }


    /**
     * The backend must receive these exact bytes back, so any change to the file on its way would
     * fail the array comparison.
     */
    private static final byte[] VOICE = "ID3 voice of the sender".getBytes();

    /** The form's "Аудиосообщение": the recorder screen, started for the wizard's result. */
    private static Activity openRecorder(Print2CardMaterialActivity wizard) {
        AppSupport.click(on(wizard, R.id.add_audio));
        Intent intent = shadowOf(wizard).peekNextStartedActivityForResult().intent;
        // peek reads the intent without removing it, and getNext then takes it from the queue;
        // together they check request code 0 and consume the entry.
        assertEquals(0, shadowOf(wizard).getNextStartedActivityForResult().requestCode);
        return Robolectric.buildActivity(AudioRecorderActivity.class, intent).setup().get();
    }

    /** Record, the microphone (the device's part) filling the recorder's file, stop, "Готово". */
    private static void record(Print2CardMaterialActivity wizard) throws Exception {
        Activity recorder = openRecorder(wizard);
        // The first bt_record tap starts recording. The shadowed MediaRecorder writes nothing, so
        // the test fills the file itself.
        AppSupport.click(recorder.findViewById(R.id.bt_record));
        Field field = AudioRecorderActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        // The recorder's private MediaRecorder field is read by reflection to learn the output
        // path it was given.
        File file = new File(shadowOf((MediaRecorder) field.get(recorder)).getOutputPath());
        Files.write(file.toPath(), VOICE);
        AppSupport.click(recorder.findViewById(R.id.bt_record));
        // The second bt_record tap stops recording, and bt_done sets the activity's result.
        AppSupport.click(recorder.findViewById(R.id.bt_done));
        // The recording must sit at recorded_audio.mp3 in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "recorded_audio.mp3"), file);
        // Hands the recorder's result to the wizard as if the started activity had returned; the
        // intent passed here only identifies the request.
        shadowOf(wizard).receiveResult(new Intent(wizard, AudioRecorderActivity.class), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        AppSupport.settle();
    }

    private static PostcardsApi.Postcard send(Print2CardMaterialActivity wizard) {
        PostcardsSupport.fillRecipient(wizard);
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        // The record is fetched before the upload ends and is read again later by the callers, so
        // their checks see the fields the upload fills afterwards.
        PostcardsApi.Postcard card = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ");
        PostcardsSupport.awaitUpload(wizard);
        return card;
    }

    @Test
    public void recordedAudioReachesTheFormAndIsUploadedWithAQrOnTheBack() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);
        record(wizard);
        // audio_bar shows on the form once a recording is attached.
        assertEquals(View.VISIBLE, on(wizard, R.id.audio_bar).getVisibility());

        PostcardsApi.Postcard card = send(wizard);
        // The audio can reach the backend after awaitUpload returns, so it is awaited on its own.
        AppSupport.waitUntil("the audio upload", () -> card.audio != null);
        assertArrayEquals(VOICE, card.audio);
        Bitmap back = BitmapFactory.decodeByteArray(card.back, 0, card.back.length);
        // With audio, the lower-left 420 by 420 square of the back holds a QR code that reads as
        // the postcard's barcode.
        assertEquals("PC000010008KZ", scan(back, 0, 930, 420, 420, BarcodeFormat.QR_CODE));
        AppSupport.settle();
    }

    @Test
    public void cancelledOrDeletedAudioIsNotSent() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);
        Activity recorder = openRecorder(wizard);
        // bt_done stays disabled until something has been recorded.
        assertFalse("nothing recorded yet", recorder.findViewById(R.id.bt_done).isEnabled());
        recorder.onBackPressed();
        // Backing out leaves no result data, so null is passed as the result intent, and the
        // wizard answers with a toast saying no audio was added.
        shadowOf(wizard).receiveResult(new Intent(wizard, AudioRecorderActivity.class), shadowOf(recorder).getResultCode(), null);
        assertEquals("Аудиозапись не добавлена", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, on(wizard, R.id.audio_bar).getVisibility());

        record(wizard);
        AppSupport.click(on(wizard, R.id.audio_delete));
        // Deleting the recording hides the bar again.
        assertEquals(View.GONE, on(wizard, R.id.audio_bar).getVisibility());
        PostcardsApi.Postcard card = send(wizard);
        AppSupport.settle();
        assertNull(card.audio);
        // The backend's request log must hold no uploadAudio call at all; an empty audio field
        // alone would not pass this check.
        assertTrue(TestBackend.start().requestLog().stream().noneMatch(r -> r.contains("uploadAudio")));
    }
}
