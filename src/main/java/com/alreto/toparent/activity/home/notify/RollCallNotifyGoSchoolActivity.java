/*
 * Lets a parent answer an attendance notice by reporting the student as late (minutes and a
 * reason) or on leave (start date, end date and a reason), and shows the answer already sent, if
 * any. There are two entry modes, chosen by the "from" extra: "inout", started through
 * startActivity with the ids passed as extras, or a notice mode, where a serializable "notifyInfo"
 * carries the ids and the teacher's phone inside its JSON extra. initData fills the screen, marks
 * an unread notice as read and, in notice mode, asks the presenter p for the existing feedback.
 * setListener wires the late/leave toggle, the date pickers and submit, with currentSelectedIndex
 * shared between the toggle and submit. Results come back through the IAPI.RollCallNotifyGoSchool
 * callbacks, which dismiss the shared progress dialog.
 */
package com.alreto.toparent.activity.home.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.FeedbackStatusBean;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.presenter.ImpRollCallNotifyGoSchool;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.weiget.DateTimePicker;
import com.alreto.toparent.weiget.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RollCallNotifyGoSchoolActivity extends BaseActivity implements IAPI.RollCallNotifyGoSchool {

    HomeMsgList.MsgPageBean.ListBean notifyInfo;
    private String studentId;
    private String teacherPhone;
    private ProgressDialog dialog;
    /**
     * 1 means late (cd) and 2 means leave (qj). It starts at 1, so a submit before any toggle is
     * tap is sent as a late report.
     */
    private int currentSelectedIndex = 1;

    /**
     * Both are filled from the extras in inout mode, or from the notice's JSON extra otherwise.
     * attendId is also reused by the feedback-status retry.
     */
    private String teacheruserId, attendId;
    private ImpRollCallNotifyGoSchool p;

    /**
     * inout：进出校记录
     */
    String type = "";

    /**
     * 跳转页面，进出校记录
     * <p>
     * attendId，teacheruserId，studentId，
     */
    public static void startActivity(Activity activity, String studentId, String teacheruserId, String attendId, String title) {
        // The fixed "from" value "inout" is what makes initData take the inout branch and
        // onSuccess post INOUT_SCHOOL.
        Intent intent = new Intent(activity, RollCallNotifyGoSchoolActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("teacheruserId", teacheruserId);
        intent.putExtra("attendId", attendId);
        intent.putExtra("title", title);
        intent.putExtra("from", "inout");
        activity.startActivity(intent);
    }


    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.titleTip)
    TextView title;
    @BindView(R.id.del)
    ImageView del;

    @BindView(R.id.ok)
    TextView OK;
    @BindView(R.id.mainTitle)
    TextView mainTitle;

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.cd)
    TextView cd;
    @BindView(R.id.qj)
    TextView qj;

    @BindView(R.id.lxls)
    TextView lxls;

    @BindView(R.id.start)
    TextView start;

    @BindView(R.id.end)
    TextView end;

    @BindView(R.id.linear_late)
    LinearLayout linear_late;
    @BindView(R.id.holiday_time)
    LinearLayout holiday_time;
    @BindView(R.id.timeNum)
    EditText timeNum;

    @BindView(R.id.reason)
    EditText reason;

    @BindView(R.id.top_frame)
    FrameLayout top_frame;

    @BindView(R.id.linear_options)
    LinearLayout linear_options;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roll_call_notify_go_school;
    }

    @Override
    protected void initData() {

        // When "from" is missing, type is null, and both initData and onSuccess treat null as
        // notice mode.
        type = getIntent().getStringExtra("from");

        // One non-cancelable progress dialog serves both submit and the feedback-status retry, so
        // the user waits until a callback dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);

        p = new ImpRollCallNotifyGoSchool(this);

        // Inout mode hides the notice header, time and body and shows OK at once, because this
        // branch never requests the feedback status that would otherwise decide OK's visibility.
        if (type != null && type.equals("inout")) {

            top_frame.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            OK.setVisibility(View.VISIBLE);

            studentId = getIntent().getStringExtra("studentId");
            teacheruserId = getIntent().getStringExtra("teacheruserId");
            attendId = getIntent().getStringExtra("attendId");
            String studentName = getIntent().getStringExtra("title");

            title.setText(studentName);

            del.setVisibility(View.GONE);

        } else {
            // Precondition: the intent carries "notifyInfo". notifyInfo is used without a null
            // check here and in the delete listener.
            notifyInfo = (HomeMsgList.MsgPageBean.ListBean) getIntent().getSerializableExtra("notifyInfo");

            String studentName = "";
            if (notifyInfo.getStudentName() != null && !notifyInfo.getStudentName().equals(""))
                studentName = notifyInfo.getStudentName();
            if (!studentName.equals("")) {
                // This appends to the text titleTip already has, so a student named Ann adds
                // "-Ann" after it.
                title.append("-" + studentName);
                name.setText("(" + studentName + ")");
            }

            mainTitle.setText(notifyInfo.getTitle());

            if (notifyInfo.getSenderName() != null && !notifyInfo.getSenderName().equals("")) {
                // The time text starts with createtime; the same-day check below looks for today's
                // date inside this text.
                time.setText(notifyInfo.getCreatetime() + " 由"
                        + notifyInfo.getSenderName() + "发送");
            } else {
                time.setText(notifyInfo.getCreatetime() + " ");
            }
            content.setText(notifyInfo.getContent());

            // Status 0 is taken as unread, so the presenter is asked to mark it read on opening.
            if (notifyInfo.getStatus() == 0) {
                p.setRead(notifyInfo.getUuid(), sharedHelper, this);
            }

            String url = notifyInfo.getExtra();
            if (url != null && !url.equals("")) {
                try {
                    JSONObject object = new JSONObject(url);
                    // With org.json, getString throws when a key is missing, so a missing key
                    // jumps to the catch and leaves the fields after it unset. The feedback status
                    // is requested as soon as attendId is known, before the other ids are read.
                    attendId = object.getString("attendId") == null ? "" : object.getString("attendId");
                    p.feedbackStatus(this, attendId);

                    teacheruserId = object.getString("teacheruserId") == null ? "" : object.getString("teacheruserId");
                    studentId = object.getString("studentId") == null ? "" : object.getString("studentId");
                    teacherPhone = object.getString("teacherPhone") == null ? "" : object.getString("teacherPhone");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The teacher's phone comes with the notice's extra, so it is checked after reading it.
            if (teacherPhone == null || teacherPhone.equals("") || teacherPhone.toLowerCase().equals("null")) {
                // Android's org.json returns the text "null" for a JSON null value, which is why
                // that text also hides the call-teacher button.
                lxls.setVisibility(View.GONE);
            } else {
                lxls.setVisibility(View.VISIBLE);
            }
        }

        /**
         *  如果不是当天的消息，禁用填写
         */
        String date = time.getText().toString();
        // When time holds text that does not contain today's date as DateTimeUtil.getDate returns
        // it, the choice buttons, reason and minutes are disabled and a toast is shown. OK itself
        // is left to onSuccessFeedbackStatus.
        String noEditDate = DateTimeUtil.getDate();
        if (date != null && !date.equals("") && !date.contains(noEditDate)) {

            linear_options.setEnabled(false);

            cd.setBackgroundResource(R.drawable.selector_item_gray_select_border);
            cd.setEnabled(false);
            cd.setTextColor(Color.BLACK);

            qj.setBackgroundResource(R.drawable.selector_item_gray_border);
            qj.setEnabled(false);
            qj.setTextColor(Color.BLACK);

            reason.setEnabled(false);
            timeNum.setEnabled(false);

            Toast.makeText(this, "已超过处理时间", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setListener() {
        lxls.setOnClickListener(v -> DialogUtil.callDialog(this, ""));
        start.setOnClickListener(l -> {
            // The picker allows dates from January 1 of this year to January 1 of next year and
            // starts on today. Only year, month and day go into the text.
            DateTimePicker picker = new DateTimePicker(this, -1);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setDateRangeStart(DateTimeUtil.getCurrentYear(), 1, 1);
            picker.setDateRangeEnd(DateTimeUtil.getCurrentYear() + 1, 1, 1);
            picker.setSelectedItem(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth(), DateTimeUtil.getCurrentDay(), 0, 0);
            picker.show();
            picker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener) (year, month, day, hour, minute) -> {
                String time = year + "-" + month + "-" + day;
                start.setText(time);
            });
        });

        end.setOnClickListener(l -> {
            DateTimePicker picker = new DateTimePicker(this, -1);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setDateRangeStart(DateTimeUtil.getCurrentYear(), 1, 1);
            picker.setDateRangeEnd(DateTimeUtil.getCurrentYear() + 1, 1, 1);
            picker.setSelectedItem(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth(), DateTimeUtil.getCurrentDay(), 0, 0);
            picker.show();
            picker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener) (year, month, day, hour, minute) -> {
                String time = year + "-" + month + "-" + day;
                // The end date is kept only when CommonUtils.time accepts the pair of start text
                // and picked date. Otherwise a toast is shown and end keeps its old text.
                if (CommonUtils.time(start.getText().toString(), time)) {
                    end.setText(time);
                } else {
                    Toast.makeText(this, "请您检查开始结束请假时间", Toast.LENGTH_SHORT).show();
                }
            });
        });

        back.setOnClickListener(v -> finish());

        // Uses notifyInfo, so this only works on the notify path; del is hidden on the inout path.
        del.setOnClickListener(v -> p.delete(notifyInfo.getUuid(),
                this, sharedHelper));

        // Late mode shows the minutes row, hides the leave dates and highlights cd; qj below is
        // the mirror image for leave.
        cd.setOnClickListener(v -> {
            currentSelectedIndex = 1;
            cd.setBackgroundResource(R.drawable.selector_item_green_select_border);
            qj.setBackgroundResource(R.drawable.selector_item_green_border);
            cd.setTextColor(Color.WHITE);
            qj.setTextColor(Color.parseColor("#ff00c8b4"));
            linear_late.setVisibility(View.VISIBLE);
            holiday_time.setVisibility(View.GONE);
        });
        qj.setOnClickListener(v -> {
            currentSelectedIndex = 2;
            cd.setBackgroundResource(R.drawable.selector_item_green_border);
            qj.setBackgroundResource(R.drawable.selector_item_green_select_border);
            cd.setTextColor(Color.parseColor("#ff00c8b4"));
            qj.setTextColor(Color.WHITE);
            linear_late.setVisibility(View.GONE);
            holiday_time.setVisibility(View.VISIBLE);
        });

        // A view keeps one click listener, so this one replaces the lxls listener set at the top
        // of setListener. An empty phone gives a toast instead of the call dialog.
        lxls.setOnClickListener(v -> {
            if (teacherPhone == null || teacherPhone.equals("")) {
                Toast.makeText(this, "未获取到教师电话", Toast.LENGTH_SHORT).show();
            } else {
                DialogUtil.callDialog(this, teacherPhone);
            }
        });

        // The reason is always required. Leave needs both dates, while late with an empty minutes
        // field sends "0" and also writes it into the field. The progress dialog is shown before
        // the request and is dismissed by onSuccess or onFailed.
        OK.setOnClickListener(v -> {
            if (TextUtils.isEmpty(reason.getText().toString())) {
                Toast.makeText(this, "备注内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentSelectedIndex == 2) {
                if (start.getText().equals("")) {
                    Toast.makeText(this, "请您选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (end.getText().equals("")) {
                    Toast.makeText(this, "请您选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (timeNum.getText().toString().equals("")) {
                    timeNum.setText("0");
                }
            }

            dialog.show();
            if (currentSelectedIndex == 1) {
                p.attendfeedbackLate(this,
                        studentId, timeNum.getText().toString(), reason.getText().toString(), teacheruserId, attendId);
            } else {
                p.attendfeedbackLeave(this,
                        studentId, teacheruserId, start.getText().toString(), end.getText().toString(), reason.getText().toString(), attendId);
            }
        });
    }

    @Override
    public void onSuccess(DataBean bean) {
        // A true result posts a refresh event for the mode the screen was opened in, shows the
        // server message and closes the screen. A false result shows the message and keeps the
        // screen open, and a null bean gives a generic retry toast.
        dialog.dismiss();
        if (bean != null && bean.isResult()) {
            if (type != null && type.equals("inout")) {
                EventBus.getDefault().post(new EventConfig("INOUT_SCHOOL", ""));
            } else {
                EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY", ""));
            }
            Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (bean != null && !bean.isResult()) {
            Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "提交失败，请您重新尝试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(String tips) {
        dialog.dismiss();
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void onSuccessFeedbackStatus(FeedbackStatusBean bean) {
        // When feedback data exists, the answer was already sent: OK is hidden and the saved type,
        // reason, minutes or dates are shown read-only. Type 1 is shown as late and any other type
        // as leave.
        dialog.dismiss();
        if (bean != null && bean.getData() != null) {
            OK.setVisibility(View.GONE);
            linear_late.setClickable(false);
            holiday_time.setClickable(false);
            cd.setClickable(false);
            qj.setClickable(false);
            FeedbackStatusBean.DataBean data = bean.getData();
            if (data.getReason() != null && !data.getReason().equals("")) {
                reason.setText("" + data.getReason());
            } else {
                reason.setText("暂无");
            }
            reason.setEnabled(false);

            if (bean.getData().getType() == 1) {

                timeNum.setText("" + data.getDelay());
                timeNum.setEnabled(false);

                cd.setBackgroundResource(R.drawable.selector_item_green_select_border);
                qj.setBackgroundResource(R.drawable.selector_item_green_border);
                cd.setTextColor(Color.WHITE);
                qj.setTextColor(Color.parseColor("#ff00c8b4"));
                linear_late.setVisibility(View.VISIBLE);
                holiday_time.setVisibility(View.GONE);
            } else {
                start.setText("" + data.getLeaveStartDate());
                end.setText("" + data.getLeaveEndDate());
                start.setClickable(false);
                end.setClickable(false);
                cd.setBackgroundResource(R.drawable.selector_item_green_border);
                qj.setBackgroundResource(R.drawable.selector_item_green_select_border);
                cd.setTextColor(Color.parseColor("#ff00c8b4"));
                qj.setTextColor(Color.WHITE);
                linear_late.setVisibility(View.GONE);
                holiday_time.setVisibility(View.VISIBLE);
            }
        } else {
            // With no feedback yet, OK appears only when the createtime text before its first
            // space equals today's date. When notifyInfo or createtime is null, OK stays hidden.
            String date = DateTimeUtil.getDate();
            if (notifyInfo != null && notifyInfo.getCreatetime() != null) {
                if (notifyInfo.getCreatetime().split(" ")[0].equals(date)) {
                    OK.setVisibility(View.VISIBLE);
                } else {
                    OK.setVisibility(View.GONE);
                }
            } else {
                OK.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailedFeedbackStatus(String tips) {
        // After a failed status request, the retry dialog lets the user ask again or leave,
        // because without a status OK's visibility stays undecided.
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        retryGetInfo();
    }

    public void retryGetInfo() {
        // The button lambdas' dialog parameter hides the field of the same name, so this.dialog is
        // used for the progress dialog. Cancel is disabled, so the user must pick retry or close.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("获取数据失败，请您重新尝试");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", (dialog, which) -> {
            this.dialog.show();
            // The retry reuses the attendId parsed in initData.
            p.feedbackStatus(this, attendId);
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.show();
    }
}
