/*
 * Robolectric tests of the mail tab: the FourthTabFragment inside MainMenuActivity's
 * fragment_container, opened with MailSupport.mailTab. They cover the tab's unread badge before
 * and after reading, a folder switch from the drawer, the second page and pull-to-refresh, and the
 * selection mode's mark, move and trash actions. Server-side effects are checked through
 * MailSupport.folder and subjects, which read the backend's folders directly. Promo chains are
 * delivered with MailApi.MailState.deliver before their folder is picked, so the first request for
 * that folder already sees them.
 */
package kz.belviria.mail;

import static kz.belviria.mail.MailSupport.action;
import static kz.belviria.mail.MailSupport.subjects;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikepenz.fastadapter.AbstractAdapter;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.MailApi;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.tabs.FourthTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mail tab — a folder chosen in its drawer, page by page, refreshed; badges after reading; multi-select. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailTabTest {

    /**
     * The fragment is looked up by container id on each call; the cast throws ClassCastException
     * if another fragment is in the container.
     */
    private static FourthTabFragment tab(MainMenuActivity menu) {
        return (FourthTabFragment) menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The count is the adapter's item count, so rows of loaded pages that are not laid out on
     * screen also count.
     */
    private static int rows(MainMenuActivity menu) {
        RecyclerView list = tab(menu).getView().findViewById(R.id.recycler);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void folderFromTheDrawerPageByPageRefreshedAndBadgesAfterReading() {
        MainMenuActivity menu = MailSupport.mailTab();
        // Reading the unread inbox chain clears the tab's badge and the drawer's count.
        assertEquals(List.of("Почта", "1"), AppSupport.textsIn(MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f4)));
        // "Извещение о посылке" is the single unread inbox chain the badge "1" counts; the
        // assertions below show it is "c-1001" in "inbox".
        AppSupport.tapRow(menu, "Извещение о посылке");
        Intent read = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("c-1001", read.getStringExtra("id"));
        assertEquals("inbox", read.getStringExtra("current_folder"));
        ReadActivity reader = MailSupport.open(ReadActivity.class, read);
        AppSupport.waitUntil(() -> Launcher.visibleTexts(reader).contains("Ваша посылка RR123456785KZ прибыла в отделение"));
        // The reader is backed out of and answers RESULT_CANCELED, yet the badge must still drop
        // to the bare label: opening the chain is what clears it.
        reader.onBackPressed();
        shadowOf(menu).receiveResult(read, Activity.RESULT_CANCELED, null);
        AppSupport.waitUntil("the badge cleared", () -> AppSupport.textsIn(MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f4)).equals(List.of("Почта")));

        MailApi.MailState mail = MailApi.state(TestBackend.state());
        // Sixteen chains against per_page=15 in the URL below give page one 15 rows and page two
        // one.
        for (int i = 1; i <= 16; i++) mail.deliver("testuser", "promo", "shop@promo.example", "Акция " + i, "Скидка " + i + "%");

        MailSupport.pickFolder(menu, "Акции", "Скидка 16%");
        assertEquals("Акции", menu.getSupportActionBar().getTitle());
        // The promo rows replace the inbox's; the inbox subject must no longer show.
        assertFalse(Launcher.visibleTexts(menu).contains("Извещение о посылке"));
        // The list is scrolled to its end: the next page is appended.
        RecyclerView list = tab(menu).getView().findViewById(R.id.recycler);
        list.scrollToPosition(14);
        AppSupport.waitUntil("page 2", () -> TestBackend.start().requestLog().contains(
                "GET https://mailservice.example/mail-app/api/v2/mail/promo?page=2&per_page=15"));
        // The scroll is repeated inside the wait because the appended row may not be laid out yet;
        // position 15 is the sixteenth row, the oldest chain "Скидка 1%".
        AppSupport.waitUntil("the oldest chain", () -> {
            list.scrollToPosition(15);
            return Launcher.visibleTexts(menu).contains("Скидка 1%");
        });
        // 15 rows from page one plus 1 from page two give 16, so the appended page added no
        // duplicate rows.
        assertEquals(16, rows(menu));

        // A seventeenth chain is delivered after the list loaded, so it can only appear through
        // the refresh.
        mail.deliver("testuser", "promo", "shop@promo.example", "Новая акция", "Только сегодня");
        MailSupport.pullToRefresh(tab(menu).getView().findViewById(R.id.swipe_list));
        AppSupport.waitUntil("the refreshed page", () -> {
            // The list is scrolled back to 0 each try, as the new chain is expected at the top.
            list.scrollToPosition(0);
            return Launcher.visibleTexts(menu).contains("Только сегодня");
        });
        AppSupport.settle();
    }

    @Test
    public void anotherFolderChosenAfterASecondPageIsShown() {
        MainMenuActivity menu = MailSupport.mailTab();
        MailApi.MailState mail = MailApi.state(TestBackend.state());
        for (int i = 1; i <= 16; i++) mail.deliver("testuser", "promo", "shop@promo.example", "Акция " + i, "Скидка " + i + "%");
        MailSupport.pickFolder(menu, "Акции", "Скидка 16%");
        // A jump down the list asks for page 2 from the layout pass; the inbox chosen after it replaces the rows shown.
        RecyclerView list = tab(menu).getView().findViewById(R.id.recycler);
        list.scrollToPosition(14);
        // Page 2 counts as loaded when there are 16 items and position 15 holds a Chain.
        AppSupport.waitUntil("page 2", () -> rows(menu) == 16 && ((AbstractAdapter<?>) list.getAdapter()).getItem(15) instanceof Chain);
        // The inbox's drawer row carries its unread count, so it is tapped by the text "Входящие
        // (1)".
        MailSupport.pickFolder(menu, "Входящие (1)", "Извещение о посылке");
        // "Скидка 4%" is a page-one promo row; its absence shows the inbox's rows replaced the
        // promo ones.
        assertFalse(Launcher.visibleTexts(menu).toString(), Launcher.visibleTexts(menu).contains("Скидка 4%"));
    }

    /** The app's answer came: the selection mode ended and the compose button is back. */
    private static void selectionEnded(View fab) {
        // The compose button is INVISIBLE while a selection is open (asserted in the test below),
        // so its return marks the end of the selection.
        AppSupport.waitUntil("the selection ended", () -> fab.getVisibility() == View.VISIBLE);
    }

    @Test
    public void selectedChainsAreMarkedMovedAndRemovedOnTheServer() {
        MainMenuActivity menu = MailSupport.mailTab();
        FourthTabFragment tab = tab(menu);
        // The long press opens the selection with the first chain; the plain tap that follows adds
        // "Встреча" to it.
        MailSupport.longPress(menu, "Извещение о посылке");
        AppSupport.tapRow(menu, "Встреча");
        // Inside the inbox the move-to-inbox item is hidden.
        assertFalse(MailSupport.actionMode(tab).getMenu().findItem(R.id.action_inbox).isVisible());
        View fab = tab.getView().findViewById(R.id.fab);
        assertEquals(View.INVISIBLE, fab.getVisibility());

        action(tab, R.id.action_mark_read);
        // Both selected chains must be "seen" on the server; the same wait applies to every chain
        // in the inbox.
        AppSupport.waitUntil("the chains marked read", () -> MailSupport.folder("testuser", "inbox").stream()
                .allMatch(c -> c.get("seen").getAsBoolean()));
        selectionEnded(fab);

        MailSupport.longPress(menu, "Встреча");
        action(tab, R.id.action_mark_unread);
        selectionEnded(fab);
        // Index 1 of the server's inbox is "Встреча": only the chain selected this time is unread
        // again.
        assertFalse(MailSupport.folder("testuser", "inbox").get(1).get("seen").getAsBoolean());

        MailSupport.longPress(menu, "Встреча");
        action(tab, R.id.action_archive);
        AppSupport.waitUntil("moved", () -> !Launcher.visibleTexts(menu).contains("Встреча"));
        // After the archive the inbox holds only the other chain, and the archive holds "Встреча";
        // subjects ends each subject with "|".
        assertEquals("Извещение о посылке|", subjects("testuser", "inbox"));
        assertEquals("Встреча|", subjects("testuser", "archive"));

        // In the trash the trash action deletes for good; elsewhere it moves to the trash.
        MailSupport.longPress(menu, "Извещение о посылке");
        // Outside the trash, the trash item moves the chain there, leaving the inbox empty ("").
        action(tab, R.id.action_trash);
        selectionEnded(fab);
        assertEquals("", subjects("testuser", "inbox"));
        MailSupport.pickFolder(menu, "Корзина", "Старая рассылка");
        MailSupport.longPress(menu, "Старая рассылка");
        // Inside "Корзина" the same item deletes "Старая рассылка" for good, so the trash holds
        // only the chain moved there before.
        action(tab, R.id.action_trash);
        selectionEnded(fab);
        assertEquals("Извещение о посылке|", subjects("testuser", "trash"));
        assertTrue(Launcher.visibleTexts(menu).contains("Извещение о посылке"));
        assertFalse(Launcher.visibleTexts(menu).contains("Старая рассылка"));
    }

    @Test
    public void aSelectionClosedWithBackIsNotCarriedIntoTheNext() {
        MainMenuActivity menu = MailSupport.mailTab();
        FourthTabFragment tab = tab(menu);
        MailSupport.longPress(menu, "Извещение о посылке");
        // Ending the selection this way must drop "Извещение о посылке" from it, even though it
        // was never acted on.
        MailSupport.actionMode(tab).finish(); // back or the bar's done button
        // The main looper is idled so the selection's end is handled before the next long press.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        MailSupport.longPress(menu, "Встреча");
        // Only "Встреча" must move: the inbox keeps "Извещение о посылке" and the archive gets
        // "Встреча" alone.
        action(tab, R.id.action_archive);
        AppSupport.waitUntil("moved", () -> !Launcher.visibleTexts(menu).contains("Встреча"));
        assertEquals("Извещение о посылке|", subjects("testuser", "inbox"));
        assertEquals("Встреча|", subjects("testuser", "archive"));
    }
}
