/*
 * Shows a visitor-mode school page that loads a comment page from the server into a WebView. Taps
 * on the toolbar, the scroll root and the WebView itself turn into the login prompt. initData
 * configures the WebView with its progress bar and host activity before loading the address. The
 * prompt's login button opens LoginActivity tagged with from=visitor.
 */
package com.alreto.toparent.fragment.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.h5.InitWebViewAndCallBack;
import com.alreto.toparent.base.BaseFragment;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.weiget.WebView;

public class SchoolFragment extends BaseFragment {

    private Toolbar toolbar;
    private LinearLayout root;
    private WebView webview;
    private ProgressBar pb;

    @Override
    protected void initView(View v) {
        webview = v.findViewById(R.id.webview);
        pb = v.findViewById(R.id.pb);
        // The view with ID scrollview is held as a LinearLayout, so the layout must declare it as
        // one or the cast fails at run time.
        root = v.findViewById(R.id.scrollview);
        toolbar = v.findViewById(R.id.toolbar);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        //初始化webView
        InitWebViewAndCallBack.initWebView(webview, pb, getActivity());
        // No slash is added between SERVER_URL and the relative path, so the base must end with
        // one; for a base S/ the page loads from S/cweb/commentInApp.html.
        webview.loadUrl(Urls.SERVER_URL + "cweb/commentInApp.html");
        toolbar.setOnClickListener(v -> {
            jump2Login();
        });
        root.setOnClickListener(v -> {
            jump2Login();
        });
        webview.setOnClickListener(v -> {
            jump2Login();
        });
    }


    /**
     * 引导登录
     */
    public void jump2Login() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您目前处于游客模式，请您登录后进行查看");
        builder.setNegativeButton("立即登录", (dialog, which) -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            dialog.dismiss();
            intent.putExtra("from", "visitor");
            startActivity(intent);
        });
        builder.setPositiveButton("再考虑下", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .titleBar(R.id.toolbar)
                .keyboardEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_visitor_school;
    }

}
