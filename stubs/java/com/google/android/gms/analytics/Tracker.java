// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which no registry
// here serves. It holds only the members the app calls (setScreenName, send) plus a readable list
// of what was sent. Hits are logged and kept in memory; nothing goes to any network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Key under which send() records the screen name current at the time of the hit. */
    public static final String SCREEN_NAME = "screenName";

    private static final String TAG = "GATracker";

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>();
        if (screenName != null) {
            hit.put(SCREEN_NAME, screenName);
        }
        if (params != null) {
            hit.putAll(params);
        }
        synchronized (sentHits) {
            sentHits.add(Collections.unmodifiableMap(hit));
        }
        Log.d(TAG, trackingId + " send " + hit);
    }

    /** Hits sent so far, oldest first (a copy). */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
