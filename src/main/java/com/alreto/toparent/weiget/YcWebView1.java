/*
 * Configures a platform android.webkit.WebView at construction. Scrollbars are hidden, JavaScript
 * and DOM storage are on, caching is off and zoom works by gesture. One NativeMethod bridge is
 * exposed to scripts and downloads go to a DownloaderListener. Both constructors run the same
 * initView.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alreto.toparent.activity.h5.DownloaderListener;
import com.alreto.toparent.activity.h5.NativeMethod;

/**
 * 系统内核的WebView，设置与 YcWebView（X5内核）相同：开启JS、DOM存储、缩放，注册 NativeMethod 接口，下载交给 DownloaderListener
 */
public class YcWebView1 extends WebView {

    public YcWebView1(Context context) {
        super(context);
        initView(context);
    }

    public YcWebView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setScrollBarStyle(SCROLLBARS_OUTSIDE_INSET);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setFocusableInTouchMode(true);

        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(true);
        // Pages may load file URLs, but scripts in file pages may not read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // HTTPS pages will not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setSupportZoom(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The page's viewport meta tag is honored, and the page opens zoomed out to fit the width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        NativeMethod nm = new NativeMethod(context);
        // The same NativeMethod object is exposed to page scripts under two global names.
        addJavascriptInterface(nm, "NativeMethod");
        addJavascriptInterface(nm, "OpenNativeMethod");
        final DownloaderListener downloader = new DownloaderListener(context);
        // The WebView does not download anything itself; each request is passed unchanged to
        // DownloaderListener.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                downloader.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength));
    }
}
