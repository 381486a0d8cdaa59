// Stand-in for Google Play services' BitmapDescriptorFactory (Google Play services maps are not available here): wraps bitmaps as marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes marker icons. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
