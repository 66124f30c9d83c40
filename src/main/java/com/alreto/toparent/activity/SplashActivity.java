/*
 * Decides where the app goes at launch. While the stored privacy flag is set, a privacy dialog
 * must be accepted first, and accepting clears the flag. initPrivacyUi then starts the
 * privacy-dependent services and the current skin, and asks for storage read and write access if
 * either is missing. Granted or refused, hasPermissionsToDo sends a first launch to the guide
 * after a 3 s delay, a logged-out user to the ad splash bound for login, and a logged-in user
 * through a server token check.
 */
package com.alreto.toparent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.jallalia.app.android.R;
import com.alreto.toparent.APPAplication;
import com.alreto.toparent.bean.CheckToken;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.skin.SkinsManager;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.MyDialogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends RxAppCompatActivity {
    /**
     * Static so the permission callbacks can dismiss whatever dialog showIOSDialog last built;
     * each call to showIOSDialog replaces it.
     */
    public static ProgressDialog mProgressDialog;

    private SharedHelper sharedHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be set before initPrivacyUi or any routing method runs, since they all read from
        // it.
        sharedHelper = new SharedHelper(this);
        //判断用户是否同意隐私协议，否者显示隐私协议给用户
        if(new SharedHelper(this).getIsAgreePrivacy()) {
            MyDialogUtil.showPrivacyAgreementDiag(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //同意后不再显示隐私协议
                    new SharedHelper(SplashActivity.this).setIsAgreePrivacy(false);
                    initPrivacyUi();
                }
            });
        }else{//同意隐私协议
            initPrivacyUi();
        }
    }

    /**
     * 初始化有隐私权限的服务
     */
    public void initPrivacyUi() {
        // Recorded before the privacy-dependent services are started.
        sharedHelper.putBoolean("canInitPrivacy", true);
        //初始化有隐私权限的服务
        APPAplication.getInstance().initPrivacyService();
        //初始化主题最初始颜色
        SkinsManager.getInstance().loadCurrentSkin(this);
        //首先判断是否有sd卡读写权限
        if(AppTools.isHasPremission(Manifest.permission.WRITE_EXTERNAL_STORAGE,this) && AppTools.isHasPremission(Manifest.permission.READ_EXTERNAL_STORAGE,this)) {
            hasPermissionsToDo();
        }else{//还未获得权限
            askBasePermissinons();
        }
    }

    /**
     * The cancel text is empty and its listener null, so the dialog offers only the confirm button
     * and cannot be dismissed any other way.
     */
    public void askBasePermissinons() {
        showIOSDialog(SplashActivity.this, "象牙塔家长端", "为了给您提供更优质的服务，请您允许相关权限，谢谢您的配合", "开启象牙塔",
                (View v) -> {
                    mProgressDialog.dismiss();
                    RxPermissions rxPermission = new RxPermissions(SplashActivity.this);
                    rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {//确定后回调
                                if (aBoolean) {//有sd卡读写权限
                                    mProgressDialog.dismiss();
                                    hasPermissionsToDo();
                                } else {
                                    mProgressDialog.dismiss();
                                    hasPermissionsToDo();
                                }
                            });

                }, "",
                null);
    }

    /**
     * Each branch ends by starting another screen and finishing this one; the guide branch does so
     * only after its delay.
     */
    private void hasPermissionsToDo() {
        if(sharedHelper.getIsFirstOpen()){//第一次打开app显示引导页
            startGuideAct();
        }else{//显示启动页
            if(!sharedHelper.getIsLogin()){//没有登录
                //跳转到广告展示页面
                AdSplashActivity.startAdSplashActivity(this,AdSplashActivity.JUMP_TO_LOGIN);
                finish();
            }else{//检查token是否过期
                judgeToken();
            }
        }
    }


    /**
     * Builds a full-size, non-cancelable dialog from a custom layout. An empty title hides the
     * title view and sets the message to 16 sp; an empty cancelButtonTip hides the cancel button,
     * so that argument must not be null. A null listener leaves its button without a handler.
     */
    public static void showIOSDialog(Activity activity, String titletips, String msg, String okButtonTip, final View.OnClickListener okListener,
                                     String cancelButtonTip, final View.OnClickListener cancelListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_permission_dialog, null);
        TextView title = view.findViewById(R.id.title);
        TextView tv_info = view.findViewById(R.id.tip);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        title.setText(titletips);
        tv_info.setText(msg);
        ok.setText(okButtonTip);
        if(title.getText().toString().equals("")){
            tv_info.setTextSize(16);
            title.setVisibility(View.GONE);
        }
        if (cancelButtonTip.equals("")) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        if (null != okListener) {
            ok.setOnClickListener(okListener);
        }
        if (null != cancelListener) {
            cancel.setOnClickListener(cancelListener);
        }
        mProgressDialog = new ProgressDialog(activity, R.style.loading_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is installed after show(), so it replaces the content the dialog set up when
        // it was shown.
        mProgressDialog.setContentView(view, params);
    }


    /**
     * Waits 3000 ms on a background thread, then switches to the UI thread to start the guide; an
     * interrupt just ends the wait early.
     */
    public void startGuideAct() {
        new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() ->{
                // The first-open flag is cleared only when the guide is actually started, so
                // leaving during the wait keeps it set.
                sharedHelper.setIsFirstOpen(false);
                //进入软件环境初始化设置的引导页面
                startActivity(new Intent(this, GuideActivity.class));//跳转引导页
                this.finish();
            });
        }).start();
    }


    /**
     * Sends the stored token for checking: code 100 leads to the ad splash bound for the main
     * screen, and any other code to the one bound for login. A request error goes straight to
     * LoginActivity, skipping the ad splash.
     */
    private void judgeToken() {
        Map params = new HashMap<>();
        params.put("token",sharedHelper.getToken());
        RequestUtils.checkToken(params, this, new Observer<CheckToken>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CheckToken checkToken) {
                if(checkToken.getCode() == 100){
                    AdSplashActivity.startAdSplashActivity(SplashActivity.this,AdSplashActivity.JUMP_TO_MAIN);
                    SplashActivity.this.finish();
                }else{
                    AdSplashActivity.startAdSplashActivity(SplashActivity.this,AdSplashActivity.JUMP_TO_LOGIN);
                    SplashActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                //跳转到登陆界面
                startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                SplashActivity.this.finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Returns today's date shifted by num days as yyyy-MM-dd in the default time zone.
     * Calendar.add carries across months and years, so num 1 on a month's last day gives the next
     * month's first day, and a negative num goes back in time.
     */
    public static String plusDay(int num){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd") ;
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.add(Calendar.DATE, num); //在当前日期上加num天
        Date dd = ca.getTime();
        String enddate = format.format(dd);
        return enddate ;
    }
}
