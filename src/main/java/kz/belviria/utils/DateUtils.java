package kz.belviria.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server timestamps (epoch milliseconds) in the device's time zone; a missing value gives
 * an empty text.
 */
public class DateUtils {

    /**
     * Date and time, e.g. "05.03.2019 14:07".
     */
    public static String format(Long time) {
        if (time == null)
            return "";
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Date only, e.g. "05.03.2019".
     */
    public static String formatToDate(Long time) {
        if (time == null)
            return "";
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(time));
    }
}
