/*
 * Drives the branch booking screen and the booking history screen under Robolectric against the
 * test backend, checking each outcome both on screen and in the backend's recorded state.
 * openBooking signs in through the main menu, launches the booking screen with the branch id and
 * title extras, then waits out its loading dialog. The date and time helpers find the material
 * picker fragments by their tags and confirm through the OK button, so the screen sees a real
 * selection. next picks a weekday outside today and tomorrow and off the Constants.holidays list.
 * The history test reads the stored records to confirm a cancellation.
 */
package kz.belviria.postservices;

import static kz.belviria.AppSupport.click;
import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.postservices.PostServicesSupport.dialog;
import static kz.belviria.postservices.PostServicesSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PostServicesApi;
import kz.belviria.features.booking.BookingActivity;
import kz.belviria.features.booking.BookingHistoryActivity;
import kz.belviria.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A visit booked at a branch (as the map hands it over), the bookings listed and cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BookingTest {

    /**
     * Passed in as the title extra, then expected back as the screen title and as the stored
     * booking's branchTitle.
     */
    private static final String ALMATY_10 = "Алматы, проспект Абая, 52";
    /**
     * The lane whose choice makes the screen ask for a parcel barcode; the history screen lists it
     * too.
     */
    private static final String PARCELS = "Получение посылок, бандеролей, мелких пакетов";

    /**
     * Set by openBooking or by the history test's launch; every helper below reads views from it,
     * so none works before one of those runs.
     */
    private Activity screen;

    /** The booking screen as the map's booking mode opens it for the branch. */
    private void openBooking(String login, String password, String branch, String title) {
        // Signing in first makes the booking screen's requests run for this account, whose parcels
        // fill the barcode list.
        PostServicesSupport.mainMenu(login, password);
        // The same two extra keys the third test expects on the intent the history screen starts
        // again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("branch_id", branch).putExtra("title", title);
        screen = Launcher.launch(intent);
        // Without this wait, the title and lane assertions would race the branch request.
        idle();
    }

    /** Until the screen's loading dialog is gone (its request answered). */
    private void idle() {
        // True when no dialog has ever been shown or the latest one has closed; a dialog opened
        // later in the test also counts.
        waitUntil("the answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        // Fails with an exception if the id is absent or its view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first working day from the day after tomorrow on that is this day of the week. */
    private static LocalDate next(DayOfWeek day) {
        // Starting two days ahead keeps today and tomorrow out; nextOrSame returns that day itself
        // when it already matches. Example: on a Friday, plus two is Sunday, and asking for MONDAY
        // gives the following day. The holiday loop compares dd.MM.yyyy strings and steps a whole
        // week, so the weekday never changes.
        LocalDate date = LocalDate.now().plusDays(2).with(TemporalAdjusters.nextOrSame(day));
        while (Arrays.asList(Constants.holidays).contains(date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))) date = date.plusWeeks(1);
        return date;
    }

    private void pickDate(LocalDate day) {
        // The tap opens the picker, which is then fetched from the fragment manager by its tag.
        click(screen.findViewById(R.id.text_date));
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The picker counts months from zero: a date in March is passed as month 2.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getDialog().findViewById(R.id.ok).performClick();
        // The field only shows the new date after OK; a failed match here means the selection was
        // not committed.
        assertEquals("Дата: " + day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(R.id.text_date));
    }

    private TimePickerDialog timePicker() {
        click(screen.findViewById(R.id.text_time));
        // Returned still open, so a caller can query its allowed range before dismissing it.
        return (TimePickerDialog) screen.getFragmentManager().findFragmentByTag("TimePickerDialog");
    }

    private void pickTime(int hour, int minute) {
        TimePickerDialog picker = timePicker();
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker)).setTime(new Timepoint(hour, minute));
        // The radial layout is set directly, then OK commits the time to the screen's field.
        picker.getDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void booksAVisitForAParcelAndShowsItsNumber() {
        openBooking("testuser", "Test123!", "101", ALMATY_10);
        // The barcode row stays hidden until a lane that needs it is chosen.
        assertEquals(ALMATY_10, text(R.id.text_title));
        assertFalse(screen.findViewById(R.id.text_barcode).isShown());

        // The lanes the branch offers (its catlist's first two nodes), not every lane it has.
        click(screen.findViewById(R.id.text_service));
        // Four lanes, in this exact order; a wider or reordered list fails the check.
        assertEquals(Arrays.asList(PARCELS, "Отправка посылок и писем", "Получение посылок AVON, Lamoda, Yves Rocher*", "Коммунальные платежи"),
                Arrays.asList(dialog().getItems().stream().map(CharSequence::toString).toArray()));
        pick(dialog(), PARCELS);
        assertEquals("Услуга: " + PARCELS, text(R.id.text_service));
        // Receiving parcels asks which one: the parcels sent to the account's phone.
        assertTrue(screen.findViewById(R.id.text_barcode).isShown());
        // The barcode list loads after the lane is picked, so its dialog is only ready once this
        // wait ends.
        idle();
        click(screen.findViewById(R.id.text_barcode));
        assertEquals("RR123456785KZ", dialog().getItems().get(0).toString());
        pick(dialog(), "RR123456785KZ");

        LocalDate monday = next(DayOfWeek.MONDAY);
        pickDate(monday);
        // The branch's Monday hours, 9:00 to 18:00: the last pickable minute is 17:59.
        TimePickerDialog hours = timePicker();
        // Out of range at 8:59 and 18:00, inside at 9:00 and 17:59, which shows the closing hour
        // itself is excluded.
        assertEquals(Arrays.asList(true, false, false, true), Arrays.asList(hours.isOutOfRange(new Timepoint(8, 59)),
                hours.isOutOfRange(new Timepoint(9, 0)), hours.isOutOfRange(new Timepoint(17, 59)), hours.isOutOfRange(new Timepoint(18, 0))));
        // Dismissed first because pickTime taps the field again and opens a fresh picker.
        hours.dismiss();
        pickTime(10, 30);
        assertEquals("Время: 10:30", text(R.id.text_time));

        click(screen.findViewById(R.id.fl_book));
        // Waits for the success dialog by its title, since the booking request answers
        // asynchronously.
        waitUntil("the booking", () -> dialog() != null && dialog().isShowing() && dialog().getTitleView().getText().toString().equals("Вы записаны в отделение"));
        List<JsonObject> history = PostServicesApi.state(TestBackend.state()).history();
        // The new booking is taken as the last record, which assumes the backend appends.
        JsonObject booked = history.get(history.size() - 1);
        // Each pair is a stored field name and the value the booking must carry.
        for (String[] kept : new String[][] {{"login", "testuser"}, {"branchTitle", ALMATY_10}, {"laneTitle", PARCELS}, {"barcode", "RR123456785KZ"}}) {
            assertEquals(kept[1], booked.get(kept[0]).getAsString());
        }
        String content = dialog().getContentView().getText().toString();
        // The address drops the city part of the title, the time carries seconds, and the date is
        // LocalDate's yyyy-MM-dd form; the booking number must equal the token the backend stored.
        assertTrue(content, content.startsWith("Адрес отделения: проспект Абая, 52\nВремя: 10:30:00, " + monday)
                && content.contains("Номер записи: " + booked.get("token").getAsString()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the success dialog closes the booking screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closedDaysAndATakenTime() {
        openBooking("testuser", "Test123!", "101", ALMATY_10);
        // Booking with no lane chosen is stopped by a prompt instead of a request.
        click(screen.findViewById(R.id.fl_book));
        assertTrue(Launcher.visibleTexts(screen).contains("Выберите услугу"));
        click(screen.findViewById(R.id.text_service));
        pick(dialog(), "Отправка посылок и писем");
        // This lane does not ask for a barcode, so the booking goes ahead without one.
        assertFalse(screen.findViewById(R.id.text_barcode).isShown());

        // Sundays the branch is closed: no time can be chosen.
        pickDate(next(DayOfWeek.SUNDAY));
        // On a closed day the time field holds a day-off text and stops taking taps.
        assertEquals("Выходной день", text(R.id.text_time));
        assertFalse(screen.findViewById(R.id.text_time).isClickable());

        pickDate(next(DayOfWeek.TUESDAY));
        pickTime(11, 0);
        click(screen.findViewById(R.id.fl_book));
        // The first booking for Tuesday 11:00 succeeds; the repeat below must be refused.
        waitUntil("the booking", () -> dialog() != null && dialog().isShowing());
        // The same lane at the same time again: taken.
        click(screen.findViewById(R.id.fl_book));
        waitUntil("the refusal", () -> Launcher.visibleTexts(screen).contains("Выбранное время уже занято. Выберите другое время."));
        assertEquals(3, PostServicesApi.state(TestBackend.state()).history().size()); // nurlan.k's two and this one
    }

    @Test
    public void historyListsBookingsAndCancelsTheCurrentOne() {
        // This account's seeded bookings fill the history: one ahead and one past.
        PostServicesSupport.mainMenu("nurlan.k", "Qwerty12#");
        screen = Launcher.launch(new Intent(RuntimeEnvironment.getApplication(), BookingHistoryActivity.class));
        // The current booking's number appearing marks the list as loaded.
        waitUntil("the bookings", () -> Launcher.visibleTexts(screen).contains("Б042"));
        SimpleDateFormat format = new SimpleDateFormat("d MMM, HH:mm");
        // Expected texts use day, short month name and 24-hour time in GMT, so they match only if
        // the screen formats the stored instants the same way.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<String> texts = Launcher.visibleTexts(screen);
        // The current booking's row shows its number, time, lane, barcode and phone.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Б042", format.format(new Date(2033204400000L)), PARCELS, "RR987654321KZ", "+77019876543")));
        // The past one is listed apart, with its time and office.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Прошлые записи", format.format(new Date(1717218000000L)))));
        // Б017 never appears in the list.
        assertFalse(texts.contains("Б017"));

        // With a booking ahead, a past one can't be booked again.
        tapPrevious();
        // While a booking lies ahead, tapping the past one only shows this refusal dialog.
        assertEquals("Запись недоступна", dialog().getTitleView().getText().toString());
        dialog().dismiss();

        // The cancel text sits inside its row, so the click goes to the nearest ancestor that
        // handles clicks.
        click(clickable("Отменить запись"));
        assertEquals("Вы действительно хотите отменить запись?", dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The list reloads without the cancelled number once the backend has answered.
        waitUntil("the list without it", () -> !Launcher.visibleTexts(screen).contains("Б042"));
        // get() throws if no record with id 502 exists; the record stays stored, only its status
        // changes.
        JsonObject cancelled = PostServicesApi.state(TestBackend.state()).history().stream().filter(e -> e.get("id").getAsInt() == 502).findFirst().get();
        assertEquals("CANCELED", cancelled.get("status").getAsString());

        // Now the past one opens the booking screen of its branch.
        tapPrevious();
        // The intent the tap started, read without launching the next screen.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), again.getComponent().getClassName());
        // Branch id and title come from the past booking, so the booking screen reopens for its
        // branch.
        assertEquals(Arrays.asList("102", "Астана, проспект Абая, 2"), Arrays.asList(again.getStringExtra("branch_id"), again.getStringExtra("title")));
    }

    /** The clickable row part that shows the text. */
    private View clickable(String text) {
        // viewWithText finds the text's view; the loop then climbs parents until one has a click
        // listener.
        View view = kz.belviria.AppSupport.viewWithText(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private void tapPrevious() {
        // Relies on the past booking being the recycler's first laid-out row both before and after
        // the cancellation.
        click(((android.view.ViewGroup) screen.findViewById(R.id.recycler_booking_history)).getChildAt(0));
    }
}
