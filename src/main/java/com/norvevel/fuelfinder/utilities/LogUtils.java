/*
 * Passes a tag and a message straight to Android's debug log.
 */
package com.norvevel.fuelfinder.utilities;

import android.util.Log;

/**
 * Logging shortcuts.
 */
public class LogUtils {

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
