// Stand-in for Google Play services' GoogleMap (not available here): a plain renderer (markers as ImageViews on a FrameLayout) so the app's map code runs under Robolectric.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of markers. Its view (made by SupportMapFragment) is a FrameLayout whose children are
 * one ImageView per marker (tag = the Marker) and the info window shown, if any. Camera changes
 * are announced once, posted on the main looper, when the camera settles.
 */
public class GoogleMap {
    /** Viewport in dp used before the view is laid out. */
    private static final float NOMINAL_WIDTH_DP = 360;
    private static final float NOMINAL_HEIGHT_DP = 640;
    private static final int BACKGROUND = 0xFFE8EFE0;
    private static final int DEFAULT_ICON_DP = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<Marker, MarkerOptions>();
    private int nextMarkerId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;
    private final Runnable cameraChangeNotice = new Runnable() {
        @Override
        public void run() {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
        }
    };

    private FrameLayout view;
    private View infoWindow;
    private Marker infoWindowMarker;

    GoogleMap() {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Only recorded: there is no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here; the real map throws SecurityException without
        // one.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Projection of the current camera on the view (360x640 dp until the view is laid out). */
    public Projection getProjection() {
        double widthDp = NOMINAL_WIDTH_DP;
        double heightDp = NOMINAL_HEIGHT_DP;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            widthDp = view.getWidth() / density;
            heightDp = view.getHeight() / density;
        }
        return new Projection(camera, widthDp, heightDp);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves at once (cancelling an animation); one camera change is announced afterwards. */
    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update.applyTo(camera));
    }

    /**
     * Moves when durationMs has elapsed on the main looper, then calls callback.onFinish (callback
     * may be null). A camera change not yet announced is dropped: only the final one is.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        handler.removeCallbacks(cameraChangeNotice);
        final CameraPosition target = update.applyTo(camera);
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                CancelableCallback finished = pendingCallback;
                pendingAnimation = null;
                pendingCallback = null;
                // The camera jumps here in one step; the real map moves through intermediate
                // positions during the animation.
                setCamera(target);
                if (finished != null) {
                    finished.onFinish();
                }
            }
        };
        handler.postDelayed(pendingAnimation, durationMs);
    }

    /** Removes all markers and the info window. */
    public void clear() {
        hideInfoWindow();
        markers.clear();
        if (view != null) {
            view.removeAllViews();
        }
    }

    /** Adds a marker with the next id ("m0", "m1", ...). */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("MarkerOptions needs a position");
        }
        Marker marker = new Marker("m" + nextMarkerId++, options.getPosition());
        markers.put(marker, options);
        if (view != null) {
            addMarkerView(marker);
        }
        return marker;
    }

    View createView(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                layoutChildren();
            }
        };
        view.setBackgroundColor(BACKGROUND);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInfoWindow();
            }
        });
        for (Marker marker : markers.keySet()) {
            addMarkerView(marker);
        }
        return view;
    }

    void destroyView() {
        view = null;
        infoWindow = null;
        infoWindowMarker = null;
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        layoutChildren();
        handler.removeCallbacks(cameraChangeNotice);
        handler.post(cameraChangeNotice);
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            CancelableCallback cancelled = pendingCallback;
            handler.removeCallbacks(pendingAnimation);
            pendingAnimation = null;
            pendingCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
    }

    private void addMarkerView(final Marker marker) {
        ImageView icon = new ImageView(view.getContext());
        BitmapDescriptor descriptor = markers.get(marker).getIcon();
        Bitmap bitmap = descriptor != null ? descriptor.getBitmap() : null;
        int width;
        int height;
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            icon.setImageDrawable(new ColorDrawable(Color.RED));
            width = height = Math.round(DEFAULT_ICON_DP * view.getResources().getDisplayMetrics().density);
        }
        icon.setTag(marker);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkerTapped(marker);
            }
        });
        view.addView(icon, new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT));
        placeMarker(icon, marker);
    }

    private void onMarkerTapped(final Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        // Unlike the real map, the camera does not move to the tapped marker.
        hideInfoWindow();
        // Without an adapter nothing shows, whereas the real map shows a default window with the
        // marker's title and snippet.
        if (infoWindowAdapter == null || view == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        // The window is added as a live view. The real map draws it as an image, so later changes
        // to it, and taps on its child views, are not seen there.
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        infoWindow = window;
        infoWindowMarker = marker;
        layoutChildren();
    }

    private void hideInfoWindow() {
        if (infoWindow != null && view != null) {
            view.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** Places every marker view, and the info window above its marker, for the current camera. */
    private void layoutChildren() {
        if (view == null) {
            return;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child != infoWindow && child.getTag() instanceof Marker) {
                placeMarker(child, (Marker) child.getTag());
            }
        }
        if (infoWindow != null) {
            placeInfoWindow();
        }
    }

    private void placeMarker(View icon, Marker marker) {
        MarkerOptions options = markers.get(marker);
        float density = view.getResources().getDisplayMetrics().density;
        float[] point = getProjection().toScreenDp(marker.getPosition());
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        icon.setTranslationX(point[0] * density - options.getAnchorU() * params.width);
        icon.setTranslationY(point[1] * density - options.getAnchorV() * params.height);
    }

    /** Centres the info window above the top of its marker's icon. */
    private void placeInfoWindow() {
        for (int i = 0; i < view.getChildCount(); i++) {
            View icon = view.getChildAt(i);
            if (icon != infoWindow && icon.getTag() == infoWindowMarker) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                infoWindow.measure(unspecified, unspecified);
                float centreX = icon.getTranslationX() + icon.getLayoutParams().width / 2f;
                infoWindow.setTranslationX(centreX - infoWindow.getMeasuredWidth() / 2f);
                infoWindow.setTranslationY(icon.getTranslationY() - infoWindow.getMeasuredHeight());
                return;
            }
        }
    }

    /** Told about marker taps; return true to stop the info window from showing. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told about taps on a marker's info window. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Told the final camera position once the camera settles. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Makes the info window of a marker: getInfoWindow, or if that is null, getInfoContents. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Told how an animateCamera ended. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
