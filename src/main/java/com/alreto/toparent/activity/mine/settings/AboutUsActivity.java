/*
 * Shows the installed app version and two underlined links, each of which opens H5Activity with a
 * page address in the "Url" extra. The agreement link builds its base from SharedHelper.getSthInfo
 * looked up with the stored user account. The privacy link uses Urls.SERVER_URL. onResume and
 * onPause report this screen to Umeng analytics.
 */
package com.alreto.toparent.activity.mine.settings;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.SharedHelper;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.privacy)
    TextView privacy;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {
        setTitle("关于我们");
        // The version name is read from the installed package at runtime, so it matches the build
        // that is running.
        version.setText("当前版本号 V" + AppTools.getAppVersionName(this));
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> {
            finish();
        });
        agreement.setOnClickListener(l -> {
            Intent intent = new Intent(this, H5Activity.class);
            // The base address comes from the value getSthInfo returns for the stored user
            // account; "/cweb/privacyStatement.html" is appended to it.
            intent.putExtra("Url", new SharedHelper(this).getSthInfo(new SharedHelper(this).getUserAccount()) + "/cweb/privacyStatement.html");
            startActivity(intent);
        });
        privacy.setOnClickListener(l -> {
            Intent intent = new Intent(this, H5Activity.class);
            // Unlike the other link, this one uses the fixed server constant as its base.
            intent.putExtra("Url", Urls.SERVER_URL + "/cweb/registrationAgreement.html");
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("AboutUsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("AboutUsActivity");
        MobclickAgent.onPause(this);
    }

}
