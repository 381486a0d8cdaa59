// Stand-in for Google Play services' Marker (Google Play services maps are not available here): a marker on the stand-in map.
package com.google.android.gms.maps.model;

/** A marker; made by GoogleMap.addMarker, which gives it a unique id ("m0", "m1", ...). */
public final class Marker {
    private final String id;
    private final LatLng position;

    public Marker(String id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "Marker(" + id + ", " + position + ")";
    }
}
