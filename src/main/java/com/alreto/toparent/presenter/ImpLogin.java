/*
 * Presenter for the sign-in screen that sends three requests through RequestUtils: a host lookup
 * keyed by phone number, the username/password login, and a latest-version query. Successful
 * responses go to the matching onSuccess method on p, and the login and host lookup also report
 * errors through an onFailed method. Login and host lookup send the same fixed appId value. Login
 * also records the account name in SharedHelper before its request is sent.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;

import com.xyt.baselibrary.base.BasePresenter;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.LoginBean;
import com.alreto.toparent.bean.VersionUpgradeBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ImpLogin extends BasePresenter<IAPI.ILogin> {


    public ImpLogin(IAPI.ILogin view) {
        super(view);
    }

    /**
     * 用户登录
     *
     * @param activity
     * @param shareHelper
     * @param userName
     * @param password
     */
    public void login(Activity activity, DataBean bean, SharedHelper shareHelper, String userName, String password) {
        Map map = new HashMap();
        // The account is saved before the request and whatever its outcome, so a failed login
        // still leaves this name stored.
        shareHelper.setUserAccount(userName);
        map.put("username", userName);
        map.put("password", password);
        map.put("appId", "STUDENT_ANDROID");
        RequestUtils.login(map, activity, new Observer<LoginBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LoginBean codeResponse) {
                // bean is not read in this method; it is handed on unchanged together with the
                // login response.
                p.onSuccessLogin(codeResponse, bean);
            }

            @Override
            public void onError(Throwable e) {
                // Every error is reduced to one fixed message, and the Throwable itself is
                // discarded.
                p.onFailedLogin("登录失败，请您重新尝试");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获取应用最新版本信息
     */
    public void checkUpdateVersion(Activity activity) {
        // Subscribes on the IO scheduler and observes on the Android main thread, so
        // onSuccessUpdateVersion runs on the UI thread.
        RequestUtils.getApplyVersion(activity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<VersionUpgradeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VersionUpgradeBean bean) {
                        p.onSuccessUpdateVersion(bean);
                    }

                    // Errors are ignored here, so a failed version check produces no callback at
                    // all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 查找host
     *
     * @param userName
     */
    public void hostAuth(String userName, Activity activity) {
        Map map = new HashMap();
        map.put("phone", userName);
        map.put("appId", "STUDENT_ANDROID");
        RequestUtils.getHost(map, activity, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean tokenbean) {
                // The DataBean is passed on as it is, without checking its result flag.
                p.onSuccessHost(tokenbean);
            }

            @Override
            public void onError(Throwable e) {
                // A failed host lookup reuses the login failure text, so the user sees the same
                // message whichever step failed.
                p.onFailedHost("登录失败，请您重新尝试");
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
