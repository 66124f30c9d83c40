/*
 * Shows a news article or web page in an embedded web view and passes page requests back to native
 * code. initData chooses what to load from the serialized bean in the intent: content fetched by
 * uuid, a link without an http or https prefix rendered as inline HTML, a bundled error page when
 * both are empty, or else the link loaded as a URL. Location requests and results arrive through
 * onEventBusSubscribe and reach the page as JavaScript calls. A page file picker stores its
 * callback in a field and opens the picture selector with request code 21, and onActivityResult
 * then answers and clears that callback. YcViewClient sends payment and app-scheme links to
 * external apps and loads other links inside the view.
 */
package com.alreto.toparent.activity.h5;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.wildma.pictureselector.PictureSelector;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.ext.H5BDLocation;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.CmsContentBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.utils.WebViewSupportUtil;
import com.alreto.toparent.weiget.WebView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻详情界面
 */
public class NewsActivity extends BaseActivity {
    @BindView(R.id.x5)
    WebView webView;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.share)
    TextView share;

    @BindView(R.id.news_title)
    TextView news_title;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Created in initView, started by ACTION_LOCATION, stopped after each reported success or
     * failure and again in onDestroy.
     */
    private LocationClient locationClient;//定位客户端
    /**
     * Pending callback from openFileChooser, which takes a single Uri; it stays set until
     * onActivityResult answers it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser, which takes an array of Uris; answered and cleared
     * like uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Picked image held between onActivityResult and endToUpload, then reset to null.
     */
    private Uri result;

    /**
     * Null when the intent has no "bean" extra; initData and the share listener check for that
     * before using it.
     */
    private CmsBean.ArticlePageBean.ListBean newsItemBean;

    @Override
    public void onEventBusSubscribe(EventConfig config) {
        super.onEventBusSubscribe(config);
        //观测事件分发处理
        switch (config.getAction()) {
            case "ACTION_LOCATION":
                //定位
                new H5BDLocation().location(locationClient, this);
                break;

            case "ACTION_LOCATION_SUCCESS"://定位 成功
                if (webView != null) {//定位成功信息
                    BDLocation bdLocation = (BDLocation) config.getObj();
                    if (bdLocation != null) {//拿到有效的定位地址位置
                        // Example: longitude 116.4, latitude 39.9, address A gives
                        // javascript:onLocationSuccess(116.4,39.9,"A"), with the address wrapped
                        // in double quotes.
                        webView.loadUrl("javascript:onLocationSuccess(" + bdLocation.getLongitude() + "," + bdLocation.getLatitude() + ",\"" + bdLocation.getAddrStr() + "\")");
                    } else {//返回空 那么就是定位失败
                        webView.loadUrl("javascript:onLocationFailed()");
                    }
                }

                // Stops the client once a fix has been reported to the page.
                if (locationClient != null) {
                    locationClient.stop();
                }
                break;
            case "ACTION_LOCATION_FAILED"://定位 失败
                if (webView != null)
                    webView.loadUrl("javascript:onLocationFailed()");//定位失败
                if (locationClient != null) {
                    locationClient.stop();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {

        // Created before any event can ask for a location, so the ACTION_LOCATION case always has
        // a client to pass on.
        locationClient = new LocationClient(this);

        //兼容webView有进度条
        InitWebViewAndCallBack.initWebViewWithProgressBar(webView, pb, this);

        // 防止键盘把网页顶上去
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //追加 网页
        String userAgentString = webView.getSettings().getUserAgentString();
        // Keeps the default agent string and appends " app/XYT", so requests from this view carry
        // that marker.
        webView.getSettings().setUserAgentString(userAgentString + " app/XYT");

        // Set after initWebViewWithProgressBar, so YcViewClient is the client in effect from here
        // on.
        webView.setWebViewClient(new YcViewClient());
    }

    @Override
    protected void initData() {
        newsItemBean = (CmsBean.ArticlePageBean.ListBean) getIntent().getSerializableExtra("bean");

        //是否隐藏默认头部标题栏 默认 0 隐藏，1 展示
        if (newsItemBean != null && newsItemBean.getHtmlHead() == 0) {
            // Only an explicit htmlHead of 0 hides the toolbar; a null bean or any other value,
            // such as 1, shows it.
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        //是否允许分享 默认 0 禁止分享，1 允许分享
        if (newsItemBean != null && newsItemBean.getIsShard() == 0) {
            // Same rule for sharing: only isShard equal to 0 hides the share button.
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }

        String link = newsItemBean != null ? newsItemBean.getLink() : null;
        String uuid = newsItemBean != null ? newsItemBean.getUuid() : null;
        if (TextUtils.isEmpty(link) && !TextUtils.isEmpty(uuid)) {//有了uuid
            getContent(uuid);
        } else if (!TextUtils.isEmpty(link) && !link.startsWith("http://") && !link.startsWith("https://")) {
            //我们认为是富文本 HTMl
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            // A null base URL leaves relative paths in the HTML without a base.
            webView.loadDataWithBaseURL(null, link, "text/html", "utf-8",null);
        } else if (TextUtils.isEmpty(link) && TextUtils.isEmpty(uuid)) {//全是空
            // 加载提示页面
            webView.loadUrl("file:///android_asset/load_error.html");
        } else {
            // 网络加载
            webView.loadUrl(link);
        }
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(v -> finish());

        share.setOnClickListener(v -> {
            if (newsItemBean != null) {
                //判断是H5  还是软文

                if (newsItemBean.getLink() != null && !newsItemBean.getLink().equals("")) {//是H5

                    // With a nonempty link, the link itself is shared; the name serves as both
                    // title and description, and the image is the base file path plus the image
                    // url.
                    ShareUtil.share(NewsActivity.this, newsItemBean.getLink(), newsItemBean.getName(), newsItemBean.getName(), newsItemBean.getBaseFilePath() + newsItemBean.getImage_url());
                } else {//是软文
                    // With no link, the shared URL is built from a value stored per user account,
                    // plus the share page path and the item uuid.
                    ShareUtil.share(NewsActivity.this, sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/shareAds.html?uuid=" + newsItemBean.getUuid(), newsItemBean.getName(), newsItemBean.getName(), newsItemBean.getBaseFilePath() + newsItemBean.getImage_url());

                }

                LogUtil.e(newsItemBean.toString() + "======");

            } else {
                LogUtil.e("bean.toString()======>NULL");
            }
        });
    }

    private void getContent(String uuid) {
        // Shows a dialog that every callback with a result dismisses; the request sends the stored
        // token along with the uuid.
        showProgressDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("uuid", uuid);
        RequestUtils.getCmsContent(map, this, new Observer<CmsContentBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsContentBean contentInfo) {
                dismissProgressDialog();
                // When result is false or the content is missing, the dialog closes and the view
                // keeps whatever it showed before.
                if (contentInfo.isResult() && contentInfo.getRec() != null && contentInfo.getRec().getContent() != null) {
                    String link = contentInfo.getRec().getContent();
                    // Rewritten content is followed by the image-click script, so images respond
                    // to taps in the loaded body.
                    webView.loadDataWithBaseURL(null, WebViewSupportUtil.getNewContent(link) + WebViewSupportUtil.addShowImagesJsMethod2HtmlCode(), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                // Errors are only logged, so the page stays empty.
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library receives every result first so it can finish its own share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request code 21 matches openCameraOrGallery, and the picked file path comes back in the
        // "image_Path" extra.
        if (resultCode == RESULT_OK && data != null && requestCode == 21) {
            String imagePath = data.getStringExtra("image_Path");
            result = Uri.fromFile(new File(imagePath));
            endToUpload();
        } else {
            // A cancel, or a result for another request code, answers any pending callback with
            // null and clears both, so the page is not left waiting on its chooser.
            if (uploadMessage != null)
                uploadMessage.onReceiveValue(null);
            if (uploadMessageAboveL != null)
                uploadMessageAboveL.onReceiveValue(null);
            uploadMessage = null;
            uploadMessageAboveL = null;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Fits the title view below the status bar, uses dark status bar text, and sets a black
        // navigation bar.
        ImmersionBar.with(this)
                .titleBar(butterknife.R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the web history first, turning caching off so earlier pages are
            // fetched again.
            if (webView.canGoBack()) {
                //返回时不使用缓存
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
                return true;
            } else {
                // With no history left the activity finishes, and the key event still goes on to
                // the superclass.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Location stops and cookies and the web view are released before the superclass tears
        // down the activity.
        if (locationClient != null) {
            locationClient.stop();
        }

        InitWebViewAndCallBack.destoryCookie(this);

        InitWebViewAndCallBack.destoryH5WebView(webView);

        super.onDestroy();
    }


    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Stores the single-Uri callback before opening the selector, so onActivityResult can
        // answer it.
        uploadMessage = uploadFile;
        openCameraOrGallery();
    }

    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback
            , WebChromeClient.FileChooserParams fileChooserParams) {

        // Returning true tells the web view that the app will answer filePathCallback itself.
        uploadMessageAboveL = filePathCallback;
        openCameraOrGallery();

        return true;
    }

    public void openCameraOrGallery() {
        // Request code 21 is what onActivityResult checks to recognise the picker's result.
        PictureSelector
                .create(this, 21)
                .selectPicture(false, 120, 120, 1, 1);
    }

    private void endToUpload() {
        // Answers whichever callback is pending. If both are set, the first takes result and
        // clears it, so the second receives null.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
            result = null;
        }
        if (uploadMessageAboveL != null) {
            // A picked file is wrapped as a one-element array; a null result is passed on as null.
            uploadMessageAboveL.onReceiveValue(result != null ? new Uri[]{result} : null);
            uploadMessageAboveL = null;
            result = null;
        }
    }


    /**
     * Decides, for each link the page follows, whether it opens in an external app or loads in
     * this view.
     */
    public class YcViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            // Empty URLs are left to the default handling.
            if (TextUtils.isEmpty(url))
                return super.shouldOverrideUrlLoading(webView, url);

            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    // startActivity throws when no app can handle the scheme; the catch then
                    // offers an install page instead.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(NewsActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                // Checks with resolveActivity before starting, so a missing app shows a toast
                // rather than throwing. It comes before the general weixin branch so payment links
                // get the payment message.
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(NewsActivity.this, "请您安装微信后在进行支付", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("https://wx.tenpay.com")) {

                Map<String, String> map = new HashMap<>();
                // Each put on "Referer" replaces the previous one, so the last fixed value is sent
                // unless the page link below can be parsed.
                map.put("Referer", "http://www.app-home.example");

                map.put("Referer", "https://activity.m.duiba.com.cn/");
                map.put("Referer", "https://bot.biyouxinli.com/");
                // 以当前页面的协议与域名作为 Referer
                try {
                    // A null bean or a link without a host throws here; the exception is swallowed
                    // and the fixed Referer stays.
                    String link = newsItemBean.getLink();
                    if (link != null && !link.equals("") && (link.contains("http") || link.contains("https"))) {
                        String urlParts[] = link.split("//");
                        String scheme = urlParts[0];
                        String[] hostAndPath = urlParts[1].split("/");
                        String host = hostAndPath[0];

                        map.put("Referer", scheme + "//" + host + "/");
                        LogUtil.e("==>加入的Refer-->" + scheme + "//" + host + "/");
                    }
                } catch (Exception e) {
                }
                // Loads the payment page in this view with the header map attached.
                webView.loadUrl(url, map);
            } else if (url.startsWith("weixin://")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(NewsActivity.this, "请您安装微信", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Every other URL loads in this same view.
                webView.loadUrl(url);
            }

            // Every non-empty URL returns true, so the view never navigates by itself; each branch
            // above has already handled the load.
            return true;
        }


        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }


        //在js中注入监听的点击事件
        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page finishes, including in-view navigations, and adds the
            // image-click listeners to the page.
            view.loadUrl("javascript:" + WebViewSupportUtil.injectImagesJsMethod2HtmlCode());
            // html加载完成之后，添加监听图片的点击js函数
        }

        /**
         * SSL 证书错误时取消加载
         */
        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView,
                                       SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Cancelling after super stops the load whenever the certificate check fails.
            sslErrorHandler.cancel();
        }

    }

}
