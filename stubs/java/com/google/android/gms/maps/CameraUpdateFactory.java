// Stand-in for Google Play services' CameraUpdateFactory (Google Play services maps are not available here): makes camera updates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Camera updates for moveCamera and animateCamera. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Looks at latLng with the zoom. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** Keeps the target, changes the zoom. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
