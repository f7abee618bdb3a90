/*
 * Keeps process-wide GUI flags in static fields and stores the chosen recognition language in a
 * private preferences file for each app. Flags other than isTablet are only ever read here, and
 * isTablet stays false until setDeviceType runs with a Context.
 */
package ru.yandex.speechkit.gui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ru.yandex.speechkit.gui.ResourceRegistery;

public class ConfigUtil {

    /**
     * Appended to the package name, so putLanguage and getLanguage use the same file.
     */
    private static final String SPEECH_KIT_PREFS_SUFFIX = "_ru.yandex.speechkit.preferences";

    private static final String LANGUAGE_PREFS_KEY = "gui_recognition_language";

    public static boolean isDebug;

    public static boolean showPartialResults;

    public static boolean showResultsList;

    public static boolean isTablet;

    public static void setDeviceType(Context context) {
        ResourceRegistery resourceRegistery = ResourceRegistery.getInstance();
        // The boolean resource id is looked up by type and name through the registry.
        isTablet = context.getResources().getBoolean(resourceRegistery.get("bool", "ysk_is_tablet"));
    }

    public static void putLanguage(Context context, String language) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences(context.getPackageName() + SPEECH_KIT_PREFS_SUFFIX, Context.MODE_PRIVATE).edit();
        editor.putString(LANGUAGE_PREFS_KEY, language);
        // commit writes synchronously, so a getLanguage call right after it sees the new value.
        editor.commit();
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences =
            context.getSharedPreferences(context.getPackageName() + SPEECH_KIT_PREFS_SUFFIX, Context.MODE_PRIVATE);
        // Returns null until a language has been stored.
        return preferences.getString(LANGUAGE_PREFS_KEY, null);
    }

    public static void debugLog(String tag, String message) {
        if (isDebug) {
            Log.d(tag, message);
        }
    }

}
