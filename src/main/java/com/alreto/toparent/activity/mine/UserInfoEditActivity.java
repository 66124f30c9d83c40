/*
 * Profile editing screen: it loads the current profile from the server, shows each field in a text
 * view, and sends the whole form back after every single edit. On start, getParentDetail fills the
 * views and rebuilds the avatar URL in filePath. Each edit path ends in parentUpdate, which reads
 * every view and filePath again: the date picker, the two list pickers, SetValueActivity results
 * (request codes 100, 200, 300) and an avatar upload (request code 21). The text views are
 * therefore the form's state. When the screen is destroyed, a REFRESH_PARENT_INFO event is posted.
 */
package com.alreto.toparent.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wildma.pictureselector.PictureSelector;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.mine.settings.SetValueActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.PicBean;
import com.alreto.toparent.bean.UserInfoBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEditActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.birthday)
    LinearLayout birthday;
    @BindView(R.id.sex)
    LinearLayout sex;
    @BindView(R.id.edu)
    LinearLayout edu;
    @BindView(R.id.job)
    LinearLayout job;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.name)
    LinearLayout name;
    @BindView(R.id.icon)
    ImageView roundImageView;
    @BindView(R.id.title)
    Toolbar mTitle;
    @BindView(R.id.neckname)
    TextView mNeckname;
    @BindView(R.id.sex_tv)
    TextView mSexTv;
    @BindView(R.id.birthday_tv)
    TextView mBirthdayTv;
    @BindView(R.id.edu_tv)
    TextView mEduTv;
    @BindView(R.id.job_tv)
    TextView mJobTv;
    /**
     * Local path of the image returned by the picture selector. It is uploaded, then loaded into
     * the avatar view once the upload succeeds.
     */
    String picturePath = "";

    /**
     * Avatar URL sent as avatarUrl by every parentUpdate call. It stays empty until
     * getParentDetail rebuilds it or an upload returns a new value, so an update sent before
     * either of those carries an empty string.
     */
    private String filePath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_edit;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle("修改个人信息");
        // Uses the stored token. The views are filled later, when the response arrives.
        getParentDetail(sharedHelper, this);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> {
            finish();
        });

        birthday.setOnClickListener(v -> {
            // Year-month picker limited to the span from January 1950 to the current month, with
            // the current year and month preselected.
            Calendar calendar = Calendar.getInstance();
            // mode 1: year and month only
            final DatePicker picker = new DatePicker(this, 1);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setRangeStart(1950, 1);//开始范围
            // Calendar.MONTH is zero-based, hence the +1. For example, in March it returns 2, so
            // the range ends at month 3.
            picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//结束日期
            picker.setSelectedItem(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth());//设置默认选中的数据
            picker.setLabel("", "", "");
            picker.show();
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    // The picked parts are joined first, for example "1990" and "05" become
                    // "1990-05". The joined string is passed with the pattern "yyyy-mm", and the
                    // result is shown and then submitted with the rest of the form.
                    String time_update = AppTools.formatTime(year + "-" + month, "yyyy-mm");
                    mBirthdayTv.setText(time_update);
                    parentUpdate();
                }
            });
        });

        sex.setOnClickListener(v -> {
            List list = new ArrayList();
            list.add("男");
            list.add("女");
            SinglePicker picker = new SinglePicker(this, list);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setCanceledOnTouchOutside(true);
            // Index 1 is "女" in this list, so it is preselected whatever value is currently shown.
            picker.setSelectedIndex(1);
            picker.setCycleDisable(true);
            // The picked text is written to the view before submitting, because parentUpdate
            // derives the sex value from that text.
            picker.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> {

                mSexTv.setText(item);
                parentUpdate();

            });
            picker.show();
        });

        edu.setOnClickListener(v -> {
            List list = new ArrayList();
            list.add("小学");
            list.add("初中");
            list.add("高中");
            list.add("大专");
            list.add("本科");
            list.add("硕士");
            list.add("博士");
            list.add("其他");
            SinglePicker picker = new SinglePicker(this, list);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setCanceledOnTouchOutside(true);
            // Index 1 here is "初中", preselected regardless of the current value.
            picker.setSelectedIndex(1);
            picker.setCycleDisable(true);
            picker.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> {

                mEduTv.setText(item);
                parentUpdate();

            });
            picker.show();
        });
        // One Intent is shared by the name, sign and job listeners. Each click rewrites all three
        // extras, so values left by an earlier launch are replaced. The request code alone tells
        // onActivityResult which view receives the returned text.
        Intent intent = new Intent(this, SetValueActivity.class);
        name.setOnClickListener(v -> {
            intent.putExtra("keyword", "姓名");
            intent.putExtra("value", mNeckname.getText().toString());
            intent.putExtra("title", "填写姓名");
            startActivityForResult(intent, 100);
        });
        sign.setOnClickListener(v -> {
            intent.putExtra("keyword", "签名");
            intent.putExtra("value", sign.getText().toString());
            intent.putExtra("title", "填写签名");
            startActivityForResult(intent, 200);
        });
        job.setOnClickListener(v -> {
            intent.putExtra("keyword", "职业");
            intent.putExtra("value", mJobTv.getText().toString());
            intent.putExtra("title", "填写职业");
            startActivityForResult(intent, 300);
        });
        roundImageView.setOnClickListener(v -> {

            // Opens the image picker with request code 21. The chosen path comes back in
            // onActivityResult under "image_Path".
            PictureSelector
                    .create(this, 21)
                    .selectPicture(true, 120, 120, 1, 1);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar flow: the selected file is uploaded first. Only on a successful response does
        // filePath change, the form get resubmitted and the new image get shown.
        if (resultCode == RESULT_OK && data != null && requestCode == 21) {
            picturePath = data.getStringExtra("image_Path");
            RequestUtils.upImagView(this, picturePath, new Observer<PicBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PicBean baseDataResult) {
                    // filePath is derived from the upload response and becomes the avatarUrl that
                    // the following parentUpdate sends.
                    filePath = CommonUtils.getPicString(baseDataResult);
                    LogUtil.e("x-->" + filePath + "\n" + baseDataResult);
                    parentUpdate();

                    // Memory and disk caching are both off, so the newly picked file is displayed
                    // rather than an earlier cached image at a similar key.
                    RequestOptions cir = new RequestOptions()
                            .fitCenter()
                            .placeholder(R.mipmap.icon_edit)
                            .error(R.mipmap.icon_edit)
                            .circleCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(UserInfoEditActivity.this).load(picturePath).apply(cir).into(roundImageView);

                }

                // Upload failures are ignored: the old avatar and filePath remain.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }
        // SetValueActivity returns its text under "name" for all three fields. The request code
        // (100 name, 200 sign, 300 job) picks the target view, and the whole form is then
        // submitted.
        if (resultCode == RESULT_OK && requestCode == 100) {
            mNeckname.setText(data.getStringExtra("name"));
            parentUpdate();
        } else if (resultCode == RESULT_OK && requestCode == 200) {
            sign.setText(data.getStringExtra("name"));
            parentUpdate();
        } else if (resultCode == RESULT_OK && requestCode == 300) {
            mJobTv.setText(data.getStringExtra("name"));
            parentUpdate();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Builds the complete form from the current view texts plus filePath and the stored token,
     * shows a progress dialog and posts it. The dialog is dismissed from onNext, onError or
     * onComplete, whichever is called. Because every field is sent each time, a view still showing
     * a placeholder is submitted as that placeholder.
     */
    final void parentUpdate() {
        LogUtil.e(filePath+"-----------");
        showProgressDialog("提交中...");
        Map map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        // Only the exact text "男" maps to "1". Anything else, including an unset layout default,
        // is sent as "0".
        if (mSexTv.getText().toString().equals("男")) {
            map.put("sex", "1");
        } else {
            map.put("sex", "0");
        }
        map.put("avatarUrl", filePath);
        // The map is raw, so these entries are the views' CharSequence objects rather than String
        // copies.
        map.put("name", mNeckname.getText());
        map.put("birthday", mBirthdayTv.getText());
        map.put("qualifications", mEduTv.getText());
        map.put("job", mJobTv.getText());
        map.put("appId", "STUDENT_ANDROID");
        RequestUtils.parentUpdate(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult baseDataResult) {
                // Success and failure show the same thing: the server's message as a short toast.
                dismissProgressDialog();
                if (baseDataResult.isResult()) {
                    ToastHelper.showShortToast(getApplicationContext(), baseDataResult.getMsg());
                } else {
                    ToastHelper.showShortToast(getApplicationContext(), baseDataResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors only close the dialog; no message is shown.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not anything was edited, so subscribers to
        // REFRESH_PARENT_INFO can reload the profile.
        EventBus.getDefault().post(new EventConfig("REFRESH_PARENT_INFO", ""));
    }

    /**
     * Requests the profile for the stored token and, on a successful result, copies each field
     * into its view through CommonUtils.trans. It also rebuilds filePath so that later updates
     * resend the existing avatar.
     */
    public void getParentDetail(SharedHelper sharedHelper, Activity activity) {
        Map map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        RequestUtils.getParentDetail(map, activity, new Observer<UserInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserInfoBean userInfo) {
                if (userInfo.isResult()) {
                    if (userInfo != null && userInfo.getPatriarchInfo() != null) {

                        mNeckname.setText(CommonUtils.trans(userInfo.getPatriarchInfo().getName()));
                        sign.setText(CommonUtils.trans(userInfo.getPatriarchInfo().getSign()));
                        // The server uses 0 for "女" and 1 for "男", the inverse mapping of
                        // parentUpdate. Any other value leaves the layout's text unchanged.
                        if (userInfo.getPatriarchInfo().getSex() == 0) {
                            mSexTv.setText("女");
                        } else if (userInfo.getPatriarchInfo().getSex() == 1) {
                            mSexTv.setText("男");
                        }
                        mBirthdayTv.setText(CommonUtils.trans(userInfo.getPatriarchInfo().getBirthday()));
                        mEduTv.setText(CommonUtils.trans(userInfo.getPatriarchInfo().getQualifications()));
                        mJobTv.setText(CommonUtils.trans(userInfo.getPatriarchInfo().getJob()));
                        // Unlike the upload preview, this request uses the disk cache, and it
                        // falls back to the default parent icon on error.
                        RequestOptions cir = new RequestOptions()
                                .fitCenter()
                                .error(R.drawable.user_icon_parent)
                                .circleCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        LogUtil.e("xxxx-->" + filePath);
                        // Normalizes the avatar to base URL + "/" + relative path. For example,
                        // with base "B", both "x.png" and "Bx.png" become "B/x.png". The result is
                        // kept in filePath for later updates.
                        String base_url = userInfo.getBASE_FILE_URL();
                        String s = userInfo.getPatriarchInfo().getAvatarUrl();
                        String ss = s.replace(base_url, "");
                        filePath = base_url + "/" + ss;
                        Glide.with(UserInfoEditActivity.this).load(filePath).apply(cir).into(roundImageView);
                    } else {

                        mNeckname.setText("暂无");
                        sign.setText("暂无");
                        mSexTv.setText("女");
                        mBirthdayTv.setText("请选择");
                        mEduTv.setText("暂无");
                        mJobTv.setText("暂无");

                        RequestOptions cir = new RequestOptions()
                                .fitCenter()
                                .placeholder(R.mipmap.icon_edit)
                                .error(R.mipmap.icon_edit)
                                .circleCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(UserInfoEditActivity.this).load(R.mipmap.icon_edit).apply(cir).into(roundImageView);

                    }
                }
            }

            // Load failures are ignored; the views keep their layout texts and filePath stays
            // empty.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
