/*
 * Robolectric tests of the mail tab's folder drawer, started with a push token through
 * MainSupport. One test checks the tab's unread badge, the drawer's header and its per-folder
 * unread counts, then picks a folder and checks the title, the rows and the closed drawer. The
 * other signs in as dana_s and checks that the tab shows only its label. Unread counts appear in
 * parentheses after a folder's title, and the drawer row is tapped by that full text.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mail-folder drawer of the mail tab, with the unread counts and the mail tab's badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailDrawerTest {

    @Test
    public void drawerListsFoldersWithUnreadCountsAndOpensTheChosenFolder() {
        MainMenuActivity menu = MainSupport.startMainMenu("push-token-m3");
        // The tracking tab reads the inbox counters once: the mail tab's badge shows the unread inbox chains.
        AppSupport.waitUntil(() -> Launcher.visibleTexts(menu).contains("1"));
        // The tab shows its label "Почта" and the count "1" as separate texts.
        assertEquals(List.of("Почта", "1"), AppSupport.textsIn(MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f4)));

        AppSupport.tapTab(menu, R.id.bb_menu_f4, "Извещение о посылке");
        DrawerLayout drawerLayout = menu.findViewById(R.id.drawer_layout);
        // The drawer is opened the way a user does, through the toolbar's toggle.
        navigationButton(menu.findViewById(R.id.toolbar)).performClick();
        AppSupport.runFrames(menu);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        List<String> texts = Launcher.visibleTexts(menu);
        // The header shows the profile name and the login; only folders with unread chains carry a
        // count, so "Отправленные" and "Архив" show none.
        assertTrue(texts.toString(), texts.containsAll(List.of("Садыкова Айгерим Ерлановна", "testuser",
                "Входящие (1)", "Казпочта (1)", "Госорганы (1)", "Отправленные", "Архив")));

        AppSupport.tapRow(menu, "Казпочта (1)");
        AppSupport.waitUntil(() -> Launcher.visibleTexts(menu).contains("Новые тарифы"));
        // The title is the folder's name without the "(1)" count.
        assertEquals("Казпочта", menu.getSupportActionBar().getTitle());
        assertFalse(Launcher.visibleTexts(menu).contains("Извещение о посылке"));
        AppSupport.runFrames(menu);
        // Frames are run before this check, as picking a folder closes the drawer.
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** The toolbar's navigation button (the drawer toggle). */
    private static View navigationButton(Toolbar toolbar) {
        // The first ImageButton child is taken as the toggle; with none, the test fails with an
        // AssertionError.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("the toolbar has no navigation button");
    }

    @Test
    public void noBadgeWhenNothingIsUnread() {
        MainSupport.signedInDevice("push-token-m3");
        // The device is set up with the push token first, then dana_s signs in.
        AppSupport.signIn("dana_s", "Dana2024$");
        MainMenuActivity menu = AppSupport.launchMainMenu();

        // The badge is checked only after the inbox's first page was requested, so a missing badge
        // cannot come from data not yet loaded.
        AppSupport.waitUntil(() -> TestBackend.start().requestLog().contains(
                "GET https://mailservice.example/mail-app/api/v2/mail/inbox?page=1&per_page=15"));
        AppSupport.settle();
        assertTrue(Launcher.visibleTexts(menu).contains("Поиск посылки"));
        // With nothing unread, the tab shows only its label and no count.
        assertEquals(List.of("Почта"), AppSupport.textsIn(MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f4)));
    }
}
