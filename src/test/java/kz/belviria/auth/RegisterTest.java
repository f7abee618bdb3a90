/*
 * Tests registration. openForm goes from Welcome to RegisterActivity and checks the hints, fill
 * types the four fields, and submit sends a valid form and waits until the fragment container
 * holds RegisterActivationFragment, the SMS key step. Typing the key from TestBackend.smsKey
 * completes registration, after which the tests check the backend account, the User profile and
 * the main menu. Other tests cover form rules, a wrong key, a taken login or phone, and keeping
 * the key step across a recreation. The backend account exists only after the key is accepted, not
 * after submit.
 */
package kz.belviria.auth;

import static kz.belviria.auth.Screens.click;
import static kz.belviria.auth.Screens.follow;
import static kz.belviria.auth.Screens.requests;
import static kz.belviria.auth.Screens.type;
import static kz.belviria.auth.Screens.waitForText;
import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.auth.Screens.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.register.RegisterActivationFragment;
import kz.belviria.features.auth.register.RegisterActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Registration form → SMS key (api/register, api/activate) → signed in → main menu. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Digits-only form of the "+7 702 111-22-33" that submit types; the backend sends keys and
     * stores numbers in this form.
     */
    private static final String PHONE = "77021112233";

    private RegisterActivity openForm() {
        Activity welcome = welcome();
        click(welcome, R.id.bt_register);
        RegisterActivity screen = follow(welcome, RegisterActivity.class);
        // Before submitting, the hints show what each field is for.
        assertEquals("Логин", hint(screen, R.id.ti_login));
        assertEquals("Номер телефона", hint(screen, R.id.ti_phone));
        return screen;
    }

    private static void fill(RegisterActivity screen, String login, String password, String confirm, String phone) {
        type(screen, R.id.et_login, login);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password_confirm, confirm);
        type(screen, R.id.et_phone, phone);
    }

    /** Submits a valid form and waits for the SMS key step. */
    private static void submit(RegisterActivity screen, String login) {
        // The password meets all four rules, so only the server's answer decides whether the key
        // step opens.
        fill(screen, login, "Secret12!", "Secret12!", "+7 702 111-22-33");
        click(screen, R.id.bt_register);
        waitUntil("SMS key step", () -> current(screen) instanceof RegisterActivationFragment);
    }

    private static Fragment current(RegisterActivity screen) {
        // The form and key steps share one container, so this returns whichever step is showing.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String hint(RegisterActivity screen, int id) {
        CharSequence hint = ((TextInputLayout) screen.findViewById(id)).getHint();
        // Returns null when no hint is set, so assertions can compare with null directly.
        return hint == null ? null : hint.toString();
    }

    private static String error(RegisterActivity screen, int id) {
        CharSequence error = ((TextInputLayout) screen.findViewById(id)).getError();
        // Null means no error, which assertNull relies on once a field is corrected.
        return error == null ? null : error.toString();
    }

    @Test
    public void registrationWithSmsKeySignsInAndOpensMainMenu() {
        RegisterActivity screen = openForm();
        submit(screen, "New.User@mail.kz");
        waitForText(screen, "Код подтверждения отправлен на номер " + PHONE);
        // No account yet: it is created only once the key is accepted.
        assertNull(TestBackend.state().account("new.user"));

        // Typing the key is enough to send it; no button is clicked.
        type(screen, R.id.et_key, TestBackend.smsKey(PHONE));

        waitUntil("main menu", screen::isFinishing);
        Screens.started(screen, MainMenuActivity.class);
        waitForText(screen, "Регистрация прошла успешно");
        assertNotNull(TestBackend.state().account("new.user"));
        assertEquals("new.user", User.getProfile().getLogin());
        assertEquals(PHONE, User.getProfile().getMobileNumber());
        assertTrue(User.isAuth());
    }

    @Test
    public void formRulesShowTheirErrorsAndSendNothing() {
        RegisterActivity screen = openForm();
        // "abc" fails the login rule, "abcdefgh" has no digit, and both empty fields are required.
        fill(screen, "abc", "abcdefgh", "", "");
        click(screen, R.id.bt_register);
        assertEquals("Логин может содержать только латинские буквы, цифры и символы . _ -", error(screen, R.id.ti_login));
        assertEquals("Пароль должен содержать хотя бы одну цифру", error(screen, R.id.ti_password));
        assertEquals("Обязательное поле", error(screen, R.id.ti_password_confirm));
        assertEquals("Обязательное поле", error(screen, R.id.ti_phone));

        // The Cyrillic login fails the same rule; "Abc1!" has a digit but only five characters, so
        // the length rule is reported.
        fill(screen, "абвгд", "Abc1!", "", "+7 702 111-22-33");
        click(screen, R.id.bt_register);
        assertEquals("Логин может содержать только латинские буквы, цифры и символы . _ -", error(screen, R.id.ti_login));
        assertEquals("Пароль должен содержать не менее 8 символов", error(screen, R.id.ti_password));

        // The passwords differ only in their last character, so only the confirm field shows an
        // error and the earlier errors are cleared.
        fill(screen, "new.user", "Secret12!", "Secret12?", "+7 702 111-22-33");
        click(screen, R.id.bt_register);
        assertNull(error(screen, R.id.ti_login));
        assertNull(error(screen, R.id.ti_password));
        assertEquals("Пароли не совпадают", error(screen, R.id.ti_password_confirm));
        // Zero requests shows that none of the invalid forms was sent.
        assertEquals(0, requests("POST", "/api/register"));

        // The four password rules light up as they are met.
        type(screen, R.id.et_password, "secret1");
        // "secret1" has a latin letter and a digit but only seven characters and no symbol, so two
        // icons stay dim at 0.3 alpha and two are at full alpha.
        assertEquals(0.3f, screen.findViewById(R.id.imageView6).getAlpha(), 0f);  // 8 characters
        assertEquals(1f, screen.findViewById(R.id.imageView7).getAlpha(), 0f);    // latin letter
        assertEquals(1f, screen.findViewById(R.id.imageView8).getAlpha(), 0f);    // digit
        assertEquals(0.3f, screen.findViewById(R.id.imageView10).getAlpha(), 0f); // symbol
    }

    @Test
    public void theSmsKeyStepSurvivesARecreation() {
        Activity welcome = welcome();
        click(welcome, R.id.bt_register);
        // Built through a controller from the intent Welcome started, so the test can recreate the
        // activity later.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
                Screens.started(welcome, RegisterActivity.class)).setup();
        submit(controller.get(), "new.user");
        // Recreation replaces the activity; the restored screen must still show the key step, and
        // the key typed into it must still complete registration.
        controller.recreate();
        RegisterActivity screen = controller.get();
        assertTrue(current(screen) instanceof RegisterActivationFragment);

        type(screen, R.id.et_key, TestBackend.smsKey(PHONE));
        waitUntil("main menu", screen::isFinishing);
        assertNotNull(TestBackend.state().account("new.user"));
    }

    @Test
    public void wrongSmsKeyIsRefused() {
        RegisterActivity screen = openForm();
        submit(screen, "new.user");
        String key = TestBackend.smsKey(PHONE);
        type(screen, R.id.et_key, key.equals("0000") ? "1111" : "0000");

        waitForText(screen, "Неверный код из SMS");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused key leaves no account and no sign-in.
        assertNull(TestBackend.state().account("new.user"));
        assertFalse(User.isAuth());
        // "SMS not arrived" opens the hints.
        View rules = screen.findViewById(R.id.sms_rules_layout);
        assertEquals(View.GONE, rules.getVisibility());
        click(screen, R.id.text_sms_not_arrived_layout);
        assertEquals(View.VISIBLE, rules.getVisibility());
    }

    @Test
    public void takenLoginAndPhoneAreRefused() {
        RegisterActivity screen = openForm();
        // "TestUser" matches the existing testuser despite the case, so the login is reported as
        // taken.
        fill(screen, "TestUser", "Secret12!", "Secret12!", "+7 702 111-22-33");
        click(screen, R.id.bt_register);
        waitForText(screen, "Пользователь с таким логином уже существует");

        // This phone already belongs to testuser, so the number is reported as registered.
        fill(screen, "new.user", "Secret12!", "Secret12!", "+7 701 123-45-67");
        click(screen, R.id.bt_register);
        waitForText(screen, "Пользователь с таким номером телефона уже зарегистрирован");
        // After both refusals the form step is still the one shown.
        assertEquals("RegisterFormFragment", current(screen).getClass().getSimpleName());
        assertTrue(current(screen).getView().isShown());
        // No key went to the taken number.
        assertNull(TestBackend.smsKey("77011234567"));
    }
}
