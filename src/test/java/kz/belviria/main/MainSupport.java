/*
 * Test helper of the main-menu tests (kz.belviria.main): signs a user in the way the login screen
 * leaves it, initialises Firebase the way the merged manifest's FirebaseInitProvider would, plays
 * the part of Play services that issues a push token, makes HttpsURLConnection trust the backend
 * stand-in, and waits for the app's background requests.
 */
package kz.belviria.main;

import static kz.belviria.AppSupport.signIn;
import static kz.belviria.AppSupport.startFirebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.Metadata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import kz.belviria.AppSupport;
import kz.belviria.TestBackend;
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
        return AppSupport.launchMainMenu();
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
}
