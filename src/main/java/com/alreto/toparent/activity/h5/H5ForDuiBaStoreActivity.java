/*
 * Shows a web page or an HTML fragment in the YcWebView and routes payment links, downloads and
 * script dialogs out to the system. initData reads the intent extras "Url", "type", "title",
 * "from", "showBackBar", "bannerTitle" and "image", configures the WebView, loads the content and
 * decides toolbar and share visibility. YcViewClient decides which URLs leave the WebView, and
 * YcWebChromeClient drives the shared loadingDialog and the native dialogs. The flag field is set
 * by YcViewClient on a load error and read by both back paths. onDestroy clears cookies except on
 * the auto-login path, tears the WebView down, and can post a score refresh event.
 */
package com.alreto.toparent.activity.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.weiget.YcWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5ForDuiBaStoreActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.x5)
    YcWebView webView;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.web_error)
    LinearLayout web_error;
    /**
     * Holds the "Url" extra; for type "content" it is replaced by the wrapped HTML document, so
     * the back-button check and the share button then work on that HTML string, not on an address.
     */
    private String url;
    /**
     * Starts false and is set only by onReceivedError and never reset; once true, both the toolbar
     * back icon (for store URLs) and the hardware back key close the screen instead of walking
     * WebView history.
     */
    private boolean flag;
    @BindView(butterknife.R.id.title)
    Toolbar toolbar;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.h5_layout)
    LinearLayout h5_layout;

    private NativeMethod nnm;
    private NativeMethod nm;
    /**
     * 来源
     */
    private String from = "";


    @Override
    protected void initView() {
        setTitle("H5浏览");
        setStatusBarColor(R.color.white, this);

    }

    @Override
    protected void initData() {
        nnm = new NativeMethod(this);
        nm = new NativeMethod(this);
        from = getIntent().getStringExtra("from");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        url = getIntent().getStringExtra("Url");
        String type = getIntent().getStringExtra("type");
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);                        // 支持js
        ws.setJavaScriptCanOpenWindowsAutomatically(true);    // 支持通过JS打开新窗口
        ws.setAllowFileAccess(true);                        // 设置可以访问文件
        ws.setDomStorageEnabled(true);                    //开启Dom缓存
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        webView.setDownloadListener(new WebViewDownloadListener());//支持下载
        // Wipes web storage for all origins before the first load, so each opening of this screen
        // starts without storage left by earlier pages.
        WebStorage.getInstance().deleteAllData();
        // The page can reach native code under two JavaScript names, "NativeMethod" and
        // "OpenNativeMethod", each backed by its own instance built with this activity.
        webView.addJavascriptInterface(nnm, "NativeMethod");
        webView.addJavascriptInterface(nm, "OpenNativeMethod");
        //判断sdk版本，设置webview跨域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Both reflection helpers catch every exception, so whether or not they succeed, setup
            // continues with the file-URL access settings below.
            enablecrossdomain41();
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setAllowFileAccessFromFileURLs(false);
        } else {
            enablecrossdomain();
        }

        String agent = webView.getSettings().getUserAgentString();
        // Appends " app/XYT" to the default user agent, so a server can tell requests from this
        // screen by that suffix.
        webView.getSettings().setUserAgentString(agent + " app/XYT");
        LogUtil.e("加载的URL：" + url);
        // Type "content" means the "Url" extra holds an HTML fragment, not an address; it is
        // wrapped in a document with a 15px font rule and images capped at 100% width, then loaded
        // with no base URL.
        if (type != null && type.equals("content")) {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            url = "<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + url + "</body></html>";//不让webView文字被异常缩小
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
        // showBackBar defaults to false; when the toolbar is hidden, h5_layout fits system windows
        // so the page is padded below the status bar instead of drawn under it.
        boolean showBackBar = getIntent().getBooleanExtra("showBackBar", false);
        if (showBackBar) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
            h5_layout.setFitsSystemWindows(true);
        }
        if (getIntent().getStringExtra("title") != null) {
            String title = getIntent().getStringExtra("title");
            title2.setText(title);
        }
        // The share button appears only when opened with from equal to "banner".
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("banner")) {
            share.setVisibility(View.VISIBLE);
        }

        // For "index_banner" this overrides the showBackBar choice: pages on Urls.SERVER_URL hide
        // the toolbar, any other page shows it and drops the system-window fitting.
        if (from != null && from.equals("index_banner")) {
            if (url.contains(Urls.SERVER_URL)) toolbar.setVisibility(View.GONE);
            else {
                toolbar.setVisibility(View.VISIBLE);
                h5_layout.setFitsSystemWindows(false);
            }
        }

        share.setOnClickListener(v -> {
            // Shares the url field, with the "bannerTitle" extra used as both title and text and
            // the "image" extra as the picture.
            ShareUtil.share(H5ForDuiBaStoreActivity.this, url, getIntent().getStringExtra("bannerTitle"), getIntent().getStringExtra("bannerTitle"), getIntent().getStringExtra("image"));
        });
        back.setOnClickListener(v -> {
            // Only URLs containing the store domain walk history; there, LOAD_NO_CACHE is set
            // before goBack so the previous page is fetched again rather than shown from cache,
            // and at the start of history the screen closes. Any other URL closes at once.
            if (url != null && url.contains("duiba.com")) {
                if (flag) H5ForDuiBaStoreActivity.this.finish();
                else {
                    if (webView.canGoBack()) {
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.goBack();
                    } else finish();
                }
            } else {
                finish();
            }
        });
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new YcWebChromeClient());
        webView.setWebViewClient(new YcViewClient());
    }


    @Override
    protected void setListener() {
        web_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying swaps the error view back for the WebView and reloads; flag stays true,
                // so back still closes the screen after a successful retry.
                web_error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog in case progress never reached 100 before closing.
        loadingDialog.hideDialog();
        // Cookies are kept only when url starts with schoolId +
        // "/schoolEcology_c/android/shopping/autologin"; a null url or any other page clears all
        // cookies. For schoolId "S1" a url beginning
        // "S1/schoolEcology_c/android/shopping/autologin" keeps them.
        String schoolId = sharedHelper.getSthInfo(sharedHelper.getUserAccount());
        final String checkUrl = schoolId + "/schoolEcology_c/android/shopping/autologin";
        if (url == null || !url.startsWith(checkUrl)) {
            CookieSyncManager.createInstance(this);
            CookieManager manager = CookieManager.getInstance();
            manager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // Clients are detached and JavaScript is disabled before destroy, so later WebView
        // callbacks no longer reach this closing activity's views.
        this.webView.setWebChromeClient(null);
        this.webView.setWebViewClient(null);
        this.webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        if (webView != null) {
            webView.destroy();//释放内存
        }
        super.onDestroy();
        /*发送通知，刷新积分*/
        if (from != null && !from.equals("") && from.equals("MineFragment")) {
            EventBus.getDefault().post(new EventConfig("REFRESH_SCORE", ""));
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受事件
     *
     * @param eventConfig
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusSubscribe(EventConfig eventConfig) {
        // Runs on the main thread; null events and unknown actions are ignored, "REFRESH_H5"
        // reloads the page and the other two toggle the toolbar.
        if (eventConfig != null) {
            switch (eventConfig.getAction()) {
                case "REFRESH_H5"://刷新h5
                    webView.reload();
                    break;
                case "SHOW_TITLEBAR"://显示头部title
                    toolbar.setVisibility(View.VISIBLE);
                    break;
                case "HIDE_TITLEBAR":
                    toolbar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the toolbar icon, this checks no URL: after a load error it closes, otherwise it
        // goes back in history without cache and consumes the key; at the start of history it
        // calls finish() and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag) H5ForDuiBaStoreActivity.this.finish();
            else {
                if (webView.canGoBack()) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.goBack();
                    return true;
                } else finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusColor
     * @param activity
     */
    private void setStatusBarColor(int statusColor, Activity activity) {
        // Below Lollipop the status bar keeps its default color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  //添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(activity.getResources().getColor(statusColor));    //设置状态栏颜色
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(butterknife.R.id.title)
                .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the UMeng share SDK so it can finish shares started from the
        // share button.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Page start and finish are no-ops; loading progress is shown by YcWebChromeClient instead.
     */
    public class YcViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // A load error swaps the WebView for the tappable error view and sets flag, changing
            // how back presses behave.
            web_error.setVisibility(View.VISIBLE);
            H5ForDuiBaStoreActivity.this.webView.setVisibility(View.GONE);
            flag = true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Cancelling the handler stops the load, so a page with a certificate error is never
            // shown.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            webView.getHitTestResult();
            LogUtil.e("YcViewClient", s);
            if (!TextUtils.isEmpty(s)) {
                // Alipay scheme links open an external app; when none handles them, startActivity
                // throws and a dialog offers the Alipay download page instead.
                if (s.startsWith("alipays:") || s.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(H5ForDuiBaStoreActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (s.startsWith("weixin://wap/pay?")) {//微信支付
                    // resolveActivity is checked before launching, so a missing WeChat app gives a
                    // toast instead of an exception.
                    final Intent intent = new Intent();
                    intent.setData(Uri.parse(s));
                    intent.setAction(Intent.ACTION_VIEW);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(H5ForDuiBaStoreActivity.this, "请您安装微信后在进行支付", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (s.startsWith("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "http://www.school-portal.example");
                    extraHeaders.put("Referer", "https://bot.biyouxinli.com/");
                    extraHeaders.put("Referer", "https://activity.m.duiba.com.cn/");
                    try {
                        //加载需要验证的网页
                        String oldUrl = getIntent().getStringExtra("Url");
                        if (oldUrl != null && !oldUrl.equals("") && (oldUrl.contains("http") || oldUrl.contains("https"))) {
                            String[] s1 = oldUrl.split("//");
                            String http = s1[0];
                            String[] s2 = s1[1].split("/");
                            String baseHost = s2[0];
                            extraHeaders.put("Referer", http + "//" + baseHost + "/");
                            LogUtil.e("==>加入的Refer-->" + http + "//" + baseHost + "/");
                        }
                    } catch (Exception ignored) {

                    }

                    webView.loadUrl(s, extraHeaders);
                    return true;
                } else if (s.startsWith("weixin://")) { //微信Scheme协议处理
                    final Intent intent = new Intent();
                    intent.setData(Uri.parse(s));
                    intent.setAction(Intent.ACTION_VIEW);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(H5ForDuiBaStoreActivity.this, "请您安装微信", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }

    public class YcWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
            // Shows the script's message (s1) in a native dialog and confirms when OK is tapped; a
            // null result shows nothing, but true is still returned, so the WebView shows no alert
            // of its own.
            if (jsResult != null) {
                new android.app.AlertDialog.Builder(H5ForDuiBaStoreActivity.this).setTitle("提示").
                        setMessage(s1).setPositiveButton("确定", (dialogInterface, i) -> jsResult.confirm()).show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            new android.app.AlertDialog.Builder(H5ForDuiBaStoreActivity.this.getApplicationContext());
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // The shared loading dialog is asked to show for every progress value below 100 and is
            // hidden only at 100.
            if (i == 100) {
                loadingDialog.hideDialog();
            } else loadingDialog.showDialog("正在加载...");
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // The dialog cannot be dismissed without choosing; the final false passed to invoke
            // means the choice is not retained, so the prompt appears again on later requests.
            new android.app.AlertDialog.Builder(H5ForDuiBaStoreActivity.this).setTitle("提示")
                    .setMessage(s + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialogInterface, i) -> geolocationPermissionsCallback.invoke(s, true, false))
                    .setNegativeButton("拒绝", (dialogInterface, i) -> geolocationPermissionsCallback.invoke(s, false, false))
                    .setCancelable(false).show();
        }
    }

    /**
     * 使用浏览器进行下载
     *
     * @param downloadUrl 下载地址
     */
    private void downloadByBrowser(String downloadUrl) {
        // Hands the URL to any app that can browse it, so the file is downloaded outside this
        // screen.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(downloadUrl));
        startActivity(intent);
    }


    private class WebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Every WebView download is logged with its metadata and then handed to
            // downloadByBrowser; nothing is saved by this activity.
            Log.e("X", "--- onDownloadStart --- url = " + url + ", userAgent = " + userAgent + ", contentDisposition = " + contentDisposition + ", mimetype = " + mimetype + ", contentLength = " + contentLength);
            downloadByBrowser(url);
        }

    }

    /**
     * enablecrossdomain4.0以上
     */
    public void enablecrossdomain41() {
        // Reaches private WebView fields and methods by reflection; any missing member throws into
        // the catch, which only prints the stack trace.
        try {
            Field webViewProviderField = WebView.class.getDeclaredField("mProvider");
            webViewProviderField.setAccessible(true);
            Object webviewprovider = webViewProviderField.get(this);
            Field webviewcoreFileld = webviewprovider.getClass().getDeclaredField("mWebViewCore");
            webviewcoreFileld.setAccessible(true);
            Object webviewcore = webviewcoreFileld.get(webviewprovider);

            Field nativeClassFiled = webviewprovider.getClass().getDeclaredField("mNativeClass");
            nativeClassFiled.setAccessible(true);
            Object nativeclass = nativeClassFiled.get(webviewprovider);
            Method method = webviewcore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", int.class, String.class);
            method.setAccessible(true);
            method.invoke(webviewcore, nativeclass, "http");
            method.invoke(webviewcore, nativeclass, "https");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改4.0以前的跨域问题
     */
    @SuppressWarnings("rawtype")
    public void enablecrossdomain() {
        // Same reflection approach with the older single-argument method; failures are logged
        // under tag "wokao" and otherwise ignored.
        try {
            Field webviewfileld = WebView.class.getDeclaredField("mWebViewCore");
            webviewfileld.setAccessible(true);
            Object webviewcore = webviewfileld.get(H5ForDuiBaStoreActivity.this);
            Method method = webviewcore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", String.class);
            method.setAccessible(true);
            method.invoke(webviewcore, "http");
            method.invoke(webviewcore, "https");

        } catch (Exception e) {
            Log.d("wokao", "enablecrossdomain error");
            e.printStackTrace();
        }
    }

}
