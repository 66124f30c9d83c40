/*
 * Shows a full-screen splash ad fetched from the server, then leaves for the login, main or guide
 * screen chosen by the "jump" extra. startAdSplashActivity passes that target; onCreate finds the
 * views, reads the target and requests the ad list. On a usable reply the first entry's image is
 * loaded, the skip button appears and a countdown starts whose finish calls autoJumpJudge. On no
 * ad, a missing view or an error, autoJumpJudge runs after a 1 s wait. Skip and image taps cancel
 * the countdown first, and the image tap opens the ad link. The network callback and both click
 * listeners share the countdown, adURL, title and imgLoadAd.
 */
package com.alreto.toparent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5AdActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CountDownUtils;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AdSplashActivity extends AppCompatActivity {
    /**
     * 跳转目标
     */
    public static final int JUMP_TO_LOGIN = 0;
    /**
     * Targets carried in the "jump" extra; autoJumpJudge acts only on 0, 1 and 3 and does nothing
     * for any other value.
     */
    public static final int JUMP_TO_MAIN = 1;  //主页
    public static final int JUMP_TO_GUIDE = 3;  //引导页
    public SharedHelper sharedHelper;
    private ImageView ad_bg;
    private Button pass;
    /**
     * Login is the default both here and when the starting intent has no "jump" extra.
     */
    private int jump2where = JUMP_TO_LOGIN;
    private CountDownUtils mCountDownTimerUtils;
    /**
     * Becomes true once the server returns at least one ad entry; until then an image tap does not
     * leave the screen.
     */
    private boolean imgLoadAd = false;
    /**
     * Link of the first ad entry; when empty, an image tap is ignored entirely.
     */
    private String adURL = "";
    private String title = "";

    /**
     * desc:   开启此Activity
     */
    public static void startAdSplashActivity(Activity activity, int jumpFlag) {
        // The target travels as the "jump" int extra, which initData reads back with the same
        // login default.
        Intent intent = new Intent(activity, AdSplashActivity.class);
        intent.putExtra("jump", jumpFlag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(getLayoutId());

        ButterKnife.bind(this);
        sharedHelper = new SharedHelper(this);

        // Order matters: initView must assign ad_bg and pass before setListener attaches to them,
        // and the ad request started in initData uses both views in its callback.
        initView();
        initData();
        setListener();


    }

    public void initView() {

        ad_bg = findViewById(R.id.ad_bg);
        pass = findViewById(R.id.pass);

    }

    public void initData() {
        jump2where = getIntent().getIntExtra("jump", JUMP_TO_LOGIN);
        getBannerList();
    }

    protected void setListener() {

        // Cancelling and clearing the countdown keeps its finish callback from routing a second
        // time; both views are disabled so further taps do nothing before routing now.
        pass.setOnClickListener(view -> {
            if (mCountDownTimerUtils != null) {
                mCountDownTimerUtils.cancel();
                mCountDownTimerUtils = null;
            }
            pass.setEnabled(false);
            ad_bg.setEnabled(false);
            autoJumpJudge();
        });

        ad_bg.setOnClickListener(view -> {

            // No link: the tap is ignored and the image stays enabled.
            if (adURL == null || adURL.equals("")) {

            } else {
                // The countdown is cancelled first so it cannot also start a screen after the ad
                // page opens.
                if (imgLoadAd) {
                    if (mCountDownTimerUtils != null) {
                        mCountDownTimerUtils.cancel();
                        mCountDownTimerUtils = null;
                    }
                    switch (jump2where) {
                        // Login and main both open the ad page and tell it, through the "jump"
                        // string, where to go afterwards; for other targets no page is opened
                        // here.
                        case JUMP_TO_LOGIN: {
                            //跳转登录
                            Intent intent = new Intent(this, H5AdActivity.class);
                            // Extras are added only when the link contains "http"; otherwise
                            // H5AdActivity starts without them.
                            if (adURL != null && !adURL.equals("") && (adURL.contains("http") || adURL.contains("https"))) {
                                intent.putExtra("from", "splash");
                                intent.putExtra("Url", adURL);
                                intent.putExtra("jump", "login");
                                intent.putExtra("title", title);
                                intent.putExtra("showBackBar", true);
                            }
                            startActivity(intent);
                            finish();
                            break;
                        }
                        case JUMP_TO_MAIN: {
                            //跳转主页
                            Intent intent = new Intent(this, H5AdActivity.class);
                            if (adURL != null && !adURL.equals("") && (adURL.contains("http") || adURL.contains("https"))) {
                                intent.putExtra("from", "splash");
                                intent.putExtra("Url", adURL);
                                intent.putExtra("jump", "main");
                                intent.putExtra("title", title);
                                intent.putExtra("showBackBar", true);
                            }
                            startActivity(intent);
                            finish();
                            break;
                        }
                    }


                }
                // Disabled after the first tap on a linked image, whether or not a page was
                // opened.
                ad_bg.setEnabled(false);
            }
        });
    }

    /**
     * 获取启动页广告
     */
    public void getBannerList() {
        // Asks for student-app ads at position "70"; only the first returned entry is used.
        Map<String, String> params = new HashMap<>();
        params.put("appType", "STUDENT");
        params.put("position", "70");

        RequestUtils.getBannerListForSplash(params, this, new Observer<CmsBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @SuppressLint("CheckResult")
            @Override
            public void onNext(CmsBean adInfo) {
                // Needs a successful result with a non-empty article list; anything else takes the
                // 1 s fallback in the outer else.
                if (adInfo != null && adInfo.isResult() && adInfo.getArticlePage() != null && adInfo.getArticlePage().getList() != null && adInfo.getArticlePage().getList().size() > 0) {
                    String adUrl = adInfo.getBASE_FILE_URL() + adInfo.getArticlePage().getList().get(0).getImage_url();
                    // 300 ms cross-fade into the image view; if loading fails, the bundled splash
                    // image is shown instead.
                    DrawableCrossFadeFactory factory =
                            new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                    // Set before the view check, so it is already true even when the fallback
                    // branch below runs.
                    imgLoadAd = true;
                    if (ad_bg != null && getApplicationContext() != null) {
                        Glide.with(getApplicationContext())
                                .load(adUrl)
                                .apply(new RequestOptions().error(R.mipmap.splash))
                                .transition(DrawableTransitionOptions.with(factory))
                                .into(ad_bg);

                        pass.setVisibility(View.VISIBLE);

                        // A null or empty link or name is stored as "", which the tap handler
                        // treats as absent.
                        if (adInfo.getArticlePage().getList().get(0).getLink() != null && !adInfo.getArticlePage().getList().get(0).getLink().equals("")) {
                            adURL = adInfo.getArticlePage().getList().get(0).getLink();
                        } else {
                            adURL = "";
                        }
                        if (adInfo.getArticlePage().getList().get(0).getName() != null && !adInfo.getArticlePage().getList().get(0).getName().equals("")) {
                            title = adInfo.getArticlePage().getList().get(0).getName();
                        } else {
                            title = "";
                        }
                        // Countdown built on the skip button with 4000 and 1000; its finish
                        // callback cancels it, disables the image and routes.
                        mCountDownTimerUtils = new CountDownUtils(pass, 4000, 1000, () -> {
                            mCountDownTimerUtils.cancel();
                            ad_bg.setEnabled(false);
                            autoJumpJudge();
                        });
                        mCountDownTimerUtils.start();
                    } else {
                        // Data arrived but the view or context is gone: the same delayed routing
                        // as the no-ad case.
                        new Thread(() -> {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The wait runs on a plain thread; routing is posted back with
                            // runOnUiThread because it starts an activity and finishes this one.
                            runOnUiThread(() -> autoJumpJudge());
                        }).start();
                    }
                } else {
                    new Thread(() -> {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(() -> autoJumpJudge());
                    }).start();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is handled like an empty result: route after 1 s.
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e0) {
                        e0.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        autoJumpJudge();
                    });
                }).start();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @SuppressLint("CheckResult")
    public void autoJumpJudge() {
        LogUtils.e("XXX", jump2where + "========");

        switch (jump2where) {

            case JUMP_TO_LOGIN: {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                LogUtils.e("X", "JUMP_TO_LOGIN");
                break;
            }
            case JUMP_TO_MAIN: {
                // Main target with a stored version: a match opens MainActivity; a mismatch stores
                // the new version and opens LoginActivity. E.g. stored "1.0", current "1.1" stores
                // "1.1" and goes to login, and the next launch matches and goes to main.
                if (sharedHelper.getAppVersion() != null && !sharedHelper.getAppVersion().equals("")) {
                    if (AppTools.getAppVersionName(this).equals(sharedHelper.getAppVersion())) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        sharedHelper.setAppVersion(AppTools.getAppVersionName(this));
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                } else {
                    // No stored version yet: record the current one and go straight to the main
                    // screen.
                    sharedHelper.setAppVersion(AppTools.getAppVersionName(this));
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }

                LogUtils.e("X", "JUMP_TO_MAIN");
                break;
            }

            case JUMP_TO_GUIDE: {
                //引导页也自动倒计时3s，自动进入下一页
                new Thread(() -> {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        sharedHelper.setIsFirstOpen(false);
                        startActivity(new Intent(this, GuideActivity.class));
                        finish();
                    });
                }).start();
                LogUtils.e("X", "JUMP_TO_GUIDE");
                break;
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a countdown still held when the screen is destroyed.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

    /**
     * 获取当前布局资源id
     */
    protected int getLayoutId() {
        return R.layout.activity_ad_splash;
    }
}
