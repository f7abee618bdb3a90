/*
 * Checks the navigation drawers that screens build. Each screen is started through Robolectric
 * with its drawer opened on one side, and its visible texts are compared with the expected rows. A
 * tapped row is then checked by reading the next intent the activity started. The signed-in state
 * from the @Before method has to exist before any screen is built, since the start-side drawer
 * shows the account's name and email. Switching to another section finishes the current screen,
 * while opening a service over it does not.
 */
package kz.belviria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.features.courier.CourierActivity;
import kz.belviria.features.mail.MailActivity;
import kz.belviria.features.tracking.TrackingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app navigation drawer (MainDrawer) of the screens that build it, from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MainDrawerTest {

    /**
     * Runs before each test, so every screen starts from a reset backend with Firebase started, a
     * push token issued and the account signed in.
     */
    @Before
    public void signedIn() {
        MainSupport.signedInDevice("push-token-m4");
    }

    /**
     * Builds the activity through create, start and resume with an explicit intent, then opens the
     * drawer on the given side (START or END). AppSupport.runFrames then advances the UI so the
     * opened drawer is laid out before any texts are read.
     */
    private static <T extends Activity> T open(Class<T> screen, int gravity) {
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // The DrawerLayout is found by searching from the decor view, so the layout may nest it at
        // any depth. A screen without one makes this line throw NullPointerException.
        drawerLayout(activity.getWindow().getDecorView()).openDrawer(gravity);
        AppSupport.runFrames(activity);
        return activity;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * DrawerLayout in child order, or null when there is none.
     */
    private static DrawerLayout drawerLayout(View view) {
        if (view instanceof DrawerLayout) return (DrawerLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = drawerLayout(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void drawerShowsTheProfileAndSectionsAndOpensTheChosenOne() {
        TrackingActivity tracking = open(TrackingActivity.class, GravityCompat.START);
        List<String> texts = Launcher.visibleTexts(tracking);
        assertTrue(texts.toString(), texts.containsAll(List.of("Садыкова Айгерим Ерлановна", "testuser@belviria.kz",
                "Почта", "Платежи", "Отслеживание", "Открытки", "Запись в отделение", "Вызов курьера", "Telegram-бот")));

        AppSupport.tapRow(tracking, "Почта");
        AppSupport.runFrames(tracking);

        Intent mail = shadowOf(tracking).getNextStartedActivity();
        assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());
        // -1 is only the fallback, so a missing id extra fails here instead of passing as 0.
        assertEquals(0, mail.getIntExtra("id", -1));
        // isFinishing being true shows that the section row replaced this screen rather than
        // stacking Mail on top of it.
        assertTrue(tracking.isFinishing());
    }

    @Test
    public void screensOpenedOverTheSectionKeepIt() {
        TrackingActivity tracking = open(TrackingActivity.class, GravityCompat.START);

        AppSupport.tapRow(tracking, "Вызов курьера");
        AppSupport.runFrames(tracking);

        assertEquals(CourierActivity.class.getName(), shadowOf(tracking).getNextStartedActivity().getComponent().getClassName());
        // Courier opens on top, so the tracking screen stays alive, unlike the section switch in
        // the test above.
        assertFalse(tracking.isFinishing());
    }

    @Test
    public void mailScreenFolderDrawerOpensTheFolder() {
        // Opening the END side shows the mail screen's second drawer, which lists folders rather
        // than app sections.
        MailActivity mail = open(MailActivity.class, GravityCompat.END);
        assertTrue(Launcher.visibleTexts(mail).containsAll(List.of("Входящие", "Казпочта", "Госорганы", "Корзина")));

        AppSupport.tapRow(mail, "Госорганы");
        AppSupport.runFrames(mail);

        Intent folder = shadowOf(mail).getNextStartedActivity();
        // The chosen folder reopens MailActivity itself, carrying the folder's id 2 and its title
        // as extras.
        assertEquals(MailActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(2, folder.getIntExtra("id", -1));
        assertEquals("Госорганы", folder.getStringExtra("title"));
    }
}
