// Stand-in for Google Play services' GooglePlayServicesUtil (not available here): a plain dialog telling Google Play services is unavailable.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Error dialogs of Google Play services. */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** An AlertDialog naming the error code; requestCode is not used. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services is unavailable (error code " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
