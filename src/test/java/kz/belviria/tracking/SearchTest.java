package kz.belviria.tracking;

import static kz.belviria.tracking.TrackingSupport.search;
import static kz.belviria.tracking.TrackingSupport.started;
import static kz.belviria.tracking.TrackingSupport.trackingTab;
import static kz.belviria.tracking.TrackingSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import kz.belviria.features.tracking.details.Track24DetailsActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** T1: a number searched on the tracking tab opens the details its service knows, or the app's error. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aDomesticNumberOpensTheParcelDetails() {
        MainMenuActivity menu = trackingTab("testuser", "Test123!");
        search(menu, "rb100200300kz");
        Intent details = started(menu);
        assertEquals(TrackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("RB100200300KZ", ((Details) details.getSerializableExtra("details")).getTrackid());
    }

    @Test
    public void anyOtherNumberIsLookedUpInTheInternationalServices() {
        MainMenuActivity menu = trackingTab("testuser", "Test123!");
        search(menu, "LP00431277891234");
        Intent details = started(menu);
        assertEquals(Track24DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Cainiao", ((Details) details.getSerializableExtra("details")).getEvents().get(0).getActivity().get(0).getServiceName());
        assertTrue(TrackingSupport.log().contains("GET https://belviria.kz/mail-app/public/tracking/LP00431277891234"));
    }

    @Test
    public void anUnknownNumberShowsTheAppsErrorInEitherService() {
        MainMenuActivity menu = trackingTab("testuser", "Test123!");
        search(menu, "RR000000000KZ");
        waitShows(menu, "Не удалось найти посылку");
        TrackingSupport.waitFor("GET https://belviria.kz/external-api/tracking/api/v2/RR000000000KZ");
        search(menu, "LP0000000");
        TrackingSupport.waitFor("GET https://belviria.kz/mail-app/public/tracking/LP0000000");
        waitShows(menu, "Не удалось найти посылку");
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
