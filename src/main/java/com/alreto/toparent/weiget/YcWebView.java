/*
 * A WebView from the Tencent SDK, configured in initView, which every constructor calls after
 * storing the context. It installs a chrome client that turns JavaScript alerts into native
 * dialogs and sets the scrolling, focus, file-access, caching and zoom options. It also exposes
 * one NativeMethod instance to page scripts under two names and attaches a download listener.
 */
package com.alreto.toparent.weiget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.alreto.toparent.activity.h5.DownloaderListener;
import com.alreto.toparent.activity.h5.NativeMethod;

/**
 * 统一WebView
 */
public class YcWebView extends WebView {
    /**
     * Stored before initView runs because the helpers created there, and the dialogs raised later
     * by the chrome client, are all built from it.
     */
    private Context mContext;
    ProgressDialog dialog;
    NativeMethod nm;

    public YcWebView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public YcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public YcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * An inner class, so its dialogs can use the outer view's context.
     */
    public class YcWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Pressing the button confirms result, which lets the page script waiting on the alert
            // continue. The method returns true even when result is null and no dialog is shown.
            if (result != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                dialog.show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

            return true;

        }
    }

    private void initView() {
        dialog = new ProgressDialog(mContext);
        nm = new NativeMethod(mContext);
        this.setWebChromeClient(new YcWebChromeClient());
        this.setScrollBarStyle(com.tencent.smtt.sdk.WebView.SCROLLBARS_OUTSIDE_INSET);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setFocusableInTouchMode(true);
        // Focus is requested only after touch-mode focus is enabled, so the view can take keyboard
        // input as soon as it is created.
        this.requestFocus(com.tencent.smtt.sdk.WebView.FOCUS_DOWN);
        this.setDrawingCacheEnabled(true);

        WebSettings webSettings = this.getSettings();
        // Plain file access stays on, but pages loaded from file URLs may read neither other files
        // nor other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        //禁止加载http与https混合内容
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setDefaultTextEncodingName("utf-8");
        /**设置是否可以使用Javascript脚本**/
        webSettings.setJavaScriptEnabled(true);
        /**设置是否可以使用js打开新窗口**/
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**设置是否可以在自动排版算法，进行窄列优化**/
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置应用缓存策略
        /**关闭应用缓存**/
        webSettings.setAppCacheEnabled(false);
        // 设置不使用缓存，只从网络获取数据.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**开启DOM存储**/
        webSettings.setDomStorageEnabled(true);
        /**关闭在WebView中使用定位**/
        webSettings.setGeolocationEnabled(false);
        // Zoom support must be on for the built-in controls. Those controls are then hidden, so
        // zooming is by pinch only.
        webSettings.setSupportZoom(true);
        /**启用内置缩放控件**/
        webSettings.setBuiltInZoomControls(true);
        /**支持viewport宽度**/
        webSettings.setUseWideViewPort(true);
        /**隐藏缩放控件**/
        webSettings.setDisplayZoomControls(false);
        /**是否按比例缩放载入**/
        webSettings.setLoadWithOverviewMode(true);
        // The same NativeMethod object is registered under both names, so scripts calling either
        // name share one instance and its state.
        this.addJavascriptInterface(nm, "NativeMethod");
        this.addJavascriptInterface(nm, "OpenNativeMethod");
        this.setDownloadListener(new DownloaderListener(mContext));
    }
}
