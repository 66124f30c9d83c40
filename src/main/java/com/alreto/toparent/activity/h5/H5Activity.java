/*
 * Hosts an X5 WebView page and bridges it to native features. initData reads the launch intent
 * ("Url", "type", "from", "title", "showBackBar", banner extras), then loads either a URL or an
 * HTML fragment. It also sets toolbar visibility and installs YcViewClient and YcWebChromeClient.
 * The clients keep all navigation in this WebView and hand payment schemes to external apps. A
 * load error switches to the error view and sets flag, which makes Back close the screen. File
 * inputs store their callback in uploadMessage or uploadMessageAboveL until onActivityResult
 * answers it. EventBus actions and activity results call back into the page through "javascript:"
 * URLs.
 */
package com.alreto.toparent.activity.h5;

import android.app.Activity;
import android.content.Intent;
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
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.wildma.pictureselector.PictureSelector;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.ext.H5BDLocation;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.weiget.YcWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @desc：加载H5的页面
 */
public class H5Activity extends BaseActivity{
    /**
     * Set to true only by onReceivedError; while true, both Back paths finish the activity instead
     * of walking WebView history. Nothing shown resets it, even after a retry from the error view.
     */
    private boolean flag;
    private String from = "";
    /**
     * Holds the picked image's Uri only between onActivityResult and endToUpload, which clears it
     * after delivery.
     */
    private Uri result;
    /**
     * Pending callback from the pre-5.0 openFileChooser path; it must be answered once and then
     * nulled.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from the 5.0+ onShowFileChooser path; it takes an array, so a single pick
     * is wrapped in a one-element Uri array.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    @BindView(R.id.x5)
    YcWebView webView;
    @BindView(butterknife.R.id.title)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.web_error)
    LinearLayout web_error;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.h5_layout)
    LinearLayout h5_layout;
    private String url;
    private LocationClient locationClient;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initView() {
        setTitle("H5浏览");
        setStatusBarColor(R.color.white,this);
    }

    @Override
    protected void initData() {
        // If construction throws, locationClient stays null; onDestroy and the location events
        // check for null before stop().
        try {
            locationClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        from = getIntent().getStringExtra("from");
        //监听软键盘的弹起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // For type "content" this extra carries an HTML fragment rather than an address, and the
        // field is then overwritten with the wrapped page.
        url = getIntent().getStringExtra("Url");
        String type = getIntent().getStringExtra("type");
        String defaultWebViewUA = webView.getSettings().getUserAgentString();
        // Keeps the default X5 user agent and appends " app/XYT", so every request from this
        // WebView carries that suffix.
        webView.getSettings().setUserAgentString(defaultWebViewUA + " app/XYT");
        LogUtil.e("加载的URL："+url);
        if(type!=null&&type.equals("content")){
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            // Wraps the fragment in a minimal page whose style sets 15px text and limits images to
            // the screen width. Loading it with a null base URL means relative links in the
            // fragment have no origin to resolve against.
            url = "<html><head><style>* {font-size:15px}"+"{color:#212121;}"+"img{max-width: 100%; width:auto; height: auto;}</style></head><body>"
                    + url + "</body></html>";
            webView.loadDataWithBaseURL(null,url,"text/html", "utf-8", null);
        }else{
            webView.loadUrl(url);
        }
        boolean showBackBar = getIntent().getBooleanExtra("showBackBar", false);
        if(showBackBar){
            toolbar.setVisibility(View.VISIBLE);
        }else{
            // With the toolbar gone, fitsSystemWindows keeps the page from drawing under the
            // status bar.
            toolbar.setVisibility(View.GONE);
            h5_layout.setFitsSystemWindows(true);
        }
        if(getIntent().getStringExtra("title")!=null){
            String title = getIntent().getStringExtra("title");
            title2.setText(title);
        }
        if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("banner")){
            share.setVisibility(View.VISIBLE);
        }
        if(from!=null&&from.equals("index_banner")){
            // Index-banner launches decide again: pages on the app's own server hide the toolbar,
            // while any other URL shows it and drops the system-window padding set above.
            if(this.url.contains(Urls.SERVER_URL)){
                //如果加载的是H5页面就隐藏
                toolbar.setVisibility(View.GONE);
            }else{//如果加载的不是H5页面就显示
                toolbar.setVisibility(View.VISIBLE);
                h5_layout.setFitsSystemWindows(false);
            }
        }
        share.setOnClickListener(v -> {
            // The "bannerTitle" extra is passed as both the share title and the share text.
            ShareUtil.share(this,url,getIntent().getStringExtra("bannerTitle"),getIntent().getStringExtra("bannerTitle"),getIntent().getStringExtra("image"));
        });
        back.setOnClickListener(v -> {
            // The history-aware back only applies when the launch URL contains the checked host
            // string; any other page closes straight away.
            if(url!=null&&url.contains("duiba.com")){
                if(flag){
                    finish();
                }else{
                    if(webView.canGoBack()){
                        // LOAD_NO_CACHE before goBack makes the previous page reload from the
                        // network rather than from cache.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.goBack();
                    }else{
                        finish();
                    }
                }
            }else{
                finish();
            }
        });
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new YcWebChromeClient());
        webView.setWebViewClient(new YcViewClient());
    }

    @Override
    protected void setListener() {
        // Retrying swaps the error view back for the WebView and reloads; flag keeps its value.
        web_error.setOnClickListener(v -> {
            web_error.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
    }

    @Override
    protected void onDestroy() {
        // loadingDialog and sharedHelper come from BaseActivity. The stored info for the current
        // account prefixes the auto-login path, and destoryCookie is skipped only when this page
        // was loaded from that auto-login URL.
        loadingDialog.hideDialog();
        if(locationClient!=null){
            locationClient.stop();
        }
        String sthInfo = sharedHelper.getSthInfo(sharedHelper.getUserAccount());
        String autoLoginUrl = sthInfo+"/schoolEcology_c/android/shopping/autologin";
        if (url == null || !url.startsWith(autoLoginUrl)) {
            InitWebViewAndCallBack.destoryCookie(H5Activity.this);
        }
        InitWebViewAndCallBack.destoryH5WebView(webView);
        super.onDestroy();
        // Leaving a page opened from "MineFragment" posts REFRESH_SCORE after super.onDestroy().
        if(from!=null&&!from.equals("")&&from.equals("MineFragment")){
            EventBus.getDefault().post(new EventConfig("REFRESH_SCORE",""));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSubscribe(EventConfig eventConfig) {
        // Actions arrive on the main thread, so the WebView and toolbar can be changed directly;
        // unknown actions are ignored.
        if (eventConfig != null) {
            switch (eventConfig.getAction()){
                case "REFRESH_H5"://刷新WebView
                    webView.reload();
                    break;
                case "SHOW_TITLEBAR":
                    toolbar.setVisibility(View.VISIBLE);
                    break;
                case "HIDE_TITLEBAR":
                    toolbar.setVisibility(View.GONE);
                    break;

                case "ACTION_LOCATION":
                    H5BDLocation h5BDLocation = new H5BDLocation();
                    h5BDLocation.location(locationClient,this);
                    break;

                case "ACTION_LOCATION_SUCCESS":
                    //获取定位的信息成功
                    if(webView!=null){
                        BDLocation location = (BDLocation) eventConfig.getObj();
                        if(location!=null){
                            //获取到定位的信息
                            LogUtil.e("--->"+location.getLongitude()+","+location.getLatitude()+","+location.getAddrStr());
                            // Calls the page's onLocationSuccess(lng, lat, "addr"). The address is
                            // put inside double quotes without escaping, e.g. 116.3,39.9 and the
                            // address string become onLocationSuccess(116.3,39.9,"...").
                            webView.loadUrl("javascript:onLocationSuccess("+location.getLongitude()+","+location.getLatitude()+",\""+location.getAddrStr()+"\");");
                        }else{
                            webView.loadUrl("javascript:onLocationFailed();");
                        }
                    }
                    // The client is stopped after every success or failure result, so each
                    // ACTION_LOCATION gives one fix.
                    if(locationClient!=null){
                        locationClient.stop();
                    }
                    break;

                case "ACTION_LOCATION_FAILED":
                    if(webView!=null){
                        webView.loadUrl("javascript:onLocationFailed();");
                    }
                    if(locationClient!=null){
                        locationClient.stop();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows WebView history when it can and consumes the key. Otherwise it calls
        // finish() and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(flag){
                finish();
            }else {
                if(webView.canGoBack()){
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.goBack();
                    return true;
                }else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setStatusBarColor(int statusColor, Activity activity) {
        // Window.setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
        // be set for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the toolbar below the status bar and switches to dark status icons, because the bar
        // colour set in initView is white.
        ImmersionBar.with(this).titleBar(butterknife.R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 21 matches the one passed to PictureSelector in openCameraOrGallery. Any
        // other outcome, including cancel, answers the pending callbacks with null so the page's
        // file input is released.
        if (resultCode == Activity.RESULT_OK && null != data && requestCode == 21) {
            String path = data.getStringExtra("image_Path");
            result = Uri.fromFile(new File(path));
            endToUpload();
        } else {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
        // Non-scan results are forwarded to UMShareAPI so share callbacks complete.
        if (requestCode != NativeMethod.REQUEST_CODE_SCAN) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String result = data.getStringExtra("SCAN_RESULT");
                    // JSONObject.quote turns the scan text into a valid JS string literal; for
                    // example, a"b becomes "a\"b".
                    String js = "javascript:setNativeScanResult(" + JSONObject.quote(result) + ")";
                    webView.loadUrl(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only one callback gets the picture: result is cleared after the pre-5.0 callback is
     * answered, so if both were pending the 5.0+ one would receive null.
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

    public class YcViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every non-empty URL returns true, meaning this client either launches an external
            // app or loads the URL itself. All in-page navigation therefore stays in this WebView;
            // only empty URLs fall through to super.
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // Payment-app schemes are sent to the system. If no app handles them,
                        // startActivity throws and a dialog offers to install the app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(H5Activity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setAction(Intent.ACTION_VIEW);
                    // resolveActivity checks for a handler first, so no exception path is needed
                    // here, unlike the branch above.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(H5Activity.this, "请您安装微信后在进行支付", Toast.LENGTH_SHORT).show();
                    }
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    // Each put on the same key replaces the last, so the Referer sent is the last
                    // value put. When the launch Url parses, that is its origin; otherwise it is
                    // the last fixed value.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://www.school-app.example");
                    extraHeaders.put("Referer", "https://bot.biyouxinli.com/");
                    extraHeaders.put("Referer", "https://activity.m.duiba.com.cn/");
                    //不然h5正常请求的Referer就会出错
                    try {
                        String url1 = getIntent().getStringExtra("Url");
                        if (url1 != null && !url1.equals("") && (url1.contains("http") || url1.contains("https"))) {
                            String[] split = url1.split("//");
                            String http = split[0];
                            String[] split1 = split[1].split("/");
                            String domainName = split1[0];
                            extraHeaders.put("Referer", http + "//" + domainName + "/");
                            LogUtil.e("==>加入的Refer-->" + http + "//" + domainName + "/");
                        }
                    } catch (Exception e) {

                    }
                    view.loadUrl(url, extraHeaders);
                } else if (url.startsWith("weixin://")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setAction(Intent.ACTION_VIEW);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(H5Activity.this, "请您安装微信", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            web_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            // Marks the page as failed so Back closes the activity instead of navigating history.
            flag = true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Cancelling rejects the certificate, so any page with an SSL error does not load.
            sslErrorHandler.cancel();
        }
    }

    public class YcWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true suppresses the WebView's own alert. confirm() in the native dialog
            // resumes the page's script.
            if (result != null) {
                new android.app.AlertDialog.Builder(H5Activity.this).setTitle("提示").
                        setMessage(message).setPositiveButton("确定",
                        (dialog, which) -> result.confirm()).show();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // The loading dialog is shown on every progress value below 100 and hidden only at
            // 100.
            if (i == 100) {
                loadingDialog.hideDialog();
            } else {
                loadingDialog.showDialog("正在加载...");
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // The prompt cannot be dismissed without a choice. The third invoke argument is false,
            // so the answer is not remembered and the origin will be asked again.
            new AlertDialog.Builder(H5Activity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", (dialog, which) -> geolocationPermissionsCallback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> geolocationPermissionsCallback.invoke(origin, false, false))
                    .show();
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Both the inner clients and the activity methods store the callback before opening
            // the picker, so the assignment here is repeated by the delegated method.
            uploadMessageAboveL = filePathCallback;
            H5Activity.this.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            uploadMessage = uploadMsg;
            H5Activity.this.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        uploadMessage = uploadMsg;
        openCameraOrGallery();
    }

    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openCameraOrGallery();
        return true;
    }

    public void openCameraOrGallery() {
        // Request code 21 must stay in sync with the check in onActivityResult.
        PictureSelector.create(this, 21)
                .selectPicture(false, 120, 120, 1, 1);
    }

}
