package ru.yandex.speechkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.yandex.speechkit.internal.LocationProviderInternal;

/**
 * This class initializes an API and  runs its most important functions.
 * <p><strong>Note:</strong> You should call the static <code>SpeechKit.getInstance().configure</code> method before any other SpeechKit method is called.
 * If you want to use your own location provider, call {@link #configure(Context, String, LocationProvider)}.</p>
 */
public class SpeechKit {

    /**
     * These are keys for setParameter() and getParameter(); SoundFormats holds the values for the
     * soundFormat key.
     */
    public abstract class Parameters {
        public abstract class SoundFormats {
            public static final String pcm = "pcm";
            public static final String pcmIfWifi = "pcm_if_wifi";
            public static final String speex = "speex";
        }

        public static final String silenceBetweenUtterances = "silencebetweenutterances";
        public static final String enablePunctuation = "enablepunctuation";
        public static final String disableAntimat = "disableantimat";
        public static final String soundFormat = "soundformat";
        public static final String encodingQuality = "encodingquality";
    }

    // logging levels
    public static int LOG_ERROR = 0;
    /**
     * These are the values accepted by setLogLevel().
     */
    public static int LOG_WARN = 1;
    public static int LOG_INFO = 2;
    public static int LOG_DEBUG = 3;

    static final String TAG = "SpeechKit";

    private static SpeechKit theInstance;

    static {
        // The native library loads when this class is initialized. Vocalizer calls getInstance()
        // to make sure of that before any native call.
        System.loadLibrary("YandexSpeechKitJni.2.5.0");
    }

    /**
     * Gets a singleton object. All SpeechKit methods can be invoked only for it.
     */
    public static SpeechKit getInstance() {
        // The instance is created lazily on the first call, and every later call returns that same
        // instance.
        if (theInstance == null) {
            theInstance = new SpeechKit();
        }
        return theInstance;
    }

    public void configure(Context context, final String apiKey) {
        // The application context is passed so that a shorter-lived context such as an Activity is
        // not held.
        native_configure(context.getApplicationContext(), apiKey);
    }

    /**
     * Configure SpeechKit with custom {@link ru.yandex.speechkit.LocationProvider}
     *
     * @param context      - application context
     * @param apiKey       - developer api key
     * @param locationProvider - custom implementation of location provider
     */

    public void configure(Context context, final String apiKey, LocationProvider locationProvider) {
        // The provider is set before configure() so it is already in place when the native
        // configuration runs.
        LocationProviderInternal.setLocationProvider(locationProvider);
        configure(context, apiKey);
    }

    /**
     * Sets an advanced SpeechKit parameter.
     *
     * @param key   The key of the parameter to change.
     * @param value The new value for the parameter.
     */
    public void setParameter(String key, String value) {
        native_setParameter(key, value);
    }

    /**
     * Retrieves the value of an advanced SpeechKit parameter.
     *
     * @param key  The key of the parameter to retrieve.
     * @return   The value of the parameter.
     */
    public String getParameter(String key) {
        return native_getParameter(key);
    }

    /**
     * Returns the current API/application key.
     *
     * @return Application key obtained from the requset to use SpeechKit.
     */
    public String getAPIKey() {
        return native_getAPIKey();
    }

    /**
     * Returns the UUID for the current app.
     *
     * @return The UUID for the current app.
     */
    public String getUuid() {
        return native_getUuid();
    }

    /**
     * Sets the log level of the SDK.
     *
     * @param logLevel <code>java
     *                   public static int LOG_ERROR = 0;
     *                   public static int LOG_WARN = 1;
     *                   public static int LOG_INFO = 2;
     *                   public static int LOG_DEBUG = 3;</code>
     */
    public void setLogLevel(int logLevel) {
        native_setLogLevel(logLevel);
    }

    /**
     * Gets the list of supported languages for a given model.
     *
     * @param model The model for which you want the list of the supported languages.
     * @return ArrayList<String> An array of all supported languages.
     */
    public List<String> getSupportedLanguages(String model) {
        String[] result = native_getSupportedLanguages(model);
        // The result is copied into an ArrayList so callers get a resizable list; Arrays.asList
        // alone is fixed-size.
        return new ArrayList<String>(Arrays.asList(result));
    }

    /**
     * Returns the current version of SpeechKit.
     *
     * @return Version <code>x.y.z</code>
     */
    public static String getVersion() {
        // This returns a literal rather than calling native_getVersion().
        return "2.5.0";
    }

    /**
     * Retrieves application context set from {@link SpeechKit#configure(Context, String)}
     */
    Context getContext() {
        // The native layer returns an Object, cast here to Context. Recognizer uses it to build
        // the platform recognizer.
        return (Context) native_getContext();
    }

    private SpeechKit() {}

    private native void native_configure(Context context, String apiKey);

    private native void native_setParameter(String key, String value);

    private native String native_getParameter(String key);

    private native String native_getAPIKey();

    private native String native_getUuid();

    private native void native_setLogLevel(int logLevel);

    private native Object native_getContext();

    private native String[] native_getSupportedLanguages(String model);

    private static native String native_getVersion();
}
