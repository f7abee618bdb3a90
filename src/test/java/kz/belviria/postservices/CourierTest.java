/*
 * Exercises the courier order screen: fields filled from the signed-in account's profile, a date
 * picker limited to working days, time slots that depend on the clock when the date is today,
 * field checks in the order they fire, and the order the test backend stores. open signs in and
 * walks the menu to the screen, keeping it in courier for the field and pickDay helpers. Working
 * days exclude weekends and the Constants.holidays dates, matched as dd.MM.yyyy strings.
 * Expectations tied to the current time are worked out from the moment the screen opened.
 */
package kz.belviria.postservices;

import static kz.belviria.AppSupport.click;
import static kz.belviria.AppSupport.waitUntil;
import static kz.belviria.postservices.PostServicesSupport.dialog;
import static kz.belviria.postservices.PostServicesSupport.disabled;
import static kz.belviria.postservices.PostServicesSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PostServicesApi;
import kz.belviria.features.courier.CourierActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A courier pickup, prefilled from the profile, ordered for a chosen day and time slot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CourierTest {

    /**
     * Used both for holiday lookups and for the text the date field must show.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private CourierActivity courier;

    private void open(String login, String password) {
        MainMenuActivity menu = PostServicesSupport.mainMenu(login, password);
        AppSupport.tapTab(menu, R.id.bb_menu_f2, "Вызвать курьера");
        AppSupport.tapRow(menu, "Вызвать курьера");
        courier = PostServicesSupport.opened(menu, CourierActivity.class);
    }

    private String field(int id) {
        return ((TextView) courier.findViewById(id)).getText().toString();
    }

    private static boolean holiday(LocalDate day) {
        // A plain string match, so a holiday written in any other format is never found.
        return Arrays.asList(Constants.holidays).contains(day.format(DAY));
    }

    /** The first working day at least two days ahead. */
    private static LocalDate laterWorkingDay() {
        // Example: on a Thursday, plus two is Saturday, and the loop moves to Monday, or further
        // if Monday is a holiday.
        LocalDate day = LocalDate.now().plusDays(2);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY || holiday(day)) day = day.plusDays(1);
        return day;
    }

    private void pickDay(LocalDate day) {
        click(courier.findViewById(R.id.et_date));
        DatePickerDialog picker = (DatePickerDialog) courier.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // Months count from zero in the picker, hence the minus one.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void ordersAPickupPrefilledFromTheProfile() throws Exception {
        open("testuser", "Test123!");
        LocalDateTime opened = LocalDateTime.now();
        // The phone is shown spaced here but must reach the backend as plain digits, as the order
        // check below shows.
        assertEquals(Arrays.asList("Садыкова Айгерим Ерлановна", "7 701 123 45 67", "testuser@belviria.kz", "Алматы", "проспект Абая, 10"),
                Arrays.asList(field(R.id.et_name), field(R.id.et_phone), field(R.id.et_email), field(R.id.et_region), field(R.id.et_address)));
        // Today, or tomorrow from 19:00 on.
        assertEquals((opened.getHour() > 18 ? opened.toLocalDate().plusDays(1) : opened.toLocalDate()).format(DAY), field(R.id.et_date));

        // Reopening the picker exposes its list of selectable days.
        click(courier.findViewById(R.id.et_date));
        DatePickerDialog picker = (DatePickerDialog) courier.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // Every day the picker offers must be a working day.
        for (Calendar day : picker.getSelectableDays()) {
            LocalDate date = LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            assertFalse(date + " is a working day", date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY || holiday(date));
        }
        LocalDate day = laterWorkingDay();
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getDialog().findViewById(R.id.ok).performClick();
        assertEquals(day.format(DAY), field(R.id.et_date));

        // On a later day every slot can be chosen.
        click(courier.findViewById(R.id.et_time));
        // disabled gives the indices of greyed items; on a later day the list is empty.
        assertEquals(Arrays.asList(), disabled(dialog()));
        pick(dialog(), "12:00-15:00");
        ((TextView) courier.findViewById(R.id.et_desc)).setText("Домофон 25");
        // The comment field is filled and the order sent.
        click(courier.findViewById(R.id.call));

        waitUntil("the confirmation", () -> dialog() != null && dialog().isShowing());
        List<JsonObject> orders = PostServicesApi.state(TestBackend.state()).courierOrders();
        // Exactly one order stored, so a double submit fails this test.
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("Заявка принята", dialog().getTitleView().getText().toString());
        assertEquals("Номер заявки: " + order.get("id").getAsString() + " успешно оформлена. Курьер свяжется с вами в ближайшее время.",
                dialog().getContentView().getText().toString());
        // The chosen slot is split into a start and an end time, each with seconds, on the chosen
        // day.
        assertEquals(day.format(DAY) + " 12:00:00", order.get("callTimeFrom").getAsString());
        assertEquals(day.format(DAY) + " 15:00:00", order.get("callTimeTo").getAsString());
        // The sender index follows the profile's region: 050000 here, 160000 once Шымкент is
        // picked in the next test.
        assertEquals(Arrays.asList("77011234567", "050000", "testuser@belviria.kz", "Домофон 25"), Arrays.asList(order.get("phoneNumber").getAsString(),
                order.get("senderIndex").getAsString(), order.get("email").getAsString(), order.get("comment").getAsString()));
        dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertTrue(courier.isFinishing());
    }

    @Test
    public void todaysSlotsFollowTheClockTheRegionSetsTheIndexAndGapsAreNamed() throws Exception {
        // dana_s has no address: region and address stay empty.
        open("dana_s", "Dana2024$");
        LocalDateTime opened = LocalDateTime.now();
        // The name is trimmed because only its visible text matters here.
        assertEquals(Arrays.asList("Серикова Дана", "", ""), Arrays.asList(field(R.id.et_name).trim(), field(R.id.et_region), field(R.id.et_address)));

        // Today's slots: up to 12:00 leaves all three, later in the day the first two go, after 18:00 all of them.
        click(courier.findViewById(R.id.et_time));
        // Example: at 14:35 hhmm is 1435, within (1200, 1800], so items 0 and 1 are disabled. At
        // 18:30 the hour is not above 18 but 1830 exceeds 1800, so all three go. From 19:00 the
        // date has moved to tomorrow and nothing is disabled.
        int hhmm = opened.getHour() * 100 + opened.getMinute();
        List<Integer> expected = opened.getHour() > 18 ? Arrays.asList()
                : hhmm <= 1200 ? Arrays.asList() : hhmm > 1200 && hhmm <= 1800 ? Arrays.asList(0, 1) : Arrays.asList(0, 1, 2);
        assertEquals(expected, disabled(dialog()));
        dialog().dismiss();

        // Checks run one at a time: the region error shows while the missing address is not yet
        // reported.
        click(courier.findViewById(R.id.call));
        // The missing region stops the order.
        assertTrue(Launcher.visibleTexts(courier).contains("Выберите регион"));
        assertFalse(Launcher.visibleTexts(courier).contains("Укажите адрес"));
        click(courier.findViewById(R.id.et_region));
        MaterialDialog regions = dialog();
        // Seventeen regions offered.
        assertEquals(17, regions.getItems().size());
        pick(regions, "Шымкент");
        ((TextView) courier.findViewById(R.id.et_address)).setText("улица Байтурсынова, 3");
        click(courier.findViewById(R.id.call));
        // With region and address set, the missing time slot is the next check to stop the order.
        assertTrue(Launcher.visibleTexts(courier).contains("Укажите удобное время"));

        // A phone cleared by hand is asked for before anything is sent.
        ((TextView) courier.findViewById(R.id.et_phone)).setText("");
        click(courier.findViewById(R.id.call));
        // An emptied phone is reported before anything is sent.
        assertTrue(Launcher.visibleTexts(courier).contains("Укажите номер телефона"));
        ((TextView) courier.findViewById(R.id.et_phone)).setText("77075550011");

        // A Saturday set on the picker by hand: the courier service refuses it.
        LocalDate saturday = laterWorkingDay().with(java.time.temporal.TemporalAdjusters.next(DayOfWeek.SATURDAY));
        pickDay(saturday);
        click(courier.findViewById(R.id.et_time));
        pick(dialog(), "15:00-18:00");
        click(courier.findViewById(R.id.call));
        // The backend refuses the weekend and the screen shows its wrong-data error; no order is
        // stored.
        waitUntil("the refusal", () -> Launcher.visibleTexts(courier).contains(courier.getString(R.string.error_wrong_data)));
        assertTrue(PostServicesApi.state(TestBackend.state()).courierOrders().isEmpty());

        // Only the date changes; the 15:00-18:00 slot picked earlier is kept.
        pickDay(laterWorkingDay());
        click(courier.findViewById(R.id.call));
        waitUntil("the order", () -> !PostServicesApi.state(TestBackend.state()).courierOrders().isEmpty());
        // The index now follows Шымкент.
        assertEquals("160000", PostServicesApi.state(TestBackend.state()).courierOrders().get(0).get("senderIndex").getAsString());
        waitUntil("the confirmation", () -> dialog() != null && dialog().isShowing());
    }
}
