// Stand-in for Google Play services' GoogleAnalytics (not available here): hands out trackers that only keep and log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

/** Entry point of analytics. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** The one shared instance. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker; the tracker configuration resource is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
