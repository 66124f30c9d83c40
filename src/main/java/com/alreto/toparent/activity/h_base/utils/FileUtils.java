/*
 * Extracts the last path segment from a file path or a URL.
 */
package com.alreto.toparent.activity.h_base.utils;

import android.text.TextUtils;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * @param path 文件路径或下载地址
     * @return 最后一个“/”之后的文件名
     */
    public static String getFileName(String path) {
        // Both null and "" are returned unchanged.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // Takes everything after the last slash. "a/b/c.pdf" gives "c.pdf", a string with no slash
        // gives itself because -1 + 1 is 0, and a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
