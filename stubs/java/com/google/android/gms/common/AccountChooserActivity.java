// Stand-in for Google Play services' account chooser (the Google Play services app is not available here): picks the device account from DeviceAccounts at once.
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.plus.DeviceAccounts;

/** Finishes in onCreate: RESULT_OK after choosing the device account, RESULT_CANCELED when there is none. */
public class AccountChooserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(DeviceAccounts.choose() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
