/*
 * Opens the post-services tab in @Before and taps its rows, reading the intent each tap starts.
 * Four rows open separate activities, and the two map rows share OfficeMapActivity, told apart by
 * a type extra. The find-parcel row instead switches the host to the tracking tab.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.features.courier.CourierActivity;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The post-services tab's rows open their screens; the first switches to the tracking tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PostServicesTabTest {

    private MainMenuActivity menu;

    @Before
    public void openTab() {
        menu = MainSupport.startMainMenu("push-token-m5");
        AppSupport.tapTab(menu, R.id.bb_menu_f2, "Запись в отделение");
    }

    /**
     * Taps a row and takes the next started intent. getNextStartedActivity removes that intent
     * from the queue, so each call sees only its own tap. It returns null when the tap started
     * nothing, which would make the caller's getComponent throw.
     */
    private Intent opened(String row) {
        AppSupport.tapRow(menu, row);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(Print2CardMaterialActivity.class.getName(), opened("Отправить открытку").getComponent().getClassName());
        assertEquals(CourierActivity.class.getName(), opened("Вызвать курьера").getComponent().getClassName());
        Intent map = opened("Отделения на карте");
        assertEquals(OfficeMapActivity.class.getName(), map.getComponent().getClassName());
        // -1 is also the default, so the plain map row either omits type or sets it to -1, while
        // the booking row sets 1.
        assertEquals(-1, map.getIntExtra("type", -1));
        Intent booking = opened("Запись в отделение");
        assertEquals(OfficeMapActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(1, booking.getIntExtra("type", -1));
    }

    @Test
    public void findParcelRowSwitchesToTheTrackingTabWithoutItsBanner() {
        AppSupport.tapRow(menu, "Найти посылку");
        AppSupport.waitUntil(() -> Launcher.visibleTexts(menu).contains("Документы из Астаны"));

        assertEquals("Поиск посылки", menu.getSupportActionBar().getTitle());
        // The banner view stays hidden when the tracking tab is reached from this row.
        assertEquals(View.GONE, menu.findViewById(R.id.banner).getVisibility());
    }
}
