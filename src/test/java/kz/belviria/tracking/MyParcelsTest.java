/*
 * Covers the tracking tab's two lists, parcels found by the profile's phone and the saved search
 * history, and the actions on their rows. row climbs from the view showing a text to the list row
 * that holds it, and rename drives that row's edit dialog; both find rows by their shown text, so
 * they only work once that text is on screen. The first test renames and deletes history rows on
 * the server, renames a parcel found by phone in Realm and copies a number with a long press. The
 * other two tests change the backend's history while the tab stays open, then call the
 * pull-to-refresh listener directly to see both lists reload.
 */
package kz.belviria.tracking;

import static kz.belviria.tracking.TrackingSupport.trackingTab;
import static kz.belviria.tracking.TrackingSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.lang.reflect.Field;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.TrackingApi;
import kz.belviria.features.tracking.pojo.TrackingByPhone;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tracking tab's lists — parcels by the profile's phone and the search history — and their row actions. */
@RunWith(RobolectricTestRunner.class)
public class MyParcelsTest {

    /** The row of the tab's list showing this text. */
    private static View row(MainMenuActivity menu, String text) {
        // Any view in the tab's window showing the text is taken, so the text must be unique on
        // screen for the right row to be found.
        View view = AppSupport.viewWithText(menu.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The view returned is the direct child of the RecyclerView, which is the row that carries
        // the edit and delete icons and the long-press action.
        return view;
    }

    private static void rename(MainMenuActivity menu, String rowText, String name) {
        // The edit icon opens an input dialog; the new name is typed in and confirmed with the
        // positive button.
        AppSupport.click(row(menu, rowText).findViewById(R.id.edit));
        MaterialDialog dialog = TrackingSupport.dialog();
        dialog.getInputEditText().setText(name);
        TrackingSupport.press(dialog, DialogAction.POSITIVE);
    }

    @Test
    public void bothListsComeFromTheServerAndRowsAreRenamedDeletedAndCopied() {
        MainMenuActivity menu = trackingTab("testuser", "Test123!");
        // The phone list header shows the profile's phone number, so its appearance means the
        // search by phone has answered.
        waitShows(menu, "Посылки по номеру 77011234567");
        assertTrue(TrackingSupport.shows(menu, "RB400500600KZ") && TrackingSupport.shows(menu, "История поиска"));

        // A history row is renamed and deleted on the server.
        rename(menu, "Документы из Астаны", "Письмо из налоговой");
        // Renaming a history row is saved on the server and followed by a history reload, after
        // which the new name shows.
        TrackingSupport.waitFor("GET https://belviria.kz/mail-app/api/tracking");
        waitShows(menu, "Письмо из налоговой");
        AppSupport.click(row(menu, "Заказ из интернет-магазина").findViewById(R.id.delete));
        AppSupport.waitUntil("the row gone", () -> !TrackingSupport.shows(menu, "Заказ из интернет-магазина"));
        // The backend's history no longer holds the deleted row's barcode.
        assertFalse(TrackingApi.tracking(TestBackend.state()).section.getAsJsonArray("history").toString().contains("CP004512376CN"));

        // A parcel found by phone gets its name on the device only, kept in Realm by barcode.
        assertEquals(View.GONE, row(menu, "RB100200300KZ").findViewById(R.id.delete).getVisibility());
        rename(menu, "RB100200300KZ", "Куртка");
        waitShows(menu, "Куртка");
        // The new name lands in the TrackingByPhone Realm entry looked up by barcode.
        assertEquals("Куртка", Realm.getDefaultInstance().where(TrackingByPhone.class).equalTo("barcode", "RB100200300KZ").findFirst().getName());

        // A long press copies the number.
        row(menu, "Куртка").performLongClick();
        // The long press puts the number, not the row's new name, on the clipboard and confirms it
        // with a toast.
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RB100200300KZ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Трек-номер скопирован", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingToRefreshReloadsBothLists() throws Exception {
        MainMenuActivity menu = trackingTab("testuser", "Test123!");
        // Another device saved a number meanwhile.
        TrackingApi.tracking(TestBackend.state()).section.getAsJsonArray("history").add(JsonParser.parseString(
                "{login: 'testuser', id: 555, barcode: 'RR700800900KZ', name: 'С другого телефона', createdDate: 1718700000000}"));
        // Clearing the request log after the edit makes the later waits match only the refresh's
        // own requests.
        TestBackend.start().clearRequestLog();

        SwipeRefreshLayout swipe = menu.findViewById(R.id.swipe_refresh);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The search by phone uses the profile's number without its leading 7.
        TrackingSupport.waitFor("GET https://belviria.kz/mail-app/api/parcellog/searchByPhone/7011234567");
        TrackingSupport.waitFor("GET https://belviria.kz/mail-app/api/tracking");
        waitShows(menu, "С другого телефона");
        // The spinner stops once both lists have reloaded.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aHistoryEmptiedElsewhereIsGoneAfterARefresh() throws Exception {
        // Another account signs in, so removing its history leaves the rows of testuser untouched.
        MainMenuActivity menu = trackingTab("nurlan.k", "Qwerty12#");
        waitShows(menu, "История поиска");
        // Another device deleted the account's only saved number meanwhile.
        JsonArray history = TrackingApi.tracking(TestBackend.state()).section.getAsJsonArray("history");
        // Removing from the end keeps the indices still to be visited valid while entries are
        // dropped.
        for (int i = history.size() - 1; i >= 0; i--)
            if (history.get(i).getAsJsonObject().get("login").getAsString().equals("nurlan.k")) history.remove(i);
        TestBackend.start().clearRequestLog();

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(menu.findViewById(R.id.swipe_refresh))).onRefresh();
        TrackingSupport.waitFor("GET https://belviria.kz/mail-app/api/tracking");
        // With the history empty, the whole section, header included, disappears.
        AppSupport.waitUntil("the history gone", () -> !TrackingSupport.shows(menu, "История поиска"));
    }
}
