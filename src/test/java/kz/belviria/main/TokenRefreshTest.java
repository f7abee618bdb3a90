/*
 * Simulates a token refresh: it saves a token into Firebase's instance-id store, hands a NEW_TOKEN
 * intent to AppInstanceIdService, and then checks the prefs file and the backend. When signed in,
 * the new token reaches the account. When signed out, it is only saved locally and no mobileToken
 * request is made.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import kz.belviria.AppSupport;
import kz.belviria.TestBackend;
import kz.belviria.service.AppInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new push token (delivered to the service as Firebase does) is stored, and sent when signed in. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    /** What Firebase does when Play services hands it a new token: it keeps it, then tells the service. */
    private static void newToken(String token) {
        // The store is written first, so any token read during handleIntent already returns the
        // new value.
        MainSupport.issuePushToken(token);
        Intent event = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token);
        // The service is built and given the event on the test thread; the backend side is polled
        // afterwards in the signed-in test.
        Robolectric.buildService(AppInstanceIdService.class, event).create().get().handleIntent(event);
    }

    private static String storedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("push_token", null);
    }

    @Test
    public void newTokenIsStoredAndSentWhenSignedIn() {
        MainSupport.signedInDevice("push-token-old");

        newToken("push-token-new");

        assertEquals("push-token-new", storedToken());
        AppSupport.waitUntil(() -> TestBackend.state().account("testuser").pushTokens.contains("push-token-new"));
    }

    @Test
    public void newTokenIsOnlyStoredWhenSignedOut() throws InterruptedException {
        // signIn is not called here, so the device stays signed out after the reset and the
        // Firebase start.
        TestBackend.reset();
        AppSupport.startFirebase();

        newToken("push-token-anonymous");

        assertEquals("push-token-anonymous", storedToken());
        // There is no event to wait for when nothing is sent, so a fixed pause gives any mistaken
        // request time to appear in the log.
        Thread.sleep(300);
        assertFalse(TestBackend.start().requestLog().toString().contains("mobileToken"));
        assertTrue(TestBackend.state().devicePushTokens().isEmpty());
    }
}
