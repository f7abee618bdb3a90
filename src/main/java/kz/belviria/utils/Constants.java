package kz.belviria.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the booking and courier screens.
 */
public class Constants {

    /**
     * Public holidays of Kazakhstan with a fixed date (dd.MM.yyyy), on which no office visit or
     * courier call can be booked.
     */
    public static final String[] holidays;

    private static final String[] HOLIDAY_DAYS = {
            "01.01", "02.01", "07.01", "08.03", "21.03", "22.03", "23.03", "01.05",
            "07.05", "09.05", "06.07", "30.08", "25.10", "16.12"
    };

    static {
        List<String> days = new ArrayList<>();
        for (int year = 2018; year <= 2035; year++) {
            for (String day : HOLIDAY_DAYS) {
                days.add(day + "." + year);
            }
        }
        holidays = days.toArray(new String[0]);
    }
}
