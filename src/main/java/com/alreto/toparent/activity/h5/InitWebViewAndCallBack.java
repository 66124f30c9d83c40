/*
 * Sets up and tears down X5 web views. initWebView wires the JavaScript bridge, the user agent,
 * progress display and link handling. initWebViewWithProgressBar wires only progress and file
 * picking. The two destroy methods detach and release a view, and destoryCookie empties both
 * cookie stores. ProgressChromeClient is shared by both setup paths and forwards file choosing
 * only when its activity is a NewsActivity.
 */
package com.alreto.toparent.activity.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alreto.toparent.weiget.YcWebView1;

/**
 * WebView 的初始化（进度条、JS接口）与销毁、清理Cookie
 */
public class InitWebViewAndCallBack {

    /**
     * 页面内嵌的WebView：注册 NativeMethod 接口，进度显示在 pb 上，页面加载完后点开的链接用 H5Activity 打开
     */
    public static void initWebView(WebView webView, ProgressBar pb, Activity activity) {
        // Passes a null listener, so size reports from the page go nowhere.
        initWebView(webView, pb, activity, null);
    }

    /**
     * @param listener 页面通过 NativeMethod.setHeight 告知内容宽高时回调（非主线程）
     */
    public static void initWebView(WebView webView, ProgressBar pb, final Activity activity,
                                   NativeMethod.WebviewContentSizeListener listener) {
        // One NativeMethod object is registered under two JavaScript names. A page calling either
        // name reaches the same object and the same size listener.
        NativeMethod nm = new NativeMethod(activity);
        nm.setmWebviewContentSizeListener(listener);
        webView.addJavascriptInterface(nm, "NativeMethod");
        webView.addJavascriptInterface(nm, "OpenNativeMethod");
        // Appends to the current user agent. Calling initWebView twice on one view therefore
        // appends the suffix twice.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " app/XYT");
        webView.setWebChromeClient(new ProgressChromeClient(pb, activity));
        webView.setWebViewClient(new WebViewClient() {
            // Belongs to this client instance, becomes true at the first onPageFinished and is
            // never reset. From then on, every navigation leaves this view.
            private boolean loaded;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loaded = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 首次加载中的重定向仍在本页加载
                if (!loaded) {
                    return false;
                }
                // The clicked url goes to a new H5Activity under the extra "Url". Returning true
                // keeps this view on its current page.
                Intent intent = new Intent(activity, H5Activity.class);
                intent.putExtra("Url", url);
                activity.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * 整页WebView：进度显示在 pb 上，网页选择文件交给 NewsActivity 处理
     */
    public static void initWebViewWithProgressBar(WebView webView, ProgressBar pb, NewsActivity activity) {
        // Sets only the chrome client: no JavaScript interface, user agent suffix or WebViewClient
        // is added here.
        webView.setWebChromeClient(new ProgressChromeClient(pb, activity));
    }

    public static void destoryCookie(Context context) {
        // createInstance must run before CookieSyncManager.getInstance can be used. The X5 store
        // is cleared and synced, then the system android.webkit store is cleared too, because
        // pages may have stored cookies in either.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // A null callback means completion is not reported, and the removal may still be running
        // when this returns.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * A null view is ignored, so this can be called from teardown even if setup never ran.
     */
    public static void destoryH5WebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is detached from its parent and stopped, its clients are dropped so no
        // callbacks arrive during teardown, JavaScript is disabled, the cache is cleared including
        // disk files, and destroy comes last because the view is unusable after it.
        removeFromParent(webView);
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * The same teardown sequence as destoryH5WebView, applied to a YcWebView1.
     */
    public static void destoryH5WebView1(YcWebView1 webView) {
        if (webView == null) {
            return;
        }
        removeFromParent(webView);
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
    }

    private static void removeFromParent(View view) {
        // instanceof is false for a null parent, so an unattached view passes through unchanged.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static class ProgressChromeClient extends WebChromeClient {
        private final ProgressBar pb;
        private final Activity activity;

        ProgressChromeClient(ProgressBar pb, Activity activity) {
            this.pb = pb;
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // A null bar is allowed: progress is then ignored.
            if (pb != null) {
                pb.setProgress(i);
                // Progress runs from 0 to 100, and the bar shows only below 100. For example, 80
                // shows the bar at 80, and 100 hides it.
                pb.setVisibility(i == 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so only its button confirms the alert. When result
            // is null no dialog appears, but the alert still counts as handled.
            if (result != null) {
                new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> result.confirm()).show();
            }
            // Returning true tells the engine not to show its own alert.
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only a NewsActivity handles file choosing. Any other activity gets the engine's
            // default behaviour.
            if (activity instanceof NewsActivity) {
                return ((NewsActivity) activity).onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            if (activity instanceof NewsActivity) {
                ((NewsActivity) activity).openFileChooser(uploadFile, acceptType, capture);
            } else {
                super.openFileChooser(uploadFile, acceptType, capture);
            }
        }
    }
}
