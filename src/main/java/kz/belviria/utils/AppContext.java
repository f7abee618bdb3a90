/*
 * Sets up process-wide state when the app starts. onCreate stores the single instance for static
 * access through get() and getAppContext(), then sets the default Realm configuration at
 * SCHEMA_VERSION with Migration. The analytics tracker and the Volley image loader are built on
 * first request and reused afterwards. Both getters are synchronized, so concurrent first calls
 * still create just one of each.
 */
package kz.belviria.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: holds the process-wide context, sets up the local database and the analytics
 * tracker.
 */
public class AppContext extends Application {

    /** Realm schema version: Migration upgrades 0, 1 and 2 to this. */
    private static final long SCHEMA_VERSION = 3;

    private static AppContext instance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, instance is null, so get() and getAppContext() return null if called
        // before the Application is created.
        instance = this;
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new Migration())
                .build());
    }

    public static AppContext get() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            // Built from the ga_trackingId string resource; later calls return this same tracker.
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(kz.belviria.R.string.ga_trackingId));
        }
        return mTracker;
    }

    private ImageLoader mImageLoader;

    /** Loads images (the drawer's avatar) through one Volley queue, keeping the last few in memory. */
    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                // Holds at most 10 bitmaps, counted by entry rather than by byte size, and evicts
                // the least recently used URL first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(10);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /** Online payments need TLS 1.2, which older Android versions don't enable. */
    public static boolean checkDeviceForSupport() {
        // LOLLIPOP is API 21, so a device on API 19 gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void moveToGooglePlay(Context context) {
        final String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (android.content.ActivityNotFoundException anfe) {
            // A device with no app for market: links throws ActivityNotFoundException, so the same
            // page is opened as a web URL instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
