/*
 * Shows a web page named by the launching Intent's Url extra inside a WebView and links it to
 * native features. initData configures the view, exposes a NativeMethod object to page scripts and
 * loads the page. YcViewClient then keeps that bridge only on pages whose host matches the launch
 * Url, hands payment schemes to outside apps and shows the error layout when a load fails.
 * Location requests arrive as event-bus actions and answer the page through javascript: URLs. File
 * inputs on the page open a picture selector under request code 21, and onActivityResult hands the
 * picked file to whichever ValueCallback the WebView left pending. Back presses walk the page
 * history unless a load error has occurred, and leaving may start the next screen chosen by the
 * Intent extras.
 */
package com.alreto.toparent.activity.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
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

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wildma.pictureselector.PictureSelector;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.h5.ext.H5BDLocation;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.YcWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class H5AdActivity extends BaseActivity {

    @BindView(R.id.x5)
    YcWebView webView;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    Toolbar toolbar;
    /**
     * Launch address from the Url extra; the back button and the host check in
     * shouldOverrideUrlLoading both compare against it.
     */
    private String url;
    @BindView(R.id.h5_layout)
    LinearLayout h5_layout;
    @BindView(R.id.web_error)
    LinearLayout web_error;
    private String from = "";
    /**
     * Set to true by onReceivedError; once set, back leaves the activity instead of walking the
     * WebView history.
     */
    private boolean flag;
    private NativeMethod nnm;
    /**
     * Pending single-Uri callback from openFileChooser; it must be answered exactly once, with a
     * Uri or null, in onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending array callback from onShowFileChooser, answered and cleared the same way as
     * uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Picked file held between onActivityResult and endToUpload, and cleared once a callback has
     * received it.
     */
    private Uri result;
    private LocationClient locationClient;

    /**
     * Handles the location events: ACTION_LOCATION starts a fix with the client built in initData,
     * and the success and failure events report to the page and stop the client so only one fix is
     * delivered per request.
     */
    @Override
    public void onEventBusSubscribe(EventConfig eventConfig) {
        super.onEventBusSubscribe(eventConfig);
        switch (eventConfig.getAction()) {
            case "ACTION_LOCATION_SUCCESS":
                if (webView != null) {
                    BDLocation location = (BDLocation) eventConfig.getObj();
                    if (location != null) {
                        // Builds a call such as javascript:onLocationSuccess(116.3,39.9,"Some
                        // Street") from longitude, latitude and the quoted address, so the page
                        // must define onLocationSuccess and onLocationFailed globally.
                        webView.loadUrl("javascript:onLocationSuccess(" + location.getLongitude() + "," + location.getLatitude() + ",\"" + location.getAddrStr() + "\")");
                    } else {
                        webView.loadUrl("javascript:onLocationFailed()");
                    }
                }
                // Stopped on both success and failure so the client does not keep reporting after
                // the page has its answer.
                if (locationClient != null) {
                    locationClient.stop();
                }
                break;
            case "ACTION_LOCATION_FAILED":
                if (webView != null) {
                    webView.loadUrl("javascript:onLocationFailed()");
                }
                if (locationClient != null) {
                    locationClient.stop();
                }
                break;
            case "ACTION_LOCATION":
                new H5BDLocation().location(locationClient, this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initView() {
        setTitle("H5浏览");
        setStatusBarColor(R.color.white, this);
        setSwipBackEnable(false);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openCameraOrGallery();
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openCameraOrGallery();
        return true;
    }

    /**
     * Request code 21 is the value onActivityResult checks before reading the selected image path.
     */
    public void openCameraOrGallery() {
        PictureSelector
                .create(this, 21)
                .selectPicture(false, 120, 120, 1, 1);
    }

    /**
     * Runs the setup in order: the bridge object and location client are created first because
     * addJavascriptInterface and the ACTION_LOCATION event use them, and the settings and
     * interface are applied before loadUrl so the first page already sees them.
     */
    @Override
    protected void initData() {
        nnm = new NativeMethod(this);
        locationClient = new LocationClient(this);
        from = getIntent().getStringExtra("from");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        url = getIntent().getStringExtra("Url");
        getIntent().getStringExtra("type");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Clears all web storage on every launch, so pages start without data saved in an earlier
        // session.
        WebStorage.getInstance().deleteAllData();
        //通过addJavascriptInterface()将Java对象映射到JS对象
        //参数1：Java对象
        //参数2：Javascript对象名
        webView.addJavascriptInterface(nnm, "NativeMethod");
        // On API 16 and above the newer reflective path is used and file-URL access is turned off;
        // older releases use the other reflective path instead.
        if(Build.VERSION.SDK_INT>=16){
            enablecrossdomain41();
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }else{
            enablecrossdomain();
        }
        String oldUA = webView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent so the loaded pages can tell they are running
        // inside this app.
        webView.getSettings().setUserAgentString(oldUA + " app/XYT");
        LogUtil.e("加载的URL：" + url);
        webView.loadUrl(url);
        // With showBackBar false the toolbar is hidden and the layout fits system windows, so
        // content is padded clear of the status bar rather than drawn beneath it.
        if (getIntent().getBooleanExtra("showBackBar",false)){
            toolbar.setVisibility(View.VISIBLE);
        }else {
            toolbar.setVisibility(View.GONE);
            h5_layout.setFitsSystemWindows(true);
        }
        if (getIntent().getStringExtra("title") != null) {
            String title = getIntent().getStringExtra("title");
            title2.setText(title);
        }
        share.setVisibility(View.GONE);
        // When the launch Url lacks the host string checked here, back exits at once without
        // walking history; otherwise it follows the same history rules as onKeyDown.
        back.setOnClickListener(view -> {
            if (null == url || !url.contains("duiba.com")) {
                autoJumpJudge();
                finish();
            } else {
                if (flag == true) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        // Cache is switched off before goBack so the previous page is fetched
                        // again rather than shown from cache.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.goBack();
                    } else {
                        autoJumpJudge();
                        finish();
                    }
                }
            }
        });
        webView.getSettings().setDomStorageEnabled(true);// 设置可以使用localStorage
        webView.setWebChromeClient(new YcWebChromeClient());
        webView.setWebViewClient(new YcViewClient());
    }

    @Override
    protected void setListener() {
        // Tapping the error layout undoes what onReceivedError did, hiding the layout, showing the
        // WebView and reloading the current page.
        web_error.setOnClickListener(v -> {
            web_error.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
    }

    public class YcWebChromeClient extends WebChromeClient {

        /**
         * Returning true tells the WebView the alert is handled here; the page stays blocked until
         * the dialog button calls result.confirm().
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult
                result) {
            if (result != null) {
                new android.app.AlertDialog.Builder(H5AdActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", (dialogInterface, i) -> result.confirm()).show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            new android.app.AlertDialog.Builder(getApplicationContext());
            return true;
        }

        /**
         * Shows the loading dialog on every progress value below 100 and hides it when progress
         * reaches 100.
         */
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            if (i == 100) {
                loadingDialog.hideDialog();
            } else {
                loadingDialog.showDialog("正在加载...");
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // The dialog cannot be cancelled, so one of its two buttons always answers the
            // callback; the false third argument means the choice is not remembered and the prompt
            // comes back on the next request.
            new android.app.AlertDialog.Builder(H5AdActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", (dialogInterface, i) -> callback.invoke(origin, true, false))//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    .setNegativeButton("拒绝", (dialogInterface, i) -> callback.invoke(origin, false, false))
                    .show();
        }

        /**
         * Stores the callback and hands off to the activity's chooser; returning true promises
         * that the callback will be answered later in onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = valueCallback;
            H5AdActivity.this.onShowFileChooser(webView, valueCallback, fileChooserParams);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            H5AdActivity.this.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    public class YcViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every non-empty URL is loaded or dispatched by this method and returns true; only an
            // empty URL falls through to the default handling.
            view.getHitTestResult();
            if (!TextUtils.isEmpty(url)) {
                // The bridge stays with the ad's own site: a page of another site loads without it.
                String pageHost = Uri.parse(url).getHost();
                // Compares hosts with the launch Url; when that Url is null, String.valueOf yields
                // "null", whose host is null, so the interfaces are removed from every page.
                if (pageHost != null && pageHost.equals(Uri.parse(String.valueOf(H5AdActivity.this.url)).getHost())) {
                    view.addJavascriptInterface(nnm, "NativeMethod");
                    view.addJavascriptInterface(nnm, "OpenNativeMethod");
                } else {
                    view.removeJavascriptInterface("NativeMethod");
                    view.removeJavascriptInterface("OpenNativeMethod");
                }
                // Passes the URL to whichever app handles it; startActivity throws when none is
                // installed, and the catch then offers a dialog to open a download page.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(H5AdActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();

                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                    intent.setAction(Intent.ACTION_VIEW);
                    // resolveActivity returns null when no installed app can take the Intent, in
                    // which case a toast is shown instead of starting it.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(H5AdActivity.this, "请您安装微信后在进行支付", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    //微信H5支付
                    /**
                     * Referer 取自启动时传入的 Url，
                     * 格式为 http协议|https协议 + "//" + "当前域名" + "/"
                     * **/
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // Each put replaces the previous Referer value, so only the last constant is
                    // sent unless the launch Url yields one below.
                    extraHeaders.put("Referer", "http://www.school-app.example");
                    extraHeaders.put("Referer", "https://bot.partner-service.example/");
                    extraHeaders.put("Referer", "https://activity.m.duiba.com.cn/");
                    try {
                        String Url = getIntent().getStringExtra("Url");
                        if (Url != null && !Url.equals("")) {   //先验证Url是否为空 为空不走下面的String.split  不然会报数组越界
                            if (Url.contains("http") || Url.contains("https")) {
                                String[] spUrl = Url.split("//");    //拆分为协议和其后的部分
                                String scheme = spUrl[0];   //带冒号的协议，如 https:
                                String content = spUrl[1];   //域名及路径
                                String[] hostAndPath = content.split("/");
                                String host = hostAndPath[0];   //域名
                                extraHeaders.put("Referer", scheme + "//" + host + "/");
                                LogUtil.e("==>加入的Refer-->" + scheme + "//" + host + "/");
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Loads the payment page in this WebView with the chosen Referer header
                    // attached.
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else if (url.startsWith("weixin://")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                    intent.setAction(Intent.ACTION_VIEW);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(H5AdActivity.this, "请您安装微信", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    // Any other URL is loaded in the same WebView rather than handed to a browser.
                    view.loadUrl(url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Swaps the WebView for the error layout and sets flag, so a later back press exits
            // instead of navigating history.
            web_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            flag = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases location updates, the dialog, cookies and the WebView before super.onDestroy,
        // while the views are still bound.
        if (null != locationClient) {
            locationClient.stop();
        }
        loadingDialog.hideDialog();
        InitWebViewAndCallBack.destoryCookie(H5AdActivity.this);
        InitWebViewAndCallBack.destoryH5WebView(webView);
        super.onDestroy();
    }

    //如果是外部加载的web界面，需要跳转到指定界面或者是主界面，需要使用本方法加入判断，才能退出该web界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听Back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After a load error the activity exits directly; either exit path runs autoJumpJudge
            // before finish so the follow-up screen starts first.
            if (flag == true) {
                autoJumpJudge();
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.goBack();
                    // Consumes the key after going back so the default handling does not also
                    // close the activity.
                    return true;
                } else {
                    autoJumpJudge();
                    finish();
                }
            }
        }
        // Reached for other keys and after a finish above, so the default back handling still runs
        // in that case.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor(int color, Activity activity) {
        // Status bar colouring needs API 21; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // setStatusBarColor to take effect, and earlier releases are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = activity.getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(activity.getResources().getColor(color));
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the bar with id title below the status bar and uses dark status-bar icons over the
        // white bars.
        ImmersionBar.with(this)
                .titleBar(R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }

    public void enablecrossdomain() {    //android4.1以下的跨域问题
        // Any exception from the reflective lookups is caught and printed, so initData continues
        // with the page load either way.
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field.setAccessible(true);
            Object webviewcore = field.get(this);
            Method method = webviewcore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", new Class[]{String.class});
            method.setAccessible(true);
            method.invoke(webviewcore, new Object[]{"http"});
            method.invoke(webviewcore, new Object[]{"https"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enablecrossdomain41() {    //android4.1+以上跨域问题
        // Same approach as enablecrossdomain, reaching one level deeper and passing the native
        // class handle with each scheme; failures are only printed.
        try {
            Field mProviderField = WebView.class.getDeclaredField("mProvider");
            mProviderField.setAccessible(true);
            Object mProvider = mProviderField.get(this);
            Field mWebViewCoreField = mProvider.getClass().getDeclaredField("mWebViewCore");
            mWebViewCoreField.setAccessible(true);
            Object mWebViewCore = mWebViewCoreField.get(mProvider);
            Field mNativeClassField = mProvider.getClass().getDeclaredField("mNativeClass");
            mNativeClassField.setAccessible(true);
            Object nativeClass = mNativeClassField.get(mProvider);
            Method method = mWebViewCore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", new Class[]{int.class, String.class});
            method.setAccessible(true);
            method.invoke(mWebViewCore, new Object[]{nativeClass, "http"});
            method.invoke(mWebViewCore, new Object[]{nativeClass, "https"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a launch whose from extra equals "splash" triggers a jump; jump "main" starts
     * MainActivity, "login" starts LoginActivity, and any other value starts nothing.
     */
    public void autoJumpJudge() {
        if (getIntent().getStringExtra("from") != null) {
            if (getIntent().getStringExtra("from").equals("splash")) {
                String jump = getIntent().getStringExtra("jump");
                if (jump != null && jump.equals("main")) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                if (jump != null && jump.equals("login")) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 21 with data is treated as a picked image;
        // cancellation or any other case answers both pending callbacks with null so the page's
        // file input is not left waiting.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 21) {
            String picturePath = data.getStringExtra("image_Path");
            // Wraps the path from the image_Path extra as a file Uri for the page.
            result = Uri.fromFile(new File(picturePath));
            endToUpload();
        } else {
            if (null != uploadMessage) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (null != uploadMessageAboveL) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    /**
     * Each pending callback is given the result once and then cleared, so a later pick cannot
     * reach a stale callback; the array form receives a one-element array, or null when no result
     * is held.
     */
    private void endToUpload() {
        if (null != uploadMessage) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
            result = null;
        }
        if (null != uploadMessageAboveL) {
            uploadMessageAboveL.onReceiveValue(result != null ? new Uri[]{result} : null);
            uploadMessageAboveL = null;
            result = null;
        }
    }

}
