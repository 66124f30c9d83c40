/*
 * Account-security screen: shows the stored user account in the phone field and opens
 * ChangePWDActivity when the change-password row is tapped.
 */
package com.alreto.toparent.activity.mine.settings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.SharedHelper;

public class AccountSafeActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.modify_pwd)
    FrameLayout modify_pwd;
    @BindView(R.id.phone)
    TextView phone;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initData() {
        setTitle("账号安全");
        // The number comes from the locally stored account, not from a server request.
        phone.setText(new SharedHelper(this).getUserAccount());
    }

    @Override
    protected void setListener() {
        modify_pwd.setOnClickListener(l->{
            // readyGo is the base class's helper for opening another screen; this screen stays on
            // the back stack.
            readyGo(ChangePWDActivity.class);
        });
        back.setOnClickListener(l->{
            finish();
        });
    }
}
