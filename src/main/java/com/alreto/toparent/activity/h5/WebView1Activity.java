/*
 * Shows a web page or an HTML fragment passed in the launch Intent inside a custom WebView. It
 * also bridges that page to native features: file picking, location, scan results, payment app
 * links, sharing and the title bar. initData reads the Intent extras, loads the content and
 * installs the two client classes. Those clients feed page events back into the activity's shared
 * fields (flag, upload callbacks). onActivityResult and EventBus events answer the page by calling
 * JavaScript functions. onDestroy clears cookies, tears down the WebView and unregisters from
 * EventBus.
 */
package com.alreto.toparent.activity.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.umeng.socialize.UMShareAPI;
import com.wildma.pictureselector.PictureSelector;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.ext.H5BDLocation;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.weiget.YcWebView1;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebView1Activity extends BaseActivity {
    @BindView(R.id.x5)
    YcWebView1 webView;
    @BindView(R.id.web_error)
    LinearLayout web_error;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.title)
    Toolbar toolbar;
    @BindView(R.id.h5_layout)
    LinearLayout h5_layout;
    /**
     * Stays null when the constructor throws in initData, which is why every use below is
     * null-checked.
     */
    private LocationClient locationClient;
    /**
     * Holds the launch Url extra; when type is "content" it is replaced by the wrapped HTML
     * document, and the share, back and onDestroy checks then test that HTML instead of an
     * address.
     */
    private String url;
    /**
     * Becomes true once onReceivedError fires; after that both back paths close the activity
     * instead of walking the WebView history.
     */
    private boolean flag;
    private String from="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view1;
    }

    @Override
    protected void initView() {
        setTitle("H5浏览");
        setStatusBarColor(R.color.white,this);
    }


    /**
     * Only one of these two callbacks is normally pending: uploadMessage comes from the single-Uri
     * openFileChooser path, uploadMessageAboveL from onShowFileChooser. Each must be answered
     * exactly once, with a value or null, or the page's file input stays waiting.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Picked image Uri, held only between onActivityResult and endToUpload.
     */
    private Uri result;
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        uploadMessage = valueCallback;
        openCameraOrGallery();
    }
    /**
     * Returning true tells the WebView that the chooser is handled here and the callback will be
     * answered later in onActivityResult.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openCameraOrGallery();
        return true;
    }
    public void openCameraOrGallery() {
        // Request code 21 is the value onActivityResult matches to route the picked image back to
        // the page.
        PictureSelector.create(WebView1Activity.this, 21)
                .selectPicture(false, 120, 120, 1, 1);

    }
    @Override
    protected void initData() {

        // A failure here is only logged, so location events can arrive with a null client.
        try {
            locationClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        from = getIntent().getStringExtra("from");
        //禁止键盘自动弹出的
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        url = this.getIntent().getStringExtra("Url");
        String type = getIntent().getStringExtra("type");

        String userAgent = webView.getSettings().getUserAgentString();
        // The " app/XYT" suffix lets the page's scripts recognise that they run inside this app.
        String userAgentStr = userAgent + " app/XYT";
        webView.getSettings().setUserAgentString(userAgentStr);
        LogUtil.e("加载的URL：" + url);
        // For type "content" the Url extra carries an HTML body, not an address. It is wrapped in
        // a page whose style fixes a 15px font and scales images to the screen width, then loaded
        // with a null base URL.
        if (type != null && type.equals("content")) {
            //设置字体大小
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            url = "<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + url + "</body></html>";
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
        // Without a toolbar, fitsSystemWindows keeps the page content out from under the status
        // bar.
        if (getIntent().getBooleanExtra("showBackBar", false)) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
            h5_layout.setFitsSystemWindows(true);
        }
        if (getIntent().getStringExtra("title")!=null){
            String titleStr = getIntent().getStringExtra("title");
            title2.setText(titleStr);
        }
        if (getIntent().getStringExtra("from")!=null){
            if (getIntent().getStringExtra("from").equals("banner")){
                share.setVisibility(View.VISIBLE);
            }
        }

        // Banner launches override the showBackBar choice: pages on the app's own server keep the
        // toolbar hidden, while external pages get the toolbar back and stop fitting system
        // windows.
        if (from !=null && from.equals("index_banner")){
            if (url.contains(Urls.SERVER_URL)){
                toolbar.setVisibility(View.GONE);
            }else {
                toolbar.setVisibility(View.VISIBLE);
                h5_layout.setFitsSystemWindows(false);
            }
        }
        share.setOnClickListener(v -> ShareUtil.share(WebView1Activity.this,
                url,
                getIntent().getStringExtra("bannerTitle"),
                getIntent().getStringExtra("bannerTitle"),
                getIntent().getStringExtra("image")));
        // Only pages whose url contains the checked host step back through history; every other
        // page closes on the first press.
        back.setOnClickListener(v -> {
            if (null != url && url.contains("duiba.com")) {
                if (flag) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        // Disabling the cache before goBack forces the previous page to reload
                        // fresh rather than from cache.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            } else {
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
        // Tapping the error view swaps it back for the WebView and retries the current page.
        web_error.setOnClickListener(v -> {
            web_error.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        });
    }

    @Override
    protected void onDestroy() {
        loadingDialog.hideDialog();
        if (locationClient != null) locationClient.stop();
        // Builds a per-account prefix from a stored value plus a fixed path. Cookies are kept only
        // when the loaded url starts with that prefix; otherwise they are destroyed.
        String myRecadersUrl = sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/schoolEcology_c/android/shopping/autologin";

        if (null == url || !url.startsWith(myRecadersUrl)) {
            InitWebViewAndCallBack.destoryCookie(WebView1Activity.this);
        }
        // The WebView is torn down before super.onDestroy.
        InitWebViewAndCallBack.destoryH5WebView1(webView);
        super.onDestroy();
        if (from != null) {
            if (!from.equals("")) {
                // Returning from the mine screen asks subscribers to refresh the score via a
                // REFRESH_SCORE event.
                if (from.equals("MineFragment")) {
                    EventBus.getDefault().post(new EventConfig("REFRESH_SCORE", ""));
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSubscribe(EventConfig event) {
        if (event != null) {
            // The action string picks the branch; unknown actions are ignored.
            switch (event.getAction()) {
                case "ACTION_LOCATION":
                    H5BDLocation h5BDLocation = new H5BDLocation();
                    h5BDLocation.location(locationClient, WebView1Activity.this);
                    break;
                case "ACTION_LOCATION_SUCCESS":
                    if (webView != null) {
                        // The success event carries a BDLocation in its object slot; a null object
                        // is reported to the page as a failure.
                        BDLocation bdLocation = (BDLocation) event.getObj();
                        if (bdLocation != null) {
                            LogUtil.e("--->" + bdLocation.getLongitude() + "," + bdLocation.getLatitude() + "," + bdLocation.getAddrStr());
                            // The address is passed through toJsStringLiteral so any character in
                            // it stays inside the JavaScript string; the numbers are inserted as
                            // plain decimal text.
                            webView.loadUrl("javascript:onLocationSuccess(" + bdLocation.getLongitude() + "," + bdLocation.getLatitude() + "," + toJsStringLiteral(bdLocation.getAddrStr()) + ");");
                        } else {
                            webView.loadUrl("javascript:onLocationFailed();");
                        }
                    }
                    // The client is stopped after either outcome, so each ACTION_LOCATION event
                    // yields at most one fix.
                    if (locationClient != null) locationClient.stop();
                    break;
                case "ACTION_LOCATION_FAILED":
                    if (webView != null) webView.loadUrl("javascript:onLocationFailed();");
                    if (locationClient != null) locationClient.stop();
                    break;
                case "SHOW_TITLEBAR":
                    toolbar.setVisibility(View.VISIBLE);
                    break;
                case "HIDE_TITLEBAR":
                    toolbar.setVisibility(View.GONE);
                    break;
                case "REFRESH_H5":
                    webView.reload();
                    break;
            }
        }
    }

    public class YcWebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
            if (result != null) {
                // The dialog's confirm button releases the page's blocked alert call; returning
                // true means the default alert is not also shown.
                new android.app.AlertDialog.Builder(WebView1Activity.this).setTitle("提示").setMessage(message).setPositiveButton("确定", (dialog, which) -> result.confirm()).show();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Every progress step below 100 re-shows the loading dialog, and only the final 100
            // hides it.
            if (newProgress == 100) {
                loadingDialog.hideDialog();
            } else {
                loadingDialog.showDialog("正在加载...");
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The user is asked for each origin, and the answer is not retained by WebView.
            new AlertDialog.Builder(WebView1Activity.this).setTitle("提示").setMessage(origin + " 请求获取您的位置信息").setCancelable(false)
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false)).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored here and also by the activity method, so either path leaves
            // it pending for onActivityResult.
            uploadMessageAboveL = filePathCallback;
            WebView1Activity.this.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            WebView1Activity.this.openFileChooser(valueCallback, acceptType, capture);
        }
    }

    public class YcViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Empty URLs fall back to the default behaviour; every non-empty URL is handled here
            // and returns true, so the WebView never loads it by itself.
            if (!TextUtils.isEmpty(url)) {
                // Payment schemes are handed to an external app. If no app can take the Intent,
                // startActivity throws and the dialog offers the install page instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebView1Activity.this).setMessage("未检测到支付宝客户端，请安装后重试。").
                                setPositiveButton("立即安装", (dialog, which) -> {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    //scheme是固定样式
                    Intent weixinIntent = new Intent();
                    weixinIntent.setData(Uri.parse(url));
                    weixinIntent.setAction(Intent.ACTION_VIEW);
                    // resolveActivity checks that some installed app can open the scheme before
                    // starting it, avoiding the exception path used above.
                    if (weixinIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(weixinIntent);
                    } else {
                        Toast.makeText(WebView1Activity.this, "请您安装微信后在进行支付", Toast.LENGTH_SHORT).show();
                    }
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    // Each put replaces the previous Referer, so the last fixed value is the
                    // default. It is overwritten below when the launching Url yields a scheme and
                    // host.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://www.portal.example");
                    extraHeaders.put("Referer", "https://bot.partner.example/");
                    extraHeaders.put("Referer", "https://activity.m.duiba.com.cn/");
                    try {
                        String urlStr = WebView1Activity.this.getIntent().getStringExtra("Url");
                        if (urlStr != null && !urlStr.equals("")) {
                            if (urlStr.contains("http") || urlStr.contains("https")) {
                                String[] urlArr = urlStr.split("//");
                                String scheme = urlArr[0];
                                String host = (urlArr[1].split("/"))[0];
                                extraHeaders.put("Referer", scheme + "//" + host + "/");
                                LogUtil.e("==>加入的Refer-->" + scheme + "//" + host + "/");
                            }
                        }
                    } catch (Exception e) {
                        //ignore error
                    }
                    // Loading the URL here, instead of returning false, is what lets the extra
                    // headers be sent with the request.
                    webView.loadUrl(url, extraHeaders);
                } else if (url.startsWith("weixin://")) {
                    //scheme是固定样式
                    Intent weixinIntent = new Intent();
                    weixinIntent.setData(Uri.parse(url));
                    weixinIntent.setAction(Intent.ACTION_VIEW);
                    if (weixinIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(weixinIntent);
                    } else {
                        Toast.makeText(WebView1Activity.this, "请您安装微信", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Ordinary links load in this same WebView rather than opening an external
                    // browser.
                    webView.loadUrl(url);
                }
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error replaces the page with the tappable error view and sets
            // flag.
            web_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            flag = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With flag set, finish is called and the key still reaches super. When history exists,
        // the event is consumed after stepping back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.goBack();

                    return true;
                } else {
                    finish();
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    // 沉浸式状态
    private void setStatusBarColor(int statusColor, Activity activity) {
        // setStatusBarColor exists only from API 21. It takes effect only when the window draws
        // system bar backgrounds, hence the flag first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the R.id.title toolbar below the status bar and uses dark status bar icons, since
        // the bar is white.
        ImmersionBar.with(this)
                .titleBar(R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is sent to the page. Any other result, including a cancel, answers the
        // pending callbacks with null so a later file input click works again.
        if (resultCode == Activity.RESULT_OK && null != data && requestCode == 21) {
            String picPath = data.getStringExtra("image_Path");
            result = Uri.fromFile(new File(picPath));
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
        // This switch runs after the upload handling above, so request code 21 also reaches the
        // default share branch.
        switch (requestCode) {
            case 201:
                // scan result handed to the page
                if (resultCode == RESULT_OK) {
                    try {
                        String resultIntnet = data.getStringExtra("SCAN_RESULT");
                        // The scanned text is quoted with toJsStringLiteral before being passed to
                        // setNativeScanResult on the page.
                        webView.loadUrl("javascript:setNativeScanResult(" + toJsStringLiteral(resultIntnet) + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Escaping each UTF-16 char on its own still works for surrogate pairs, since
                // JavaScript joins the two escapes back into one character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Hands result to whichever callback is pending and clears it, so a callback is never answered
     * twice.
     */
    private void endToUpload() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
            result = null;
        }
        if (uploadMessageAboveL != null) {
            // The array form wraps the single Uri; a null result is passed as null, meaning
            // nothing was chosen.
            uploadMessageAboveL.onReceiveValue(result != null ? new Uri[]{result} : null);
            uploadMessageAboveL = null;
            result = null;
        }
    }

}
