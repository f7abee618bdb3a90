/*
 * Test helper of the main-menu tests (kz.belviria.main): signs a user in the way the login screen
 * leaves it, initialises Firebase the way the merged manifest's FirebaseInitProvider would, plays
 * the part of Play services that issues a push token, makes HttpsURLConnection trust the backend
 * stand-in, and waits for the app's background requests.
 */
package kz.belviria.main;

import static kz.belviria.AppSupport.signIn;
import static kz.belviria.AppSupport.startFirebase;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Metadata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import kz.belviria.Launcher;
import kz.belviria.TestBackend;
import kz.belviria.features.splash.SplashActivity;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.RuntimeEnvironment;

final class MainSupport {

    private MainSupport() {
    }

    /**
     * The state a signed-in device starts from: a clean stand-in, Firebase started with a push
     * token issued, the account signed in.
     */
    static void signedInDevice(String pushToken) {
        TestBackend.reset();
        startFirebase();
        issuePushToken(pushToken);
        signIn("testuser", "Test123!");
    }

    /** The main menu as a signed-in start reaches it (Splash first). */
    static MainMenuActivity startMainMenu(String pushToken) {
        signedInDevice(pushToken);
        return launchMainMenu();
    }

    /** Launches the app (Splash first) on the current state; it must land on the main menu. */
    static MainMenuActivity launchMainMenu() {
        Activity screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue(screen.toString(), screen instanceof MainMenuActivity);
        return (MainMenuActivity) screen;
    }

    /** Taps the bottom bar tab with this id, then waits until the screen shows the text. */
    static void tapTab(MainMenuActivity menu, int tabId, String shownText) {
        MainMenuActivity.mBottomBar.getTabWithId(tabId).performClick();
        waitUntil(() -> Launcher.visibleTexts(menu).contains(shownText));
    }

    /**
     * Lets a second of screen time pass, drawing a frame every 16 ms as the device would (sliding
     * drawers move on drawing passes, which this host doesn't run by itself).
     */
    static void runFrames(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the shown text views inside this view, in layout order. */
    static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The shown view with exactly this text, or null. */
    static View viewWithText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the list row (RecyclerView item) that shows this text. */
    static void tapRow(Activity screen, String text) {
        View view = viewWithText(screen.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text, view != null);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        clickableInside(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view itself or the first view inside it that has a click listener. */
    private static View clickableInside(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableInside(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * What Play services does when it registers the app: keeps the token it issued in Firebase's
     * instance-id store, where FirebaseInstanceId.getToken() reads it.
     */
    static void issuePushToken(String token) {
        Context context = RuntimeEnvironment.getApplication();
        try {
            Class<?> store = Class.forName("com.google.firebase.iid.Store");
            Constructor<?> create = store.getDeclaredConstructor(Context.class);
            create.setAccessible(true);
            Method save = store.getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
            save.setAccessible(true);
            String sender = Metadata.getDefaultSenderId(FirebaseApp.getInstance());
            save.invoke(create.newInstance(context), "", sender, "*", token, new Metadata(context).getAppVersionCode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLSocketFactory defaultSocketFactory;
    private static HostnameVerifier defaultVerifier;
}
