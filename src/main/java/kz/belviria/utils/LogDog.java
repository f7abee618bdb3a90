/*
 * Writes debug messages to the Android log under one fixed tag, with overloads for strings, boxed
 * numbers, lists and BigDecimal. Each overload writes nothing when the debug flag is off or the
 * value is null.
 */
package kz.belviria.utils;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.util.List;

public class LogDog {

    /**
     * Starts false, Java's default for fields, and every overload checks it before logging.
     */
    private static boolean debug;

    private static final String TAG = "POSTKZ";

    public static void d(String message) {
        if (debug && message != null)
            Log.d(TAG, message);
    }

    public static void d(Integer message) {
        if (debug && message != null)
            Log.d(TAG, String.valueOf(message));
    }

    public static void d(Long message) {
        if (debug && message != null)
            Log.d(TAG, String.valueOf(message));
    }

    /**
     * Joins the elements with commas using each element's toString, so an empty list logs an empty
     * message.
     */
    public static void d(List<?> message) {
        if (debug && message != null)
            Log.d(TAG, TextUtils.join(",",message));
    }

    public static void d(BigDecimal message) {
        if (debug && message != null)
            Log.d(TAG, String.valueOf(message));
    }
}
