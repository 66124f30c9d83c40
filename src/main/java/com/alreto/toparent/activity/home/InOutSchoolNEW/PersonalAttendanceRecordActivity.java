/*
 * Reads the ids passed by startActivity, shows the student's header and today's date, then loads a
 * day at a time. Each call to loadDay requests the month's marked days once per new month, guarded
 * by markedMonth. It also fires two independent requests: the day's last roll-call status, which
 * decides whether the modify button shows, and the day's in/out log, which fills records. loadData
 * uses calendarView, which initView binds, so it needs initView to have run first. Calendar
 * selection and year scrolling come back through the two listener methods. The modify button hands
 * the newest log entry's ids to the notice screen.
 */
package com.alreto.toparent.activity.home.InOutSchoolNEW;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;
import com.alreto.toparent.activity.h_base.observer.DataResultObserver;
import com.alreto.toparent.activity.h_base.ui.BaseActivity;
import com.alreto.toparent.activity.home.notify.RollCallNotifyGoSchoolActivity;
import com.alreto.toparent.bean.InOutAttendDayLogBean;
import com.alreto.toparent.bean.RollCallPerAtteStatusBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.weiget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One student's attendance by month: days with records are marked on the calendar, and the
 * selected day shows its last roll-call status and its in/out log.
 */
public class PersonalAttendanceRecordActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    /**
     * Packs the four values under the keys that initView reads back, so the keys here and there
     * must match; null values are passed along unchanged.
     */
    public static void startActivity(Context context, String classId, String studentId, String studentName, String studentImg) {
        Intent intent = new Intent(context, PersonalAttendanceRecordActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("studentImg", studentImg);
        context.startActivity(intent);
    }

    @BindView(R.id.icon_img)
    RoundImageView iconImg;
    @BindView(R.id.student_tv)
    TextView studentTv;
    @BindView(R.id.tv_month_day)
    TextView tvMonthDay;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_lunar)
    TextView tvLunar;
    @BindView(R.id.ib_calendar)
    ImageView ibCalendar;
    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.fl_current)
    FrameLayout flCurrent;
    @BindView(R.id.rl_tool)
    LinearLayout rlTool;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.status_of_day)
    TextView statusOfDay;
    @BindView(R.id.modify)
    Button modify;
    @BindView(R.id.recycleview_history)
    RecyclerView recycleviewHistory;
    @BindView(R.id.pb)
    ProgressBar progress;
    /**
     * classId and studentId go into every request; studentName and studentImg are only shown in
     * the header.
     */
    String classId;
    String studentId;
    String studentName;
    String studentImg;
    /**
     * Year of the last selected day, starting at the current year; the year picker opened from
     * onClick starts at this year.
     */
    int mYear;
    /**
     * The month ("yyyy-MM") whose marks are shown, so selecting another day of it does not
     * reload them.
     */
    String markedMonth;
    /**
     * The same list object is handed to recordAdapter below, so loadDay clears and refills it in
     * place and then notifies the adapter; onClick reads its first entry.
     */
    List<InOutAttendDayLogBean> records = new ArrayList<>();
    BaseQuickAdapter<InOutAttendDayLogBean, BaseViewHolder> recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose views initView binds.
        setContentView(R.layout.activity_personal_attendance_record);
    }

    @Override
    protected void initView() {
        // Binding has to come before any of the view fields below are touched.
        ButterKnife.bind(this);
        setCenterTitle("考勤记录");
        classId = getIntent().getStringExtra("classId");
        studentId = getIntent().getStringExtra("studentId");
        studentName = getIntent().getStringExtra("studentName");
        studentImg = getIntent().getStringExtra("studentImg");
        studentTv.setText(studentName);
        // Without an image URL the layout's own image stays; a failed load shows the default child
        // icon.
        if (!TextUtils.isEmpty(studentImg)) {
            Glide.with(mContext).load(studentImg).apply(new RequestOptions().error(R.drawable.user_icon_child)).into(iconImg);
        }
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        // The header starts on today: the year, a "M月D日" date, the today label, and the day number
        // on the back-to-today button.
        mYear = calendarView.getCurYear();
        tvYear.setText(String.valueOf(mYear));
        tvMonthDay.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        tvLunar.setText("今日");
        tvCurrentDay.setText(String.valueOf(calendarView.getCurDay()));
        recycleviewHistory.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row shows one log entry's time and message.
        recycleviewHistory.setAdapter(recordAdapter = new BaseQuickAdapter<InOutAttendDayLogBean, BaseViewHolder>(R.layout.item_in_out_attend_day_log, records) {
            @Override
            protected void convert(BaseViewHolder helper, InOutAttendDayLogBean item) {
                helper.setText(R.id.logtime, item.getLogtime()).setText(R.id.optmsg, item.getOptmsg());
            }
        });
    }

    @Override
    protected void loadData() {
        // markedMonth is still null here, so loading today also requests the current month's
        // marks.
        loadDay(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
    }

    /**
     * Marks the month's days on first sight of that month, then loads the day's last roll-call
     * status and its log.
     */
    public void loadDay(int year, int month, int day) {
        // The month is zero-padded: month 3 becomes "-03", and day 7 below becomes "-07", giving a
        // "yyyy-MM-dd" day string.
        String theMonth = String.format("%d-%02d", year, month);
        // Equal only when another day of the same month is selected, which skips the month
        // request. markedMonth is set before the request answers, so selecting again while it runs
        // does not send a second one.
        if (!theMonth.equals(markedMonth)) {
            markedMonth = theMonth;
            attendMonth(theMonth);
        }
        String theDay = theMonth + String.format("-%02d", day);
        // Resets the status area before both requests, so the previous day's status and button
        // never linger. Only the log request hides the progress bar again.
        progress.setVisibility(View.VISIBLE);
        modify.setVisibility(View.GONE);
        statusOfDay.setText("");
        // Nothing orders this request against the log request below; each updates only its own
        // views.
        RequestUtils.getLastAttendInfo(this, classId, studentId, theDay)
                .subscribe(new DataResultObserver<LastRollCallRecord>() {
                    @Override
                    public void onResult(String msg, LastRollCallRecord record) {
                        // A missing status stays 0 in the record and reads as the default text.
                        statusOfDay.setText(statusText(record.getStatus()));
                        // Only an exception can be answered, as with the red button on the
                        // today screen.
                        int status = record.getStatus();
                        // 13, 20 and 21 are exactly the codes that statusText shows as an
                        // exception.
                        modify.setVisibility(status == 13 || status == 20 || status == 21 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void showMsgForResultNull(String errorMsg) {
                        // No record for the day: the modify button stays hidden, as set above.
                        statusOfDay.setText("暂无考勤");
                    }

                    @Override
                    protected void onErrorResult(String errorStr) {
                        super.onErrorResult(errorStr);
                        statusOfDay.setText("暂无考勤");
                    }
                });
        // The log is requested by student and day only, with no class id.
        RequestUtils.attendDayLog(this, studentId, theDay)
                .subscribe(new DataListResultObserver<InOutAttendDayLogBean>() {
                    @Override
                    public void onNext(DataListResult<InOutAttendDayLogBean> dataListResult) {
                        // Cleared first, so a failed or empty day shows no rows of the previous one.
                        records.clear();
                        // The list is cleared before super.onNext and the adapter is notified
                        // after it, so the rows appended by onResults in between are what the list
                        // shows.
                        super.onNext(dataListResult);
                        recordAdapter.notifyDataSetChanged();
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onResults(String message, List<InOutAttendDayLogBean> list) {
                        // Appends to the list that onNext has just cleared.
                        records.addAll(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's own error handling runs first; the list cleanup follows.
                        super.onError(e);
                        // A null item only clears the list and hides the progress bar.
                        onNext(null);
                    }
                });
    }

    /**
     * Marks every day of the month that has an attendance entry. The entry's day is "yyyy-MM-dd".
     */
    private void attendMonth(String month) {
        // Only studentId and the "yyyy-MM" month are sent.
        RequestUtils.attendMonth(studentId, month, this)
                .subscribe(new DataListResultObserver<RollCallPerAtteStatusBean>() {
                    @Override
                    protected void onResults(String msg, List<RollCallPerAtteStatusBean> list) {
                        // Keys are calendar.toString(), which is the key setSchemeDate matches
                        // days by. Two entries for the same day collapse into one mark.
                        Map<String, Calendar> maps = new HashMap<>();
                        for (RollCallPerAtteStatusBean bean : list) {
                            // Entries without a day are skipped. A day that does not split into
                            // three numeric parts throws out of this handler.
                            if (bean.getDay() != null) {
                                String[] ymd = bean.getDay().split("-");
                                Calendar calendar = new Calendar();
                                calendar.setYear(Integer.parseInt(ymd[0]));
                                calendar.setMonth(Integer.parseInt(ymd[1]));
                                calendar.setDay(Integer.parseInt(ymd[2]));
                                // Every marked day gets the same color and empty scheme text, so
                                // marks tell only that a day has an entry.
                                calendar.setSchemeColor(Color.parseColor("#E50303"));
                                calendar.setScheme("");
                                maps.put(calendar.toString(), calendar);
                            }
                        }
                        // The whole month's set is handed over in one call after the loop.
                        calendarView.setSchemeDate(maps);
                    }
                });
    }

    /**
     * Status codes as the today screen reads its log's opttype.
     */
    private String statusText(int status) {
        // Pairs such as 1 and 14 share a text. Any other code, including the 0 of a record with no
        // status, falls to the last case.
        switch (status) {
            case 1:
            case 14:
                return "正常到校";
            case 2:
            case 15:
                return "放学";
            case 3:
                return "前往学校";
            case 4:
                return "已到家";
            case 5:
            case 10:
                return "请假";
            case 11:
                return "迟到";
            case 12:
                return "旷课";
            case 13:
            case 20:
            case 21:
                return "异常";
            default:
                return "在家";
        }
    }

    @OnClick({R.id.tv_month_day, R.id.fl_current, R.id.modify})
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns the calendar to today.
            case R.id.fl_current:
                calendarView.scrollToCurrent();
                break;
            case R.id.tv_month_day:
                // The first tap on the date only expands a collapsed calendar. A tap on the
                // expanded calendar opens the year picker at mYear, hides the year and lunar
                // texts, and puts the year in the date text.
                if (!calendarLayout.isExpand()) {
                    calendarLayout.expand();
                    return;
                }
                calendarView.showYearSelectLayout(mYear);
                tvLunar.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
                tvMonthDay.setText(String.valueOf(mYear));
                break;
            case R.id.modify:
                // The attend and teacher ids come from the day's newest log entry, as on the today
                // screen.
                if (records.size() > 0) {
                    // With an empty log, the tap does nothing.
                    RollCallNotifyGoSchoolActivity.startActivity(this, studentId, records.get(0).getTeacherUserid(),
                            records.get(0).getAttendId(), "处理异常");
                }
                break;
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Brings back the year and lunar texts that the year picker hid, remembers the year for
        // the next picker, and loads the chosen day.
        tvLunar.setVisibility(View.VISIBLE);
        tvYear.setVisibility(View.VISIBLE);
        tvMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        tvYear.setText(String.valueOf(calendar.getYear()));
        tvLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        loadDay(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
        // Only the date text follows the year being browsed; mYear changes only when a day is
        // selected.
        tvMonthDay.setText(String.valueOf(year));
    }

    /**
     * The selected day's last roll call (attend/attendStatus with classId and day). Only status is
     * shown.
     */
    public static class LastRollCallRecord {
        /**
         * Filled from the response; it stays 0 when the response has no status, and 0 shows the
         * default text and keeps modify hidden.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
