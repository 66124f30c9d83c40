package com.xiaoe.shop.webcore.core;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Stand-in for the XiaoE shop SDK's XiaoEWeb (not served by the registry): an Android WebView in the
 * given parent. The builder and the web are the same object. There is no shop behind it: sync keeps
 * the login as the shop's cookie on the pages it loaded; userLogout does nothing and no JS bridge
 * messages arrive.
 */
public class XiaoEWeb {

    private final WebView webView;
    private final java.util.List<String> loaded = new java.util.ArrayList<>();

    private XiaoEWeb(Activity activity) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public static XiaoEWeb with(Activity activity) {
        return new XiaoEWeb(activity);
    }

    public XiaoEWeb setWebParent(RelativeLayout parent, ViewGroup.LayoutParams params) {
        parent.addView(webView, params);
        return this;
    }

    public XiaoEWeb useDefaultUI() {
        return this;
    }

    public XiaoEWeb useDefaultTopIndicator(int color) {
        return this;
    }

    public XiaoEWeb buildWeb() {
        return this;
    }

    public XiaoEWeb loadUrl(String url) {
        webView.loadUrl(url);
        loaded.add(url);
        return this;
    }

    public void sync(XEToken token) {
        for (String url : loaded) {
            CookieManager.getInstance().setCookie(url, token.getTokenKey() + "=" + token.getTokenValue());
        }
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
    }

    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }

    public static void userLogout(Context context) {
    }

    public interface JsBridgeListener {
        void onJsInteract(int actionType, String response);
    }
}
