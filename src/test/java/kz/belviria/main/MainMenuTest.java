/*
 * Drives the bottom-navigation main menu after a signed-in start. Each tab is selected through
 * AppSupport.tapTab together with a text that tab is expected to show, and then the toolbar title
 * and visible rows are checked. A second test checks the drawer's lock mode: locked closed on the
 * tracking tab and unlocked on the mail tab. It also checks that selecting the current tab again
 * leaves the same fragment in the container.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.material.MainMenuActivity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five-tab host — each tab opens under its toolbar title and shows its rows. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachTabOpensWithItsTitleAndRows() {
        // startMainMenu resets the backend and signs in before launching, so this class needs no
        // @Before setup.
        MainMenuActivity menu = MainSupport.startMainMenu("push-token-m1");

        // Tracking tab first: the parcels found by the profile's phone and the tracking history.
        AppSupport.waitUntil(() -> Launcher.visibleTexts(menu).contains("Документы из Астаны"));
        assertEquals("Поиск посылки", menu.getSupportActionBar().getTitle());
        assertTrue(Launcher.visibleTexts(menu).containsAll(List.of("RR123456785KZ", "CP004512376CN", "Заказ из интернет-магазина")));

        AppSupport.tapTab(menu, R.id.bb_menu_f2, "Вызвать курьера");
        assertEquals("Почтовые услуги", menu.getSupportActionBar().getTitle());
        assertTrue(Launcher.visibleTexts(menu).containsAll(List.of("Найти посылку", "Отправить открытку")));

        AppSupport.tapTab(menu, R.id.bb_menu_f3, "Мобильная связь");
        assertEquals("Платежи", menu.getSupportActionBar().getTitle());
        assertTrue(Launcher.visibleTexts(menu).contains("Коммунальные услуги"));
        // The payments tab fetches its operator list in the background; the request log proves the
        // call was made without asserting on the resulting rows.
        AppSupport.waitUntil(() -> TestBackend.start().requestLog().contains("GET https://api.example/mail-app/api/v2/operators"));

        AppSupport.tapTab(menu, R.id.bb_menu_f4, "Извещение о посылке");
        assertEquals("Почта", menu.getSupportActionBar().getTitle());
        assertTrue(Launcher.visibleTexts(menu).containsAll(List.of("Казпочта", "Нурлан Касымов", "Встреча")));

        AppSupport.tapTab(menu, R.id.bb_menu_f5, "Садыкова Айгерим Ерлановна");
        assertEquals("Аккаунт", menu.getSupportActionBar().getTitle());
        // The email and phone come from the signed-in account held by the test backend.
        assertTrue(Launcher.visibleTexts(menu).containsAll(List.of("testuser@mailservice.example", "+77011234567", "Настройки")));
    }

    @Test
    public void reselectingATabKeepsItsRootAndOnlyTheMailTabUnlocksTheDrawer() {
        MainMenuActivity menu = MainSupport.startMainMenu("push-token-m1");
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // The lock mode is queried for the drawer view itself; at start the tracking tab is shown
        // and the drawer cannot be opened.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(menu.findViewById(R.id.fragment_navigation_drawer)));

        AppSupport.tapTab(menu, R.id.bb_menu_f4, "Извещение о посылке");
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(menu.findViewById(R.id.fragment_navigation_drawer)));
        Fragment mail = menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // Tapping the selected tab a second time must not rebuild its fragment. assertSame
        // compares references, so a recreated fragment of the same class still fails.
        AppSupport.tapTab(menu, R.id.bb_menu_f4, "Извещение о посылке");
        assertSame(mail, menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // Leaving the mail tab locks the drawer closed again.
        AppSupport.tapTab(menu, R.id.bb_menu_f1, "Документы из Астаны");
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(menu.findViewById(R.id.fragment_navigation_drawer)));
    }
}
