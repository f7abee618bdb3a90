/*
 * Checks that, with the backend reset, the app started from SplashActivity ends on WelcomeActivity
 * showing the login form's texts and both input fields.
 */
package kz.belviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import kz.belviria.features.auth.welcome.WelcomeActivity;
import kz.belviria.features.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed out: the launcher activity hands on to the Welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void signedOutStartLandsOnWelcome() {
        TestBackend.reset();
        // launch follows each activity the previous one starts, up to five, so the returned screen
        // is where the chain ends.
        Activity screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(WelcomeActivity.class, screen.getClass());
        List<String> texts = Launcher.visibleTexts(screen);
        // For empty input fields visibleTexts reads the hint, so the login and password captions
        // can match before anything is typed.
        assertTrue(texts.toString(), texts.containsAll(List.of(
                "Логин или e-mail", "Пароль", "Войти", "Восстановить доступ", "Регистрация")));
        assertTrue(screen.findViewById(R.id.et_login).isShown());
        assertTrue(screen.findViewById(R.id.et_password).isShown());
    }
}
