/*
 * Drives the login screen: it prefills saved credentials, clears cached child, class and unit
 * selections, asks the presenter for a version check, and on submit either logs in directly
 * against a cached server address or first resolves the account's host. The presenter answers
 * through the IAPI.ILogin callbacks: onSuccessHost stores the resolved address and calls login,
 * and onSuccessLogin saves host, token, profile fields and credentials before opening the main or
 * weak-password screen. The loading dialog shown on submit is hidden by the login result and by
 * every failure branch, so any new branch must hide it too. A CLOSE_LOGIN event on EventBus also
 * finishes the screen.
 */
package com.alreto.toparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.vistor.VisitorNewActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.LoginBean;
import com.alreto.toparent.bean.VersionUpgradeBean;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.presenter.ImpLogin;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.LoadingDialog;
import com.alreto.toparent.weiget.VersionUpgradeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements IAPI.ILogin {
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.zhanghaoLL)
    LinearLayout mZhanghaoLL;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.passwordLL)
    LinearLayout mPasswordLL;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.loginBtn)
    Button mLoginBtn;
    @BindView(R.id.forgetpaw)
    TextView mForgetpaw;
    @BindView(R.id.register_tv)
    TextView mRegisterTv;
    @BindView(R.id.password_forget_layout)
    LinearLayout mPasswordForgetLayout;
    @BindView(R.id.versionName)
    TextView mVersionName;
    @BindView(R.id.lookPassword)
    ToggleButton lookPassword;
    @BindView(R.id.jump)
    Button jump;
    @BindView(R.id.close)
    ImageView close;
    /**
     * Presenter that runs host resolution, login and the version check; it reports back through
     * the ILogin methods of this activity.
     */
    private ImpLogin p;
    private LoadingDialog loading;
    /**
     * Preference store holding saved credentials, host data, token and the per-account cached
     * server address that submit reads.
     */
    private SharedHelper shareHelper;
    /**
     * Simple class name used as the page name for analytics start/end calls and in log lines.
     */
    String name = getClass().getSimpleName();
    /**
     * Stays null until a version check reports an upgrade, which is why onResume checks it before
     * use.
     */
    VersionUpgradeDialog versionUpgradeDialog;

    @Override
    protected int getLayoutId() {
        // Sets the window title as a side effect each time the layout id is requested.
        setTitle("登录界面");
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // These three must exist before anything else in initData and before any listener runs,
        // since all of them use p, loading and shareHelper.
        p = new ImpLogin(this);
        loading = new LoadingDialog(this);
        shareHelper = new SharedHelper(this);
        // Fields are prefilled only when a non-empty account or password was stored, which
        // onSuccessLogin does after a successful login.
        if (!shareHelper.getString("account", "").equals("")) {
            mAccount.setText(shareHelper.getString("account", ""));
        }
        if (!shareHelper.getString("account_pwd", "").equals("")) {
            mPassword.setText(shareHelper.getString("account_pwd", ""));
        }
        mVersionName.setText("版本号：  " + AppTools.getAppVersionName(this));

        // Entering login resets the remembered child, class and unit choices so none carry over to
        // whichever account logs in next.
        shareHelper.setChildId("");// 清除保存的孩子的id
        shareHelper.setChildName("");// 清除保存的孩子的姓名
        shareHelper.saveClassName("");// 清除保存的孩子班级
        shareHelper.setChildClassId("");// 清除保存的孩子班级id
        shareHelper.saveUnitName("");// 清除保存的单位名称
        shareHelper.setUnitId("");
        // The answer arrives through onSuccessUpdateVersion, which may show the upgrade dialog
        // over this screen.
        p.checkUpdateVersion(this);

        // Opened from the visitor screen, skip is hidden and close is shown; otherwise skip leads
        // into visitor mode and this screen is not needed.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("visitor")) {
            jump.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        } else {
            jump.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        }

        //状态栏字体颜色（白底黑字）
        ImmersionBar.with(this).navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    protected void setListener() {
        close.setOnClickListener((v) -> {
            finish();
        });
        jump.setOnClickListener((v) -> {
            readyGoThenKill(VisitorNewActivity.class);
        });

        lookPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 如果选中，显示密码
            if (isChecked) {
                mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 否则隐藏密码
                mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the password after the transformation change.
            mPassword.setSelection(mPassword.getText().toString().length());
        });

        mLoginBtn.setOnClickListener((v) -> {
            // Empty account or password stops the submit with a toast before any dialog or request
            // starts.
            if (TextUtils.isEmpty(mAccount.getText().toString())) {
                ToastHelper.showShortToast(getApplicationContext(), "请填写账号");
                return;
            }
            if (TextUtils.isEmpty(mPassword.getText().toString())) {
                ToastHelper.showShortToast(getApplicationContext(), "请填写密码");
                return;
            }
            // From here the dialog stays up until onSuccessLogin, onFailedLogin, onFailedHost or
            // an error branch of onSuccessHost hides it.
            loading.showDialog("登录中...");
            // Reads the server address that onSuccessLogin cached for this account, built as
            // protocol + "://" + host.
            String sthInfo = shareHelper.getSthInfo(mAccount.getText().toString());
            LogUtil.e("缓存", sthInfo + "-----" + mAccount.getText().toString());
            // No cached address means the host must be resolved first; onSuccessHost then
            // continues with login.
            if (sthInfo == null || sthInfo.equals("")) {
                LogUtil.e("没有缓存了---》hostAuth");
                p.hostAuth(mAccount.getText().toString(), this);
            } else {
                LogUtil.e("有缓存了---》login");
                if (sthInfo.contains("https")) {
                    shareHelper.saveDynamicalDomainInfo(sthInfo);
                    p.login(LoginActivity.this, null, shareHelper, mAccount.getText().toString(),
                            mPassword.getText().toString());
                } else {
                    p.hostAuth(mAccount.getText().toString(), this);
                }
            }
        });

        mForgetpaw.setOnClickListener((v) -> {
            // Forgot-password opens the same RegisterActivity as registration, but without the
            // "type" extra that the register link adds.
            readyGo(RegisterActivity.class);
        });

        mRegisterTv.setOnClickListener((v) -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("type", "register");
            startActivity(intent);
        });
    }


    /**
     * Delivered on the main thread; only the CLOSE_LOGIN action has an effect, letting other
     * screens finish this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCall(EventConfig e) {
        switch (e.getAction()) {
            case "CLOSE_LOGIN":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 版本更新
        if (versionUpgradeDialog != null && versionUpgradeDialog.isShowing()) {
            versionUpgradeDialog.onRestart();
        }
        LogUtil.e("---->" + name);
        // Page tracking started here is ended in onPause under the same name, so the two must stay
        // paired.
        MobclickAgent.onPageStart(name); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("---->>>" + name);
        MobclickAgent.onPageEnd(name);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops CLOSE_LOGIN events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccessUpdateVersion(VersionUpgradeBean bean) {
        // The dialog is created only for a successful response that carries app info; otherwise
        // nothing is shown and the field keeps its earlier value.
        if (bean != null && bean.isResult() && bean.getApp() != null) {
            versionUpgradeDialog = new VersionUpgradeDialog(this, bean);
            versionUpgradeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onSuccessLogin(LoginBean codeResponse, DataBean bean) {
        // Hidden first so the dialog closes for both a success and a rejected result.
        loading.hideDialog();
        if (codeResponse.isResult()) {
            if (bean != null) {
                shareHelper.saveHost(bean.getHost() == null ? Urls.SERVER_DEFAULT_DOMAIN : bean.getHost());
                shareHelper.saveProtocol(bean.getProtocol() == null ? "http" : bean.getProtocol());
                shareHelper.saveDoMainInfo(mAccount.getText().toString(), bean.getHostname());
                shareHelper.saveSthInfo(mAccount.getText().toString(), (bean.getProtocol() != null ?
                        bean.getProtocol() : "http") + "://" +
                        (bean.getHost() == null ? Urls.SERVER_DEFAULT_DOMAIN : bean.getHost()));
            }
            // Token and user id are saved on every successful login; the profile fields below are
            // saved only when non-empty, so blank values keep what was stored before.
            shareHelper.setToken(codeResponse.getToken());
            shareHelper.setUserId(codeResponse.getUserId());
            if (codeResponse.getPatriarchInfo() != null) {
                if (codeResponse.getPatriarchInfo().getName() != null && !codeResponse.getPatriarchInfo().getName().equals(""))
                    shareHelper.saveUserNickName(codeResponse.getPatriarchInfo().getName());
                if (codeResponse.getPatriarchInfo().getBirthday() != null && !codeResponse.getPatriarchInfo().getBirthday().equals(""))
                    shareHelper.saveUserBirthDay(codeResponse.getPatriarchInfo().getBirthday());
                if (codeResponse.getPatriarchInfo().getJob() != null && !codeResponse.getPatriarchInfo().getJob().equals(""))
                    shareHelper.saveUserJob(codeResponse.getPatriarchInfo().getJob());
                if (codeResponse.getPatriarchInfo().getAvatarUrl() != null && !codeResponse.getPatriarchInfo().getAvatarUrl().equals(""))
                    sharedHelper.saveCurrenUserAvatar(codeResponse.getBASE_FILE_URL() + "/" + codeResponse.getPatriarchInfo().getAvatarUrl());
            }
            ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
            shareHelper.setIsLogin(true);
            shareHelper.putString("account", mAccount.getText().toString());
            shareHelper.putString("account_pwd", mPassword.getText().toString());
            // Coming from the visitor screen, that screen is finished as well, so leaving the next
            // screen does not return to visitor mode.
            if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("visitor")) {
                VisitorNewActivity.instance.finish();
            }
            // isWeakPwd of 1 opens the weak-password screen and any other value opens the main
            // screen; both paths finish this one.
            if (codeResponse.getIsWeakPwd() == 1) {
                startActivity(new Intent(this, WeakPassWordActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else
            ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
    }

    @Override
    public void onFailedLogin(String tips) {
        // The tips argument is not shown; a fixed message is used instead.
        ToastHelper.showShortToast(this, "登录失败，请您重新尝试");
        loading.hideDialog();
    }

    @Override
    public void onSuccessHost(DataBean bean) {
        if (bean != null && bean.isResult()) {
            shareHelper.saveDynamicalDomainInfo(bean.getProtocol() + "://" + bean.getHost());
            p.login(LoginActivity.this, bean, shareHelper, mAccount.getText().toString(),
                    mPassword.getText().toString());
        } else if (bean != null && !bean.isResult()) {
            loading.hideDialog();
            Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            loading.hideDialog();
            Toast.makeText(this, "登录失败，请您重新尝试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailedHost(String tips) {
        // As in onFailedLogin, a fixed message replaces the tips text.
        loading.hideDialog();
        ToastHelper.showShortToast(this, "登录失败，请您重新尝试");
    }

}
