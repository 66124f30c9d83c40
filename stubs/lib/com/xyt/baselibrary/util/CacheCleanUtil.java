package com.xyt.baselibrary.util;

import android.content.Context;

import java.io.File;

/** Stand-in for the app maker's base library (not available): empties the app's cache dirs. */
public class CacheCleanUtil {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
