/*
 * Exposes phrase spotting as a static API over native calls, with one global listener and one
 * global Handler shared by every caller. start creates the Handler on the calling thread before
 * starting native spotting. Each on...Internal method posts its event through that Handler, so the
 * listener runs on that thread.
 */
package ru.yandex.speechkit;

import android.os.Handler;

import androidx.annotation.RequiresPermission;

/**
 * Static API to spot phrases.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PhraseSpotter {
    private static Handler handler;
    private static PhraseSpotterListener listener;

    /**
     * Changes spotting model.
     * @param model spotting model
     * @return error object
     */
    public static Error setModel(final PhraseSpotterModel model) {
        // Passes the model's native handle; a null model throws NullPointerException before any
        // native call.
        return native_setModel(model.getNativeModel());
    }

    /**
     * Sets phrase spotter listener.
     * @param listener listener to set
     */
    public static void setListener(final PhraseSpotterListener listener) {
        PhraseSpotter.listener = listener;
    }

    /**
     * Starts to spot phrases.
     * Requires the android.permission.RECORD_AUDIO permission.
     * @return error object
     */
    @RequiresPermission("android.permission.RECORD_AUDIO")
    public static Error start() {
        // Recreated on every start, so later events go to the thread of the most recent start
        // call; handler stays null until the first start, so every posting method below needs
        // start to have run.
        handler = new Handler();
        return native_start();
    }

    /**
     * Stops spotting.
     * @return error object
     */
    public static Error stop() {
        return native_stop();
    }

    private static void onPhraseSpottedInternal(final String phrase, final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted, so a
                // listener set or cleared with setListener in between still decides delivery.
                if (null != listener) {
                    listener.onPhraseSpotted(phrase, index);
                }
            }
        });
    }

    private static void onPhraseSpotterStartedInternal() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onPhraseSpotterStarted();
                }
            }
        });
    }

    private static void onPhraseSpotterStoppedInternal() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onPhraseSpotterStopped();
                }
            }
        });
    }

    private static void onPhraseSpotterErrorInternal(final Error error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onPhraseSpotterError(error);
                }
            }
        });
    }

    private static native Error native_setModel(final long model);
    private static native Error native_start();
    private static native Error native_stop();
}
