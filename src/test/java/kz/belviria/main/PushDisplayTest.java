/*
 * Feeds data messages straight into AppMessagingService and inspects what Robolectric's
 * NotificationManager shadow recorded. Each message is a RECEIVE intent whose extras are the
 * push's key/value pairs. From the login, push_type and other keys, the service decides whether to
 * post a notification and what its content intent carries. The mail test then builds
 * MainMenuActivity from that content intent and checks that the menu starts the reader for the
 * pushed chain.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.service.AppMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push delivered to AppMessagingService shows a notification whose tap opens the main menu with the push extras. */
@RunWith(RobolectricTestRunner.class)
public class PushDisplayTest {

    @Before
    public void signedIn() {
        // Every test needs a signed-in account, because a push whose login differs from it is
        // expected to show nothing.
        MainSupport.signedInDevice("push-token-s3");
    }

    /** Delivers a data message to the service the way Firebase hands it one (a RECEIVE intent). */
    private static void deliver(String... data) {
        // This is the action Firebase delivers data messages with; handleIntent is called
        // directly, so no broadcast or queue is involved.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments are read as pairs: deliver("a", "1", "b", "2") puts a=1 and b=2. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // A new service instance is built and created for each message, and the assertions right
        // after rely on handleIntent posting the notification before it returns.
        Robolectric.buildService(AppMessagingService.class, message).create().get().handleIntent(message);
    }

    private static List<Notification> notifications() {
        // Lists every notification currently posted to the application's NotificationManager.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void mailPushShowsNotificationThatOpensTheChain() {
        deliver("login", "testuser", "push_type", "email", "chainId", "c-1001", "folder", "inbox",
                "title", "Новое письмo", "text", "Извещение о посылке");

        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Новое письмo", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Извещение о посылке", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        assertTrue(shadowOf(shown.contentIntent).isImmutable()); // required when targeting Android 12+
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainMenuActivity.class.getName(), tap.getComponent().getClassName());
        // Building the menu from the saved intent stands in for a tap; the menu itself starts the
        // reader as it comes up.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, tap).setup().get();
        Intent read = shadowOf(menu).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("c-1001", read.getStringExtra("id"));
        assertEquals("inbox", read.getStringExtra("current_folder"));
    }

    @Test
    public void aNewerMailPushOpensItsOwnChain() {
        deliver("login", "testuser", "push_type", "email", "chainId", "c-1001", "folder", "inbox", "title", "Письмо", "text", "Первое");
        deliver("login", "testuser", "push_type", "email", "chainId", "c-1002", "folder", "inbox", "title", "Письмо", "text", "Второе");

        // Two mail pushes leave a single notification, so the second replaced the first, and the
        // one shown points at the newer chain.
        assertEquals(1, notifications().size());
        assertEquals("c-1002", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("id"));
    }

    @Test
    public void trackingPushCarriesTheTrackNumber() {
        deliver("login", "testuser", "push_type", "tracking", "track_type", "domestic", "track_number", "RR123456785KZ",
                "title", "Посылка прибыла", "text", "RR123456785KZ в отделении");

        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // push_type arrives as the string "tracking" but the tap intent carries it as the int 2.
        assertEquals(2, tap.getIntExtra("push_type", -1));
        assertEquals("RR123456785KZ", tap.getStringExtra("track_number"));
    }

    @Test
    public void pushForAnotherLoginShowsNothing() {
        deliver("login", "nurlan.k", "push_type", "email", "chainId", "c-2001", "folder", "inbox", "title", "Письмо", "text", "Текст");

        // A login that differs from the signed-in account posts nothing.
        assertTrue(notifications().isEmpty());
    }
}
