/*
 * Test helper of the main-menu tests (kz.belviria.main): signs a user in the way the login screen
 * leaves it, initialises Firebase the way the merged manifest's FirebaseInitProvider would, plays
 * the part of Play services that issues a push token, makes HttpsURLConnection trust the backend
 * stand-in, and waits for the app's background requests.
 */
package kz.belviria.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Metadata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import kz.belviria.TestBackend;
import kz.belviria.features.auth.User;

import org.robolectric.RuntimeEnvironment;

final class MainSupport {

    private MainSupport() {
    }

    /** Runs the main looper until the condition holds (background requests answered), at most 5 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** As after a login: the account read from the server with its credentials, stored with the password. */
    static User signIn(String login, String password) {
        User[] user = new User[1];
        Throwable[] error = new Throwable[1];
        User.auth(login, password, null).subscribe(u -> user[0] = u, e -> error[0] = e);
        waitUntil(() -> user[0] != null || error[0] != null);
        if (error[0] != null) throw new AssertionError("sign-in failed", error[0]);
        user[0].setPassword(password);
        User.setProfile(user[0]);
        return user[0];
    }

    /** Firebase component registrars the Firebase libraries declare in their manifests. */
    private static final String[] REGISTRARS = {
            "com.google.firebase.iid.Registrar",
            "com.google.firebase.messaging.FirebaseMessagingRegistrar",
            "com.google.firebase.installations.FirebaseInstallationsRegistrar",
            "com.google.firebase.datatransport.TransportRegistrar"};

    /**
     * Firebase as a device starts it. The Firebase libraries' manifests, which this build doesn't
     * merge into the app's, declare the component registrars (on ComponentDiscoveryService) and
     * FirebaseInitProvider, which initialises the default app from the google-services values the
     * app ships. Earlier tests' instances are dropped first.
     */
    static void startFirebase() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = context.getPackageName();
        discovery.name = "com.google.firebase.components.ComponentDiscoveryService";
        discovery.applicationInfo = context.getApplicationInfo();
        discovery.metaData = new Bundle();
        for (String registrar : REGISTRARS) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(context.getPackageManager()).addOrUpdateService(discovery);
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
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

    /**
     * Makes HttpsURLConnection (Jsoup's store-page fetch) trust the stand-in's certificate for the
     * hosts it stands in for.
     */
    static void trustBackend() {
        try {
            KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
            keys.load(null, null);
            keys.setCertificateEntry("backend", TestBackend.start().certificate());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HostnameVerifier standard = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
                try {
                    return TestBackend.start().certificate().equals(session.getPeerCertificates()[0])
                            || standard.verify(host, session);
                } catch (javax.net.ssl.SSLPeerUnverifiedException e) {
                    return false;
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
