/*
 * Test helper for the account tests: sign-in as the login screen does it, waiting for the app's
 * background work, and trust in the backend stand-in's certificate for the clients that check it
 * (Picasso's URL connection), as a device with the stand-in's CA installed would.
 */
package kz.belviria.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import kz.belviria.TestBackend;
import kz.belviria.features.auth.User;

import rx.Subscription;

final class AccountSupport {

    private AccountSupport() {
    }

    /** Lets the main looper run (and the io threads deliver) until the condition holds, or fails. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
}
