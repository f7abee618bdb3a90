/*
 * Drives the standalone TrackingActivity against the test backend's saved tracking list. It loads
 * the list, deletes and renames rows through the long-press action mode, rejects a digits-only
 * search, opens a number's details, and checks that signing out empties the list. The single test
 * runs in order, and each step relies on the server-side list the earlier steps left. Private
 * fields are reached by reflection: actionMode on the screen, and the static all_items list with a
 * null owner.
 */
package kz.belviria.tracking;

import static kz.belviria.tracking.TrackingSupport.dialog;
import static kz.belviria.tracking.TrackingSupport.waitFor;
import static kz.belviria.tracking.TrackingSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.TrackingApi;
import kz.belviria.features.auth.profile.ProfileActivity;
import kz.belviria.features.tracking.TrackingActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The drawer's tracking list (TrackingActivity, from its manifest entry): list, search, delete, rename, cleared on logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TrackingListTest {

    /**
     * Reads a field declared directly on type (getDeclaredField does not search superclasses),
     * lifting access checks. owner is null for a static field such as all_items.
     */
    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Long-presses the row showing the text (selecting it in the action mode) and picks the action. */
    private static void act(TrackingActivity screen, String rowText, int action) throws ReflectiveOperationException {
        // Finds the view showing the text, then climbs its parents until it reaches the
        // RecyclerView's direct child, so the long press lands on the whole row rather than on an
        // inner text view.
        View view = AppSupport.viewWithText(screen.getWindow().getDecorView(), rowText);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        view.performLongClick();
        // Idling lets the long press start the action mode before its menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ActionMode) field(screen, TrackingActivity.class, "actionMode")).getMenu().performIdentifierAction(action, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListIsSearchedEditedAndClearedOnLogout() throws Exception {
        TrackingSupport.trackingTab("testuser", "Test123!");
        // Clearing the log after the tab's own list request means waitFor below matches only the
        // request sent by this screen.
        TestBackend.start().clearRequestLog();
        TrackingActivity screen = Robolectric.buildActivity(TrackingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrackingActivity.class)).setup().get();
        // The refresh dialog is read right after setup, before the list request is awaited.
        assertEquals("Обновление списка", dialog().getTitleView().getText().toString());
        waitFor("GET https://belviria.kz/mail-app/api/tracking");
        waitShows(screen, "Документы из Астаны");
        assertTrue(TrackingSupport.shows(screen, "Посылки по номеру 77011234567") && TrackingSupport.shows(screen, "RB400500600KZ"));

        act(screen, "Заказ из интернет-магазина", R.id.action_delete);
        waitFor("POST https://belviria.kz/mail-app/api/tracking/delete");
        assertFalse(TrackingSupport.shows(screen, "Заказ из интернет-магазина"));
        // Checks the server state as well as the screen: the deleted row's number, CP004512376CN,
        // is gone from the history array.
        assertFalse(TrackingApi.tracking(TestBackend.state()).section.getAsJsonArray("history").toString().contains("CP004512376CN"));

        act(screen, "Документы из Астаны", R.id.action_edit);
        MaterialDialog rename = dialog();
        rename.getInputEditText().setText("Справка");
        TrackingSupport.press(rename, DialogAction.POSITIVE);
        waitShows(screen, "Справка");
        // Exactly one "Справка" row shows that the rename replaced the title rather than adding a
        // row.
        assertEquals(1, Launcher.visibleTexts(screen).stream().filter("Справка"::equals).count());
        assertFalse(TrackingSupport.shows(screen, "Документы из Астаны"));

        // Digits alone are not looked up; a number opens its details.
        EditText field = screen.findViewById(R.id.et_track);
        field.setText("123456");
        AppSupport.click(screen.findViewById(R.id.ib_search));
        // A digits-only entry such as 123456 starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Lower-case input is accepted and arrives upper-cased in the Details extra.
        field.setText("rb400500600kz");
        AppSupport.click(screen.findViewById(R.id.ib_search));
        Intent details = TrackingSupport.started(screen);
        assertEquals(TrackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("RB400500600KZ", ((Details) details.getSerializableExtra("details")).getTrackid());

        // Signing out from the profile drops the list the screen keeps between its instances.
        assertFalse(((List<?>) field(null, TrackingActivity.class, "all_items")).isEmpty());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
        AppSupport.click(profile.findViewById(R.id.bt_logout));
        // The list is already empty right after the click, before the server's sign-out completes,
        // which the next line waits for separately.
        assertTrue(((List<?>) field(null, TrackingActivity.class, "all_items")).isEmpty());
        AppSupport.waitUntil("the server's sign-out", () -> !TestBackend.state().account("testuser").signedIn);
    }
}
