/*
 * Test helper for the account tests: sign-in as the login screen does it, waiting for the app's
 * background work, and trust in the backend stand-in's certificate for the clients that check it
 * (Picasso's URL connection), as a device with the stand-in's CA installed would.
 */
package kz.belviria.account;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.auth.User;
import kz.belviria.features.splash.SplashActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.tabs.FifthTabFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;

final class AccountSupport {

    private AccountSupport() {
    }

    /** Lets the main looper run (and the io threads deliver) until the condition holds, or fails. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // A little of the device clock passes too, for work posted with a delay (Picasso batches its results).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets queued work run for a while (for asserting that something does NOT happen). */
    static void settle() {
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
    static User signIn(String login, String password) {
        TestBackend.start();
        trustBackend();
        AtomicReference<User> user = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Subscription s = User.auth(login, password, null).subscribe(user::set, error::set);
        waitFor("sign-in", () -> user.get() != null || error.get() != null);
        s.unsubscribe();
        if (error.get() != null) throw new AssertionError("sign-in failed", error.get());
        user.get().setPassword(password);
        User.setProfile(user.get());
        return User.getProfile();
    }

    /** Makes the JVM's default https connections trust the stand-in's certificate. */
    static void trustBackend() {
        try {
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            trust.setCertificateEntry("backend", TestBackend.start().certificate());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view under root whose text equals text, or null. */
    static TextView findText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row (a direct child of the list) that shows the text. */
    static void tapRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                View target = row.hasOnClickListeners() ? row : clickableIn(row);
                target.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row showing " + text);
    }

    private static View clickableIn(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog shown last, as the MaterialDialog the app built. */
    static MaterialDialog materialDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's input field and presses its positive button. */
    static void answer(MaterialDialog dialog, String input) {
        dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts text into the dialog's custom field of that id and presses its positive button. */
    static void answer(MaterialDialog dialog, int fieldId, String input) {
        ((TextView) dialog.findViewById(fieldId)).setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the account tab of the signed-in app: started from Splash (which lands on the main
     * menu) and the bottom bar's account tab tapped, or, given the main menu's intent (as another
     * screen starts it), from that intent. Returns the tab once it shows the profile.
     */
    static FifthTabFragment openAccountTab(Intent mainMenuIntent) {
        startFirebase();
        MainMenuActivity menu;
        if (mainMenuIntent == null) {
            Activity screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            assertTrue(screen.toString(), screen instanceof MainMenuActivity);
            menu = (MainMenuActivity) screen;
            MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f5).performClick();
        } else {
            menu = Robolectric.buildActivity(MainMenuActivity.class, mainMenuIntent).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FifthTabFragment && fragment.isVisible()) {
                FifthTabFragment tab = (FifthTabFragment) fragment;
                waitFor("the profile rows", () -> ((ViewGroup) tab.getView().findViewById(R.id.recycler)).getChildCount() > 0);
                // Forget the screens started on the way (Splash started the main menu).
                while (shadowOf(menu).getNextStartedActivityForResult() != null) ;
                while (shadowOf(menu).getNextStartedActivity() != null) ;
                return tab;
            }
        }
        throw new AssertionError("the account tab is not shown");
    }

    /**
     * Firebase as a device starts it (the app's manifest has its init provider); earlier tests'
     * instances are dropped first.
     */
    private static void startFirebase() {
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Clicks the view and lets the click's work run (a bound button takes one click at a time). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
