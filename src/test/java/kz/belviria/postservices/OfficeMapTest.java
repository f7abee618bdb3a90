/*
 * Tests the office map screen under Robolectric, reading what the screen draws from the renderer
 * that PostServicesSupport installs in the Maps SDK: markers, camera target and zoom, and
 * polylines. Each test signs in and then opens the map in one of two ways: through a post-services
 * tab row with openFromTab, or by launching it directly with an intent. That step sets the shared
 * renderer and map fields, so it must run before any helper reads them. routeFrom grants location
 * permission, feeds a GPS fix and only then taps the route button. Results arrive later than the
 * taps, so assertions wait on them with waitUntil.
 */
package kz.belviria.postservices;

import static kz.belviria.AppSupport.click;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.features.booking.BookingActivity;
import kz.belviria.features.booking.BookingHistoryActivity;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.tracking.details.pojo.events.Department;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The office map — offices in view, search by title and id, route, booking mode, a given office. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OfficeMapTest {

    /**
     * Must be installed before the map view it observes is created, because installMapRenderer
     * only affects the next map view.
     */
    private PostServicesSupport.Renderer renderer;
    private OfficeMapActivity map;

    /** The map as the post-services tab row opens it, once the offices in view are on it. */
    private void openFromTab(String login, String password, String row) throws Exception {
        MainMenuActivity menu = PostServicesSupport.mainMenu(login, password);
        // The renderer is installed after the tab is tapped and just before the row is tapped, so
        // the map view built by the row's screen is the one that draws with it.
        AppSupport.tapTab(menu, R.id.bb_menu_f2, row);
        renderer = PostServicesSupport.installMapRenderer();
        AppSupport.tapRow(menu, row);
        // opened fails unless the menu's last started intent targets OfficeMapActivity, and it
        // builds the screen from that same intent with its extras.
        map = PostServicesSupport.opened(menu, OfficeMapActivity.class);
        // Markers exist only once the load for the visible region has finished, so every test
        // opened this way starts with offices on the map.
        waitUntil("the offices in view", () -> !renderer.markers.isEmpty());
    }

    /**
     * Throws ClassCastException if the id is not a TextView on the map screen.
     */
    private String shown(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /** Route from this device position (location permission granted). */
    private void routeFrom(double lat, double lng) {
        // The permission is granted before the fix and the tap, so the route request does not stop
        // at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = map.getSystemService(LocationManager.class);
        // The GPS provider is marked enabled before the fix is simulated, so the fix comes from a
        // provider that reports itself as on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // Tapped last, after the device position has been set.
        click(map.findViewById(R.id.bt_route));
    }

    @Test
    public void showsOfficesInViewFindsOneByTitleAndRoutesToIt() throws Exception {
        // This row opens the map in plain view mode; the booking tests use the other row.
        openFromTab("testuser", "Test123!", "Отделения на карте");
        // The country view (zoom 5 around the centre) holds all but the far-west office.
        assertEquals(Arrays.asList("Алматы-10", "Алматы-40", "Астана-главпочтамт", "Шымкент-главпочтамт"), renderer.markerTitles());

        // The offices in view are asked for again as the camera settles; a search typed meanwhile
        // leaves that load running to its end.
        map.loadData();
        ((EditText) map.findViewById(R.id.et_search)).setText("астана");
        // Each item's toString is the office title, a newline, then its address.
        ListView results = map.findViewById(R.id.lv_search_results);
        waitUntil("the search results", () -> results.getVisibility() == View.VISIBLE);
        // Reading the results only after the progress bar is gone shows that the search list
        // survives the load started by loadData finishing.
        waitUntil("the offices loaded", () -> map.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("Астана-главпочтамт\nАстана, проспект Абая, 2", results.getItemAtPosition(0).toString());
        // Position 0 with id 0 selects the first result, the Astana office asserted just above.
        results.performItemClick(results, 0, 0);
        waitUntil("the office card", () -> shown(R.id.text_department_name).equals("Астана-главпочтамт"));
        assertEquals(Arrays.asList("Астана, проспект Абая, 2", "Пн-Пт 09:00-18:00, Сб 10:00-14:00", "+7 7172 61-00-00"),
                Arrays.asList(shown(R.id.text_department_address), shown(R.id.text_department_schedule), shown(R.id.text_department_phone)));
        // From this row the card offers no booking; in the booking-mode test the same button is
        // visible and tapped.
        assertEquals(View.GONE, map.findViewById(R.id.bt_booking).getVisibility());
        // The camera went to the office, and the offices around it were loaded again.
        assertEquals(new LatLng(51.169, 71.449), renderer.target);
        // Around the new target only one office falls inside the visible box, so the marker list
        // shrinks to it.
        waitUntil("the offices around it", () -> renderer.markerTitles().equals(Arrays.asList("Астана-главпочтамт")));

        // The fix lies just south-west of the office: 51.16 < 51.169 and 71.44 < 71.449.
        routeFrom(51.16, 71.44);
        waitUntil("the route", () -> !renderer.lines.isEmpty());
        List<LatLng> line = renderer.lines.get(0).getPoints();
        // Only the ends are checked: the line runs from the device fix to the office, whatever
        // points lie between.
        assertEquals(Arrays.asList(new LatLng(51.16, 71.44), new LatLng(51.169, 71.449)), Arrays.asList(line.get(0), line.get(line.size() - 1)));
    }

    @Test
    public void bookingModeHandsTheTappedOfficeToBooking() throws Exception {
        openFromTab("testuser", "Test123!", "Запись в отделение");
        // tapMarker finds the marker by its index in the title list, so the markers must already
        // be loaded, which openFromTab waited for.
        renderer.tapMarker("Алматы-40");
        assertEquals(View.GONE, map.findViewById(R.id.bt_booking).getVisibility()); // takes no bookings
        renderer.tapMarker("Алматы-10");
        click(map.findViewById(R.id.bt_booking));
        // The start may follow later work, so peek waits without consuming the intent and the next
        // line takes it.
        waitUntil("the booking screen", () -> shadowOf(map).peekNextStartedActivity() != null);
        Intent booking = shadowOf(map).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        // The title extra carries the office address, not the marker title.
        assertEquals(Arrays.asList("101", "Алматы, проспект Абая, 52"), Arrays.asList(booking.getStringExtra("branch_id"), booking.getStringExtra("title")));
    }

    @Test
    public void withABookingAheadTheHistoryIsOffered() throws Exception {
        // nurlan.k has a past booking and one ahead.
        openFromTab("nurlan.k", "Qwerty12#", "Запись в отделение");
        // A signed-in account that already has a booking ahead.
        renderer.tapMarker("Астана-главпочтамт");
        click(map.findViewById(R.id.bt_booking));
        // dialog() returns null until the latest dialog is a MaterialDialog, so this waits past
        // any progress dialog.
        waitUntil("the dialog", () -> PostServicesSupport.dialog() != null);
        assertEquals("Запись недоступна", PostServicesSupport.dialog().getTitleView().getText().toString());
        // The positive action leads to the booking history screen rather than to booking.
        PostServicesSupport.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(BookingHistoryActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGivenOfficeIsShownAndAWalkTooFarIsRefused() throws Exception {
        PostServicesSupport.mainMenu("testuser", "Test123!");
        // Installed before the launch below, so the launched screen's map view draws with it.
        renderer = PostServicesSupport.installMapRenderer();
        // As the parcel screen opens it: type 2 and the parcel's office.
        Department office = new com.google.gson.Gson().fromJson(
                "{\"address\":\"Шымкент, проспект Тауке хана, 10\",\"latitude\":\"42.317\",\"longitude\":\"69.59\"}", Department.class);
        // Type 2 with a department opens the map centred on that office.
        map = (OfficeMapActivity) Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), OfficeMapActivity.class)
                .putExtra("type", 2).putExtra("department", office));
        waitUntil("the office on the map", () -> renderer.markerTitles().contains("Шымкент-главпочтамт"));
        assertEquals(new LatLng(42.317, 69.59), renderer.target);
        // Zoom 16 is exact, so a delta of 0 is enough.
        assertEquals(16f, renderer.zoom, 0);
        assertEquals("Шымкент, проспект Тауке хана, 10", shown(R.id.text_department_address));
        // isShown is false if the button or any of its parents is not visible.
        assertFalse(map.findViewById(R.id.bt_booking).isShown());

        routeFrom(43.24, 76.915); // from Almaty: no walking route
        // When no route is drawn, the screen shows this message.
        waitUntil("the refusal", () -> Launcher.visibleTexts(map).contains("Не удалось загрузить данные"));
        // No polyline reached the renderer.
        assertTrue(renderer.lines.isEmpty());
    }
}
