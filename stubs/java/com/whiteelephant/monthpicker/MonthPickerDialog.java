// Stand-in for the MonthPicker library: only the members this app calls.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog to choose a month (0 = January) and a year; OK hands both to the date-set listener.
 */
public class MonthPickerDialog extends AlertDialog {

    private MonthPickerDialog(Builder builder) {
        super(builder.context);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // This stub picks the month and year with two plain NumberPicker wheels, unlike the
        // MonthPicker library, which draws its own picker view.
        final NumberPicker month = new NumberPicker(builder.context);
        int first = Math.max(builder.minMonth, builder.monthRangeStart);
        int last = Math.min(builder.maxMonth, builder.monthRangeEnd);
        if (last < first) {
            last = first;
        }
        // Stand-alone month names ("январь", not "января").
        String[] names = new String[12];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < names.length; i++) {
            calendar.set(Calendar.MONTH, i);
            names[i] = new SimpleDateFormat("LLLL", Locale.getDefault()).format(calendar.getTime());
        }
        month.setMinValue(first);
        month.setMaxValue(last);
        month.setDisplayedValues(Arrays.copyOfRange(names, first, last + 1));
        month.setValue(Math.max(first, Math.min(last, builder.activatedMonth)));
        month.setWrapSelectorWheel(false);
        month.setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (builder.onMonthChangedListener != null) {
                builder.onMonthChangedListener.onMonthChanged(newValue);
            }
        });
        layout.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        final NumberPicker year = new NumberPicker(builder.context);
        year.setMinValue(builder.minYear);
        year.setMaxValue(builder.maxYear);
        year.setValue(Math.max(builder.minYear, Math.min(builder.maxYear, builder.activatedYear)));
        year.setWrapSelectorWheel(false);
        if (!builder.monthOnly) {
            layout.addView(year, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, builder.context.getString(android.R.string.ok),
                (dialog, which) -> builder.onDateSetListener.onDateSet(month.getValue(), year.getValue()));
        setButton(BUTTON_NEGATIVE, builder.context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener onDateSetListener;
        private int activatedMonth;
        private int activatedYear;
        private int minMonth = Calendar.JANUARY;
        private int maxMonth = Calendar.DECEMBER;
        private int monthRangeStart = Calendar.JANUARY;
        private int monthRangeEnd = Calendar.DECEMBER;
        private int minYear;
        private int maxYear;
        private String title;
        private boolean monthOnly;
        private OnMonthChangedListener onMonthChangedListener;

        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.activatedYear = year;
            this.activatedMonth = month;
            this.minYear = year - 10;
            this.maxYear = year + 10;
        }

        public Builder setActivatedMonth(int activatedMonth) {
            this.activatedMonth = activatedMonth;
            return this;
        }

        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.monthRangeStart = minMonth;
            this.monthRangeEnd = maxMonth;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
            this.onMonthChangedListener = onMonthChangedListener;
            return this;
        }

        /**
         * Only the month is chosen; the year stays the one given to the builder.
         */
        public Builder showMonthOnly() {
            this.monthOnly = true;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
