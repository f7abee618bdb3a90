package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.on;
import static kz.belviria.postcards.PostcardsSupport.pageIndex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;

import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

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

/** Q6: the recorder screen from the form, its result through the wizard's re-broadcast, the audio uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecorderTest {

    private static final byte[] VOICE = "ID3 voice of the sender".getBytes();

    /** The form's "Аудиосообщение": the recorder screen, started for the wizard's result. */
    private static Activity openRecorder(Print2CardMaterialActivity wizard) {
        AppSupport.click(on(wizard, R.id.add_audio));
        Intent intent = shadowOf(wizard).peekNextStartedActivityForResult().intent;
        assertEquals(0, shadowOf(wizard).getNextStartedActivityForResult().requestCode);
        return Robolectric.buildActivity(AudioRecorderActivity.class, intent).setup().get();
    }

    /** Record, the microphone (the device's part) filling the recorder's file, stop, "Готово". */
    private static void record(Print2CardMaterialActivity wizard) throws Exception {
        Activity recorder = openRecorder(wizard);
        AppSupport.click(recorder.findViewById(R.id.bt_record));
        Field field = AudioRecorderActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        File file = new File(shadowOf((MediaRecorder) field.get(recorder)).getOutputPath());
        Files.write(file.toPath(), VOICE);
        AppSupport.click(recorder.findViewById(R.id.bt_record));
        AppSupport.click(recorder.findViewById(R.id.bt_done));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "recorded_audio.mp3"), file);
        shadowOf(wizard).receiveResult(new Intent(wizard, AudioRecorderActivity.class), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        AppSupport.settle();
    }

    private static PostcardsApi.Postcard send(Print2CardMaterialActivity wizard) {
        PostcardsSupport.fillRecipient(wizard);
        AppSupport.click(on(wizard, R.id.next_fragment));
        AppSupport.waitUntil("the preview page", () -> pageIndex(wizard) == 2);
        PostcardsApi.Postcard card = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000010008KZ");
        PostcardsSupport.awaitUpload(wizard);
        return card;
    }

    @Test
    public void recordedAudioReachesTheFormAndIsUploadedWithAQrOnTheBack() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);
        record(wizard);
        assertEquals(View.VISIBLE, on(wizard, R.id.audio_bar).getVisibility());

        PostcardsApi.Postcard card = send(wizard);
        AppSupport.waitUntil("the audio upload", () -> card.audio != null);
        assertArrayEquals(VOICE, card.audio);
        Bitmap back = BitmapFactory.decodeByteArray(card.back, 0, card.back.length);
        assertEquals("PC000010008KZ", RenderUploadTest.scan(back, 0, 930, 420, 420, BarcodeFormat.QR_CODE));
        AppSupport.settle();
    }

    @Test
    public void cancelledOrDeletedAudioIsNotSent() throws Exception {
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        PostcardsSupport.pickAndCropPhoto(wizard);
        Activity recorder = openRecorder(wizard);
        assertFalse("nothing recorded yet", recorder.findViewById(R.id.bt_done).isEnabled());
        recorder.onBackPressed();
        shadowOf(wizard).receiveResult(new Intent(wizard, AudioRecorderActivity.class), shadowOf(recorder).getResultCode(), null);
        assertEquals("Аудиозапись не добавлена", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, on(wizard, R.id.audio_bar).getVisibility());

        record(wizard);
        AppSupport.click(on(wizard, R.id.audio_delete));
        assertEquals(View.GONE, on(wizard, R.id.audio_bar).getVisibility());
        PostcardsApi.Postcard card = send(wizard);
        AppSupport.settle();
        assertNull(card.audio);
        assertTrue(TestBackend.start().requestLog().stream().noneMatch(r -> r.contains("uploadAudio")));
    }
}
