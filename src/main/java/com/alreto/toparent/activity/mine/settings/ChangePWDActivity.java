/*
 * Password change by SMS code. The get-code button checks the phone number and requests a code of
 * type "6", then locks the phone field and starts a 60-second countdown on the button. The OK
 * button checks the fields in a fixed order and then calls resetPWD with phone, code and both
 * passwords. On success it posts a sticky finish-all event, opens LoginActivity, overwrites the
 * stored token with an empty string and closes itself.
 */
package com.alreto.toparent.activity.mine.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.RegisterCodeBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CountDownTimerUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.weiget.ClearEditText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangePWDActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ok)
    Button ok;
    @BindView(R.id.phone)
    ClearEditText phone;
    @BindView(R.id.pwd1)
    ClearEditText pwd1;
    @BindView(R.id.pwd2)
    ClearEditText pwd2;
    @BindView(R.id.getCode)
    Button getCode;
    @BindView(R.id.code)
    ClearEditText code;
    @Override
    protected int getLayoutId() {
        // No initData override exists here, so the title is set when the base class asks for the
        // layout.
        setTitle("修改密码");
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> {
                    finish();
                }
        );

        //获取验证码
        getCode.setOnClickListener(l -> {
            String s_phone = phone.getText().toString();
            // Only a number passing isMobileNO is sent; otherwise a toast asks for a valid number
            // and nothing is requested.
            if (AppTools.isMobileNO(s_phone)) {
                // The dialog is closed in both onNext and onError, so every reply or error removes
                // it.
                showProgressDialog("正在发送...");
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", s_phone);
                //6 修改密码
                map.put("type", "6");
                RequestUtils.getregisterCode(map, ChangePWDActivity.this, new Observer<RegisterCodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RegisterCodeBean codeResponse) {
                        dismissProgressDialog();
                        if (codeResponse.isResult()) {
                            // Locking the field keeps the number the code was sent to from being
                            // edited before the reset request.
                            phone.setEnabled(false);
                            ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                            // Arguments are 60000 ms in total and a 1000 ms tick, i.e. 60 ticks
                            // driven on the getCode button.
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(getCode, 60000, 1000);
                            countDownTimerUtils.start();
                        } else {
                            ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        ToastHelper.showShortToast(getApplicationContext(), "验证码发送失败，请您重新尝试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                ToastHelper.showShortToast(getApplicationContext(), "请输入正确的手机号!");
            }
        });

        ok.setOnClickListener(l -> {
            // Checks run in order and only the first failing one is reported, e.g. empty confirm
            // password and empty code show only the confirm-password message.
            if (TextUtils.isEmpty(phone.getText().toString())) {
                Toast.makeText(ChangePWDActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd1.getText().toString())) {
                Toast.makeText(ChangePWDActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd2.getText().toString())) {
                Toast.makeText(ChangePWDActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(code.getText().toString())) {
                Toast.makeText(ChangePWDActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
                Toast.makeText(ChangePWDActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            } else if (AppTools.WeakPwd(pwd2.getText().toString())) {
                // Shown when WeakPwd returns true; no request is sent.
                ToastHelper.showLongToast(getApplicationContext(), "1、密码不少于8位 \n2、密码至少包含（数字、字母、符号）其中两种的组合");
            } else {
                // resetPWD's callbacks close this dialog, on success as well as on failure.
                showProgressDialog("修改密码中...");
                resetPWD();
            }
        });
    }

    private void resetPWD() {
        // Phone, code and both passwords are read again from the fields when the request is built;
        // it runs on the io scheduler, with replies on the main thread.
        RequestUtils.doModifyPwd(this, phone.getText().toString(), code.getText().toString(), pwd1.getText().toString(), pwd2.getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse bean) {
                dismissProgressDialog();
                // On success the order is toast, sticky finish-all event, login screen, token
                // overwrite, finish; postSticky keeps the event for subscribers that register
                // later.
                if (bean != null && bean.getResult()) {
                    Toast.makeText(ChangePWDActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    EventConfig eventConfig = new EventConfig();
                    eventConfig.setAction("ACTION_FINISH_ALL_ACTIVITY");
                    EventBus.getDefault().postSticky(eventConfig);
                    startActivity(new Intent(ChangePWDActivity.this, LoginActivity.class));
                    sharedHelper.setToken("");
                    finish();
                } else if (bean != null && !bean.getResult()) {
                    Toast.makeText(ChangePWDActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // A null reply gets the generic failure message.
                    Toast.makeText(ChangePWDActivity.this, "修改密码失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable e) {
                // A request error shows the same generic message and then closes the progress
                // dialog.
                Toast.makeText(ChangePWDActivity.this, "修改密码失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
