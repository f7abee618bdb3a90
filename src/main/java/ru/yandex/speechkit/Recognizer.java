/*
 * Runs one speech recognition session on one of two engines chosen in the constructor: a native
 * engine reached through JNI handles, or the platform android.speech.SpeechRecognizer. Every
 * public control and getter branches on skRecognizerInUse, so the choice is fixed for the object's
 * lifetime. Events from the platform engine arrive in an anonymous RecognitionListener and go to
 * the private *Internal methods. Those methods post to a Handler, so RecognizerListener callbacks
 * run on the thread that created the Recognizer. Native handles are created in the constructor and
 * released in finalize, in reverse order.
 */
package ru.yandex.speechkit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.annotation.RequiresPermission;

/**
 * The main class that contains speech recognition methods and parameters.
 */
public class Recognizer {
    /**
     * Bound to the Looper of the thread that runs the constructor, and every listener callback is
     * posted here. A Recognizer must therefore be created on a thread that has a Looper, such as
     * the main thread, or the Handler constructor throws.
     */
    private Handler handler;
    /**
     * Read when each posted runnable runs, not when it is posted; a null listener turns every
     * callback into a no-op.
     */
    private RecognizerListener listener;
    /**
     * Set only on the platform path; it stays null when the native engine is in use.
     */
    private SpeechRecognizer androidRecognizer;
    /**
     * On the platform path getLanguage and getModel return these stored values directly; the
     * native path asks the native recognizer instead.
     */
    private String language;
    private String model;

    /**
     * Opaque native handles, filled only when skRecognizerInUse is true. The recognizer handle is
     * passed to every per-instance native_* call, and both handles are freed in finalize.
     */
    private long native_recognizer;
    private long native_listenerBinding;

    /**
     * Chosen once in the constructor and never changed afterwards; it selects the engine for every
     * method.
     */
    private boolean skRecognizerInUse;
    /**
     * Set by the first cancel on the platform path, after the platform recognizer has been
     * destroyed. Once true, start, finishRecording and cancel post an Error with code 12 instead
     * of touching the recognizer.
     */
    private boolean wasCancelled;

    /**
     * Carries the Recognizer into each posted runnable, so listener callbacks receive the instance
     * that produced the event.
     */
    private abstract class MyRunnable implements Runnable {
        protected Recognizer recognizer;

        public MyRunnable(Recognizer recognizer) {
            this.recognizer = recognizer;
        }
    }

    /**
     * Supported recognition languages.
     */
    public static abstract class Language {
        /**
         * isSupportedLanguage compares against these exact strings, so any other tag counts as
         * unsupported when the engine is picked.
         */
        public static final String ENGLISH = "en-EN";
        public static final String RUSSIAN = "ru-RU";
        public static final String TURKISH = "tr-TR";
        public static final String UKRAINIAN = "uk-UA";
    }

    /**
     * Recognition models.
     */
    public static abstract class Model {
        /**
         * Passed through unchanged to native_Create. On the platform path the model is only stored
         * and returned by getModel, and buildIntent does not include it.
         */
        public static final String MAPS = "maps";
        public static final String BUYING = "buying";
        public static final String NUMBERS = "numbers";
        public static final String DATES = "dates";
        public static final String NOTES = "notes";
        public static final String MUSIC = "music";
        public static final String QUERIES = "queries";
        public static final String NAMES = "names";

        @Deprecated
        public static final String FREEFORM = "freeform";

        @Deprecated
        public static final String GENERAL = "general";
    }

    /**
     * Creates a new recognizer.
     *
     * @param language  The recognition language to use.
     * @param model     The model to use.
     * @param listener  The class method are notified about recognition success or failure.
     * @param vad       Switch Voice Activity Detection (VAD).
     * @return          A new speech recognizer.
     */
    public static Recognizer create(String language, String model,
            RecognizerListener listener, boolean vad) {
        Log.d(SpeechKit.TAG, "Recognizer.create(" + language + ", " + model + ", " + vad + ")");
        // Both public overloads pass false for suppressPlatformRecognizer, which only reaches
        // native_Create.
        return createInternal(language, model, listener, vad, false);
    }

