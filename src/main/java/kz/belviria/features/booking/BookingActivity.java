/*
 * Drives a screen for booking a branch visit: the activity reads a branch id and title from its
 * intent, asks the presenter for that branch's services, and lets the user pick a service, a date
 * and a time before sending a BookRequest. setServices, setSchedule, setData, success, showLoading
 * and showError are the view callbacks that fill the fields the click handlers read. chooseDate
 * has to run before chooseTime, because it sets both date and the dayOfWeek index that chooseTime
 * uses to find opening hours in the schedule. Picking one of two parcel services shows the barcode
 * field and asks the presenter for parcels linked to the user's phone.
 */
package kz.belviria.features.booking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.booking.pojo.BookRequest;
import kz.belviria.features.booking.pojo.Day;
import kz.belviria.features.booking.pojo.Schedule;
import kz.belviria.features.booking.pojo.Service;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.utils.Constants;
import kz.belviria.utils.LogDog;

public class BookingActivity extends MvpActivity<BookingView, BookingPresenter> implements BookingView {

    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_barcode)
    EditText textBarcode;
    /**
     * Filled by setServices and shown by chooseService; the chosen item's position indexes this
     * list.
     */
    private List<Service> services = new ArrayList<>();
    private List<SecondTabModel> parcels = new ArrayList<>();
    /**
     * Barcodes taken from parcels, in the same order; these are the items of the barcode picker
     * dialog.
     */
    private List<String> parcelsList = new ArrayList<>();

    private String branch;
    private String departmentTitle;
    /**
     * Chosen date as year-month-day with zero-padded month and day, ready to be joined with time
     * in book().
     */
    private String date;
    private String serviceId;
    private String serviceTitle;
    /**
     * Opening hours set through setSchedule; while it is null, every selectable day is treated as
     * open.
     */
    private Schedule schedule;
    private ProgressDialog dialog;
    /**
     * Monday-based index into schedule.getWeek(), set in chooseDate and read in chooseTime.
     */
    private int dayOfWeek;
    /**
     * Chosen time as HH:mm:00; reset to null whenever a new date is picked so a stale time is
     * never booked.
     */
    private String time;
    private String barcode;
    /**
     * True only after setData gets an empty parcel list; while true, tapping the barcode field
     * opens no picker.
     */
    private Boolean isManualEnterReady = false;

    /**
     * Built once when the activity object is constructed, so a user profile must already exist at
     * that point.
     */
    private String phone = "+" + User.getProfile().getMobileNumber();

    private String[] holidays = Constants.holidays;
    /**
     * Holiday dates parsed in onCreate, compared by day in chooseDate to drop them from the
     * picker.
     */
    private List<Calendar> calHoliday = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        try {
            // branch must hold a number, since it is parsed with parseInt below and valueOf in
            // book(); a missing or non-numeric value throws.
            branch = getIntent().getStringExtra("branch_id");
            departmentTitle = getIntent().getStringExtra("title");
        } catch (NullPointerException e) {
            e.printStackTrace();
            finish();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_booking));

        textTitle.setText(departmentTitle);
        textBarcode.setVisibility(View.GONE);

        // Starts the service load straight away, so the list can be ready before the user taps the
        // service field.
        presenter.getServices(Integer.parseInt(branch));


        // Entries that do not match dd.MM.yyyy are logged and skipped, so one bad entry does not
        // stop the rest from loading.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        for (int i = 0; i < holidays.length; i++){
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(sdf.parse(holidays[i]));
                calHoliday.add(c);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the services in a single-choice dialog with nothing preselected (-1); it shows an
     * error instead while the list is still empty.
     */
    @OnClick(R.id.text_service)
    void chooseService(TextView view) {
        if (services != null && !services.isEmpty()) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.title_choose_service))
                    .items(services)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        serviceId = services.get(which).getId();
                        serviceTitle = services.get(which).getTitle();
                        view.setText("Услуга: " + services.get(which).getTitle());
                        LogDog.d(services.get(which).getTitle().toString());
                        // Only these two titles count as parcel pickup; any other choice leaves
                        // the barcode field as it was.
                        if (services.get(which).getTitle().toString().equals("Получение посылок, бандеролей, мелких пакетов") ||
                                services.get(which).getTitle().toString().equals("Получение посылок AVON, Lamoda, Yves Rocher*")) {
                            textBarcode.setVisibility(View.VISIBLE);
                            // The stored mobile number is sent without its first character, unlike
                            // the phone field, which adds a "+" to the full number.
                            presenter.searchByPhone(User.getProfile().getMobileNumber().substring(1));
                        }
                        return true;
                    })
                    .show();
        } else {
            showError(getResources().getString(R.string.title_choose_department));
        }
    }

    /**
     * A tap on the barcode field lists the known track numbers; the chosen one is written into the
     * field, which book() then reads.
     */
    @OnClick(R.id.text_barcode)
    void chooseService(EditText edit) {
        if(!isManualEnterReady) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.title_choose_track_numbers))
                    .items(parcelsList)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        String barcode = parcelsList.get(which).toString();
                        edit.setText(barcode);
                        return true;
                    })
                    .show();
        }
    }

    /**
     * Opens a date picker starting at today and allows only non-holiday days within the next 365
     * days.
     */
    @OnClick(R.id.text_date)
    void chooseDate(TextView view) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
            // The picker gives a zero-based month, so it is shifted to 1–12 before padding; March
            // arrives as 2 and becomes "03".
            monthOfYear = monthOfYear + 1;
            String tMonthOfYear;
            if (monthOfYear >= 10)
                tMonthOfYear = String.valueOf(monthOfYear);
            else
                tMonthOfYear = "0" + monthOfYear;
            String tDayOfMonth;
            if (dayOfMonth >= 10)
                tDayOfMonth = String.valueOf(dayOfMonth);
            else
                tDayOfMonth = "0" + dayOfMonth;
            date = year + "-" + tMonthOfYear + "-" + tDayOfMonth;
            view.setText(getResources().getString(R.string.payment_bill_date) + tDayOfMonth + "." + tMonthOfYear + "." + year);
            time = null;
            textTime.setText(getResources().getString(R.string.title_choose_time));
            try {
                Calendar cal = Calendar.getInstance(Locale.CANADA);
                SimpleDateFormat dateFormat  = new SimpleDateFormat("dd/MM/yyyy", new Locale("ru"));
                Date dateTime = dateFormat.parse(dayOfMonth + "/" + monthOfYear + "/" + year);
                cal.setTime(dateTime);
                // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); after the step below, Monday 2
                // becomes (2+5)%7 = 0 and Sunday 1 becomes 6.
                dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                // Sunday-based Calendar day to a Monday-based schedule index
                dayOfWeek = (dayOfWeek + 5) % 7;

                if (schedule != null) {
                    // A day is closed when it has no entries, its first entry is null, or that
                    // entry has from and to both 0; then the time field shows the holiday text and
                    // stops taking clicks.
                    if (!schedule.getWeek().get(dayOfWeek).isEmpty() && schedule.getWeek().get(dayOfWeek).get(0) != null){
                        if(schedule.getWeek().get(dayOfWeek).get(0).getFrom() == 0 && schedule.getWeek().get(dayOfWeek).get(0).getTo() == 0) {
                            textTime.setText(getResources().getString(R.string.payment_holidays));
                            textTime.setClickable(false);
                        }else
                            textTime.setClickable(true);
                    }else {
                        textTime.setText(getResources().getString(R.string.payment_holidays));
                        textTime.setClickable(false);
                    }
                }else
                    textTime.setClickable(true);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        LogDog.d("YEAR = " + now.get(Calendar.YEAR));
        LogDog.d("MONTH = " + now.get(Calendar.MONTH));
        LogDog.d("DAY_OF_MONTH = " + now.get(Calendar.DAY_OF_MONTH));
        // Selectable days run from now to 365 days ahead, one Calendar per 24-hour step, skipping holidays.
        datePickerDialog.setMinDate(now);

        GregorianCalendar gcal = new GregorianCalendar();
        gcal.add(Calendar.DATE, 1);

        GregorianCalendar now2 = new GregorianCalendar();
        now2.add(Calendar.DATE, 365);

        List<Calendar> finalDates = new LinkedList<>();
        Calendar tmpDate = Calendar.getInstance();
        // Walks from now to now plus 365 days in 86,400,000 ms steps, so about 366 candidate days
        // are built before holidays are removed.
        while(tmpDate.getTimeInMillis() <= now2.getTimeInMillis() ){
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(tmpDate.getTimeInMillis());
            boolean isHoliday = false;
            // isSameDay compares era, year and day of year, so a holiday matches whatever the time
            // of day in either Calendar.
            for (Calendar h : calHoliday)
                if (isSameDay(c, h))
                    isHoliday = true;
            if (!isHoliday)
                finalDates.add(c);
            tmpDate.setTimeInMillis(tmpDate.getTimeInMillis() + (60 * 60 * 24 * 1000)); // add 1 Day Miliseconds
        }
        Calendar[] days = new Calendar[finalDates.size()];
        for(int i=0; i < days.length; i++)
            days[i] = finalDates.get(i);

        datePickerDialog.setSelectableDays(days);
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");

    }

    /**
     * Returns true only when both calendars are non-null and fall on the same calendar day; either
     * being null gives false.
     */
    public boolean isSameDay(Calendar c1, Calendar c2){
        if(c1 != null && c2 != null){
            if(c1.get(Calendar.ERA) == c2.get(Calendar.ERA) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR))
                return true;
        }
        return false;
    }

    /**
     * Needs a date first; the picker opens at 12:00 in 24-hour mode and is bounded by the first
     * schedule entry for dayOfWeek.
     */
    @OnClick(R.id.text_time)
    void chooseTime(TextView view) {
        if (date != null && !date.isEmpty()) {
            TimePickerDialog tpd = TimePickerDialog.newInstance((view1, hourOfDay, minute, second) -> {
                String tHour;
                String tMinute;
                if(hourOfDay >= 10){
                    tHour = String.valueOf(hourOfDay);
                } else {
                    tHour = "0" + hourOfDay;
                }
                if(minute >= 10){
                    tMinute = String.valueOf(minute);
                } else {
                    tMinute = "0" + minute;
                }
                // Seconds are always written as 00; for example, 9 and 5 become "09:05:00".
                time = tHour + ":" + tMinute + ":00";
                view.setText(getResources().getString(R.string.payment_bill_time) + tHour + ":" + tMinute);
            }, 12, 0, true);
            try {
                // Schedule values are in minutes and are split into hours and minutes. A from of
                // 570 gives a minimum of 9:30.
                tpd.setMinTime(schedule.getWeek().get(dayOfWeek).get(0).getFrom()/60, schedule.getWeek().get(dayOfWeek).get(0).getFrom()%60, 0);
                // The maximum is the hour before to, with 59 minutes; a to of 1080 gives 17:59.
                // With no schedule the null pointer is caught and the picker opens without bounds.
                tpd.setMaxTime(schedule.getWeek().get(dayOfWeek).get(0).getTo()/60 - 1, 59, 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            tpd.show(getFragmentManager(), "TimePickerDialog");
        } else {
            showError(getResources().getString(R.string.payment_choose_date));
        }
    }

    /**
     * Builds the request and sends it only when service, date and time are set; the first missing
     * one, checked in that order, is reported with showError.
     */
    @OnClick(R.id.fl_book)
    void book() {
        BookRequest bookRequest = new BookRequest();
        bookRequest.setOrgId(1);
        bookRequest.setUserId(null);
        bookRequest.setBranchId(Integer.valueOf(branch));
        bookRequest.setPhone(phone);
        // The request gets the barcode in upper case, while presenter.book below gets the text
        // exactly as it was typed.
        bookRequest.setBarcode(textBarcode.getText().toString().toUpperCase());
        if (serviceId != null && !serviceId.isEmpty()) {
            bookRequest.setLaneId(serviceId);
            if (date != null && !date.isEmpty()) {
                if (time != null && !date.isEmpty()) {
                    Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
                    String offset = new SimpleDateFormat("Z").format(currentTime);
                    // Joins the parts into one local timestamp, for example date part then
                    // "T09:05:00.000", with no zone suffix.
                    bookRequest.setTime(date + "T" + time + ".000");
                    LogDog.d("bookRequest.getTime: " + bookRequest.getTime());
                    presenter.book(bookRequest, departmentTitle, serviceTitle, phone, textBarcode.getText().toString());
                } else {
                    showError(getResources().getString(R.string.title_choose_time));
                }
            } else {
                showError(getResources().getString(R.string.payment_choose_date));
            }
        } else {
            showError(getResources().getString(R.string.title_choose_service));
        }
    }

    @NonNull
    @Override
    public BookingPresenter createPresenter() {
        return new BookingPresenter();
    }

    /**
     * Shows a confirmation that cannot be dismissed without pressing OK, which closes the
     * activity.
     */
    @Override
    public void success(String bookingNumber) {
        // Only the first "Астана," or "Алматы," prefix is removed, so the dialog shows the street
        // address alone.
        String address = departmentTitle.replaceFirst("Астана,", "");
        address = address.replaceFirst("Алматы,", "");
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.text_booking_successful))
                .content(
                        Html.fromHtml(getResources().getString(R.string.text_booking_address)
                                + "<b>" + address + "</b><br/>"
                                + getResources().getString(R.string.text_booking_time_b)
                                + time + ", "
                                + date + "<br/>"
                                + getResources().getString(R.string.text_booking_service)
                                + ": "
                                + serviceTitle + "<br/>"
                                + getResources().getString(R.string.text_book_number)
                                + ": "
                                + "<b>" + bookingNumber + "</b>" + "<br/>"
                                + "<font color=red>"
                                + getResources().getString(R.string.text_star)
                                + "</font>"
                                + " "
                                + getResources().getString(R.string.text_book_warning)
                                + "</b>")
                )
                .positiveText(getResources().getString(R.string.ok))
                .cancelable(false)
                .onPositive((dialog, which) -> finishActivity())
                .show();
    }

    @Override
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the dialog; the Service objects themselves are shared.
     */
    @Override
    public void setServices(List<Service> services) {
        for (Service service: services) {
            LogDog.d(service.getTitle());
        }
        this.services = new ArrayList<>(services);
    }

    /**
     * One ProgressDialog is made on first use and reused after that; hiding does nothing if it was
     * never made or is not showing.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(getResources().getString(R.string.loading_b));
            }
            dialog.show();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void showError(String text) {
        Alerter.create(this)
                .setText(text)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void setData(List<SecondTabModel> parcels, int size) {
        // With parcels, the field stops taking focus, so a tap opens the picker instead of the
        // keyboard; the list is rebuilt from scratch.
        if(!parcels.isEmpty()) {
            isManualEnterReady = false;
            textBarcode.setFocusable(false);
            this.parcels = parcels;
            parcelsList.clear();
            for (SecondTabModel item : this.parcels) {
                LogDog.d("Посылки " + item.getBarcode());
                // Entries replace those of any earlier call, so a repeated call does not add its
                // barcodes again.
                parcelsList.add(item.getBarcode());
            }
        }else {
            // With no parcels, the flag lets the user type a barcode by hand instead of picking
            // one.
            LogDog.d("Посылки manual ");
            isManualEnterReady = true;
        }
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Tells the presenter the screen is stopping, after the platform's own stop handling.
     */
    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }
}
