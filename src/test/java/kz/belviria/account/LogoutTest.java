/*
 * Tests sign-out on three paths. Before each test, the setup signs in, seeds a push token plus one
 * other preference, and stores one blocked phone in Realm. The logout button on the account tab
 * and the one on the profile screen both end the server session, clear local data except the push
 * token, and start Welcome. The tab keeps blocked phones; the profile screen removes them. A
 * session the server rejects while the settings screen is open clears the same data locally but
 * stays on that screen.
 */
package kz.belviria.account;

import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import io.realm.Realm;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.BackendState.Account;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.ProfileActivity;
import kz.belviria.features.auth.restore.pojo.BlockedPhone;
import kz.belviria.features.auth.welcome.WelcomeActivity;
import kz.belviria.features.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing out ends the session on the server, wipes the local data but the push token, and returns to Welcome. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private Account account;
    private SharedPreferences prefs;

    @Before
    public void signIn() {
        account = TestBackend.reset().account("testuser");
        AccountSupport.signIn("testuser", "Test123!");
        // The backend must show the session as open first, so the later !signedIn check proves the
        // app's sign-out request reached it.
        assertTrue(account.signedIn);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Two keys are seeded; once signed out, only the push token may remain.
        prefs.edit().putString("push_token", "token-1").putBoolean("prefs_is_show", true).apply();
        BlockedPhone blocked = new BlockedPhone();
        blocked.setPhone("+7-701-555-00-11");
        Realm realm = Realm.getDefaultInstance();
        // Realm writes need a transaction; this puts one blocked phone in place for the paths that
        // keep or drop it.
        realm.beginTransaction();
        realm.copyToRealm(blocked);
        realm.commitTransaction();
    }

    /**
     * Shared check for both logout buttons; it waits for the backend's sign-out before testing any
     * local state.
     */
    private void assertSignedOut(Activity screen) {
        waitUntil("the server's sign-out", () -> !account.signedIn);
        assertNull(User.getProfile());
        assertFalse(User.isAuth());
        assertEquals("token-1", prefs.getString("push_token", null));
        // A size of 1 means every other preference, prefs_is_show included, was removed.
        assertEquals(1, prefs.getAll().size());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fromTheAccountTabKeepingTheBlockedPhones() {
        Activity host = AccountSupport.openAccountTab(null).getActivity();
        prefs.edit().putString("push_token", "token-1").apply(); // the start stored the device's token over ours
        AppSupport.click(host.findViewById(R.id.bt_logout));
        assertSignedOut(host);
        // The account-tab path leaves the blocked phone in Realm.
        assertNotNull(Realm.getDefaultInstance().where(BlockedPhone.class).equalTo("phone", "+7-701-555-00-11").findFirst());
    }

    @Test
    public void fromTheProfileScreen() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppSupport.click(profile.findViewById(R.id.bt_logout));
        assertSignedOut(profile);
        // The profile-screen path deletes every stored blocked phone.
        assertNull(Realm.getDefaultInstance().where(BlockedPhone.class).findFirst());
    }

    @Test
    public void aRejectedSessionInTheSettingsSignsOutLocallyAndStaysThere() {
        account.password = "Changed1!"; // the password was changed on another device
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        // No button is pressed: opening the settings screen talks to the server, and the rejected
        // session alone triggers the local sign-out.
        waitUntil("the local sign-out", () -> User.getProfile() == null);
        assertNull(Realm.getDefaultInstance().where(BlockedPhone.class).findFirst());
        assertFalse(User.isAuth());
        assertEquals("token-1", prefs.getString("push_token", null));
        assertEquals(1, prefs.getAll().size());
        // Unlike the logout buttons, this path neither finishes the screen nor starts Welcome; it
        // only hides the settings layout.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.findViewById(R.id.layout_settings).isShown());
    }
}
