// Stand-in for Google Play services' VisibleRegion (Google Play services maps are not available here): what the map view shows.
package com.google.android.gms.maps.model;

/** The visible part of the map. */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
