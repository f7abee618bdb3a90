/*
 * Exercises the domestic parcel details screen against the test backend, each screen reached from
 * the tracking tab through open. open searches a number, follows the activity the search starts
 * and waits for its events request. Assertions then read the stage dates, destination text,
 * history entries and dialogs that the screen builds from those events and from its later office,
 * supermarket and rating steps. Some tests edit the backend's parcel JSON before opening, to cover
 * a missing receiver or an event without a status. The last test launches the screen directly with
 * a mail chain id and checks that the chain is marked seen.
 */
package kz.belviria.tracking;

import static kz.belviria.tracking.TrackingSupport.follow;
import static kz.belviria.tracking.TrackingSupport.shows;
import static kz.belviria.tracking.TrackingSupport.text;
import static kz.belviria.tracking.TrackingSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.MailApi;
import kz.belviria.backend.TrackingApi;
import kz.belviria.features.auth.User;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.events.Department;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The domestic details screen — stage, history, office and map, supermarket cell, overdue storage, rating, seen status. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * The order is needed: the details screen only exists once the search starts it, and its
     * fields are filled from the events answer.
     */
    private static Activity open(MainMenuActivity menu, String number) {
        TrackingSupport.search(menu, number);
        Activity screen = follow(menu);
        waitFor("GET https://belviria.kz/external-api/tracking/api/v2/" + number + "/events");
        return screen;
    }

    @Test
    public void aParcelInASupermarketShowsItsStageOfficeCellDebtAndMap() {
        // trackingTab signs in and opens the tracking tab; waitShows blocks until the cell and
        // office lines arrive, since they come from requests made after the events.
        Activity screen = open(TrackingSupport.trackingTab("testuser", "Test123!"), "RB400500600KZ");
        TrackingSupport.waitShows(screen, "Ячейка: 17");
        TrackingSupport.waitShows(screen, "г. Алматы, пр. Абая, 115");
        assertEquals("RB400500600KZ", ((TrackDetailsActivity) screen).getSupportActionBar().getTitle());
        // The arrived stage shows the date of the arrival event in year-month-day form.
        assertEquals("2024-06-21", text(screen, R.id.text_desc_arrived));
        assertTrue(text(screen, R.id.text_fast_destination).startsWith("Алматы, 050013\nСупермаркет посылок Алматы-1\n"));
        // Row and cell are joined with no separator, and the assertion matches that exact text.
        assertTrue(text(screen, R.id.text_fast_destination).contains("\n\nРяд: 4Ячейка: 17"));
        assertTrue(shows(screen, "Поступило в супермаркет посылок") && shows(screen, "Принято к отправке"));
        assertTrue(text(screen, R.id.text_track_details).contains("Садыкова Айгерим"));
        // The overdue storage dialog states the daily storage rate and the debt accrued so far.
        assertTrue(TrackingSupport.text(TrackingSupport.dialog()).contains("Хранение стоит 100 тг в сутки. Текущая задолженность: 300 тг."));
        // Opening the details also records the number in the server-side search history.
        assertTrue(TrackingApi.tracking(TestBackend.state()).section.get("history").toString().contains("RB400500600KZ"));

        // The map button passes the destination office as a serialized Department, with a type
        // extra of 2.
        AppSupport.click(screen.findViewById(R.id.bt_map));
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(OfficeMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("г. Алматы, пр. Абая, 115", ((Department) map.getSerializableExtra("department")).getAddress());
        assertEquals(2, map.getIntExtra("type", 0));
    }

    @Test
    public void theLatestEventDecidesTheStage() {
        MainMenuActivity menu = TrackingSupport.trackingTab("testuser", "Test123!");
        // One menu opens three parcels in turn; each search starts a new details screen whose
        // stage is set by that parcel's latest event.
        Activity delivered = open(menu, "KZ000111222KZ");
        assertEquals("2024-06-17", text(delivered, R.id.text_desc_delivered));
        assertEquals("Посылка вручена", text(delivered, R.id.text_fast_destination));
        // On a delivered parcel the redirect button shows a notice instead of starting the
        // redirect flow.
        AppSupport.click(delivered.findViewById(R.id.bt_redirecting));
        assertEquals("Перенаправленная посылка вручена", text(delivered, R.id.attention_text));

        Activity transit = open(menu, "RR700800900KZ");
        // The destination text is only checked after the department list request for this parcel's
        // destination has been made.
        waitFor("GET https://bot.belviria.kz/api/fp/jsons/all_dep.json?v_code=100012");
        assertEquals("2024-06-22", text(transit, R.id.text_desc_transit));
        assertEquals("Караганда, 100012\nСортировочный центр\nг. Караганда, ул. Ерубаева, 40", text(transit, R.id.text_fast_destination));
        // No map button is shown for this in-transit destination.
        assertFalse(transit.findViewById(R.id.bt_map).isShown());

        // A letter can't be redirected; the hidden sorting status stays out of the history.
        Activity letter = open(menu, "RR123456785KZ");
        // Waiting for the supermarket lookup lets the screen finish loading before its text is
        // read.
        waitFor("GET https://belviria.kz/mail-app/public/supermarket?barcode=RR123456785KZ&index=050010");
        assertEquals("2024-06-04", text(letter, R.id.text_desc_arrived));
        assertTrue(shows(letter, "Прибыло в отделение") && !shows(letter, "Сортировка"));
        AppSupport.click(letter.findViewById(R.id.bt_redirecting));
        assertEquals("Перенаправление этой посылки недоступно", text(letter, R.id.attention_text));
    }

    @Test
    public void detailsWithoutAReceiverStayOpenWithTheirStage() {
        MainMenuActivity menu = TrackingSupport.trackingTab("testuser", "Test123!");
        // The parcel JSON is edited in the backend state before the screen opens, so the events
        // request already answers with these changes.
        JsonObject parcel = TrackingApi.tracking(TestBackend.state()).parcel("RR700800900KZ");
        parcel.getAsJsonObject("details").remove("receiver");
        // An event without a status code: the other events are still listed.
        parcel.getAsJsonArray("events").get(1).getAsJsonObject().getAsJsonArray("activity").get(0).getAsJsonObject().add("status", new JsonArray());
        Activity transit = open(menu, "RR700800900KZ");
        // The screen stays open despite the missing receiver.
        assertFalse(transit.isFinishing());
        assertEquals("2024-06-22", text(transit, R.id.text_desc_transit));
        TrackingSupport.waitShows(transit, "Отправлено в пункт назначения");
    }

    @Test
    public void theRatingDialogComesOnTheCountedLoadAndAGoodScoreOpensTheStore() {
        MainMenuActivity menu = TrackingSupport.trackingTab("testuser", "Test123!");
        // With the counter at 6, the first load takes it to 7, and the second load is the one that
        // shows the rating dialog.
        User.setCountToShowRating(6);
        open(menu, "RR123456785KZ");
        assertEquals(7, User.isTimeToShowRating());
        Activity screen = open(menu, "RR700800900KZ");
        MaterialDialog rating = TrackingSupport.dialog();
        assertEquals("Оцените доставку", rating.getTitleView().getText().toString());
        // Tapping the fifth face of the smile rating gives a good score; confirming then marks the
        // rating shown and opens the store.
        AppSupport.click(((ViewGroup) rating.getCustomView().findViewById(R.id.smile_rating)).getChildAt(4));
        TrackingSupport.press(rating, DialogAction.POSITIVE);
        assertTrue(User.isShow());
        // The store is opened through a market intent naming the app's package.
        assertEquals("market://details?id=kz.belviria", shadowOf(screen).getNextStartedActivity().getData().toString());
    }

    @Test
    public void openedFromAMailChainItReportsTheChainSeen() {
        TrackingSupport.trackingTab("testuser", "Test123!");
        // The number is passed in lower case; the chain id extra makes the screen report the mail
        // chain as seen.
        Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), TrackDetailsActivity.class)
                .putExtra("track_number", "rb100200300kz").putExtra("chainId", "c-1001"));
        // After the seen flag is posted, the backend's inbox holds chain c-1001 marked seen.
        waitFor("POST https://api.example/mail-app/api/v2/mail/setSeenFlag");
        assertTrue(MailApi.state(TestBackend.state()).folder("testuser", "inbox").stream()
                .anyMatch(chain -> chain.get("id").getAsString().equals("c-1001") && chain.get("seen").getAsBoolean()));
        // Waiting for the phone request lets the screen's later loading finish inside this test.
        waitFor("POST https://belviria.kz/mail-app/api/v2/parcellog/getPhoneNumber");
    }
}
