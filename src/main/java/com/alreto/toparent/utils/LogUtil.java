/*
 * Thin wrappers over android.util.Log, with a fixed "toparent" tag for the one-argument form.
 */
package com.alreto.toparent.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {
    private static final String TAG = "toparent";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
