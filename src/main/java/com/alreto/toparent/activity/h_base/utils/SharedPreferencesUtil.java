/*
 * Reads and writes single string values in a named private preferences file.
 */
package com.alreto.toparent.activity.h_base.utils;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class SharedPreferencesUtil {

    public static void putString(Context context, String fileName, String key, String value) {
        // apply updates memory at once and writes to disk later, so a following getString already
        // sees the value.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        // Returns defValue when the key is absent from that file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
