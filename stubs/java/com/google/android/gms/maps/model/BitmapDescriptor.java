// Stand-in for Google Play services' BitmapDescriptor (Google Play services maps are not available here): the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker icon. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The icon's bitmap, drawn by the stand-in map view. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
