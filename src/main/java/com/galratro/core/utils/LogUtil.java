package com.galratro.core.utils;

import android.util.Log;

/**
 * Every SDK message is logged at debug level under a single tag.
 */
public class LogUtil {
    private static final String TAG = "GalraTroSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
