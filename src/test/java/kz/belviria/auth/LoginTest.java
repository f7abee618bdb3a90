/*
 * Tests sign-in from the Welcome screen through the Screens helpers: it types credentials, clicks
 * log in, and checks either that the screen finishes into MainMenuActivity with the User profile
 * and credentials stored, or that errors show with no navigation. The requests helper counts the
 * GET /api/account calls the backend received, which tells a server refusal apart from a form
 * check that sends nothing.
 */
package kz.belviria.auth;

import static kz.belviria.auth.Screens.click;
import static kz.belviria.auth.Screens.requests;
import static kz.belviria.auth.Screens.type;
import static kz.belviria.auth.Screens.waitForText;
import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.auth.Screens.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login on the Welcome screen against the account server (GET api/account, Basic credentials). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginStoresProfileAndOpensMainMenu() {
        Activity screen = welcome();
        // The part after '@' is cut off: the login is "testuser".
        type(screen, R.id.et_login, "testuser@belviria.kz");
        type(screen, R.id.et_password, "Test123!");
        click(screen, R.id.bt_log_in);

        // Finishing marks the successful path; started then checks which screen was opened.
        waitUntil("main menu", screen::isFinishing);
        Screens.started(screen, MainMenuActivity.class);
        User profile = User.getProfile();
        assertEquals("testuser", profile.getLogin());
        assertEquals("Садыкова", profile.getLastName());
        // The profile keeps the password exactly as typed.
        assertEquals("Test123!", profile.getPassword());
        assertTrue(User.isAuth());
        assertEquals("dGBabRUpSOA5OIShwRIrZsK=", User.getCredentials()); // testuser:Test123!
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        Activity screen = welcome();
        type(screen, R.id.et_login, "testuser");
        type(screen, R.id.et_password, "Test1234!");
        click(screen, R.id.bt_log_in);

        waitForText(screen, "Неверный логин или пароль");
        // Exactly one request: the wrong password reached the server once and was not retried.
        assertEquals(1, requests("GET", "/api/account"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertFalse(User.isAuth());
    }

    @Test
    public void emptyFieldsAreNotSent() {
        Activity screen = welcome();
        // An empty login is reported first; the password check shows only once a login is typed.
        click(screen, R.id.bt_log_in);
        waitForText(screen, "Введите логин или e-mail");
        type(screen, R.id.et_login, "testuser");
        click(screen, R.id.bt_log_in);
        waitForText(screen, "Введите пароль");
        // Zero requests shows both checks run before any network call.
        assertEquals(0, requests("GET", "/api/account"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
