/*
 * Wraps one native text-to-speech operation. A static factory builds the Java object, then asks
 * the native side for a handle, passing the text, language, voice, an empty emotion and the
 * Vocalizer itself. start, cancel and play forward to that handle, and finalize releases it. The
 * public *Internal methods post events to a Handler bound to the creating thread and hand them to
 * the listener set through setListener, checking the listener when each runnable runs.
 */
package ru.yandex.speechkit;

import android.os.Handler;

/**
 * This is the main class containing the text-to-speech methods.
 * Use the methods below to process a text string and convert it to speech.
 */
public class Vocalizer {
    /**
     * Zero until native_Create returns in createVocalizerInternal; every control method and
     * finalize pass it to the native side.
     */
    private long native_Vocalizer = 0;

    /**
     * Created in the private constructor on the thread that calls createVocalizer, which must have
     * a Looper; all listener events run on that thread.
     */
    private Handler handler;
    /**
     * Null until setListener is called, and events that run while it is null are dropped. A
     * listener set later still receives runnables that are already queued but have not yet run.
     */
    private VocalizerListener listener = null;

    /**
     * Lets each posted runnable pass the outer Vocalizer to the listener.
     */
    private abstract class MyRunnable implements Runnable {
        protected Vocalizer vocalizer;

        public MyRunnable(Vocalizer vocalizer) {
            this.vocalizer = vocalizer;
        }
    }

    /**
     * Contains the names for the availible languages in which Vocalizer can pronounce sentences.
     */
    public static abstract class Language {
        /**
         * Two-letter codes, unlike the region-qualified tags in Recognizer.Language.
         */
        public static final String ENGLISH = "en";
        public static final String RUSSIAN = "ru";
        public static final String TURKISH = "tr";
        public static final String UKRAINIAN = "uk";
    }

    /**
     * List of supported voices for SDK synthesis.
     */
    public static abstract class Voice {
        /**
         * Passed as the voice string to native_Create; JANE is the default of the factory that
         * takes no voice.
         */
        public static final String JANE = "jane";
        public static final String OMAZH = "omazh";
        public static final String ZAHAR = "zahar";
        public static final String ERMIL = "ermil";
        public static final String ALYSS = "alyss";
    }

    private Vocalizer() {
        handler = new Handler();
    }

    /**
     * Returns a speech synthesis operator that uses the {@link Voice#JANE}
     * voice in the specified language.
     */
    public static Vocalizer createVocalizer(String language, String text, boolean autoPlay) {
        // Uses JANE and an empty emotion string.
        return createVocalizerInternal(language, text, autoPlay, Voice.JANE, "");
    }

    /**
     * Returns a speech synthesis operator from the specified language and voice.
     */
    public static Vocalizer createVocalizer(String language, String text, boolean autoPlay, String voice) {
        return createVocalizerInternal(language, text, autoPlay, voice, "");
    }

    private static Vocalizer createVocalizerInternal(String language, String text, boolean autoPlay, String voice, String emotion) {
        // makes sure SpeechKit and its native library are initialized
        SpeechKit.getInstance();

        Vocalizer vocalizer = new Vocalizer();

        // The Java object is created first so it can be handed to native_Create together with the
        // parameters.
        vocalizer.native_Vocalizer = native_Create(vocalizer, language, text, autoPlay, voice, emotion);

        return vocalizer;
    }

    @Override
    protected void finalize() {
        native_Release(native_Vocalizer);
    }

    public void setListener(VocalizerListener listener) {
        // Can be called at any time, because callbacks read the field when they run.
        this.listener = listener;
    }

    /**
     * Starts synthesis.
     */
    public void start() {
        native_Start(native_Vocalizer);
    }

    /**
     * Stops the synthesis in progress.
     */
    public void cancel() {
        native_Cancel(native_Vocalizer);
    }

    /**
     * Plays the synthesis audio.
     */
    public void play() {
        native_Play(native_Vocalizer);
    }

    /**
     * Each *Internal method only posts and can be called from any thread; the listener call itself
     * happens on the Handler thread.
     */
    public void onSynthesisBeginInternal() {
        handler.post(new MyRunnable(Vocalizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSynthesisBegin(this.vocalizer);
                }
            }
        });
    }

    public void onSynthesisDoneInternal(final Synthesis synthesis) {
        handler.post(new MyRunnable(Vocalizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSynthesisDone(this.vocalizer, synthesis);
                }
            }
        });
    }

    public void onPlayingBeginInternal() {
        handler.post(new MyRunnable(Vocalizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayingBegin(this.vocalizer);
                }
            }
        });
    }

    public void onPlayingDoneInternal() {
        handler.post(new MyRunnable(Vocalizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayingDone(this.vocalizer);
                }
            }
        });
    }

    /**
     * error is captured when the runnable is posted and delivered to the listener unchanged.
     */
    public void onVocalizerErrorInternal(final Error error) {
        handler.post(new MyRunnable(Vocalizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVocalizerError(this.vocalizer, error);
                }
            }
        });
    }

    private static native long native_Create(Vocalizer vocalizer, String language, String text, boolean autoPlay, String voice, String emotion);

    private static native void native_Release(long vocalizerHandle);

    private static native void native_Start(long vocalizerHandle);

    private static native void native_Cancel(long vocalizerHandle);

    private static native void native_Play(long vocalizerHandle);
}
