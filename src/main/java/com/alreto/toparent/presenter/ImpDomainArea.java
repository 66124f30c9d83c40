/*
 * Drives switching the app to another server area. getAreaList fetches the available areas and
 * reports them only when the list is non-empty. changeArea asks the server to move the account for
 * a phone number from the source domain to the chosen host; it reports success, or dismisses the
 * progress dialog and shows a toast. login saves the new domain, then logs in against it, and puts
 * back the old domain if the request errors.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.xyt.baselibrary.base.BasePresenter;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.LoginBean;
import com.alreto.toparent.bean.RegisterAreaBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ImpDomainArea extends BasePresenter<IAPI.ISwitchArea> {


    public ImpDomainArea(IAPI.ISwitchArea view) {
        super(view);
    }

    public void getAreaList(Activity mActivity, String phone) {
        Map<String, String> map = new HashMap<>();

        // The request is sent with an empty parameter map.
        RequestUtils.getAreaList(map,mActivity, new Observer<RegisterAreaBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RegisterAreaBean areaBeanInfo) {
                // Only a true result with a non-empty list reaches onSuccess; any other response
                // is silently ignored.
                if (areaBeanInfo.isResult()) {
                    if (areaBeanInfo.getData() != null && areaBeanInfo.getData().size() > 0) {
                        p.onSuccess(areaBeanInfo.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 切换服务器
     *
     * @param srcDomain
     * @param bean
     * @param progressDailog
     */
    public void changeArea(Activity mActivity, String phone, String srcDomain, RegisterAreaBean.DataBean bean, ProgressDialog progressDailog) {
         // On success the progress dialog is left open for the success callback to handle; both
         // failure paths below dismiss it themselves.
         RequestUtils.changeService(mActivity, phone, srcDomain, bean.getHost(), "1").subscribe(new Observer<DataBean>() {
             @Override
             public void onSubscribe(Disposable d) {

             }

             @Override
             public void onNext(DataBean dataBean) {
                 if (dataBean != null && dataBean.isResult()) {
                     p.onSuccessChange(bean);
                 } else {
                     progressDailog.dismiss();
                     Toast.makeText(mActivity, "切换失败", Toast.LENGTH_SHORT).show();
                 }
             }

             @Override
             public void onError(Throwable e) {
                 progressDailog.dismiss();
                 Toast.makeText(mActivity, "切换失败", Toast.LENGTH_SHORT).show();
             }

             @Override
             public void onComplete() {

             }
         });
    }



    public void login(Activity mActivity, RegisterAreaBean.DataBean bean, SharedHelper sharedHelper, String username, String pwd, String oldwww) {

        Map<String, String> map = new HashMap<>();
        // The account name is stored before the request and stays stored even if the login fails.
        sharedHelper.setUserAccount(username);
        map.put("username", username);
        map.put("password", pwd);
        map.put("appId", "STUDENT_ANDROID");
        // The new domain is the bean's protocol and host joined by "://", and it is saved before
        // the login request is sent.
        sharedHelper.saveDynamicalDomainInfo((bean.getProtocol() + "://" + bean.getHost()));
        RequestUtils.login(map, mActivity, new Observer<LoginBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LoginBean codeResponse) {
                // Every response, including a rejected login, goes to onSuccessLogin; only a
                // request error rolls back the domain.
                p.onSuccessLogin(codeResponse, bean, username, pwd);
            }

            @Override
            public void onError(Throwable e) {
                // Putting back the previous domain returns the app to the server it used before
                // the attempt.
                sharedHelper.saveDynamicalDomainInfo(oldwww);
                p.onFailedLogin("切换失败，请您重新尝试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