    /**
     * Creates a new recognizer.
     *
     * @param language  The recognition language to use.
     * @param model     The model to use.
     * @param listener  The class method are notified about recognition success or failure.
     * @return          A new speech recognizer.
     */
    public static Recognizer create(String language, String model,
            RecognizerListener listener) {
        Log.d(SpeechKit.TAG, "Recognizer.create(" + language + ", " + model + ")");
        // VAD is off for recognizers made through this overload; on the native path setVADEnabled
        // can change it later.
        return createInternal(language, model, listener, false, false);
    }

    private static Recognizer createInternal(String language, String model,
            RecognizerListener listener, boolean vad, boolean suppressPlatformRecognizer) {
        Log.d(SpeechKit.TAG, "Recognizer.createInternal(" + language + ", " + model + ", " + vad
                + ", " + suppressPlatformRecognizer + ")");

        Recognizer recognizer = new Recognizer(language, model, listener, vad,
                suppressPlatformRecognizer);

        return recognizer;
    }

    /**
     * vad arrives boxed and is unboxed when passed to native_Create. It is not stored, so the
     * platform path ignores it, just as setVADEnabled does.
     */
    private Recognizer(String language, String model, RecognizerListener listener, Boolean vad,
            boolean suppressPlatformRecognizer) {
        Log.d(SpeechKit.TAG, "Recognizer(" + language + ", " + model
                + ", " + vad + ", " + suppressPlatformRecognizer + ")");

        // Getting the singleton runs SpeechKit's static initializer, which loads the JNI library
        // before any native_* call below. The platform path also needs the Context that configure
        // gave SpeechKit.
        SpeechKit sk = SpeechKit.getInstance();

        this.listener = listener;
        this.handler = new Handler();

        this.language = language;
        this.model = model;

        boolean platformRecognizerAllowed = RecognizerHelper.isPlatformRecognizerAllowed();
        // Called even when the platform recognizer is not allowed, so a null language throws
        // NullPointerException here.
        boolean supportedLanguage = RecognizerHelper.isSupportedLanguage(language);
        // Equivalent to !platformRecognizerAllowed || supportedLanguage, so the platform engine is
        // picked only when it is allowed and the language is not one of the four in Language. For
        // example, allowed with "de-DE" gives false (platform), allowed with "ru-RU" gives true
        // (native), and not allowed gives true for any language.
        skRecognizerInUse = !(platformRecognizerAllowed && !supportedLanguage);

        if (skRecognizerInUse) {
            // The listener binding is created first because native_Create takes its handle.
            native_listenerBinding = native_ListenerBindingCreate();
            native_recognizer = native_Create(language, model, native_listenerBinding, vad,
                    suppressPlatformRecognizer);
        } else {
            // Uses the Context returned by SpeechKit.getContext, which expects configure to have
            // run.
            androidRecognizer = SpeechRecognizer.createSpeechRecognizer(sk.getContext());
            // Each platform callback is converted if needed and handed to the matching *Internal
            // method, which posts it to the Handler; onEvent is ignored.
            androidRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onBeginningOfSpeech() {
                    onSpeechDetectedInternal();
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                    onSoundDataRecordedInternal(buffer);
                }

                @Override
                public void onEndOfSpeech() {
                    onSpeechEndsInternal();
                }

                @Override
                public void onError(int error) {
                    // Platform codes outside the helper's table become a generic Error whose
                    // message includes the code.
                    Error skError = RecognizerHelper.androidErrorToSKError(error);
                    onErrorInternal(skError);
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }

                @Override
                public void onPartialResults(Bundle partialResult) {
                    Recognition skRecognition = RecognizerHelper.convertAndroidToSKPartialResults(partialResult);

                    // Null means the bundle had no results or an empty list, and the partial event
                    // is dropped rather than reported as an error.
                    if (skRecognition != null) {
                        onPartialResultsInternal(skRecognition, true);
                    }
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                    onRecordingBeginInternal();
                }

                @Override
                public void onResults(Bundle results) {
                    Recognition skRecognition = RecognizerHelper.convertAndroidToSKResults(results);
                    // A null conversion happens when there is no result list, or when the
                    // confidence array's length differs from it. It is reported through onError
                    // with code 14 instead of onRecognitionDone.
                    if (skRecognition != null) {
                        onRecognitionDoneInternal(skRecognition);
                    } else {
                        onErrorInternal(new Error(14, "Null results"));
                    }
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                    // rmsdB is forwarded unchanged as the power level.
                    onPowerUpdatedInternal(rmsdB);

                }
            });

