// Stand-in for Google Play services' analytics Tracker (not available here): keeps every hit it is sent and logs it (tag "Analytics"); nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Sends hits; each kept hit also carries the current screen name under "screenName". */
public class Tracker {
    public static final String TAG = "Analytics";
    public static final String SCREEN_NAME = "screenName";

    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private String screenName;

    Tracker() {
    }

    /** Screen name added to the hits sent from now on. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Keeps a copy of the hit (plus the screen name, if one is set) and logs it. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new LinkedHashMap<String, String>();
        if (screenName != null) {
            // The real tracker keeps the screen name under "&cd" instead.
            kept.put(SCREEN_NAME, screenName);
        }
        kept.putAll(hit);
        sentHits.add(Collections.unmodifiableMap(kept));
        Log.i(TAG, kept.toString());
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sentHits));
    }
}
