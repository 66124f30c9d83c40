/*
 * Hosts a XiaoEWeb page inside web_layout and keeps it logged in as the app user. initData opens
 * the "URL" extra, or a fixed home page when it is missing, then fetches a token through
 * RequestUtils.loginXiaoE and syncs it into the web view. setListener, the lifecycle methods and
 * key handling all use the xiaoEWeb built there, and the web view's lifecycle follows the
 * activity's. onDestroy logs the user out of the service.
 */
package com.alreto.toparent.activity.h5;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.LoginEntity;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能模块：小鹅通使用的webview
 */
public class H5ForXiaoEActivity extends BaseActivity {
    XiaoEWeb xiaoEWeb;
    RelativeLayout webLayout;
    TextView title;
    LinearLayout back;
    String url = "https://your-app-id.sdk.xiaoe-tech.com/#/home";

    @Override
    protected void initData() {
        title = findViewById(R.id.title2);
        back = findViewById(R.id.back);
        webLayout = findViewById(R.id.web_layout);
        // The key here is upper-case "URL", and this local shadows the field of the same name.
        String url = getIntent().getStringExtra("URL");
        String titleString = getIntent().getStringExtra("TITLE");
        if (titleString != null && !titleString.equals("")) {
            title.setText(titleString);
        }
        // A null or empty URL leaves xiaoEWeb null and falls to the home-page build below, so
        // xiaoEWeb is always assigned before setListener and the lifecycle methods use it; -1, -1
        // makes the web fill web_layout.
        if (url != null && !url.equals("")) {
            LogUtil.e("----->" + url);
            xiaoEWeb = XiaoEWeb
                    .with(this)
                    .setWebParent(webLayout, new ViewGroup.LayoutParams(-1, -1))
                    .useDefaultUI()
                    .useDefaultTopIndicator(getResources().getColor(R.color.colorPrimaryDark))
                    .buildWeb()
                    .loadUrl(url);
        } else {
            LogUtil.e("----->HOME");
        }
        if (xiaoEWeb == null) xiaoEWeb = XiaoEWeb
                .with(this)
                .setWebParent(webLayout, new ViewGroup.LayoutParams(-1, -1))
                .useDefaultUI()
                .useDefaultTopIndicator(getResources().getColor(R.color.colorPrimaryDark))
                .buildWeb()
                .loadUrl("https://your-app-id.sdk.xiaoe-tech.com/#/home");
        /**登录*/
        String userImg = new SharedHelper(this).getCurrenUserAvatar();
        // Login uses the avatar and nickname saved in SharedHelper; it runs after the page has
        // started loading, so the token may be synced after the page first appears.
        String userName = new SharedHelper(this).getUserNickName();
        doLogin(userImg, userName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> finish());
        xiaoEWeb.setJsBridgeListener((actionType, response) -> {
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        xiaoEWeb
                .onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        xiaoEWeb.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every close logs the user out, so each opening depends on doLogin for a fresh token.
        xiaoEWeb.onDestroy();
        // 用户退出
        XiaoEWeb.userLogout(getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_xiaoe;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the key first, for example to go back in page history; only keys it
        // does not consume reach the default handling.
        if (xiaoEWeb.handlerKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登录小鹅通并同步登录态
     */
    private void doLogin(String userImg, String userName) {
        RequestUtils.loginXiaoE(H5ForXiaoEActivity.this, userImg, userName)
                .subscribe(new Observer<LoginEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(LoginEntity bean) {
                        // The token is synced only when the result flag is true, the inner code is
                        // 0 and the inner data exists; any other response and any error are
                        // dropped silently, leaving the page logged out.
                        if (bean != null && bean.isResult()) {
                            LoginEntity.DataBeanX data = bean.getData();
                            if (data != null && data.getCode() == 0) {
                                LoginEntity.DataBeanX.DataBean data1 = data.getData();
                                if (data1 != null) {
                                    XEToken xeToken = new XEToken(data1.getToken_key(), data1.getToken_value());
                                    xiaoEWeb.sync(xeToken);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
