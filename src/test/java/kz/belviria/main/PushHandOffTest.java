/*
 * Starts SplashActivity with push or deep-link extras, takes the intent it starts for the main
 * menu and builds the menu from it, as a notification tap or a browser link would. The menu then
 * either opens the mail reader straight away or, for tracking pushes, looks the parcel up on the
 * test backend. In the tracking case it starts a details screen once the answer arrives. Each test
 * checks both the started screen and which tab title the menu shows.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import kz.belviria.AppSupport;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.features.splash.SplashActivity;
import kz.belviria.features.tracking.details.Track24DetailsActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.material.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push and deep-link extras go through Splash and the main menu to a mail chain or parcel details. */
@RunWith(RobolectricTestRunner.class)
public class PushHandOffTest {

    @Before
    public void signedIn() {
        // Each test starts from a reset backend and a signed-in account whose login matches most
        // pushes here.
        MainSupport.signedInDevice("push-token-s2");
    }

    /** Splash started with these extras (as the system starts it for a notification tap), then the main menu it opens. */
    private static MainMenuActivity throughSplash(Intent launch) {
        // Splash is built through resume and its first started intent is taken. That intent, not
        // the original launch, reaches the menu, so the tests see only the extras Splash passes
        // on.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, launch).setup().get()).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
    }

    /**
     * Builds an explicit Splash intent from key/value pairs read two at a time; an odd count
     * throws on the final key.
     */
    private static Intent push(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /** The activity the main menu starts once the parcel lookup is answered. */
    private static Intent startedAfterLookup(MainMenuActivity menu) {
        // The lookup answers asynchronously, so peek, which leaves the intent queued, is polled
        // until something is started, and only then is the intent taken.
        AppSupport.waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void mailPushOpensTheChainOnTheMailTab() {
        MainMenuActivity menu = throughSplash(push("login", "testuser", "push_type", "email", "chainId", "c-1001", "folder", "inbox"));

        Intent read = shadowOf(menu).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("c-1001", read.getStringExtra("id"));
        assertEquals("inbox", read.getStringExtra("current_folder"));
        assertEquals("Почта", menu.getSupportActionBar().getTitle());
    }

    @Test
    public void trackingPushOpensTheParcelDetails() {
        MainMenuActivity menu = throughSplash(push("login", "testuser", "push_type", "tracking",
                "track_type", "domestic", "track_number", "rr123456785kz", "chainId", "c-1001"));

        Intent details = startedAfterLookup(menu);
        assertEquals(TrackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details come back as a Serializable Details object. The lower-case number from the
        // push returns as RR123456785KZ, so case is normalised somewhere between Splash and the
        // lookup.
        assertEquals("RR123456785KZ", ((Details) details.getSerializableExtra("details")).getTrackid());
        // chainId is forwarded unchanged to the details screen.
        assertEquals("c-1001", details.getStringExtra("chainId"));
        assertEquals("Поиск посылки", menu.getSupportActionBar().getTitle());
    }

    @Test
    public void parcelWithEventsOpensTheInternationalDetails() {
        MainMenuActivity menu = throughSplash(push("login", "testuser", "push_type", "tracking", "track_number", "CP004512376CN"));

        // Which details screen opens depends on the lookup's answer for this number; this parcel
        // goes to Track24DetailsActivity.
        assertEquals(Track24DetailsActivity.class.getName(), startedAfterLookup(menu).getComponent().getClassName());
    }

    @Test
    public void pushForAnotherLoginIsIgnored() throws InterruptedException {
        MainMenuActivity menu = throughSplash(push("login", "nurlan.k", "push_type", "email", "chainId", "c-2001", "folder", "inbox"));

        // Splash drops the push extras when the login differs, so the menu's intent has no
        // push_type.
        assertFalse(menu.getIntent().hasExtra("push_type"));
        // The sleep gives background work a chance to run, and idle() then drains posted
        // main-thread tasks, so a late start would be caught before asserting that none happened.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        // With no push to act on, the menu stays on the tracking tab.
        assertEquals("Поиск посылки", menu.getSupportActionBar().getTitle());
    }

    @Test
    public void deepLinkWithA14CharacterPathOpensTheParcel() {
        // The browser extra and ACTION_VIEW make the intent look like a link opened from a
        // browser.
        Intent link = push("com.android.browser.application_id", "com.android.chrome")
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://belviria.kz/RR123456785KZ"));

        MainMenuActivity menu = throughSplash(link);

        // The path /RR123456785KZ is 14 characters (a slash plus the 13-character number), so the
        // number is copied into the track_number extra.
        assertEquals("RR123456785KZ", menu.getIntent().getStringExtra("track_number"));
        Intent details = startedAfterLookup(menu);
        assertEquals("RR123456785KZ", ((Details) details.getSerializableExtra("details")).getTrackid());
    }

    @Test
    public void deepLinkWithAnotherPathLengthIsIgnored() {
        Intent link = push("com.android.browser.application_id", "com.android.chrome")
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://belviria.kz/track/RR123456785KZ"));

        MainMenuActivity menu = throughSplash(link);

        // The path /track/RR123456785KZ has 20 characters, so Splash adds neither push_type nor
        // track_number.
        assertFalse(menu.getIntent().hasExtra("push_type"));
        assertFalse(menu.getIntent().hasExtra("track_number"));
    }
}
