/*
 * Shows a visitor-mode placeholder for the personal page. Taps on the page root or the toolbar
 * open a dialog saying the user is a visitor and must log in to view it. Choosing to log in starts
 * LoginActivity with from set to visitor, and the other button just closes the dialog.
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
import com.alreto.toparent.base.BaseFragment;

public class MineFragment extends BaseFragment {

    private Toolbar toolbar;
    private ProgressBar pb;
    private LinearLayout root;

    @Override
    protected void initView(View v) {
        root = v.findViewById(R.id.root_mine);
        toolbar = v.findViewById(R.id.toolbar);
        pb = v.findViewById(R.id.pb);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Both views share one action, so a tap on the page body or on the toolbar leads to the
        // same prompt.
        root.setOnClickListener(v -> {
            jump2Login();
        });
        toolbar.setOnClickListener(v -> {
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
        // Registers the toolbar as the title bar so the library fits it below the status bar, with
        // dark status-bar icons and a black navigation bar.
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
        return R.layout.fragment_visitor_mine;
    }
}