            Log.d(SpeechKit.TAG, "Recognizer(): android.speech.SpeechRecognizer will be used");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d(SpeechKit.TAG, "Recognizer.finalize()");
        super.finalize();

        // Reverse of creation order: the recognizer, which was created with the binding handle, is
        // destroyed before the binding.
        if (skRecognizerInUse) {
            native_Destroy(native_recognizer);
            native_ListenerBindingDestroy(native_listenerBinding);
        }
        handler = null;
        listener = null;
    }

    /**
     * Checks if speech recognition is available.
     *
     * @return true if speech recognition is available.
     */
    public static boolean isRecognitionAvailable() {
        Log.d(SpeechKit.TAG, "Recognizer.isRecognitionAvailable()");
        // Static, so it consults only the native library, whichever engine an instance would pick.
        return native_isRecognitionAvailable();
    }

    /**
     * Starts speech recognition.
     * Requires {@value android.Manifest.permission#RECORD_AUDIO} permission.
     */
    @RequiresPermission(android.Manifest.permission.RECORD_AUDIO)
    public void start() {
        Log.d(SpeechKit.TAG, "Recognizer.start()");

        if (skRecognizerInUse) {
            native_start(native_recognizer);
        } else {
            if (!wasCancelled) {
                // The intent carries this class's Java package name as the calling package and the
                // language from getLanguage, which on this path is the stored field.
                Intent intent = RecognizerHelper.buildIntent(getClass().getPackage().getName(), getLanguage());
                androidRecognizer.startListening(intent);
            } else {
                // After cancel the platform recognizer has been destroyed and wasCancelled is
                // never reset, so starting again only posts an error; a new Recognizer is needed.
                onErrorInternal(new Error(12, "Service in not available."));
            }
        }
    }

    /**
     * Forces the recognation process to end and expects the full recognition response.
     * For the Android SpeechRecognizer this stops listening.
     */
    public void finishRecording() {
        Log.d(SpeechKit.TAG, "Recognizer.finishRecording()");

        if (skRecognizerInUse) {
            native_finishRecording(native_recognizer);
        } else {
            if (!wasCancelled) {
                // stopListening ends audio capture; results still arrive later through onResults
                // or onError.
                androidRecognizer.stopListening();
            } else {
                onErrorInternal(new Error(12, "Service in not available."));
            }
        }
    }

    /**
     * Stops speech recognition and processing.
     */
    public void cancel() {
        Log.v(SpeechKit.TAG, "Recognizer.cancel()");

        if (skRecognizerInUse) {
            // On the native path no Java-side state changes, so cancel does not block later start
            // calls.
            native_cancel(native_recognizer);
        } else {
            if (!wasCancelled) {
                // Set before destroy, so any later call on this object takes the error branch
                // instead of using the destroyed platform recognizer.
                wasCancelled = true;

                androidRecognizer.cancel();
                androidRecognizer.destroy();

                // The cancellation itself reaches the listener as an Error with code 9, so onError
                // fires even though nothing failed.
                onErrorInternal(new Error(9, "Recognizer was cancelled."));
            } else {
                onErrorInternal(new Error(12, "Service in not available."));
            }
        }
    }

    /**
     * Returns the recognition language.
     * @return Language used to recognize speech in this instance.
     */
    public String getLanguage() {
        Log.v(SpeechKit.TAG, "Recognizer.getLanguage()");

        if (skRecognizerInUse) {
            // The native engine is asked on each call; the stored field is used only on the
            // platform path.
            return native_getLanguage(native_recognizer);
        } else {
            return language;
        }
    }

    /**
     * Returns the current model for the Recognizer instance.
     *
     * @return Current model for speech recognition.
     */
    public String getModel() {
        Log.v(SpeechKit.TAG, "Recognizer.getModel()");

        if (skRecognizerInUse) {
            return native_getModel(native_recognizer);
        } else {
            return model;
        }
    }

    /**
     * Switches Voice Activity Detection (VAD).
     * If this switch is on, recognition automatically stops once speaker stops.
     * If this switch is off, recognition will be stopped when the
     * {@link #finishRecording()} method is called.
     * Does nothing for the Android SpeechRecognizer.
     *
     * @param VADEnabled Tells whether if VAD is on or off.
     */
    public void setVADEnabled(boolean VADEnabled) {
        Log.d(SpeechKit.TAG, "Recognizer.setVADEnabled(" + VADEnabled + ")");

        if (skRecognizerInUse) {
            native_setVADEnabled(native_recognizer, VADEnabled);
        } else {
            Log.d(SpeechKit.TAG, "Recognizer.setVADEnabled() does nothing for Android SpeechRecognizer");
        }
    }

    /**
     * Checks if Voice Activity Detection (VAD) is used in this recognizer
     * instance.
     * <p>
     * <strong>Note:</strong> Always returns false for the Android SpeechRecognizer.
     * @return The on/off status of VAD.
     */
    public boolean getVADEnabled() {
        Log.d(SpeechKit.TAG, "Recognizer.getVADEnabled()");

        if (skRecognizerInUse) {
            return native_getVADEnabled(native_recognizer);
        }

        Log.d(SpeechKit.TAG, "Recognizer.getVADEnabled(): always returns false for Android SpeechRecognizer");
        // The platform path has no VAD switch, so the stored vad argument is not consulted either.
        return false;
    }

    /**
     * Stops the microphone. Not supported by the Android SpeechRecognizer.
     */
    public void mute() {
        Log.d(SpeechKit.TAG, "Recognizer.mute()");

        if (skRecognizerInUse) {
            native_mute(native_recognizer);
        } else {
            Log.d(SpeechKit.TAG, "Android SpeechRecognizer doesn't support mute()");
        }
    }

    /**
     * Starts recording again after {@link #mute()}.
     * Not supported by the Android SpeechRecognizer.
     */
    public void unmute() {
        Log.d(SpeechKit.TAG, "Recognizer.unmute()");

        if (skRecognizerInUse) {
            native_unmute(native_recognizer);
        } else {
            Log.d(SpeechKit.TAG, "Android SpeechRecognizer doesn't support unmute()");
        }
    }

    private void onRecordingBeginInternal() {
        // Recognizer.this is passed, so the runnable's recognizer field names the outer instance.
        // Every *Internal method below uses the same post-then-null-check pattern.
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordingBegin(this.recognizer);
                }
            }
        });
    }

    private void onSpeechDetectedInternal() {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeechDetected(this.recognizer);
                }
            }
        });
    }

    private void onSpeechEndsInternal() {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeechEnds(this.recognizer);
                }
            }
        });
    }

    private void onRecordingDoneInternal() {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordingDone(this.recognizer);
                }
            }
        });
    }

    /**
     * The buffer reaches the listener only when the posted runnable runs on the Handler thread.
     */
    private void onSoundDataRecordedInternal(final byte[] data) {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSoundDataRecorded(this.recognizer, data);
                }
            }
        });
    }

    private void onPowerUpdatedInternal(final float power) {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPowerUpdated(this.recognizer, power);
                }
            }
        });
    }

    private void onPartialResultsInternal(final Recognition results, final boolean last) {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPartialResults(this.recognizer, results, last);
                }
            }
        });
    }

    private void onRecognitionDoneInternal(final Recognition results) {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecognitionDone(this.recognizer, results);
                }
            }
        });
    }

    /**
     * Used for platform failures and also for the cancel and use-after-cancel reports; all of them
     * reach the listener's onError on the Handler thread.
     */
    private void onErrorInternal(final Error error) {
        handler.post(new MyRunnable(Recognizer.this) {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(this.recognizer, error);
                }
            }
        });
    }

    private native void native_Destroy(long recognizerHandle);

    private native long native_ListenerBindingCreate();

    /**
     * Returns the handle stored in native_recognizer; listenerHandle is the value from
     * native_ListenerBindingCreate.
     */
    private native long native_Create(String language, String model, long listenerHandle,
            boolean vad, boolean suppressPlatformRecognizer);

    private native long native_CreateMusicRecognizer(String language, String model,
            long listenerHandle, boolean vad);

    private native void native_ListenerBindingDestroy(long listenerHandle);

    private static native boolean native_isRecognitionAvailable();

    private native void native_start(long recognizerHandle);

    private native void native_finishRecording(long recognizerHandle);

    private native void native_cancel(long recognizerHandle);

    private native String native_getLanguage(long recognizerHandle);

    private native String native_getModel(long recognizerHandle);

    private native void native_setVADEnabled(long recognizerHandle, boolean VADEnabled);

    private native boolean native_getVADEnabled(long recognizerHandle);

    private native void native_mute(long recognizerHandle);

    private native void native_unmute(long recognizerHandle);
}
