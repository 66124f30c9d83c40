/*
 * Hosts a web chat page in a WebView: the URL comes from the launching Intent's "Url" extra, and
 * the page loads with JavaScript, DOM storage and caching on, plus a bridge that lets the page
 * close the screen. When the page asks for a file, every chooser entry point stores the WebView's
 * pending callback in a field and opens a picture picker. onActivityResult then answers that
 * stored callback with the picked image's file Uri, or with null, and clears it.
 */
package com.alreto.toparent.activity.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wildma.pictureselector.PictureSelector;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ForCustomServiceActivity extends BaseActivity {

    @BindView(R.id.x5)
    WebView webview;//内核
    private String loadUrl = "";


    private static final int REQUEST_CODE_CHOOSE = 111;
    /**
     * Pending upload callbacks: uploadMessage holds the single-Uri form and uploadMessageAboveL
     * the array form; each is answered once and then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Uri of the picked image, held only between onActivityResult and endToUpload.
     */
    private Uri result;

    @BindView(R.id.web_error)
    LinearLayout web_error;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_custom_service;
    }

    @Override
    protected void initData() {
        setTitle("H5浏览");
        setStatusBarColor(R.color.white, this);
        // Null if the extra is missing; it is passed unchanged to loadUrl at the end of
        // initChatView.
        loadUrl = getIntent().getStringExtra("Url");
        initChatView();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Settings, debugging and cookies are applied before the chrome client and bridge are
     * attached, and the page is loaded last so it starts with all of them in place.
     */
    private void initChatView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true); // 启用H5应用缓存
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024); // 设置H5应用缓存大小
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // Even with general file access on, pages loaded from file URLs may not read other
            // files or cross-origin content.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        //启用webview调试
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
            // builds.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Lets the page keep cookies set by other domains, such as those of embedded frames.
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }
        // Each chooser callback forwards to the activity's own methods, so the pending callback
        // always ends up in one of the two fields.
        webview.setWebChromeClient(new WebChromeClient() {

            // The shorter legacy variants pass null for the acceptType and capture they lack.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                H5ForCustomServiceActivity.this.openFileChooser(valueCallback, null, null);
            }


            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                LogUtil.e("openFileChooser---1");
                H5ForCustomServiceActivity.this.openFileChooser(valueCallback, acceptType, null);
            }


            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                LogUtil.e("openFileChooser----2");
                H5ForCustomServiceActivity.this.openFileChooser(uploadFile, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtil.e("onShowFileChooser----3");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    return H5ForCustomServiceActivity.this.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                // Returning false tells the WebView that no chooser was shown.
                return false;
            }

        });
        try {
            // Exposes the bridge to page script as window.EchatJsBridge; if this throws, the error
            // is only logged and the page still loads.
            webview.addJavascriptInterface(new JavaScriptInterface(), "EchatJsBridge");
        } catch (Exception e) {
            LogUtils.e(e);
        }

        webview.loadUrl(loadUrl);
    }

    /**
     * acceptType and capture are ignored; the picker always offers images.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        //5.0以前的版本
        uploadMessage = uploadFile;
        openCameraOrGallery();
    }

    /**
     * Returning true promises the WebView that filePathCallback will be answered later, from
     * onActivityResult.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        //5.0及以上的版本
        uploadMessageAboveL = filePathCallback;
        openCameraOrGallery();
        return true;
    }

    class JavaScriptInterface {
        /***
         * 供网页通过 EchatJsBridge 调用；会话关闭或等待结束时关闭当前页面
         * @param jsonObj
         */
        @JavascriptInterface
        public void callEchatNative(final String jsonObj) {
            try {
                // Expects an object with string fields functionName and value; bad JSON or a
                // missing field throws JSONException, which is logged and ignored.
                JSONObject object = new JSONObject(jsonObj);
                LogUtil.e(object + "----");
                String functionName = object.getString("functionName");
                String value = object.getString("value");
                if (functionName == null) {
                    return;
                }
                switch (functionName) {

                    //会话客户端关闭
                    case "visitorCloseCallback":
                        // The test searches the whole serialized object, so
                        // {"functionName":"visitorCloseCallback","value":"close"} finishes the
                        // activity, as does any payload containing "wait" anywhere.
                        if (value != null && (object.toString().contains("close") || object.toString().contains("wait"))) {
                            finish();
                        }
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e("解析JSON失败", e.getLocalizedMessage());
            }
        }

    }

    /**
     * Request code 21 must match the check in onActivityResult, or the result is treated as a
     * cancel.
     */
    public void openCameraOrGallery() {
        PictureSelector
                .create(this, 21)
                .selectPicture(false, 120, 120, 1, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancel, answers both pending callbacks with null so the
        // page is not left waiting.
        if (resultCode == RESULT_OK && data != null && requestCode == 21) {
            String picPath = data.getStringExtra("image_Path");
            result = Uri.fromFile(new File(picPath));
            endToUpload();
        } else {
            if (uploadMessage != null)
                uploadMessage.onReceiveValue(null);
            if (uploadMessageAboveL != null)
                uploadMessageAboveL.onReceiveValue(null);
            uploadMessage = null;
            uploadMessageAboveL = null;

        }
    }


    /**
     * Delivers result to whichever callback is pending and clears it, so the same callback is
     * never answered twice; the array form wraps the Uri in a one-element array.
     */
    private void endToUpload() {
        //回调图片路径
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
            result = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(result != null ? new Uri[]{result} : null);
            uploadMessageAboveL = null;
            result = null;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Keeps the title view clear of the status bar and uses dark status-bar text with a white
        // navigation bar, matching the white status bar set in initData.
        ImmersionBar.with(this).titleBar(R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)//透明度
                .navigationBarColor(R.color.white)
                .init();

    }


    /**
     * Does nothing below Lollipop, where Window.setStatusBarColor does not exist; the system-bar
     * flag is needed for the colour to be drawn.
     */
    private void setStatusBarColor(int statusColor, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }
    }
}
