/*
 * Makes a user whose password has been judged too simple set a new one before going on, and logs
 * the user out by any other way out of the screen. initData shows a notice that cannot be
 * cancelled. setListener wires the back icon to a confirm-then-logout dialog, and the OK button to
 * local checks followed by doModifyPwdNoYzm, which runs on the io scheduler and delivers its
 * result on the main thread. A successful change also ends in logout and opens LoginActivity. The
 * same set of sharedHelper fields is cleared in three places, the back icon, the success branch
 * and the double back key press, so a change to the session cleanup must be made in all three.
 */
package com.alreto.toparent.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.ibeiliao.badgenumberlibrary.BadgeNumberManager;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.EventConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class WeakPassWordActivity extends BaseActivity {


    @BindView(R.id.newPwd)
    EditText pass;

    @BindView(R.id.newPwd2)
    EditText confirmPass;

    @BindView(R.id.ok)
    Button ok;

    @BindView(R.id.back)
    ImageView back;

    /**
     * Time in milliseconds of the last back key press that showed the hint; starting at 0 makes
     * the first press always show the hint, because the difference is far above 2000.
     */
    private long exitTime = 0; // 退出程序

    @Override
    protected void initData() {
        // Swipe-back is turned off, so the exits left on this screen are the back icon, the back
        // key and a successful change.
        setSwipeBackEnable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("尊敬的用户：按照网络信息安全管理要求，您现在使用的密码过于简单，请您进行修改");
        builder.setPositiveButton("我知道了", (dialog, which) -> {
            dialog.dismiss();
        });
        // The notice cannot be dismissed by tapping outside it or by the back key; only its button
        // closes it.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出修改");
            builder.setMessage("您确认要退出密码修改吗？");
            builder.setPositiveButton("确认", (dialog, which) -> {
                // Confirming gives up the change by logging out: the login flag, token, child,
                // class and unit values, the app badge and the cached "allData" are cleared, then
                // only this screen is finished and no login screen is started here.
                sharedHelper.setIsLogin(false);
                sharedHelper.setToken("");
                sharedHelper.setChildId("");
                sharedHelper.setChildName("");
                sharedHelper.setChildClassId("");
                sharedHelper.saveClassName("");
                sharedHelper.saveUnitName("");
                sharedHelper.setUnitId("");
                BadgeNumberManager.from(this).setBadgeNumber(0);
                sharedHelper.putString("allData", "");
                finish();
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        });
        ok.setOnClickListener(v -> {
            // Checks run in order (empty new password, empty confirmation, mismatch, weakness),
            // and the first one that fails shows its message and stops the submit.
            if (TextUtils.isEmpty(pass.getText().toString())) {
                Toast.makeText(WeakPassWordActivity.this, "请您输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(confirmPass.getText().toString())) {
                Toast.makeText(WeakPassWordActivity.this, "请您再次输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!confirmPass.getText().toString().equals(pass.getText().toString())) {
                Toast.makeText(WeakPassWordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            // A true result from WeakPwd rejects the password; the long toast states the rules of
            // at least 8 characters and at least two of digits, letters and symbols.
            if (AppTools.WeakPwd(confirmPass.getText().toString())) {
                ToastHelper.showLongToast(this, "1、密码不少于8位 \n2、密码至少包含（数字、字母、符号）其中两种的组合");
                return;
            }

            // The progress dialog is closed again in onNext or in onError.
            showProgressDialog("正在加载");
            RequestUtils
                    .doModifyPwdNoYzm(WeakPassWordActivity.this, pass.getText().toString(), confirmPass.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponse bean) {
                            dismissProgressDialog();
                            // Three outcomes: a success result logs out, a failure result shows
                            // the server's message, and a null response shows a generic failure
                            // message.
                            if (bean != null && bean.getResult()) {
                                Toast.makeText(WeakPassWordActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                EventConfig config = new EventConfig();
                                config.setAction("ACTION_FINISH_ALL_ACTIVITY");
                                // Posted as sticky so that subscribers which register later still
                                // receive the finish-all action; after that the login screen is
                                // started and the session is cleared.
                                EventBus.getDefault().postSticky(config);
                                startActivity(new Intent(WeakPassWordActivity.this, LoginActivity.class));
                                sharedHelper.setIsLogin(false);
                                sharedHelper.setToken("");
                                sharedHelper.setChildId("");
                                sharedHelper.setChildName("");
                                sharedHelper.setChildClassId("");
                                sharedHelper.saveClassName("");
                                sharedHelper.saveUnitName("");
                                sharedHelper.setUnitId("");
                                BadgeNumberManager.from(WeakPassWordActivity.this).setBadgeNumber(0);
                                sharedHelper.putString("allData", "");
                                finish();
                            } else if (bean != null && !bean.getResult()) {
                                Toast.makeText(WeakPassWordActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(WeakPassWordActivity.this, "修改密码失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parsing error only shows a message and leaves the
                            // session as it was, so the user can try again.
                            Toast.makeText(WeakPassWordActivity.this, "修改密码失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    /**
     * 点击两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: with exitTime 0, a press at 10000 ms shows the hint and sets exitTime to
            // 10000. A press at 11500 ms (gap 1500, not over 2000) clears the session and
            // finishes. A press at 12500 ms (gap 2500) would only show the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                sharedHelper.setIsLogin(false);
                sharedHelper.setToken("");
                sharedHelper.setChildId("");
                sharedHelper.setChildName("");
                sharedHelper.setChildClassId("");
                sharedHelper.saveClassName("");
                sharedHelper.saveUnitName("");
                sharedHelper.setUnitId("");
                BadgeNumberManager.from(this).setBadgeNumber(0);
                sharedHelper.putString("allData", "");
                finish();
            }
            // The key is consumed in both branches, so the default handler never closes the screen
            // on a single press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weak_pass_word;
    }
}
