/*
 * Shows the same layout as ChangeDefaultPwdActivity; both BaseActivity hooks are empty, so no
 * views are bound and no data is loaded.
 */
package com.alreto.toparent.activity;

import android.os.Bundle;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.ui.BaseActivity;

/**
 * 初次设置密码
 */
public class DefaultPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_pwd);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }
}
