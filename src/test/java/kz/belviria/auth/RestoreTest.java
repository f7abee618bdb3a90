/*
 * Tests restoring access by phone. openForm goes from Welcome to RestoreActivity and keeps the
 * Welcome activity for a later login; requestSms types digits one at a time so the form's mask
 * applies, then waits for RestoreActivationFragment. activate types the key and clicks activate: a
 * right key shows the login and the password fields, a wrong one shows an error. Tests cover the
 * full reset and login, resend, a wrong key, the per-phone block after an SMS, and an unknown
 * phone.
 */
package kz.belviria.auth;

import static kz.belviria.auth.Screens.click;
import static kz.belviria.auth.Screens.follow;
import static kz.belviria.auth.Screens.idle;
import static kz.belviria.auth.Screens.requests;
import static kz.belviria.auth.Screens.type;
import static kz.belviria.auth.Screens.waitForText;
import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.auth.Screens.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.auth.restore.RestoreActivationFragment;
import kz.belviria.features.auth.restore.RestoreActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Restore by phone (public/forgot_login_step1, blocked-phone rule) → SMS key shows the login
 * (forgot_login_step2) → new password (forgot_password_step2) → it logs in; resend.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    /**
     * testuser's number in digits-only form, as TestBackend.smsKey expects.
     */
    private static final String PHONE = "77011234567";

    /**
     * Kept so the new password can be tried on the same Welcome screen after the restore screen
     * finishes.
     */
    private Activity welcome;

    /** From the Welcome screen to the restore form. */
    private RestoreActivity openForm() {
        welcome = welcome();
        click(welcome, R.id.bt_restore);
        return follow(welcome, RestoreActivity.class);
    }

    /** Types the phone as a user would (the form adds "+7-" and the dashes) and asks for the SMS. */
    private static void requestSms(RestoreActivity screen) {
        EditText phone = screen.findViewById(R.id.et_phone);
        // Focus first, then one digit per append: the mask reacts to each edit, turning
        // "7011234567" into "+7-701-123-4567".
        phone.requestFocus();
        for (char digit : "7011234567".toCharArray()) phone.append(String.valueOf(digit));
        assertEquals("+7-701-123-4567", phone.getText().toString());
        click(screen, R.id.bt_restore);
        waitUntil("SMS key step", () -> current(screen) instanceof RestoreActivationFragment);
    }

    private static Fragment current(RestoreActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void activate(RestoreActivity screen, String key) {
        type(screen, R.id.et_key, key);
        click(screen, R.id.bt_activate);
    }

    @Test
    public void newPasswordSetWithTheSmsKeyLogsIn() {
        RestoreActivity screen = openForm();
        requestSms(screen);
        waitForText(screen, "Код подтверждения отправлен на номер +7-701-123-4567");
        // The password section stays hidden until a key is accepted.
        assertEquals(View.GONE, screen.findViewById(R.id.pswdLayout).getVisibility());

        activate(screen, TestBackend.smsKey(PHONE));
        waitUntil("login shown", () -> screen.findViewById(R.id.pswdLayout).isShown());
        // An accepted key fills the login field with the account's login.
        assertEquals("testuser", ((EditText) screen.findViewById(R.id.et_login)).getText().toString());

        type(screen, R.id.et_password, "Newpass1!");
        type(screen, R.id.et_password_confirm, "Newpass1!");
        click(screen, R.id.bt_reset);
        waitUntil("back to Welcome", screen::isFinishing);
        // The backend holds the new password as soon as the reset finishes, before any login uses
        // it.
        assertEquals("Newpass1!", TestBackend.state().account("testuser").password);

        // Welcome is still alive under the finished restore screen and signs in with the new
        // password.
        type(welcome, R.id.et_login, "testuser");
        type(welcome, R.id.et_password, "Newpass1!");
        click(welcome, R.id.bt_log_in);
        waitUntil("main menu", welcome::isFinishing);
        Screens.started(welcome, MainMenuActivity.class);
    }

    @Test
    public void resendSendsANewKey() {
        RestoreActivity screen = openForm();
        requestSms(screen);
        String first = TestBackend.smsKey(PHONE);

        click(screen, R.id.resend);
        // Resend posts to the same step-one endpoint, so the count reaching two marks the second
        // SMS; the container showing again marks the end of loading.
        waitUntil("second SMS", () -> requests("POST", "/public/forgot_login_step1") == 2);
        waitUntil("loading over", () -> screen.findViewById(R.id.fragment_container).isShown());
        String second = TestBackend.smsKey(PHONE);
        assertEquals(2, TestBackend.state().sentSms().size());

        // The two keys may match by chance, so the first key is checked for refusal only when it
        // differs; only the newest key is accepted.
        if (!first.equals(second)) {
            activate(screen, first);
            waitForText(screen, "Неверный код из SMS");
        }
        activate(screen, second);
        // The login appears on screen once the key is accepted.
        waitForText(screen, "testuser");
    }

    @Test
    public void wrongSmsKeyIsRefused() {
        RestoreActivity screen = openForm();
        requestSms(screen);
        String key = TestBackend.smsKey(PHONE);

        activate(screen, key.equals("0000") ? "1111" : "0000");
        waitForText(screen, "Неверный код из SMS");
        assertEquals(View.GONE, screen.findViewById(R.id.pswdLayout).getVisibility());
        // A wrong key leaves the stored password as it was.
        assertEquals("Test123!", TestBackend.state().account("testuser").password);
    }

    @Test
    public void phoneIsBlockedForAMinuteAfterAnSms() {
        RestoreActivity screen = openForm();
        requestSms(screen);
        // Back returns to the form with the phone still typed; idle runs the pending fragment
        // change first.
        screen.onBackPressed();
        idle();
        assertEquals("+7-701-123-4567", ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());

        // Asking again right after the SMS shows the one-minute block; the request count still
        // reads one and the key step is not shown.
        click(screen, R.id.bt_restore);
        waitForText(screen, "Превышено количество запросов для этого номера. Повторите через 1 мин.");
        assertEquals(1, requests("POST", "/public/forgot_login_step1"));
        assertNotEquals(RestoreActivationFragment.class, current(screen).getClass());
    }

    @Test
    public void unknownPhoneGetsNoSms() {
        RestoreActivity screen = openForm();
        // A number with no account gets a not-found message, no SMS and no key step.
        type(screen, R.id.et_phone, "+7-777-000-0000");
        click(screen, R.id.bt_restore);
        waitForText(screen, "Данные не найдены");
        assertEquals(0, TestBackend.state().sentSms().size());
        assertFalse(current(screen) instanceof RestoreActivationFragment);
    }
}
