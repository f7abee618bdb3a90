/*
 * Robolectric tests for the postcard audio screen opened from the postcards wizard. A number
 * reaches the screen either by a simulated camera scan or by typing. The screen looks the number
 * up on the test backend, saves the audio to a file and starts the player screen with that file's
 * path. The tests then drive the player and the button that opens the file in another app.
 */
package kz.belviria.postcards;

import static kz.belviria.postcards.PostcardsSupport.on;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PostcardsApi;
import kz.belviria.features.print2card.Print2CardAudio;
import kz.belviria.features.print2card.Print2CardAudioPlayerActivity;
import kz.belviria.features.print2card.Print2CardMaterialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A postcard's audio by its scanned or typed number, played by the player screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioTest {

    private Print2CardAudio openAudioScreen() {
        // The audio screen is reached the way a user reaches it: the wizard's audio item starts
        // it, and the started intent is built into a live activity.
        Print2CardMaterialActivity wizard = PostcardsSupport.openWizard();
        AppSupport.click(on(wizard, R.id.audio_fragment));
        Intent intent = shadowOf(wizard).getNextStartedActivity();
        return Robolectric.buildActivity(Print2CardAudio.class, intent).setup().get();
    }

    /** What the scanner library hands the screen when the camera decodes a code. */
    private static void scan(Print2CardAudio screen, String text) throws Exception {
        // Reaches the library's private resultHandler by reflection and posts the decode-succeeded
        // message it would post itself, so the screen's normal scan callback runs.
        BarcodeView camera = ((DecoratedBarcodeView) screen.findViewById(R.id.barcode_scanner)).getBarcodeView();
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // The BarcodeResult wraps a zxing Result carrying only the text and a CODE_128 format.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.CODE_128), null);
        ((Handler) handler.get(camera)).obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
    }

    private static Intent awaitPlayer(Print2CardAudio screen) {
        // peek leaves the intent in place while polling, and getNextStartedActivity then takes it.
        AppSupport.waitUntil("the player", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void scannedPostcardsAudioIsFetchedAndPlayed() throws Exception {
        Print2CardAudio screen = openAudioScreen();
        scan(screen, "PC000001010KZ");
        Intent player = awaitPlayer(screen);
        // The scanned number is also written into the number field.
        assertEquals("PC000001010KZ", ((EditText) screen.findViewById(R.id.et_track)).getText().toString());
        assertEquals(Print2CardAudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        byte[] held = PostcardsApi.postcards(TestBackend.state()).byBarcode.get("PC000001010KZ").audio;
        // The player's mp3 extra is a file path, and the file must hold exactly the audio the
        // backend keeps for this barcode.
        assertArrayEquals(held, Files.readAllBytes(Paths.get(player.getStringExtra("mp3"))));

        // Gives the shadow player a duration of 5000 ms and no preparation delay for any source,
        // so the file can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Print2CardAudioPlayerActivity play = Robolectric.buildActivity(Print2CardAudioPlayerActivity.class, player).setup().get();
        AppSupport.click(play.findViewById(R.id.play_audio));
        // The player is read from the activity's private field, since the screen does not expose
        // it.
        MediaPlayer mediaPlayer = (MediaPlayer) field(play, "mediaPlayer");
        assertTrue(mediaPlayer.isPlaying());
        AppSupport.click(play.findViewById(R.id.stop_audio));
        // Stopping resets the timer text to 00:00.
        assertEquals("00:00", ((TextView) play.findViewById(R.id.timer)).getText().toString());

        AppSupport.click(play.findViewById(R.id.download));
        Intent external = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("audio/*", external.getType());
        // The file is opened by another app through the app's content provider URI, built from the
        // saved file's name.
        assertEquals("content://kz.belviria.provider/audio/" + Paths.get(player.getStringExtra("mp3")).getFileName(), external.getDataString());
    }

    @Test
    public void aScannedCodeWithTextAroundTheNumberPlaysThatNumbersAudio() throws Exception {
        Print2CardAudio screen = openAudioScreen();
        scan(screen, "https://belviria.kz/postcard/PC000001010KZ");
        assertEquals(Print2CardAudioPlayerActivity.class.getName(), awaitPlayer(screen).getComponent().getClassName());
        // From a URL that contains the number, only the number is put in the field and looked up.
        assertEquals("PC000001010KZ", ((EditText) screen.findViewById(R.id.et_track)).getText().toString());
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField only sees fields declared on the object's own class, not inherited
        // ones.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void typedNumberIsCheckedAndOnlyTheUsersOwnPostcardWithAudioPlays() {
        Print2CardAudio screen = openAudioScreen();
        EditText track = screen.findViewById(R.id.et_track);
        AppSupport.click(screen.findViewById(R.id.ib_search));
        // An empty field is refused before any request is made, and so is a number in the wrong
        // format.
        assertEquals("Заполните поле", track.getError().toString());
        track.setText("12345");
        AppSupport.click(screen.findViewById(R.id.ib_search));
        assertEquals("Неверный формат номера открытки", track.getError().toString());

        // Three numbers the server does not let this user play; for each, the test waits until the
        // request for it is logged, settles so the answer is handled, and then expects that no
        // player was started.
        for (String notPlayable : new String[] {"PC000001023KZ", "PC000001037KZ", "PC999999990KZ"}) {
            track.setText(notPlayable);
            AppSupport.click(screen.findViewById(R.id.ib_search));
            AppSupport.waitUntil("the answer for " + notPlayable, () -> TestBackend.start().requestLog().stream().anyMatch(r -> r.endsWith(notPlayable)));
            AppSupport.settle();
            assertNull(notPlayable, shadowOf(screen).getNextStartedActivity());
        }
        // Lower case is accepted for the user's own postcard with audio.
        track.setText("pc000001010kz");
        AppSupport.click(screen.findViewById(R.id.ib_search));
        assertEquals(Print2CardAudioPlayerActivity.class.getName(), awaitPlayer(screen).getComponent().getClassName());
    }
}
