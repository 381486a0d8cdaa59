package com.norvevel.fuelfinder.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Small helpers for views.
 */
public class UIUtils {

    /**
     * Shows the given view as a long toast.
     */
    public static void showToast(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        // LENGTH_LONG is the longer of the two fixed toast durations.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Asks a Google+ profile image URL for the given size through its "sz" parameter; an empty URL
     * gives null, which Picasso loads as nothing.
     */
    public static String formatGooglePlusImageUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Replaces only the first sz and keeps its separator. For example, "a.jpg?sz=50" with size
        // 120 gives "a.jpg?sz=120".
        if (url.matches(".*[?&]sz=\\d+.*")) {
            return url.replaceFirst("([?&])sz=\\d+", "$1sz=" + size);
        }
        // "a.jpg" gives "a.jpg?sz=120", and "a.jpg?x=1" gives "a.jpg?x=1&sz=120".
        return url + (url.contains("?") ? "&" : "?") + "sz=" + size;
    }
}
