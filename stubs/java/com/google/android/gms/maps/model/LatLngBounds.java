// Stand-in for Google Play services' LatLngBounds (Google Play services maps are not available here): a rectangle of latitude and longitude.
package com.google.android.gms.maps.model;

/** Bounds from the south-west to the north-east corner; may cross the 180th meridian. */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Unchecked here; Play services rejects northeast south of southwest.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** Midpoint of the latitudes and of the longitudes (going east from southwest). */
    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2;
        double east = northeast.longitude;
        if (east < southwest.longitude) {
            east += 360;
        }
        return new LatLng(lat, (southwest.longitude + east) / 2);
    }

    @Override
    public String toString() {
        return "LatLngBounds(" + southwest + ", " + northeast + ")";
    }
}
