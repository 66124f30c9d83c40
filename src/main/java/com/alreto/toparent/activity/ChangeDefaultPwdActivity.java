/*
 * Sets the default-password layout in onCreate; the initView and loadData hooks required by
 * BaseActivity are empty, so nothing else is bound or loaded.
 */
package com.alreto.toparent.activity;

import android.os.Bundle;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.ui.BaseActivity;

/**
 * 检测您的账号默认密码未修改，请修改密码
 */
public class ChangeDefaultPwdActivity extends BaseActivity {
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
