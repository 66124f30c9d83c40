/*
 * Drives one screen that either registers a new account or resets a forgotten password, depending
 * on the "type" extra read in initData. The phone number is looked up through
 * getDomainByUserAccount to decide whether to send a verification code, register, or warn that the
 * account already exists. In register mode the user must first pick an area in
 * RegisterAreaListActivity, which reports back through a "REGISTER_AREA" EventBus event that fills
 * areaBean and stores its server address. A successful registration is followed by an automatic
 * login that saves the token and address and opens MainActivity. Password reset first resolves the
 * user's server address, from the local cache or from getHost, then submits the new password.
 */
package com.alreto.toparent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.LoginBean;
import com.alreto.toparent.bean.RegisterAreaBean;
import com.alreto.toparent.bean.RegisterCodeBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CountDownTimerUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mode is fixed once in initData: the string "register" selects registration, while any other
 * value, or no extra at all, selects password reset. Several click and network branches test that
 * same condition again instead of storing a flag.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.back_Iv)
    ImageView mBackIv;
    @BindView(R.id.phoneNum_et)
    EditText mPhoneNumEt;
    @BindView(R.id.verification_et)
    EditText mVerificationEt;
    @BindView(R.id.password_et)
    EditText mPasswordEt;
    @BindView(R.id.register_btn)
    TextView mRegisterBtn;
    @BindView(R.id.verification_btn)
    TextView mVerificationBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.area_et)
    EditText areaEt;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.area_line)
    View area_line;
    private SharedHelper shareHelper;
    private String hostTemp = "";
    private String protocolTemp = "";
    private String accountTemp = "";
    private String domainAllTemp = "";
    private String from;
    private int recorder = 1;
    /**
     * Area picked by the user, set only by the "REGISTER_AREA" event handler. It stays null until
     * a pick arrives, and the register-mode paths refuse to continue while it is null.
     */
    private RegisterAreaBean.DataBean areaBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        shareHelper = new SharedHelper(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Null-safe comparison, so an Intent without the extra falls into the reset-password
        // branch rather than throwing.
        from = getIntent().getStringExtra("type");
        if (from != null && from.equals("register")) {
            areaEt.setVisibility(View.VISIBLE);
            area_line.setVisibility(View.VISIBLE);
            // Only register mode shows the area field and its divider; reset mode hides both,
            // relabels the title and turns the submit button into a "done" button.
            setTitle("注册界面");///设置顶部标题
        } else {
            setTitle("忘记密码界面");///设置顶部标题
            title.setText("重置密码");
            mRegisterBtn.setText("完成");
            areaEt.setVisibility(View.GONE);
            area_line.setVisibility(View.GONE);
        }
    }

    /**
     * The three text fields are also bound here, but their ids reach the default case and do
     * nothing.
     */
    @OnClick({R.id.back_Iv, R.id.verification_btn, R.id.register_btn, R.id.area_et, R.id.agreement, R.id.phoneNum_et, R.id.verification_et, R.id.password_et})
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.back_Iv:  //返回
                finish();
                break;
            case R.id.verification_btn:  //验证码
                String phoneNumStr = mPhoneNumEt.getText().toString();
                // The phone format is checked before any network call; the area check comes next
                // so that register mode never reaches sendYzm with a null areaBean.
                if (AppTools.isMobileNO(phoneNumStr)) {   //验证手机号是否正确
                    if (areaBean == null && from != null && from.equals("register")) {
                        ToastHelper.showShortToast(getApplicationContext(), "请先选择区域!");
                        return;
                    }
                    // The number passed to isThisUserExits selects the follow-up: 2 means
                    // registering and sending a code, 3 means resetting and sending a code, and 1,
                    // used by the submit button, means a final registration.
                    if (from != null && from.equals("register")) {   //先验证该手机号是否已存在

                        isThisUserExits(2, phoneNumStr);
                    } else {

                        isThisUserExits(3, phoneNumStr);
                    }
                } else {
                    ToastHelper.showShortToast(getApplicationContext(), "请输入正确的手机号!");
                }
                break;
            case R.id.register_btn:  //注册按钮
                // Registration and reset both proceed only when WeakPwd returns false; otherwise
                // the long toast lists the password rules and nothing is sent.
                if (!AppTools.WeakPwd(mPasswordEt.getText().toString())) {

                    if (from != null && from.equals("register")) {   //注册

                        if (areaBean == null) {
                            ToastHelper.showLongToast(getApplicationContext(), "请选择区域");
                            return;
                        }
                        // Registration waits for the user to confirm the chosen area name in a
                        // dialog; the existence check and the actual register call run only from
                        // its confirm listener.
                        DialogUtil.showDialog(this, "提示", "请确定您孩子学校所在区域为" + areaBean.getName() + "吗？", (DialogInterface.OnClickListener) (dialog, which) -> {
                            String phoneNum = mPhoneNumEt.getText().toString();
                            isThisUserExits(1, phoneNum);
                        });

                    } else { //忘记密码

                        showProgressDialog("提交中...");
                        // Cached server address is stored per phone number, so the lookup uses
                        // whatever is typed in the phone field at the moment the button is
                        // pressed.
                        String sthInfo = shareHelper.getSthInfo(mPhoneNumEt.getText().toString());

                        if (sthInfo != null && !sthInfo.equals("")) {//说明该接口服务器地址存在于本地缓存

                            LogUtil.e("有缓存了---》找回密码");
                            // A cached value containing "https" is trusted as a full address and
                            // the reset is sent straight away with no DataBean, so nothing new is
                            // cached afterwards. Any other non-empty value, or no value at all,
                            // first calls hostAuth to fetch the address again.
                            if (sthInfo.contains("https")) {

                                sharedHelper.saveDynamicalDomainInfo(sthInfo);//存储基本接口地址
                                forgetPasswordApi(null);//直接忘记密码
                            } else {
                                hostAuth();
                            }
                        } else {
                            LogUtil.e("没有缓存了---》找回密码");
                            hostAuth();//没有接口缓存则重新获取一次
                        }
                    }

                } else {
                    ToastHelper.showLongToast(getApplicationContext(), "1、密码不少于8位 \n2、密码至少包含（数字、字母、符号）其中两种的组合");
                }
                break;
            case R.id.area_et://所在地区
                mIntent = new Intent(RegisterActivity.this, RegisterAreaListActivity.class);
                mIntent.putExtra("titleName", "区域选择");
                startActivity(mIntent);
                break;
            case R.id.agreement://注册协议
                mIntent = new Intent(RegisterActivity.this, H5Activity.class);
                // The agreement page is loaded from the fixed SERVER_URL, not from the area's
                // server.
                mIntent.putExtra("Url", Urls.SERVER_URL + "/cweb/registrationAgreement.html");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }


    /**
     * 这里先判断一下该用户是否已注册
     */
    private void isThisUserExits(int type, String phoneNumStr) {

        // Account lookup runs on the io scheduler, and its result is handled on the main thread so
        // it can touch views and show dialogs.
        RequestUtils.getDomainByUserAccount(RegisterActivity.this, phoneNumStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RegisterAreaBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(RegisterAreaBean registerAreaBean) {

                // The dialog is closed before branching because type 1 goes on to registerApi,
                // which opens its own "submitting" dialog.
                dismissProgressDialog();
                if (type == 1) {

                    // A null bean, a false result, or empty data all count as "no such account".
                    // With type 1 that clears the way to register; any returned record instead
                    // makes the user go back and log in.
                    if (registerAreaBean == null || !registerAreaBean.isResult() || registerAreaBean.getData() == null || registerAreaBean.getData().size() <= 0) {

                        registerApi();
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                        builder.setTitle("注册");
                        builder.setMessage("您的手机号:" + mPhoneNumEt.getText().toString() + "已存在，请直接登录，如首次登录默认密码“000000”，如忘记密码可在登录页点击“忘记密码”");
                        builder.setPositiveButton("直接登录", (dialogInterface, i) -> RegisterActivity.this.finish());
                        builder.show();
                    }
                } else if (type == 3) {

                    // Reset needs an existing account: the first returned record supplies protocol
                    // and host, joined as protocol + "://" + host, which are stored as the dynamic
                    // domain before the code request so that it reaches that user's server.
                    if (registerAreaBean == null || !registerAreaBean.isResult() || registerAreaBean.getData() == null || registerAreaBean.getData().size() <= 0) {

                        Toast.makeText(RegisterActivity.this, "暂无此手机号用户信息", Toast.LENGTH_SHORT).show();
                    } else {

                        shareHelper.saveDynamicalDomainInfo(registerAreaBean.getData().get(0).getProtocol()+"://"+registerAreaBean.getData().get(0).getHost());
                        sendYzm(phoneNumStr);
                    }
                } else {

                    // Type 2 is the inverse of type 3: a code is sent only when no account is
                    // found.
                    if (registerAreaBean == null || !registerAreaBean.isResult() || registerAreaBean.getData() == null || registerAreaBean.getData().size() <= 0) {

                        sendYzm(phoneNumStr); //发送验证码
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                        builder.setTitle("注册");
                        builder.setMessage("您的手机号:" + mPhoneNumEt.getText().toString() + "已存在，请直接登录，如首次登录默认密码“000000”，如忘记密码可在登录页点击“忘记密码”");
                        builder.setPositiveButton("直接登录", (dialogInterface, i) -> RegisterActivity.this.finish());
                        builder.show();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

                dismissProgressDialog();
                // This toast text is the same for all three lookup types, including the reset
                // flows.
                Toast.makeText(RegisterActivity.this, "注册失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取验证码接口
    public void sendYzm(String phoneNumStr) {
        showProgressDialog("正在发送...");
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phoneNumStr);
        // The request type is "1" for registration and "2" for reset. In register mode, areaBean's
        // address overwrites the stored dynamic domain before the request; the click handler has
        // already ensured areaBean is not null.
        if (from != null && from.equals("register")) {

            maps.put("type", "1");
            sharedHelper.saveDynamicalDomainInfo(areaBean.getProtocol() + "://" + areaBean.getHost());//覆盖保存记录当前获取的注册的服务器地址
        } else {

            maps.put("type", "2");
        }
        // The phone field stays locked while the request is in flight and is unlocked in both
        // onNext and onError, so the number can't change between lookup and send.
        mPhoneNumEt.setEnabled(false);
        RequestUtils.getregisterCode(maps, this, new Observer<RegisterCodeBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(RegisterCodeBean codeResponse) {

                dismissProgressDialog();
                mPhoneNumEt.setEnabled(true);
                if (codeResponse.isResult()) {

                    ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                    /**
                     * 调用倒计时工具
                     * 第一个参数是需要改变的按钮
                     * 第二个参数是倒计时的总时长，单位是毫秒
                     * 第三个参数是倒计时的间隔，单位是毫秒
                     * */
                    new CountDownTimerUtils(mVerificationBtn, 60 * 1000, 1000).start();
                } else {

                    ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissProgressDialog();
                mPhoneNumEt.setEnabled(true);
                ToastHelper.showShortToast(getApplicationContext(), "发送失败请重试！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //注册接口
    private void registerApi() {

        showProgressDialog("提交中...");

        // A raw Map is used, so the values are the Editable objects returned by getText rather
        // than their String copies.
        Map maps = new HashMap<>();
        maps.put("mobile", mPhoneNumEt.getText());
        maps.put("applyYzm", mVerificationEt.getText());
        maps.put("password", mPasswordEt.getText());

        RequestUtils.register(maps, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseDataResult codeResponse) {

                dismissProgressDialog();
                if (codeResponse.isResult()) {

                    ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                    // The auto-login reuses the same phone and password fields, so it depends on
                    // them not changing after submission.
                    loginPage();
                } else {
                    ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request only closes the dialog, without a message, and the screen stays
                // open.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 忘记密码
     */
    private void forgetPasswordApi(DataBean dataBean) {

        // dataBean is null when the address came from the local cache and non-null when hostAuth
        // fetched it; only the second case writes new address data after success.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mPhoneNumEt.getText().toString());
        map.put("applyYzm", mVerificationEt.getText().toString());
        map.put("newPassword", mPasswordEt.getText().toString());
        map.put("appid", "STUDENT_ANDROID");
        RequestUtils.forgetPwd(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseDataResult codeResponse) {

                dismissProgressDialog();
                if (codeResponse.isResult()) {

                    if (dataBean != null) {

                        shareHelper.saveDoMainInfo(mPhoneNumEt.getText().toString(), dataBean.getHostname());//存储学校地区名称
                        shareHelper.saveHost(dataBean.getHost());
                        shareHelper.saveProtocol(dataBean.getProtocol());
                        shareHelper.saveSthInfo(mPhoneNumEt.getText().toString(), dataBean.getProtocol() + "://" + dataBean.getHost());//存储服务器地址
                    }
                    ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                    RegisterActivity.this.finish();
                } else {
                    ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {

                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                // The progress dialog shown by the click handler is closed here as well as in
                // onNext and onError, so every ending of the stream clears it.
                dismissProgressDialog();
            }
        });

    }

    //注册成功后登录
    private void loginPage() {

        // Raw map again: username and password hold Editable values, and the app id is the fixed
        // "STUDENT_ANDROID".
        Map map = new HashMap<>();
        map.put("username", mPhoneNumEt.getText());
        map.put("password", mPasswordEt.getText());
        map.put("appId", "STUDENT_ANDROID");
        RequestUtils.login(map, this, new Observer<LoginBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(LoginBean codeResponse) {

                if (codeResponse.isResult()) {

                    if (areaBean != null) {

                        shareHelper.saveHost(areaBean.getHost() == null ? Urls.SERVER_DEFAULT_DOMAIN : areaBean.getHost());//存储服务器地址
                        shareHelper.saveProtocol(areaBean.getProtocol() == null ? "http" : areaBean.getProtocol());//存储服务器地址
                        shareHelper.saveDoMainInfo(mPhoneNumEt.getText().toString(), areaBean.getName());//存储学校地区名称--》区域名称显示用到的
                        shareHelper.saveSthInfo(mPhoneNumEt.getText().toString(), (areaBean.getProtocol() != null ? areaBean.getProtocol() : "http") + "://" + (areaBean.getHost() == null ? Urls.SERVER_DEFAULT_DOMAIN : areaBean.getHost()));//存储服务器地址
                    }

                    shareHelper.setToken(codeResponse.getToken());
                    shareHelper.setUserId(codeResponse.getUserId());
                    shareHelper.setIsLogin(true);
                    shareHelper.putString("account", mPhoneNumEt.getText().toString());//把手机号保存下来

                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    intent.putExtra("from", "RegisterActivity");
                    // "CLOSE_LOGIN" is posted before MainActivity starts, so any subscriber such
                    // as a login screen can close itself; this screen then finishes too.
                    EventBus.getDefault().post(new EventConfig("CLOSE_LOGIN", ""));
                    startActivity(intent);
                    finish();
                } else {
                    // A failed login after a successful registration simply closes the screen
                    // without a message.
                    RegisterActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                RegisterActivity.this.finish();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 获取接口地址
     */
    public void hostAuth() {

        Map<String, String> map = new HashMap<>();
        map.put("phone", mPhoneNumEt.getText().toString());
        map.put("appId", "STUDENT_ANDROID");
        RequestUtils.getHost(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(DataBean dataBean) {

                // A successful result moves straight into forgetPasswordApi with the fetched host
                // data, and the progress dialog stays open until that request ends; the other two
                // branches close it and show the server message or a generic failure.
                if (dataBean != null && dataBean.isResult()) {

                    forgetPasswordApi(dataBean);
                } else if (dataBean != null && !dataBean.isResult()) {

                    dismissProgressDialog();
                    Toast.makeText(RegisterActivity.this, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    dismissProgressDialog();
                    Toast.makeText(RegisterActivity.this, "找回密码失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {

                dismissProgressDialog();
                Toast.makeText(RegisterActivity.this, "找回密码失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//解析Eventbus
    public void onEventCall(EventConfig config) {
        // Only "REGISTER_AREA" is handled; every other action is ignored.
        switch (config.getAction()) {

            case "REGISTER_AREA":
                areaEt.setText(config.getTips());
                // The event's tips become the visible area text and its obj must be a
                // RegisterAreaBean.DataBean, since it is cast without a check. The chosen server
                // is saved at once, keyed by whatever the phone field holds at that moment.
                areaBean = (RegisterAreaBean.DataBean) config.getObj();
                sharedHelper.saveHost(areaBean.getHost());//存储服务器地址
                sharedHelper.saveProtocol(areaBean.getProtocol());//存储服务器地址
                sharedHelper.saveSthInfo(mPhoneNumEt.getText().toString(), areaBean.getProtocol() + "://" + areaBean.getHost());//存储服务器地址
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
