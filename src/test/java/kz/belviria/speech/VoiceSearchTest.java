/*
 * Tests the tracking tab's voice search dialog, with the test calling the engine's callbacks
 * itself. Before each test the backend is reset, the user signed in, the main menu launched and
 * the tracking tab opened. Each test taps the microphone button to get the dialog, takes the tab
 * fragment's recognizerListener by reflection, and calls it as the engine would while checking the
 * dialog's texts. answerMicrophoneRequest takes the permission request the tab started and returns
 * a granted or denied result to the menu, playing the system's part. A recognized track number
 * ends in the parcel screen being started, while a command phrase or an error starts nothing.
 */
package kz.belviria.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import java.lang.reflect.Field;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.tabs.SecondTabFragmentTracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Recognition;
import ru.yandex.speechkit.RecognitionHypothesis;
import ru.yandex.speechkit.RecognitionWord;
import ru.yandex.speechkit.RecognizerListener;

/**
 * The tracking tab's microphone. The engine (SpeechKit's native library) can't be loaded on
 * this host, so the test plays its part: it calls the tab's recognizer listener as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VoiceSearchTest {

    /**
     * Set in openTrackingTab before each test; every helper reads the tab through it.
     */
    private MainMenuActivity menu;

    @Before
    public void openTrackingTab() {
        // Reset before sign-in so each test starts from the same backend state.
        TestBackend.reset();
        AppSupport.startFirebase();
        AppSupport.signIn("testuser", "Test123!");
        menu = AppSupport.launchMainMenu();
        // engineListener finds the fragment among the menu's fragments, so this tab must be
        // showing.
        AppSupport.tapTab(menu, R.id.bb_menu_f1, "Документы из Астаны");
    }

    @Test
    public void spokenTrackNumberOpensTheParcel() {
        // Granted before the tap, so no permission request is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Dialog dialog = tapMic();
        assertEquals("Голосовой поиск", ((TextView) dialog.findViewById(R.id.md_title)).getText().toString());
        // Without the native engine the dialog first reports voice search as unavailable; the
        // callbacks below then move it on.
        assertEquals("Голосовой поиск недоступен", text(dialog, R.id.current_state));

        RecognizerListener engine = engineListener();
        // The recognizer argument is null because the listener is called directly, not by an
        // engine.
        engine.onRecordingBegin(null);
        assertEquals("Говорите", text(dialog, R.id.current_state));
        engine.onPowerUpdated(null, 0.4f);
        // Power 0.4 shows as 40 on the bar, a scale of 100.
        assertEquals(40, ((ProgressBar) dialog.findViewById(R.id.voice_power_bar)).getProgress());
        engine.onPartialResults(null, heard("RR 123"), false);
        assertEquals("RR 123", text(dialog, R.id.current_state));
        // The final result "RR 123456785 KZ" shows with its spaces removed as "RR123456785KZ".
        engine.onRecognitionDone(null, heard("RR 123456785 KZ"));
        assertEquals("Готово", text(dialog, R.id.current_state));
        assertEquals("RR123456785KZ", text(dialog, R.id.result));

        // The lookup that follows a track number finishes later, so this waits for the started
        // intent.
        AppSupport.waitUntil("the parcel screen", () -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent details = shadowOf(menu).getNextStartedActivity();
        assertEquals(TrackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The parcel screen gets the track id inside a serialized Details extra.
        assertEquals("RR123456785KZ", ((Details) details.getSerializableExtra("details")).getTrackid());
    }

    @Test
    public void microphonePermissionCommandPhraseAndErrors() {
        // No permission is granted in this test, so the tap starts a permission request.
        Dialog dialog = tapMic();
        answerMicrophoneRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Record audio permission was not granted", text(dialog, R.id.current_state));

        // "Повторить" asks again; granted, the recognizer is started, and here it ends at the engine's library load.
        AppSupport.click(dialog.findViewById(R.id.md_buttonDefaultPositive));
        // Granted on the application too, so a later permission check passes as well as the
        // delivered result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answerMicrophoneRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals("Голосовой поиск недоступен", text(dialog, R.id.current_state));

        RecognizerListener engine = engineListener();
        // A command phrase, upper-cased with spaces removed, is not taken as a track number; the
        // dialog asks for one instead.
        engine.onRecognitionDone(null, heard("найти посылку"));
        assertEquals("НАЙТИПОСЫЛКУ", text(dialog, R.id.result));
        assertEquals("Диктуйте трек-номер", text(dialog, R.id.track_number));
        // The error's message, not its code, becomes the state text.
        engine.onError(null, new Error(7, "Connection error"));
        assertEquals("Connection error", text(dialog, R.id.current_state));
        // Runs pending work first, so the null below shows that nothing was started, not that
        // nothing has run yet.
        AppSupport.settle();
        assertNull("no lookup without a track number", shadowOf(menu).getNextStartedActivity());

        // The negative button closes the dialog.
        AppSupport.click(dialog.findViewById(R.id.md_buttonDefaultNegative));
        assertTrue(!dialog.isShowing());
    }

    private Dialog tapMic() {
        AppSupport.click(menu.findViewById(R.id.fab_audio));
        // The microphone button's dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Answers the tab's microphone request as the system's permission screen does. */
    private void answerMicrophoneRequest(int result) {
        Intent request = shadowOf(menu).getNextStartedActivityForResult().intent;
        // Also takes the request off the plain started-activities queue, so it cannot appear as a
        // started screen in the later null check.
        shadowOf(menu).getNextStartedActivity();
        // The platform's permission request intent lists the requested permission names under this
        // extra.
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        // The results array matches the names array position by position; one permission gives one
        // result.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        // Lets the tab handle the result before the dialog is read.
        AppSupport.settle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * One hypothesis of one word, both holding the whole text with confidence 0.9.
     */
    private static Recognition heard(String text) {
        return new Recognition(new RecognitionHypothesis[]{
                new RecognitionHypothesis(new RecognitionWord[]{new RecognitionWord(text, 0.9f)}, text, 0.9f)});
    }

    /** The listener the tab gives its recognizer (what the engine calls back). */
    private RecognizerListener engineListener() {
        // Only a SecondTabFragmentTracking that is currently added to the menu is found.
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecondTabFragmentTracking) {
                try {
                    // The field name has to match the fragment's private field, or a
                    // ReflectiveOperationException ends up as an IllegalStateException.
                    Field field = SecondTabFragmentTracking.class.getDeclaredField("recognizerListener");
                    field.setAccessible(true);
                    return (RecognizerListener) field.get(fragment);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached only if the tracking tab fragment is not among the menu's fragments.
        throw new AssertionError("the tracking tab is not shown");
    }
}
