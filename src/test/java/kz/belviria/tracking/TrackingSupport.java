/*
 * Test helper of the tracking tests (kz.belviria.tracking): opens the tracking tab of a signed-in
 * app, searches a number there, follows the screen the app starts, and reads and answers its dialogs.
 */
package kz.belviria.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.shadows.ShadowDialog;

final class TrackingSupport {

    private TrackingSupport() {
    }

    /** A clean stand-in, the account signed in and the main menu started from Splash on its tracking tab. */
    static MainMenuActivity trackingTab(String login, String password) {
        TestBackend.reset();
        return openTab(login, password);
    }

    /** The same on the stand-in's current state. */
    static MainMenuActivity openTab(String login, String password) {
        AppSupport.startFirebase();
        AppSupport.signIn(login, password);
        MainMenuActivity menu = AppSupport.launchMainMenu();
        waitFor("GET https://belviria.kz/mail-app/api/tracking");
        AppSupport.settle();
        return menu;
    }

    /** Waits until the app has sent this request (a "METHOD url" line of the stand-in's log) and its answer is in. */
    static void waitFor(String request) {
        AppSupport.waitUntil(request, () -> TestBackend.start().requestLog().contains(request));
        AppSupport.settle();
    }

    static boolean shows(Activity screen, String text) {
        return Launcher.visibleTexts(screen).stream().anyMatch(t -> t.contains(text));
    }

    static void waitShows(Activity screen, String text) {
        AppSupport.waitUntil("\"" + text + "\" on screen", () -> shows(screen, text));
    }

    /** Types the number into the tab's search field and taps the search button. */
    static void search(MainMenuActivity menu, String number) {
        ((EditText) menu.findViewById(R.id.et_track)).setText(number);
        AppSupport.click(menu.findViewById(R.id.ib_search));
    }

    /** The intent of the screen the activity starts next (waiting for it). */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        AppSupport.waitUntil("a started screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the activity starts next. */
    static Activity follow(Activity from) {
        return Launcher.launch(started(from));
    }

    /** The dialog of this type shown last. */
    static <T extends Dialog> T dialog(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static MaterialDialog dialog() {
        return dialog(MaterialDialog.class);
    }

    /** Presses the dialog's button. */
    static void press(MaterialDialog dialog, DialogAction button) {
        dialog.getActionButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MaterialDialog dialog) {
        return dialog.getContentView() == null ? "" : dialog.getContentView().getText().toString();
    }

    static List<String> log() {
        return TestBackend.start().requestLog();
    }
}
