/*
 * Shows a visitor-mode placeholder for the class space tab, where every tapped area leads to the
 * same login prompt. The views are looked up in initView, then initData attaches one shared
 * listener to all four of them. The dialog's login button opens LoginActivity tagged as coming
 * from visitor mode.
 */
package com.alreto.toparent.fragment.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.R;
import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.base.BaseFragment;

public class ClassSpaceFragment extends BaseFragment {


    private Toolbar toolbar;
    private LinearLayout root, empty_root, app_bar;

    @Override
    protected void initView(View v) {
        // This ID comes from the R class imported at the top of the file, while the other three
        // views are looked up through the app's own R.
        root = v.findViewById(R.id.root);
        toolbar = v.findViewById(com.jallalia.app.android.R.id.toolbar);
        app_bar = v.findViewById(com.jallalia.app.android.R.id.app_bar);
        empty_root = v.findViewById(com.jallalia.app.android.R.id.empty_root);
    }

    @Override
    protected void init(Bundle savedInstanceState) {


    }

    @Override
    protected void initData() {
        empty_root.setOnClickListener(loginClickListener);
        toolbar.setOnClickListener(loginClickListener);
        root.setOnClickListener(loginClickListener);
        app_bar.setOnClickListener(loginClickListener);
    }

    /**
     * Field initializers run at construction, so this listener is already set when initData reads
     * it even though it is declared below.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jump2Login();
        }
    };

    /**
     * 引导登录
     */
    public void jump2Login() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您目前处于游客模式，请您登录后进行查看");
        // "立即登录" (log in now) opens login with from=visitor; the "再考虑下" (think again) button only
        // closes the dialog.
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
                .titleBar(com.jallalia.app.android.R.id.toolbar)
                .keyboardEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    @Override
    protected int getLayoutID() {
        return com.jallalia.app.android.R.layout.fragment_visitor_classspace;
    }
}
