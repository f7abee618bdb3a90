package kz.belviria.auth;

import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.List;

import kz.belviria.Launcher;
import kz.belviria.TestBackend;
import kz.belviria.features.auth.welcome.WelcomeActivity;
import kz.belviria.features.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper of the account tests: starts the app, follows screens, types, waits for answers. */
final class Screens {

    private Screens() {
    }

    /** A fresh backend and the started app, signed out: the Welcome screen. */
    static Activity welcome() {
        TestBackend.reset();
        Activity screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(WelcomeActivity.class, screen.getClass());
        return screen;
    }

    /** The intent the activity started last, which must be for the given screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the given one started, which must be of that type. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        T next = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
        idle();
        return next;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text (an Alerter banner, a field, a label). */
    static void waitForText(Activity screen, String text) {
        waitUntil("\"" + text + "\" on screen", () -> Launcher.visibleTexts(screen).contains(text));
    }
    /** How many requests of this method the backend answered whose path (query left out) ends so. */
    static long requests(String method, String path) {
        List<String> log = TestBackend.start().requestLog();
        return log.stream().filter(line -> line.startsWith(method + " ")
                && line.split("\\?")[0].endsWith(path)).count();
    }
}
