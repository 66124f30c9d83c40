package com.alreto.toparent.httputils;

import android.os.Environment;

import java.io.File;

/**
 * Server addresses and local paths. The school server's origin comes from the setting
 * "toparent.server" (a system property, e.g. http://127.0.0.1:8089/); unset, it is this machine.
 */
public class Urls {
    /**
     * Origin of the school server, ending with "/".
     */
    public static final String SERVER_URL = withSlash(System.getProperty("toparent.server", "http://127.0.0.1:8089/"));
    /**
     * host[:port] of SERVER_URL, the default of the stored API host.
     */
    public static final String SERVER_DEFAULT_DOMAIN = SERVER_URL.replaceFirst("^[a-z]+://", "").replaceAll("/+$", "");
    /**
     * Host directory (domin:host) and version server (domin:special).
     */
    public static final String HOST_URL = SERVER_URL;
    /**
     * Static fields initialise in textual order, so every field built from SERVER_URL must stay
     * below it.
     */
    public static final String SPECIAL_URL = SERVER_URL;
    /**
     * Help articles, as &lt;id&gt;.html.
     */
    public static final String SERVER_ARTICLE_URL = SERVER_URL + "cweb/article/";
    public static final String DOWNLOAD_PAGE = SERVER_URL + "cweb/download.html";
    /**
     * Local storage root.
     */
    public static final String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "toparent";

    /**
     * Appends "/" only when it is missing, so applying it twice is harmless; RetrofitUtils relies
     * on it for base URLs.
     */
    static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
