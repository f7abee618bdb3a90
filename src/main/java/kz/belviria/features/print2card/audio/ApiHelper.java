package kz.belviria.features.print2card.audio;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Build;

/**
 * Values that depend on the API level of the device at runtime.
 */
public final class ApiHelper {

    /**
     * Is current API level supports executeOnExecutor method.
     */
    public static final boolean HAS_EXECUTE_ON_EXECUTOR_METHOD = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Default audio encoder.
     */
    @SuppressLint("InlinedApi")
    public static final int DEFAULT_AUDIO_ENCODER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.DEFAULT;

    /**
     * Private constructor so this constants-only class can never be instantiated; all values are
     * fixed once when the class loads.
     */
    private ApiHelper() {
        // No ops
    }
}
