/*
 * Test helper of the mail tests (kz.belviria.mail): the signed-in app on its mail tab, the mail the
 * stand-in keeps, and the parts of the mail screens a finger reaches that have no public handle
 * (the selection mode's menu, the pull-to-refresh gesture, a row's long press).
 */
package kz.belviria.mail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.MailApi;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.Robolectric;

final class MailSupport {

    private MailSupport() {
    }

    /** A clean stand-in, testuser signed in (the store's update already dismissed), the main menu on its mail tab. */
    static MainMenuActivity mailTab() {
        signedIn();
        MainMenuActivity menu = AppSupport.launchMainMenu();
        AppSupport.tapTab(menu, R.id.bb_menu_f4, "Извещение о посылке");
        return menu;
    }

    static void signedIn() {
        AppSupport.signedInDevice("testuser", "Test123!");
    }

    /** The login's folder as the stand-in keeps it (chain rows, or drafts). */
    static List<JsonObject> folder(String login, String folder) {
        return MailApi.state(TestBackend.state()).folder(login, folder);
    }

    /** The subjects in the login's folder. */
    static String subjects(String login, String folder) {
        StringBuilder subjects = new StringBuilder();
        for (JsonObject row : folder(login, folder)) {
            String key = row.has("last_mail_subject") ? "last_mail_subject" : "messageSubject";
            subjects.append(row.get(key).getAsString()).append('|');
        }
        return subjects.toString();
    }

    /** Picks the folder in the mail tab's drawer (the row shows the folder's title and count). */
    static void pickFolder(MainMenuActivity menu, String row, String shownText) {
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        AppSupport.runFrames(menu);
        RecyclerView folders = list(menu.findViewById(R.id.fragment_navigation_drawer));
        // The row is scrolled into view: the folder list's top, else its end.
        for (int end = 0; end < 2 && AppSupport.viewWithText(menu.getWindow().getDecorView(), row) == null; end++) {
            folders.scrollToPosition(end * (folders.getAdapter().getItemCount() - 1));
            AppSupport.runFrames(menu);
        }
        AppSupport.tapRow(menu, row);
        AppSupport.runFrames(menu);
        AppSupport.waitUntil(shownText, () -> Launcher.visibleTexts(menu).contains(shownText));
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Starts the screen the intent names, as the system does for the activity that asked. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing was started", intent);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The list row (a RecyclerView child) that shows the text. */
    static View row(Activity screen, String text) {
        View view = AppSupport.viewWithText(screen.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    static void longPress(Activity screen, String text) {
        row(screen, text).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The selection mode a screen (the mail tab, the folder screen) keeps in its field "actionMode". */
    static ActionMode actionMode(Object screen) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("actionMode");
            field.setAccessible(true);
            return (ActionMode) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps an item of the selection mode's menu. */
    static void action(Object screen, int itemId) {
        actionMode(screen).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the pull-down gesture on the list does: the layout's refresh listener runs. */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
