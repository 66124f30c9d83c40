/*
 * Settings screen that shows the app version and keeps the push switch and its hint in step with
 * SharedHelper. Taps lead to area switching, about, account safety, sharing, cache clearing and
 * logout. initData reads the stored push flag to set the switch, and the switch listener writes it
 * back. Logout wipes the stored session values, then opens the login screen and closes both this
 * activity and MainActivity.instance. Analytics page tracking starts in onResume and ends in
 * onPause.
 */
package com.alreto.toparent.activity.mine.settings;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.ibeiliao.badgenumberlibrary.BadgeNumberManager;
import com.umeng.analytics.MobclickAgent;
import com.xyt.baselibrary.util.CacheCleanUtil;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

public class SettingsActivity extends BaseActivity {
    private SharedHelper helper;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.cache)
    LinearLayout cache;
    @BindView(R.id.loginout_layout)
    LinearLayout loginout_layout;
    @BindView(R.id.about_us)
    LinearLayout about_us;
    @BindView(R.id.push)
    Switch push;
    @BindView(R.id.push_tips)
    TextView push_tips;
    /**
     * Static reference to the most recently created instance, set in initData so other code can
     * reach this screen; nothing here clears it when the activity ends.
     */
    public static SettingsActivity instance;
    @BindView(R.id.safe)//账户安全
    FrameLayout safe;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.update)
    LinearLayout update;
    @BindView(R.id.switch_area)
    FrameLayout switch_area;

    @Override
    protected void initData() {
        setTitle("设置");
        instance = this;
        helper=new SharedHelper(this);
        version.setText("V" + AppTools.getAppVersionName(this));
        // Enabled push shows a grey hint and disabled push shows a red warning; the listener below
        // repeats the same texts and colours, so the start state and later toggles look alike.
        if(helper.getOpenPush()){
            push.setChecked(true);
            push_tips.setText("开启才能收到孩子的消息更新");
            push_tips.setTextColor(Color.parseColor("#FF999999"));
        }else {
            push.setChecked(false);
            push_tips.setText("关闭将无法收到孩子的消息更新");
            push_tips.setTextColor(Color.parseColor("#FFFF0000"));
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title).navigationBarColor(R.color.white).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }
    @Override
    protected void initView() {
        // Looks up back again by id after binding; it resolves to the same R.id.back view.
        back = findViewById(R.id.back);
    }
    @Override
    protected void setListener() {
        switch_area.setOnClickListener(view -> startActivity(new Intent(SettingsActivity.this,SwitchAreaActivity.class)));
        push.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                helper.setOpenPush(true);
                push_tips.setText("开启才能收到孩子的消息更新");
                push_tips.setTextColor(Color.parseColor("#FF999999"));
            }else {
                helper.setOpenPush(false);
                push_tips.setText("关闭将无法收到孩子的消息更新");
                push_tips.setTextColor(Color.parseColor("#FFFF0000"));
            }
        });
        about_us.setOnClickListener(v -> readyGo(AboutUsActivity.class));
        back.setOnClickListener(listener -> {
            finish();
        });
        cache.setOnClickListener(listener -> {
            CacheCleanUtil.clearAllCache(this);
            // Glide's disk cache must be cleared off the main thread, so it runs on a new thread,
            // while clearMemory must run on the main thread; the toast appears without waiting for
            // the disk clear to finish.
            new Thread(() -> Glide.get(this).clearDiskCache()).start();
            Glide.get(this).clearMemory();
            Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
        });
        loginout_layout.setOnClickListener(v -> DialogUtil.showMyDialog(this, "提示", "确定退出登录吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout resets the login flag, token, child, class and unit values and the cached
                // "allData" string, and sets the launcher badge to 0, so the next start finds no
                // session.
                sharedHelper.setIsLogin(false);
                sharedHelper.setToken("");
                sharedHelper.setChildId("");
                sharedHelper.setChildName("");
                sharedHelper.setChildClassId("");
                sharedHelper.saveClassName("");
                sharedHelper.saveUnitName("");
                sharedHelper.setUnitId("");
                BadgeNumberManager.from(SettingsActivity.this).setBadgeNumber(0);
                DialogUtil.dismiss();
                sharedHelper.putString("allData", "");
                startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
                // MainActivity is closed through its static instance, so leaving the login screen
                // does not return into the logged-in screens.
                MainActivity.instance.finish();
                finish();
            }
        }));
        version.setOnClickListener(l->{

        });
        share.setOnClickListener(l->{
            ShareUtil.share(this, Urls.DOWNLOAD_PAGE, "象牙塔家长端客户端：点滴记录 那些你不在身边的成长", "下载APP领取安全手环，自动生成校园安全轨迹，孩子安全直达你的掌心。", R.mipmap.logo);
        });
        safe.setOnClickListener(l->{
            readyGo(AccountSafeActivity.class);
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10086 with RESULT_OK triggers an APK install through the given FileProvider
        // authority.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            AppTools.installApk(getApplicationContext(), "com.jallalia.app.android.yckjfile.fileprovider");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause, so each visit to the
        // screen is counted once.
        MobclickAgent.onPageStart("SettingsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingsActivity");
        MobclickAgent.onPause(this);
    }

}
