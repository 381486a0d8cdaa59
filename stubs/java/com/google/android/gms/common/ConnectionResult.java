// Stand-in for Google Play services' ConnectionResult (not available here): a failed connection; sign-in failures are resolved by the stand-in account chooser.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** Why a connection failed. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** True for SIGN_IN_REQUIRED, which the account chooser resolves. */
    public boolean hasResolution() {
        // The real ConnectionResult decides this by whether it carries a resolution intent, not by
        // the code.
        return errorCode == SIGN_IN_REQUIRED;
    }

    /** Starts AccountChooserActivity for result with the request code (nothing if there is no resolution). */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startActivityForResult(new Intent(activity, AccountChooserActivity.class), requestCode);
        }
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
