/*
 * Lets a user book a courier pickup. The screen fills sender fields from the stored profile,
 * offers dialogs for region, date and time slot, checks the form, hands a Courier object to the
 * presenter, then shows the request number that comes back. onCreate works out the shared date
 * state (today's date, the earliest pickup date and a compact hour-minute number), which
 * initEditText, setDate and setTimeFrom read later, so it has to run first. Both the region picker
 * and the profile match write the sender index from INDEXES at the position of the chosen REGIONS
 * entry. showLoading, showError and success are the CourierView callbacks that report results back
 * to this screen.
 */
package kz.belviria.features.courier;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.courier.pojo.Courier;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.Constants;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CourierActivity extends MvpActivity<CourierView, CourierPresenter> implements CourierView {

    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_region)
    TextInputEditText etRegion;
    @BindView(R.id.et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.et_name)
    TextInputEditText etName;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.et_address)
    TextInputEditText etAddress;
    @BindView(R.id.et_date)
    TextInputEditText etDate;
    @BindView(R.id.et_time)
    TextInputEditText etTime;
    @BindView(R.id.et_desc)
    TextInputEditText etDesc;

    private ProgressDialog progressDialog;
    private Courier courier;
    /**
     * REGIONS and INDEXES are parallel arrays of 17 entries each, and a position in one selects
     * the entry at the same position in the other. Reordering or resizing only one of them breaks
     * both the region picker and the profile postcode match.
     */
    private final CharSequence REGIONS[] = new CharSequence[]{"Астана", "Алматы", "Актау", "Актобе", "Атырау",
            "Караганда", "Костанай", "Кокшетау", "Кызылорда", "Павлодар", "Петропавловск", "Семей", "Талдыкорган",
            "Тараз", "Уральск", "Усть-Каменогорск", "Шымкент"};

    private final String INDEXES[] = new String[]{"010000", "050000", "130000", "030000", "060000", "100000",
            "110000", "020000", "120000", "140000", "150000", "071400", "040000", "080000", "090000", "070000",
            "160000"};

    /**
     * date and currentDate use the dd.MM.yyyy pattern. time holds hour and zero-padded minutes run
     * together, for example "1405" at 14:05, so setTimeFrom can parse it as an integer.
     */
    private String date, currentDate, time, timeFrom, timeTo, dateHoliday;
    private Calendar now;
    /**
     * Parsed in onCreate into calHoliday in the same order, using the same dd.MM.yyyy pattern.
     */
    private String holidays[] = Constants.holidays;

    private final CharSequence TIME_PERIOD[] = new CharSequence[]{"9:00-12:00", "12:00-15:00", "15:00-18:00"};
    private List<Calendar> calHoliday = new LinkedList<>();
    /**
     * Set by setTimeFrom to true when the chosen date string differs from today's, which turns off
     * all slot disabling.
     */
    private boolean nextDay = false;

    /**
     * Static, assigned in onCreate and used in onResume, which the activity lifecycle always calls
     * after onCreate.
     */
    private static Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Wraps the whole setup, so an IndexOutOfBoundsException anywhere in it is printed and the
        // remaining steps are skipped.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_courier);
            ButterKnife.bind(this);

            setSupportActionBar(toolbar);

            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setTitle(getResources().getString(R.string.title_ems_courier));
                ab.setDisplayHomeAsUpEnabled(true);
            }

            mTracker = ((AppContext) getApplication()).getDefaultTracker();

            now = Calendar.getInstance();

            // The same pattern is used for holidays, for currentDate and date, and for the strings
            // onDateSet builds, so string comparisons between them line up.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            currentDate = sdf.format(now.getTime());

            // An entry that fails to parse is printed and not added, so only parsed holidays end
            // up in calHoliday.
            for (int i = 0; i < holidays.length; i++) {
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(sdf.parse(holidays[i]));
                    calHoliday.add(cal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            LogDog.d("HOUR_OF_DAY " + now.get(Calendar.HOUR_OF_DAY));
            LogDog.d("HOUR " + now.get(Calendar.HOUR));
            // From 19:00 on, because the hour must be 19 or more, the earliest pickup date moves
            // to tomorrow. At 18:59 it stays today. The shifted calendar keeps its hour and
            // minute, so time still reflects the current clock.
            if (now.get(Calendar.HOUR_OF_DAY) > 18) {
                now.add(Calendar.DATE, 1);
            }

            date = sdf.format(now.getTime());
            String minutes;
            // Pads minutes so hour and minutes join correctly: 12:05 gives "1205", not "125", and
            // 9:05 gives "905".
            if (now.get(Calendar.MINUTE) < 10) minutes = "0" + now.get(Calendar.MINUTE);
            else minutes = "" + now.get(Calendar.MINUTE);

            time = now.get(Calendar.HOUR_OF_DAY) + "" + minutes;

            courier = new Courier();
            // The first INDEXES entry acts as the default index. etRegion stays empty, though, so
            // callCourier still demands a region unless initEditText matched one from the profile.
            courier.setSenderIndex("010000");

            // This default window is replaced when the user picks a slot in setTimeFrom.
            timeFrom = "09:00";
            timeTo = "12:00";

            // Runs last because it shows date and may overwrite the sender index on courier, and
            // both must already exist.
            initEditText();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private Calendar dateToCalendar(Date date) {
        // Returns a new Calendar set to the given instant in the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogDog.d("Setting screen name: Вызвать курьера");
        // Sends a screen view on every resume, not only on the first display.
        mTracker.setScreenName("Вызвать курьера");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @NonNull
    @Override
    public CourierPresenter createPresenter() {
        return new CourierPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.et_region)
    void setRegion(final TextInputEditText et) {
        // The chosen position which indexes both REGIONS and INDEXES, so the visible city and the
        // stored index always come from the same slot.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.courier_choose_region))
                .items(REGIONS)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        et.setText(text);
                        courier.setSenderIndex(INDEXES[which]);
                        return true;
                    }
                })
                .show();
    }

    @OnClick(R.id.et_date)
    void setDate(final TextInputEditText et) {

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based and both parts are padded to two digits. For
                        // example, day 5 with month index 2 gives "05.03." plus the year, which
                        // matches currentDate's format for the nextDay comparison in setTimeFrom.
                        final String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                        final String month = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        date = day + "." + month + "." + year;
                        et.setText(date);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        // now was moved to tomorrow in onCreate after 18:59, so from then on today cannot be
        // picked.
        datePickerDialog.setMinDate(now);
        GregorianCalendar tomorrow = new GregorianCalendar();
        tomorrow.add(Calendar.DATE, 1);
        GregorianCalendar future = new GregorianCalendar();
        future.add(Calendar.DATE, 365);

        //Setting Selectable Days
        List<Calendar> calendarDays = new LinkedList<>();

        // Walks from the current instant to 365 days ahead one day at a time. It keeps Monday to
        // Friday dates that match no holiday by era, year and day of year.
        Calendar begin = Calendar.getInstance();

        //Loop For Add List of Dates (Selectable Dates): weekdays that are not holidays
        while (begin.getTimeInMillis() <= future.getTimeInMillis()) {
            if (begin.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && begin.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                boolean holiday = false;
                for (int i = 0; i < holidays.length; i++) {
                    if (isSameDay(begin, calHoliday.get(i))) {
                        holiday = true;
                    }
                }
                if (!holiday) {
                    // A copy is stored because begin is changed on every step. Adding begin itself
                    // would leave the list full of references to one calendar.
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(begin.getTimeInMillis());
                    calendarDays.add(date);
                }
            }
            begin.setTimeInMillis(begin.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
        }

        // Despite its name, disabledDays holds the allowed dates: it is passed to
        // setSelectableDays, so only those days can be chosen.
        Calendar[] disabledDays = new Calendar[calendarDays.size()];
        for (int i = 0; i < disabledDays.length; i++) {
            disabledDays[i] = calendarDays.get(i);
        }

        datePickerDialog.setSelectableDays(disabledDays);
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    public boolean isSameDay(Calendar cal1, Calendar cal2) {
        // A null argument never matches. Otherwise two calendars match when era, year and day of
        // year agree, whatever their time of day.
        if (cal1 == null || cal2 == null) {
            return false;
        }

        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    @OnClick(R.id.et_time)
    void setTimeFrom(final TextInputEditText et) {
        // Compares the dd.MM.yyyy strings, so any date other than today, including the date
        // pre-set after 18:59, counts as a later day.
        if (!currentDate.equals(date)) {
            nextDay = true;
        } else {
            nextDay = false;
        }

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.courier_time_from))
                .items(TIME_PERIOD)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        etTime.setText(TIME_PERIOD[which]);
                        // Splitting "12:00-15:00" on "-" gives timeFrom "12:00" and timeTo
                        // "15:00", which callCourier joins to date with ":00" added.
                        String time[] = TIME_PERIOD[which].toString().split("-");
                        timeFrom = time[0];
                        timeTo = time[1];
                        return true;
                    }
                });
        // time carries no separator, so 18:30 parses to 1830 and 8:45 to 845. The ranges below
        // compare these numbers as hour times 100 plus minutes.
        int hours = Integer.parseInt(time);
        // Only for today: before 9:00 and 900–1200 keep every slot; 1201–1800 disables the first
        // two slots; 18:01–18:59 when the date did not move disables all three. On another day
        // nothing is disabled.
        if (!(hours >= 900 && hours <= 1200 && !nextDay)) {
            if (hours > 1200 && hours <= 1500 && !nextDay) {
                dialog.itemsDisabledIndices(0, 1);
            } else if (hours > 1500 && hours <= 1800 && !nextDay) {
                dialog.itemsDisabledIndices(0, 1);
            } else if (hours > 1800 && !nextDay) {
                dialog.itemsDisabledIndices(0, 1, 2);
            }
        }

        dialog.show();
    }

    /**
     * Offers a free end time on a 24-hour clock that opens at 12:00. It cannot start before the
     * given start time and is capped at 23:59. The result is written as "H:mm - H:mm", for example
     * "9:30 - 14:05".
     */
    void setTimeTo(final int hourFrom, final int minuteFrom) {

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        timeFrom = hourFrom + ":" + formatMinutes(minuteFrom);
                        timeTo = hourOfDay + ":" + formatMinutes(minute);
                        etTime.setText(timeFrom + " - " + timeTo);
                    }
                },
                12,
                0,
                true
        );
        timePickerDialog.setMinTime(hourFrom, minuteFrom, 0);
        timePickerDialog.setMaxTime(23, 59, 0);
        timePickerDialog.setTitle(getResources().getString(R.string.courier_time_for));
        timePickerDialog.show(getFragmentManager(), "TimeToPickerDialog");
    }

    private String formatMinutes(int minutes) {
        // Pads only single-digit values: 5 becomes "05" and 30 stays "30".
        return minutes < 10 ? "0" + minutes : String.valueOf(minutes);
    }

    @OnClick(R.id.call)
    void callCourier() {
        // Removes plus signs, dashes and all whitespace, so "+7 701-123 45 67" becomes
        // "77011234567".
        String senderPhone = etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", "");

        // The checks run in a fixed order (phone, email, region, address, name, time). The first
        // empty field shows its message and returns, so the presenter is only called when all of
        // them pass.
        if (!senderPhone.isEmpty()) {
            courier.setPhoneNumber(senderPhone);
            LogDog.d("Phone = "+senderPhone);
        } else {
            showError(getResources().getString(R.string.courier_phone_number));
            return;
        }

        String senderEmail = etEmail.getText().toString();
        if (!senderEmail.isEmpty()) {
            courier.setEmail(etEmail.getText().toString());
        } else {
            showError(getResources().getString(R.string.courier_email));
            return;
        }

        // The sender index itself is set by the region picker or the profile.
        if (etRegion.getText().toString().isEmpty()) {
            showError(getResources().getString(R.string.courier_region));
            return;
        }

        String senderAddress = etAddress.getText().toString();
        if (!senderAddress.isEmpty()) {
            courier.setSenderAddress(senderAddress);
        } else {
            showError(getResources().getString(R.string.courier_address));
            return;
        }

        String senderFio = etName.getText().toString();
        if (!senderFio.isEmpty()) {
            courier.setSenderFio(senderFio);
        } else {
            showError(getResources().getString(R.string.courier_fio));
            return;
        }

        String senderTime = etTime.getText().toString();
        if (!senderTime.isEmpty()) {
            // Combines the chosen date with the slot bounds, for example date plus " 12:00:00" and
            // date plus " 15:00:00" for the 12:00-15:00 slot.
            courier.setCallTimeFrom(date+" "+timeFrom+":00");
            courier.setCallTimeTo(date+" "+timeTo+":00");
        } else {
            showError(getResources().getString(R.string.courier_time));
            return;
        }

        // The comment is optional, and an empty string is sent as it is.
        courier.setComment(etDesc.getText().toString());

        presenter.callCourier(courier);
    }

    /**
     * Length of the phone text after the last formatting pass. 0 means no pass has run yet, which
     * lets an 11-character number set all at once be formatted in one go.
     */
    int phoneLength = 0;
    // Inserts spaces while typing so the number reads as X XXX XXX XX XX
    @OnTextChanged(R.id.et_phone)
    void phoneEntered(Editable editable) {

        LogDog.d("editable length = "+editable.length());
        LogDog.d("et_sender_phone length = "+etPhone.getText().length());
        LogDog.d("phoneLength length = "+phoneLength);

        CharSequence phone = editable.toString();
        // A full 11-digit value such as "77011234567" becomes "7 701 123 45 67", which is 15
        // characters long.
        if (editable.length() == 11 && phoneLength == 0) {
            phone = phone.toString().substring(0, 1) + " " + phone.toString().substring(1, 4) + " " +
                    phone.toString().substring(4, 7) + " " + phone.toString().substring(7, 9) + " " + phone.toString().substring(9, 11);

            phoneLength = phone.toString().length();
            // setText fires this listener again. phoneLength already equals the new length, so on
            // that nested call no branch runs and only the cursor moves.
            etPhone.setText(phone);
        } else if (phoneLength < phone.toString().length()) {
            // While typing forward, when the length reaches 2, 6, 10 or 13, a space goes in before
            // the last character. For example, "77" becomes "7 7" and "7 7011" becomes "7 701 1".
            if (phone.toString().length() == 2 || phone.toString().length() == 6 || phone.toString().length() == 10 || phone.toString().length() == 13) {
                phone = phone.toString().substring(0, phone.toString().length() - 1) +
                        " " + phone.toString().substring(phone.toString().length() - 1);
            }
            LogDog.d("phone.toString() = "+phone.toString());

            phoneLength = phone.toString().length();
            etPhone.setText(phone);
        } else if (phoneLength > phone.toString().length()) {
            LogDog.d("phone.toString() = "+phone.toString());
            phoneLength = phone.toString().length();
        }

        // Keeps the cursor at the end after every change, including the setText calls above.
        etPhone.setSelection(etPhone.getText().length());
    }

    @SuppressLint("RestrictedApi")
    private void initEditText() {
        // With no key listener these fields cannot be typed into; they change only through the
        // dialogs opened by their click handlers.
        etRegion.setKeyListener(null);
        etRegion.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatDrawableManager.get().getDrawable(this, R.drawable.p2c_go), null);
        etDate.setKeyListener(null);
        etDate.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatDrawableManager.get().getDrawable(this, R.drawable.p2c_go), null);
        etDate.setText(date);
        etTime.setKeyListener(null);
        etTime.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatDrawableManager.get().getDrawable(this, R.drawable.p2c_go), null);

        // Each profile field is copied only when both the profile and that value are non-null;
        // otherwise the field stays empty for the user to fill in.
        if (User.getProfile() != null && User.getProfile().getFullName() != null) {
            etName.setText(User.getProfile().getFullName());
        }

        if (User.getProfile() != null && User.getProfile().getMobileNumber() != null) {
            etPhone.setText(User.getProfile().getMobileNumber());
        }

        if (User.getProfile() != null && User.getProfile().getEmail() != null) {
            etEmail.setText(User.getProfile().getEmail());
        }

        String index;
        int indexOfRegion = -1;
        if (User.getProfile() != null && User.getProfile().getAddress() != null
                && User.getProfile().getAddress().getOldPostcode() != null
                && User.getProfile().getAddress().getOldPostcode().length() >= 2) {
            // Matches on the first two characters of the profile postcode against the first two of
            // each INDEXES entry; the first match wins. A postcode shorter than two characters
            // is skipped.
            index = User.getProfile().getAddress().getOldPostcode().substring(0, 2);
            LogDog.d("index = "+index);

            // Because the first match wins, a postcode starting with "07" matches position 11 and
            // never reaches position 15, which has the same prefix.
            for (int i = 0; i < INDEXES.length; i++) {
                String defaultIndex = INDEXES[i].substring(0, 2);
                if (defaultIndex.equals(index)) {
                    indexOfRegion = i;
                    break;
                }
            }

            LogDog.d("indexOfRegion = "+indexOfRegion);
            if (indexOfRegion != -1) {
                courier.setSenderIndex(INDEXES[indexOfRegion]);
                etRegion.setText(REGIONS[indexOfRegion]);
            }
        }

        if (User.getProfile() != null && User.getProfile().getAddress() != null
                && User.getProfile().getAddress().getGeonim() != null
                && User.getProfile().getAddress().getBuilding() != null) {
            // Street and building are joined with a comma and a space.
            String address = User.getProfile().getAddress().getGeonim()+", "
                    +User.getProfile().getAddress().getBuilding();
            etAddress.setText(address);
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The dialog is created once on first use and reused for every later call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading_b));
        }

        // true shows the progress dialog and false cancels it.
        if (pullToRefresh) progressDialog.show();
        else progressDialog.cancel();
    }

    @Override
    public void showError(String message) {
        // The message appears as a banner at the top of this activity.
        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void success(ResponseBody callCourierResponse) {
        String operationUUID = null;
        try {
            // The body can be read only once. A non-JSON body or a missing "result" key is caught,
            // leaves operationUUID null and selects the generic dialog below.
            JSONObject operation = new JSONObject(callCourierResponse.string());
            operationUUID = operation.getString("result");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // Both dialogs cannot be cancelled, and any button closes the activity, so the screen
        // always ends after a successful request.
        if (operationUUID != null) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.courier_ready))
                    .content(getResources().getString(R.string.courier_request_number)+" "
                            +operationUUID+" "+getResources().getString(R.string.courier_request_successful))
                    .positiveText(getResources().getString(R.string.ok))
                    .cancelable(false)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.courier_ready))
                    .content(getResources().getString(R.string.courier_request_successful_full))
                    .positiveText(getResources().getString(R.string.ok))
                    .cancelable(false)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }
    }
}
