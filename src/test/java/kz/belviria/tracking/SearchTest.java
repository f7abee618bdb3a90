/*
 * Checks that a number searched on the main menu's tracking tab reaches the matching backend
 * service and opens the matching screen, or shows the app's error. Each test starts from
 * trackingTab, which resets the test backend, signs in and waits for the tab's first list request.
 * It then types a number with search, and either captures the next started intent (started) or
 * launches it (follow). The no-events test edits the shared backend state between sign-in and
 * search.
 */
package kz.belviria.tracking;

import static kz.belviria.tracking.TrackingSupport.search;
import static kz.belviria.tracking.TrackingSupport.started;
import static kz.belviria.tracking.TrackingSupport.text;
import static kz.belviria.tracking.TrackingSupport.trackingTab;
import static kz.belviria.tracking.TrackingSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.TrackingApi;
import kz.belviria.features.tracking.details.Track24DetailsActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A number searched on the tracking tab opens the details its service knows, or the app's error; international details. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aDomesticNumberOpensTheParcelDetails() {
        MainMenuActivity menu = trackingTab("testuser", "Test123!");
        search(menu, "rb100200300kz");
        Intent details = started(menu);
        assertEquals(TrackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The typed rb100200300kz arrives as RB100200300KZ in the Details extra, so the number is
        // upper-cased before it reaches the details screen.
        assertEquals("RB100200300KZ", ((Details) details.getSerializableExtra("details")).getTrackid());
    }

    @Test
    public void anyOtherNumberOpensTheInternationalDetailsWithTheirSummaryEventsAndService() {
        MainMenuActivity menu = trackingTab("dana_s", "Dana2024$");
        search(menu, "LP00431277891234");
        Activity screen = TrackingSupport.follow(menu);
        assertTrue(screen instanceof Track24DetailsActivity);
        // The request log shows that the public tracking endpoint, not the v2 tracking API,
        // answered this number.
        assertTrue(TrackingSupport.log().contains("GET https://belviria.kz/mail-app/public/tracking/LP00431277891234"));
        String summary = text(screen, R.id.text_track_details);
        // The summary is one newline-joined block, so startsWith pins the order of number, status,
        // timestamp and recipient. Passing summary as the message prints the whole text when the
        // check fails.
        assertTrue(summary, summary.startsWith("Трек-номер\nLP00431277891234\nСтатус посылки\nВ пути\n2024-06-23T07:10:00\nПолучатель\nСерикова Дана\n"));
        assertTrue(summary, summary.contains("Информация о посылке\nКатегория: Мелкий пакет\nТип отправления: Мелкий пакет\nВес: 0.35"));
        assertEquals("2024-06-23", text(screen, R.id.text_desc_transit));
        assertEquals("Казахстан, Вылет из страны отправления, Передано перевозчику", text(screen, R.id.text_fast_destination));
        assertTrue(TrackingSupport.shows(screen, "Принято к отправке") && TrackingSupport.shows(screen, "Склад продавца"));
        // dialog idles the main looper, then returns the most recently shown SweetAlertDialog; its
        // text names the service the data came from.
        SweetAlertDialog alert = TrackingSupport.dialog(SweetAlertDialog.class);
        assertTrue(AppSupport.textsIn(alert.getWindow().getDecorView()).contains("Сведения о посылке получены от службы Cainiao"));
    }

    @Test
    public void anInternationalParcelWithNoEventsYetShowsItsSummary() {
        MainMenuActivity menu = trackingTab("dana_s", "Dana2024$");
        // Replaces this parcel's events with an empty array in the backend state before the
        // search, so the screen must render without any events.
        TrackingApi.tracking(TestBackend.state()).parcel("LP00431277891234").getAsJsonObject("details").add("events", new JsonArray());
        search(menu, "LP00431277891234");
        Activity screen = TrackingSupport.follow(menu);
        // Only the head of the summary is checked, because the event-derived fields have nothing
        // to show here.
        assertTrue(text(screen, R.id.text_track_details).startsWith("Трек-номер\nLP00431277891234\n"));
    }

    @Test
    public void anUnknownNumberShowsTheAppsErrorInEitherService() {
        MainMenuActivity menu = trackingTab("testuser", "Test123!");
        search(menu, "RR000000000KZ");
        waitShows(menu, "Не удалось найти посылку");
        // After the error appears, this confirms that the KZ-style number was sent to the v2
        // tracking API.
        TrackingSupport.waitFor("GET https://belviria.kz/external-api/tracking/api/v2/RR000000000KZ");
        // This number has no KZ suffix, so it is sent to the public endpoint instead, and an
        // unknown number there shows the same message.
        search(menu, "LP0000000");
        TrackingSupport.waitFor("GET https://belviria.kz/mail-app/public/tracking/LP0000000");
        waitShows(menu, "Не удалось найти посылку");
        // Neither failed search started a screen; the earlier waits did not consume any started
        // intent.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
