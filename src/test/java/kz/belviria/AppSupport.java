/*
 * Test helper shared by the job tests: waits for the app's background answers, signs a user in the
 * way the login screen leaves it, starts Firebase as the app's manifest does, makes
 * HttpsURLConnection trust the backend stand-in, launches the main menu and finds, reads and taps
 * the views of a screen.
 */
package kz.belviria;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import butterknife.internal.DebouncingOnClickListener;

import kz.belviria.features.auth.User;
import kz.belviria.features.splash.SplashActivity;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;

public final class AppSupport {

    private AppSupport() {
    }

    /** Lets the main looper run (and the io threads deliver) until the condition holds, or fails. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // A little of the device clock passes too, for work posted with a delay (Picasso batches its results).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil("the condition", condition);
    }

    /** Lets queued work run for a while (for asserting that something does NOT happen). */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in against the stand-in the way the login screen does: GET api/account with the
     * credentials, then the profile (with the password) is stored and the session marked.
     */
    public static User signIn(String login, String password) {
        // A new test is a fresh device: a bound button tapped last in an earlier test leaves
        // ButterKnife's one-tap-at-a-time gate shut (its reopening was queued on a looper reset since).
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        TestBackend.start();
        AtomicReference<User> user = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Subscription s = User.auth(login, password, null).subscribe(user::set, error::set);
        waitUntil("sign-in", () -> user.get() != null || error.get() != null);
        s.unsubscribe();
        if (error.get() != null) throw new AssertionError("sign-in failed", error.get());
        user.get().setPassword(password);
        User.setProfile(user.get());
        return User.getProfile();
    }

    /**
     * A signed-in device on a clean stand-in: Firebase started, the stand-in trusted, the account
     * signed in, and the store's 2.6.0 update already dismissed (no prompt over the screens).
     */
    public static void signedInDevice(String login, String password) {
        TestBackend.reset();
        startFirebase();
        trustBackend();
        signIn(login, password);
        User.setVersionOfCancelDialog(260);
    }

    /**
     * Firebase as a device starts it (FirebaseInitProvider and the component registrars are in the
     * app's manifest); earlier tests' instances are dropped first.
     */
    public static void startFirebase() {
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    private static SSLSocketFactory defaultSocketFactory;
    private static HostnameVerifier defaultVerifier;

    /**
     * Makes HttpsURLConnection (Jsoup's store-page fetch, Picasso's downloads) trust the stand-in's
     * certificate for the hosts it stands in for; untrustBackend() puts the JVM's defaults back.
     */
    public static void trustBackend() {
        X509Certificate standIn = TestBackend.start().certificate();
        try {
            KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
            keys.load(null, null);
            keys.setCertificateEntry("backend", standIn);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            if (defaultSocketFactory == null) {
                defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
                try {
                    return standIn.equals(session.getPeerCertificates()[0]);
                } catch (SSLPeerUnverifiedException e) {
                    return false;
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void untrustBackend() {
        if (defaultSocketFactory == null) return;
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
    }

    /** Launches the app (Splash first) on the current state; it must land on the main menu. */
    public static MainMenuActivity launchMainMenu() {
        Activity screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue(screen.toString(), screen instanceof MainMenuActivity);
        return (MainMenuActivity) screen;
    }

    /** Taps the bottom bar tab with this id, then waits until the screen shows the text. */
    public static void tapTab(MainMenuActivity menu, int tabId, String shownText) {
        MainMenuActivity.mBottomBar.getTabWithId(tabId).performClick();
        waitUntil(() -> Launcher.visibleTexts(menu).contains(shownText));
    }

    /**
     * Lets a second of screen time pass, drawing a frame every 16 ms as the device would (sliding
     * drawers move on drawing passes, which this host doesn't run by itself).
     */
    public static void runFrames(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the shown text views inside this view, in layout order. */
    public static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The shown view with exactly this text, or null. */
    public static View viewWithText(View root, String text) {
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

    /** Clicks the view and lets the click's work run (a bound button takes one click at a time). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the list row (RecyclerView item) that shows this text. */
    public static void tapRow(Activity screen, String text) {
        View view = viewWithText(screen.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text, view != null);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        clickableInside(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view itself or the first view inside it that has a click listener. */
    public static View clickableInside(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableInside(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
