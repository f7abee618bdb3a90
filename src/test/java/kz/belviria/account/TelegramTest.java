/*
 * Tests the Telegram row in the account tab. tapTelegram resets the backend, signs in, opens the
 * tab, taps the row and returns the data of the ACTION_VIEW intent started from the tab's
 * activity. An unlinked account gets a tg resolve link with a start key, a linked account gets one
 * with no key, and when only a store page resolves, that page is opened instead.
 */
package kz.belviria.account;

import static kz.belviria.account.AccountSupport.tapRow;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;


import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.material.tabs.FifthTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Telegram row opens the bot, carrying the account's link key until the account is linked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TelegramTest {

    /**
     * The activity hosting the tab, set by tapTelegram and read for started intents.
     */
    private Activity host;

    private Uri tapTelegram(String login, String password) {
        // Reset comes before sign-in so each call starts from fresh backend state.
        TestBackend.reset();
        AccountSupport.signIn(login, password);
        FifthTabFragment tab = AccountSupport.openAccountTab(null);
        host = tab.getActivity();
        ViewGroup rows = tab.getView().findViewById(R.id.recycler);
        tapRow(rows, "Telegram-бот");
        // The intent may be started after asynchronous work, so the test polls with peek, which
        // leaves the intent queued, and takes it only once it is there.
        waitUntil("the Telegram link", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void anUnlinkedAccountOpensTheBotWithItsLinkKey() {
        Uri link = tapTelegram("testuser", "Test123!");
        assertEquals("tg", link.getScheme());
        assertEquals("resolve", link.getHost());
        // Only checks that a bot name is present, not which one.
        assertTrue(link.getQueryParameter("domain").length() > 0);
        // "PU" followed by 36 characters of lowercase hex and dashes, the length of a UUID's text
        // form; the full link is the failure message.
        assertTrue(link.toString(), link.getQueryParameter("start").matches("PU[0-9a-f-]{36}"));
    }

    @Test
    public void aLinkedAccountOpensTheBotWithoutAKey() {
        // This account is already linked, so the link carries no start parameter.
        Uri link = tapTelegram("nurlan.k", "Qwerty12#");
        assertEquals("tg", link.getScheme());
        assertFalse(link.toString().contains("start="));
    }

    @Test
    public void withoutTelegramTheStorePageOfTelegramOpens() {
        // With activity checking on, starting an intent that nothing resolves fails as it would on
        // a device without the app; only the store intent below is made resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.telegram.messenger"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);

        // The returned data equals the store link, so the app fell back to the store intent.
        assertEquals(store.getData(), tapTelegram("testuser", "Test123!"));
    }
}
