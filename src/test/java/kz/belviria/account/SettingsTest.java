/*
 * Tests the settings switches against the test backend. Each click is sent to the server; the test
 * waits for the account's profile flag to change and then for the app's cached User profile to
 * reload before checking the switches. The push switch is inverted: it is checked while
 * disablePush is true.
 */
package kz.belviria.account;

import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.BackendState.Account;
import kz.belviria.features.auth.User;
import kz.belviria.features.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings switches show the server's flags and switch them over. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The backend's record for testuser; flag reads its profile booleans.
     */
    private Account account;

    @Before
    public void signIn() {
        account = TestBackend.reset().account("testuser");
        AccountSupport.signIn("testuser", "Test123!");
    }

    private static SettingsActivity open() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private boolean flag(String name) {
        // Used inside waitUntil, so it is polled until the server has applied a click.
        return account.profile.get(name).getAsBoolean();
    }

    @Test
    public void theSwitchesTurnPushOffAndMobileSecurityOn() {
        SettingsActivity screen = open();
        View settings = screen.findViewById(R.id.layout_settings);
        // Waiting until the layout is shown lets the switches take the server's values before they
        // are read.
        waitUntil("the settings", settings::isShown);
        Switch push = screen.findViewById(R.id.switch_push);
        Switch security = screen.findViewById(R.id.switch_security);
        // Both flags start false for testuser, so both switches start unchecked.
        assertFalse(push.isChecked());
        assertFalse(security.isChecked());

        push.performClick();
        waitUntil("push disabled on the server", () -> flag("disablePush"));
        security.performClick();
        waitUntil("mobile security on at the server", () -> flag("enabledMobileSecurity"));
        // The server flag alone is not enough: the local profile reloads later, and only after it
        // does are the switch states asserted.
        waitUntil("the reloaded profile", () -> Boolean.TRUE.equals(User.getProfile().getEnabledMobileSecurity()));
        assertTrue(User.getProfile().getDisablePush());
        assertTrue(push.isChecked());
        assertTrue(security.isChecked());

        // Turning push back on must leave the security flag alone, which is checked at the end.
        push.performClick();
        waitUntil("push enabled again", () -> !flag("disablePush"));
        waitUntil("the profile reloaded again", () -> !User.getProfile().getDisablePush());
        assertTrue(flag("enabledMobileSecurity"));
    }
}
