/*
 * Shows one child's school entry and exit records on a calendar screen, fetching marked days per
 * month and paged records per day from the server. initView reads the child's id, name and photo
 * from SharedHelper, wires the calendar and refresh listeners, then loads the current month's
 * marks and the first page of records. Selecting a day resets the page to 1, reloads that month's
 * marks and fetches that day's records. Pull-to-refresh and load-more reuse the shared currentDate
 * and page fields, so both must stay in step with the last selected day. The data list is edited
 * in place by getMsgList and drawn by inOutAdapter.
 */
package com.alreto.toparent.activity.home;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.InOutHistoryAdapter;
import com.alreto.toparent.adapter.InOutItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.InOutCount;
import com.alreto.toparent.bean.InOutList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.CircleImageView;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进出记录历史
 */

public class InOutHistoryActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, View.OnClickListener {


    @BindView(R.id.tv_month_day)
    TextView mTextMonthDay;
    @BindView(R.id.quesheng_img)
    ImageView quesheng_img;
    private String studentId;
    private String currentName;
    @BindView(R.id.tv_year)
    TextView mTextYear;
    @BindView(R.id.tv_lunar)
    TextView mTextLunar;
    @BindView(R.id.tv_current_day)
    TextView mTextCurrentDay;
    @BindView(R.id.rl_tool)
    LinearLayout mRlTool;
    @BindView(R.id.icon_img)
    CircleImageView mIconImg;
    @BindView(R.id.student_tv)
    TextView mStudentTv;
    @BindView(R.id.ib_calendar)
    ImageView mIbCalendar;
    @BindView(R.id.fl_current)
    FrameLayout mFlCurrent;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeLayout;
    private int mYear;
    private String currentImg;
    private InOutHistoryAdapter adapter;
    private String masterPhone;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.inoutCount_tv)
    TextView inoutCount_tv;
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.title)
    Toolbar mTitle;

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    /**
     * Supplies the layout that BaseActivity inflates; the view ids bound above must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_out_school_history;
    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void initView() {
        // The parent setup runs first so that bound views and sharedHelper are ready before they
        // are used below.
        super.initView();
        setTitle("历史记录");
        // The child's id, photo URL and name are read once here, so switching child requires
        // re-entering this screen.
        SharedHelper helper = new SharedHelper(this);
        studentId = helper.getChildId();
        currentImg = helper.getCurrenChild(this).getImg();
        currentName = helper.getChildName();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, false);
        // The header starts on today's date and mYear starts on the current year; onCalendarSelect
        // later overwrites both.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        adapter = new InOutHistoryAdapter(getApplicationContext(), data);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(manager);
        mRecyclerViewNotify.setAdapter(adapter);
        mStudentTv.setText(currentName);
        // Failed or pending loads show the default child icon; the memory cache is skipped, but
        // disk caching of all versions is kept.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.user_icon_child).error(R.drawable.user_icon_child).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only load the image when the URL is not an empty or "null" placeholder path
        if (currentImg != null && !currentImg.equals("null") && !currentImg.equals("") && !currentImg.equals("http://file.school-files.example/") && !currentImg.equals("http://file.school-files.example/null") && !currentImg.equals("http://filecdn.school-files.example/") && !currentImg.equals("http://filecdn.school-files.example/null")) {
            Glide.with(getApplicationContext()).load(currentImg).apply(requestOptions).into(mIconImg);
        } else {
            // A missing or placeholder URL falls back to the bundled default icon rather than a
            // broken request.
            Glide.with(getApplicationContext()).load(R.drawable.user_icon_child).into(mIconImg);
        }

        // Calendar marks are requested per month, so the key here is year and month only, while
        // the record list uses the full current date.
        String theDate = DateTimeUtil.getDateTime(new Date(), "yyyy-MM");
        currentDate = DateTimeUtil.getDate();
        markCanlender(theDate, studentId);
        getMsgList(DateTimeUtil.getDate(), studentId, page);
        // This adapter, built over the shared data list, is the one getMsgList notifies, and its
        // empty view appears whenever data ends up empty.
        inOutAdapter = new InOutItemAdapter(this, data, "InOutHistoryActivity");
        LinearLayoutManager managerx = new LinearLayoutManager(getApplicationContext());
        managerx.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(managerx);
        mRecyclerViewNotify.setAdapter(inOutAdapter);
        inOutAdapter.bindToRecyclerView(mRecyclerViewNotify);
        inOutAdapter.setEmptyView(R.layout.layout_empty_fullscreen_view);
        masterPhone = getIntent().getStringExtra("masterPhone");
        // Visibility only checks for null or empty; the click handler below also rejects the
        // literal "null" and shows a toast asking the user to reopen the page.
        if (masterPhone != null && !masterPhone.equals("")) {
            call.setVisibility(View.VISIBLE);
        } else {
            call.setVisibility(View.INVISIBLE);
        }
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (masterPhone != null && !masterPhone.equals("") && !masterPhone.equals("null")) {
                    DialogUtil.callDialog(InOutHistoryActivity.this, masterPhone);
                } else {
                    Toast.makeText(InOutHistoryActivity.this, "未加载到电话，请您重新进入此页面", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Refresh waits one second, then reloads page 1 of currentDate; the progress dialog shown
        // here is dismissed in getMsgList's onNext or onError.
        mSwipeLayout.setOnRefreshListener(refreshlayout -> {
            showProgressDialog("加载中...");
            refreshlayout.getLayout().postDelayed(() -> {
                page = 1;
                getMsgList(currentDate, studentId, page);
            }, 1000);
        });
        // The pre-increment requests the next page, so from page 1 this asks for page 2, and that
        // value stays in page for the following load-more.
        mSwipeLayout.setOnLoadMoreListener(refreshlayout -> {
            showProgressDialog("加载中...");
            refreshlayout.getLayout().postDelayed(() -> {
                getMsgList(currentDate, studentId, ++page);
            }, 1000);
        });
    }

    /**
     * Requests the days in a month that have records and marks them red on the calendar. Only a
     * successful, non-empty response replaces the marks. An empty or failed result, or an error,
     * leaves the existing marks as they are.
     */
    private void markCanlender(String theDate, String studentId) {
        Map<String, Object> childRequestM = new HashMap<>();
        childRequestM.put("token", sharedHelper.getToken());
        childRequestM.put("studentUuid", studentId);
        childRequestM.put("month", theDate);
        RequestUtils.inOutList4Month(childRequestM, InOutHistoryActivity.this, new Observer<InOutCount>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(InOutCount bean) {
                if (bean!=null&&bean.isResult()&&bean.getData()!=null&&bean.getData().size()>0){
                    Map<String,Calendar> maps=new HashMap<>();
                    // These defaults are overwritten by each item's own date, so they matter only
                    // if no item has a date.
                    int curYear=mCalendarView.getCurYear();
                    int curMonth=mCalendarView.getCurMonth();
                    for (int j = 0; j <bean.getData().size() ; j++) {
                        if (bean.getData().get(j).getDate()!=null){
                            // Expects a dash-separated date with the year first and the day third,
                            // for example parts of year, 3 and 7 give a mark on the 7th of March.
                            String[] parts=bean.getData().get(j).getDate().split("-");
                            int curDay=Integer.parseInt(parts[2]);
                            curYear=Integer.parseInt(parts[0]);
                            curMonth=Integer.parseInt(parts[1]);
                            // The year and month come from the item's own date in the response.
                            // The map key is the marker's own string form, so
                            // several records on the same day collapse into one mark.
                            maps.put(getSchemeCalendar(curYear, curMonth,curDay, Color.parseColor("#E50303"), "").toString(),
                                    getSchemeCalendar(curYear, curMonth,curDay, Color.parseColor("#E50303"), ""));
                        }
                    }
                    // The whole map is handed over at once, so the marks shown are those of the
                    // latest successful month request.
                    mCalendarView.setSchemeDate(maps);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Builds a marker-only Calendar entry; only year, month, day, color and scheme text are set.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    @OnClick({2131296396, 2131297339, 2131296810, 2131297279, 2131297390, 2131297397, 2131297389, 2131296807,
            2131297385, 2131296682, 2131297163, 2131296466, 2131296465})
    public void onClick(View v) {
        // Back closes the screen, the current-day frame jumps the calendar to today, and the
        // month-day label drives the expand and year-picker flow.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.fl_current:
                mCalendarView.scrollToCurrent();
                break;
            case R.id.tv_month_day:
                // The first tap on a collapsed calendar only expands it; the year picker opens on
                // the next tap.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                // The picker opens on mYear, the last selected year. The lunar and year labels are
                // hidden while the label shows the year alone, and onCalendarSelect makes them
                // visible again.
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
                LogUtil.e("-------------1111111");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        String month = calendar.getMonth() + "";
        String day = calendar.getDay() + "";
        // Month and day are zero-padded for the month request, so month 3 becomes "03" and the key
        // reads year-03.
        if (calendar.getMonth() < 10) {
            month = "0" + month;
        }
        if (calendar.getDay() < 10) {
            day = "0" + day;
        }
        // currentDate uses the unpadded numbers, and refresh and load-more reuse this exact
        // string.
        currentDate = calendar.getYear() + "-" + calendar.getMonth()+ "-"+ calendar.getDay();
        markCanlender(calendar.getYear() + "-" + month, studentId);
        // A new day always starts from the first page so the list is replaced, not appended to.
        page=1;
        getMsgList(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay(), studentId, page);
    }

    /**
     * Fetches one page of 15 records for a date. Page 1 replaces the shared list and ends the
     * refresh animation; later pages append and end the load-more animation. Each item gets the
     * response's base file URL before being added.
     */
    private void getMsgList(String theDate, String studentId, int pageNum) {
        Map<String, Object> childRequestM = new HashMap<>();
        childRequestM.put("token", sharedHelper.getToken());
        childRequestM.put("studentUuid", studentId);
        childRequestM.put("pageNum", pageNum);
        childRequestM.put("pageSize", "15");
        childRequestM.put("theDate", theDate);
        RequestUtils.getInoutList(childRequestM, InOutHistoryActivity.this, new Observer<InOutList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(InOutList ioList) {

                // Only a successful response with at least one item reaches this branch; the other
                // two branches treat a failure, an empty result and a null response alike.
                if (ioList != null && ioList.isResult() && ioList.getData() != null && ioList.getData().size() > 0) {
                    // Clearing only on page 1 lets later pages accumulate below the earlier ones.
                    if (pageNum == 1) {
                        data.clear();
                    }
                    for (int i = 0; i < ioList.getData().size(); i++) {
                        InOutList.DataBean bean = ioList.getData().get(i);
                        // Items carry relative file paths, so the base URL from the same response
                        // is stored on each item for the adapter to build full links.
                        bean.setBaseURL(ioList.getBASE_FILE_URL());
                        data.add(bean);
                    }
                    inoutCount_tv.setText("今日家校交接情况");
                    if (pageNum == 1) {
                        mSwipeLayout.finishRefresh();
                    } else {
                        mSwipeLayout.finishLoadMore();
                    }

                }else if (ioList != null && !ioList.isResult()) {
                    if (pageNum == 1) {
                        inoutCount_tv.setText("今日暂无家校交接记录");
                    }
                    if (pageNum == 1) {
                        data.clear();
                        mSwipeLayout.finishRefresh();
                    } else {
                        mSwipeLayout.finishLoadMore();
                    }

                } else {
                    if (pageNum == 1) {
                        inoutCount_tv.setText("今日暂无家校交接记录");
                    }
                    if (pageNum == 1) {
                        data.clear();
                        mSwipeLayout.finishRefresh();
                    } else {
                        mSwipeLayout.finishLoadMore();
                    }
                }
                // Every path through onNext notifies the adapter and closes the progress dialog
                // opened by refresh or load-more.
                inOutAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Errors follow the same page rules as an empty result: page 1 clears the list,
                // and later pages keep their rows.
                dismissProgressDialog();
                if (pageNum == 1) {
                    inoutCount_tv.setText("今日暂无家校交接记录");
                }
                if (pageNum == 1) {
                    data.clear();
                    mSwipeLayout.finishRefresh();
                } else {
                    mSwipeLayout.finishLoadMore();
                }
                inOutAdapter.notifyDataSetChanged();
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
        LogUtil.e("-------333333");
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {

    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {

    }


    /**
     * Formats the color's alpha, red, green and blue as two hex digits each and parses the string
     * back. For example, 0xFF336699 becomes "#ff336699", which gives the same int.
     */
    public static int changeColor(int color) {
        StringBuffer strbuff = new StringBuffer();
        strbuff.append("#");
        strbuff.append(String.format("%02x", Color.alpha(color)));
        strbuff.append(String.format("%02x", Color.red(color)));
        strbuff.append(String.format("%02x", Color.green(color)));
        strbuff.append(String.format("%02x", Color.blue(color)));
        return Color.parseColor(strbuff.toString());
    }

    /**
     * Page number shared by selection, refresh and load-more; it is reset to 1 on refresh and on
     * each new day.
     */
    int page = 1;
    private InOutItemAdapter inOutAdapter;
    /**
     * Backing list for inOutAdapter; getMsgList mutates it in place and then calls
     * notifyDataSetChanged.
     */
    private List<InOutList.DataBean> data = new ArrayList<>();
    /**
     * Date of the record list last requested, reused by refresh and load-more; it is set in
     * initView and replaced on each selection.
     */
    private String currentDate;


}
