/*
 * Launches Splash for a signed-in device and checks three effects. The resulting screen is the
 * main menu, the push token issued earlier is saved in the prefs preferences, and the backend
 * eventually records that token for the account.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.TestBackend;
import kz.belviria.features.splash.SplashActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in: Splash hands on to the main menu, storing the push token and sending it. */
@RunWith(RobolectricTestRunner.class)
public class SignedInStartTest {

    @Test
    public void signedInStartLandsOnMainMenuAndSendsPushToken() {
        MainSupport.signedInDevice("push-token-s1");

        // Launcher.launch returns the screen the launch ends on, so Splash's hand-off is followed
        // through to the main menu.
        Activity screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        assertEquals(MainMenuActivity.class, screen.getClass());
        assertEquals("push-token-s1", screen.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("push_token", null));
        // The token is sent in the background, so the backend's account state is polled before the
        // request log is checked.
        AppSupport.waitUntil(() -> TestBackend.state().account("testuser").pushTokens.contains("push-token-s1"));
        assertTrue(TestBackend.start().requestLog().contains(
                "POST https://api.example/mail-app/api/account/mobileToken?type=android&token=push-token-s1"));
    }
}
