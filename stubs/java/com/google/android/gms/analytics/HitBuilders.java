// Stand-in for Google Play services' analytics HitBuilders (not available here): builds the map describing a hit.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builders of hits for Tracker.send. */
public class HitBuilders {
    public static final String HIT_TYPE = "hitType";

    /** A screen view hit: {hitType=screenview}. */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<String, String>();
            // The real HitBuilders key the hit type as "&t", not "hitType".
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }
}
