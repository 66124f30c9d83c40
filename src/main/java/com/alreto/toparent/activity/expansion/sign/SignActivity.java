/*
 * Collects the parent's name, job and birth month before opening the sign-in page in H5Activity.
 * initData reads the three stored values and, when all are set, skips the form and goes straight
 * to the H5 page through intent2H5; otherwise it prefills whatever is stored. setListener wires up
 * a year-month picker for the birthday, two text watchers that recolour the submit button, and a
 * submit handler that posts the values through RequestUtils.modifyParentSign on an IO thread. A
 * successful reply stores the values locally, posts a refresh event and opens the same H5 page, so
 * the next visit skips the form.
 */
package com.alreto.toparent.activity.expansion.sign;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class SignActivity extends BaseActivity {

    private TextView back;
    private EditText et_name;
    private EditText et_job;
    private Button submit;
    /**
     * Preference reader used only by initData. intent2H5 and the submit handler use sharedHelper,
     * which this class does not declare.
     */
    private SharedHelper helper;

    /**
     * Holds the birth month as plain text. This label is what submit sends and stores.
     */
    TextView tv_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("成长币签到");
        back = findViewById(R.id.back);
        submit = findViewById(R.id.submit);
        et_name = findViewById(R.id.name);
        tv_time = findViewById(R.id.time);
        et_job = findViewById(R.id.job);
    }

    @Override
    protected void initData() {
        super.initData();
        helper = new SharedHelper(SignActivity.this);

        String birthDay = helper.getUserBirthDay();
        String nickName = helper.getUserNickName();
        String job = helper.getUserJob();

        LogUtil.e(birthDay + "----" + nickName + "-----" + job + "=========");

        // Stored values use "-1" (never stored) or "" (the mine tab's empty value) for an unset
        // birthday or job and an empty nickname for an unset name. Only a fully filled profile
        // goes straight to H5.
        if (birthDay != null && !birthDay.equals("-1") && !birthDay.equals("") && job != null && !job.equals("-1") && !job.equals("") && nickName != null && !nickName.equals("")) {
            // Returns right after forwarding so nothing in the form is prefilled. intent2H5 also
            // finishes this screen.
            intent2H5();
            return;
        }
        // Each field is prefilled on its own, so a partly completed profile shows whatever was
        // stored.
        if (nickName != null && !nickName.equals("")) {
            et_name.setText(nickName);
        }

        // Only the -1 marker falls back to the default month. A stored empty string passes this
        // check and leaves the label blank.
        if (birthDay != null && !birthDay.equals("-1")) {
            tv_time.setText(birthDay);
        } else {
            tv_time.setText("1950-01");
        }

        // Same rule for job. An empty stored job is set as empty text, which leaves the field
        // blank anyway.
        if (job != null && !job.equals("-1")) {
            et_job.setText(job);
        }

    }

    private void intent2H5() {
        Intent intent = new Intent(SignActivity.this, H5Activity.class);
        // The H5 base address comes from the school info stored under the current account. The
        // autologin path, the user id, type=1 and the redirect to the sign-in activity are
        // appended by plain string concatenation.
        String sthInfo = sharedHelper.getSthInfo(sharedHelper.getUserAccount());
        String h5Url = sthInfo + "/schoolEcology_c/android/shopping/autologin";
        String s = h5Url + "?userId=" + new SharedHelper(SignActivity.this).getUserId() +
                "&type=1&" + "redirect=https://activity.m.duiba.com.cn/signactivity/index?id=484&signOptId=8579";
        intent.putExtra("Url", s);
        intent.putExtra("showBackBar", true);
        startActivity(intent);
        // finish removes this form from the back stack, so backing out of the H5 page does not
        // return here.
        finish();
    }

    @Override
    protected void setListener() {
        super.setListener();

        back.setOnClickListener(v -> {
            finish();
        });

        // Writes the default month whenever listeners are set, regardless of the stored birthday
        // that initData may display.
        tv_time.setText("1950-01");
        tv_time.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // A new year-and-month picker is built on every tap.
            DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            // The range runs from January 1950 to the current month. Calendar.MONTH is zero-based,
            // so in March it returns 2 and the end month becomes 3.
            picker.setRangeStart(1950, 1);
            picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            picker.setLabel("", "", "");
            picker.show();

            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    // The picked year and month are joined with a dash and passed through
                    // AppTools.formatTime with the pattern yyyy-mm before being shown.
                    String s = AppTools.formatTime(year+"-"+month, "yyyy-mm");
                    tv_time.setText(s);
                }
            });

        });

        submit.setOnClickListener(v -> {
            // Name is checked before job, so with both empty only the name prompt shows.
            // TextUtils.isEmpty accepts input made only of spaces, and the birth month label is
            // sent without any check.
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                Toast.makeText(SignActivity.this, "请您输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_job.getText().toString())) {
                Toast.makeText(SignActivity.this, "请您输入职业", Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog is dismissed in onNext and in onError; onComplete leaves it
            // alone.
            showProgressDialog("提交中...");
            // The request runs on an IO thread and its result arrives on the main thread, where
            // the views and dialogs can be touched.
            RequestUtils.modifyParentSign(SignActivity.this, et_job.getText().toString(),
                    tv_time.getText().toString(), et_name.getText().toString()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(DataBean dataBean) {
                            dismissProgressDialog();
                            // Only a true result saves the submitted values. Saving them before
                            // navigating lets the next initData see a complete profile and skip
                            // the form.
                            if (dataBean.isResult()) {
                                sharedHelper.saveUserBirthDay(tv_time.getText().toString());
                                sharedHelper.saveUserNickName(et_name.getText().toString());
                                sharedHelper.saveUserJob(et_job.getText().toString());
                                String sthInfo = sharedHelper.getSthInfo(sharedHelper.getUserAccount());
                                String h5Url = sthInfo + "/schoolEcology_c/android/shopping/autologin";
                                Intent intent = new Intent(SignActivity.this, H5Activity.class);
                                String s = h5Url + "?userId=" + new SharedHelper(SignActivity.this).getUserId() +
                                        "&type=1&" + "redirect=https://activity.m.duiba.com.cn/signactivity/index?id=484&signOptId=8579";
                                intent.putExtra("Url", s);
                                intent.putExtra("showBackBar", true);
                                // Tells any subscriber on the default EventBus to refresh parent
                                // info. The event carries an empty payload.
                                EventBus.getDefault().post(new EventConfig("REFRESH_PARENT_INFO",""));
                                startActivity(intent);
                                finish();
                                // The application context keeps the toast valid after finish() has
                                // been called on this activity.
                                ToastHelper.showShortToast(getApplicationContext(), dataBean.getMsg());
                            } else {
                                // A false result keeps the form open and only shows the server
                                // message.
                                ToastHelper.showShortToast(getApplicationContext(), dataBean.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error just closes the progress dialog. No message is shown and
                            // the form keeps what was typed.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns green only when both fields have text. The colour is feedback
                // only, since submit still runs its own empty checks.
                if (!TextUtils.isEmpty(et_name.getText().toString()) && !TextUtils.isEmpty(et_job.getText().toString())) {
                    submit.setBackgroundResource(R.drawable.selector_button_green_tri);
                } else {
                    submit.setBackgroundResource(R.drawable.selector_button_gray_tri);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_job.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the name watcher, so editing either field updates the button.
                if (!TextUtils.isEmpty(et_name.getText().toString()) && !TextUtils.isEmpty(et_job.getText().toString())) {
                    submit.setBackgroundResource(R.drawable.selector_button_green_tri);
                } else {
                    submit.setBackgroundResource(R.drawable.selector_button_gray_tri);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
