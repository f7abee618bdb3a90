package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** M3: the mail-folder drawer of the mail tab, with the unread counts and the mail tab's badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MailDrawerTest {

    @Test
    public void drawerListsFoldersWithUnreadCountsAndOpensTheChosenFolder() {
        MainMenuActivity menu = MainSupport.startMainMenu("push-token-m3");
        // The tracking tab reads the inbox counters once: the mail tab's badge shows the unread inbox chains.
        MainSupport.waitUntil(() -> Launcher.visibleTexts(menu).contains("1"));
        View badge = MainSupport.viewWithText(MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f4), "1");
        assertTrue(badge != null);

        MainSupport.tapTab(menu, R.id.bb_menu_f4, "Извещение о посылке");
        DrawerLayout drawerLayout = menu.findViewById(R.id.drawer_layout);
        // Opened without the slide, which needs drawing passes this host doesn't run.
        drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = Launcher.visibleTexts(menu);
        assertTrue(texts.toString(), texts.containsAll(List.of("Садыкова Айгерим Ерлановна", "testuser",
                "Входящие (1)", "Казпочта (1)", "Госорганы (1)", "Отправленные", "Архив")));

        MainSupport.tapRow(menu, "Казпочта (1)");
        MainSupport.waitUntil(() -> Launcher.visibleTexts(menu).contains("Новые тарифы"));
        assertEquals("Казпочта", menu.getSupportActionBar().getTitle());
        assertFalse(Launcher.visibleTexts(menu).contains("Извещение о посылке"));
    }

    @Test
    public void badgeIsRemovedWhenNothingIsUnread() {
        MainMenuActivity menu = MainSupport.startMainMenu("push-token-m3");
        MainSupport.waitUntil(() -> MainSupport.viewWithText(MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f4), "1") != null);
        kz.belviria.features.mail.pojo.Unread none = new kz.belviria.features.mail.pojo.Unread();
        none.setInbox(0);

        menu.setUnread(none);

        assertTrue(MainSupport.viewWithText(MainMenuActivity.mBottomBar.getTabWithId(R.id.bb_menu_f4), "1") == null);
    }
}
