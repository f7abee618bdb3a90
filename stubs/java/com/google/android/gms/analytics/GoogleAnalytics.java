// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), which no registry
// here serves. It holds only what the app (and its Application's getDefaultTracker()) needs:
// getInstance(Context) and newTracker(String trackingId). The trackers it makes keep their hits
// in memory; nothing goes to any network.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
