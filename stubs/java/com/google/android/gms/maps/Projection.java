// Stand-in for Google Play services' Projection (Google Play services maps are not available here): Web-Mercator math for the stand-in map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between the map and a viewport of the given size in dp, for one camera position.
 * Web Mercator: the world is 256 * 2^zoom dp wide (360 degrees of longitude).
 */
public final class Projection {
    private final CameraPosition camera;
    private final double widthDp;
    private final double heightDp;
    private final double world;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.world = 256 * Math.pow(2, camera.zoom);
    }

    /** The viewport's bounds, the camera target at its centre. */
    public VisibleRegion getVisibleRegion() {
        double cx = worldX(camera.target.longitude);
        double cy = worldY(camera.target.latitude);
        double west = toLongitude(cx - widthDp / 2);
        double east = toLongitude(cx + widthDp / 2);
        if (widthDp >= world) {
            west = -180;
            east = 180;
        }
        LatLng southwest = new LatLng(toLatitude(cy + heightDp / 2), west);
        LatLng northeast = new LatLng(toLatitude(cy - heightDp / 2), east);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** Position of the point in dp from the viewport's top-left corner, as {x, y}. */
    float[] toScreenDp(LatLng point) {
        double dx = worldX(point.longitude) - worldX(camera.target.longitude);
        if (dx > world / 2) {
            dx -= world;
        } else if (dx < -world / 2) {
            dx += world;
        }
        double dy = worldY(point.latitude) - worldY(camera.target.latitude);
        return new float[]{(float) (widthDp / 2 + dx), (float) (heightDp / 2 + dy)};
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * world;
    }

    private double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    private double toLongitude(double x) {
        return x / world * 360 - 180;
    }

    private double toLatitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
    }
}
