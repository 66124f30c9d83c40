/*
 * Shows one student's attendance state for today and lets the parent report that the child left
 * for school or got home. attendDayLog fetches today's log into inOutAttendDayLogBeanList, and
 * loadViewByStatus reads the first entry's opttype and batchnum to pick the background, the status
 * text and which buttons show. The go-school and back-home buttons set type, ask for confirmation
 * and call saveStatus, which reloads the log on success. A popup lists the same shared list
 * through AttendDayLogAdapter, and an "INOUT_SCHOOL" bus event also triggers a reload.
 */
package com.alreto.toparent.activity.home.InOutSchoolNEW;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.bean.BaseDataResult;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;
import com.alreto.toparent.activity.h_base.ui.BaseActivity;
import com.alreto.toparent.activity.h_base.utils.DateUtils;
import com.alreto.toparent.activity.h_base.utils.DialogUtil;
import com.alreto.toparent.activity.h_base.utils.ToastUtils;
import com.alreto.toparent.activity.home.notify.RollCallNotifyGoSchoolActivity;
import com.alreto.toparent.bean.InOutAttendDayLogBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InOutSchoolNewActivity extends BaseActivity {
    /**
     * Assigned in initView, so it points at the most recent instance whose initView has run.
     */
    public static InOutSchoolNewActivity instance;

    /**
     * Passes the five values as string extras under these keys. initView reads them back by the
     * same keys, so renaming a key means changing both places.
     */
    public static void startActivity(Context context,String classId,String className,
                                     String studentId,String studentName,String studentImg) {
        Intent intent = new Intent(context, InOutSchoolNewActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("studentImg", studentImg);
        context.startActivity(intent);
    }

    /**
     * Fills every extra from the child and class stored in SharedHelper; getCurrenChild(context)
     * must return a non-null child, or getImg() throws here.
     */
    public static void startActivity(Context context) {
        SharedHelper sharedHelper = new SharedHelper(context);
        startActivity(context, sharedHelper.getChildClassId(), sharedHelper.getClassName(), sharedHelper.getChildId(),
                sharedHelper.getChildName(), sharedHelper.getCurrenChild(context).getImg());
    }

    /**
     * Reloads today's log when an "INOUT_SCHOOL" event arrives; other actions get only the base
     * handling. The string switch throws NullPointerException if getAction() returns null.
     */
    @Override
    public void onRxBusCall(EventConfig rxEvent) {
        super.onRxBusCall(rxEvent);
        String action = rxEvent.getAction();
        switch (action) {
            case "INOUT_SCHOOL":
                attendDayLog();
                break;
        }
    }


    @BindView(R.id.in_out_status)
    TextView inOutStatus;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.btn_month)
    ImageButton btnMonth;
    @BindView(R.id.btn_attend_analysis)
    LinearLayout btnAttendAnalysis;
    @BindView(R.id.btn_in_out_log)
    LinearLayout btnInOutLog;
    @BindView(R.id.btn_status)
    Button btnStatus;
    @BindView(R.id.bg_root)
    ImageView bgRoot;
    @BindView(R.id.btn_go_school)
    Button btnGoSchool;
    @BindView(R.id.btn_back_home)
    Button btnBackHome;
    @BindView(R.id.layout_root)
    FrameLayout layoutRoot;
    @BindView(R.id.student_img)
    ImageView studentImgIV;
    @BindView(R.id.student_name)
    TextView studentNameTV;
    /**
     * Copied from the launch intent in initView; studentId and classId feed both requests and the
     * screens opened from clicks.
     */
    String classId;
    String className;
    String studentId;
    String studentImg;
    String studentName;
    /**
     * Batch number of the first log entry, set by loadViewByStatus and sent by saveStatus; it
     * stays empty until a non-empty log has loaded.
     */
    String batchnum = "";
    /**
     * Shared list: attendDayLog clears and refills it in place, and the popup adapter holds this
     * same object. Replacing the reference would leave the popup showing stale rows.
     */
    List<InOutAttendDayLogBean> inOutAttendDayLogBeanList = new ArrayList<>();
    /**
     * Created together with the popup on the first showLogDialog call and null before that.
     */
    AttendDayLogAdapter attendDayLogAdapter;
    @BindView(R.id.toolbar1)
    Toolbar toolbar1;

    /**
     * Backgrounds chosen by index: loadViewByStatus picks an index for each opttype, so reordering
     * this array changes which background every state shows.
     */
    String[] bgRootRess = new String[]{
            "file:///android_asset/gif/jiaxiaojiaojie_bg_zj.jpg",//在家
            "file:///android_asset/gif/jiaxiaojiaojie_bg_sx1.gif",//上学
            "file:///android_asset/gif/jiaxiaojiaojie_bg_sx2.gif",//已返校
            "file:///android_asset/gif/jiaxiaojiaojie_bg_fx1.gif",//已放学
            "file:///android_asset/gif/jiaxiaojiaojie_bg_fx2.gif",//已到家
            "file:///android_asset/gif/jiaxiaojiaojie_bg_zx.jpg"//在校
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_out_school_new);
    }

    @Override
    protected void initView() {
        // Views must be bound before any code below touches them, initViewByStatus included.
        ButterKnife.bind(this);
        instance=this;
        // The top bar container from BaseActivity is hidden; toolbar1 takes its place, and its
        // back icon calls onBackPressed.
        mTopBarContainer.setVisibility(View.GONE);
        toolbar1.setNavigationIcon(R.drawable.back_black);
        toolbar1.setNavigationOnClickListener(v -> onBackPressed());
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar1)
                .navigationBarColor(R.color.white)
                .init();
        // The extras come from startActivity; any missing key leaves its field null.
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        studentId = getIntent().getStringExtra("studentId");
        studentName = getIntent().getStringExtra("studentName");
        studentImg = getIntent().getStringExtra("studentImg");
        studentNameTV.setText(studentName);
        // With no image URL the ImageView keeps what the layout gives it. Otherwise Glide loads
        // the URL circle-cropped and shows user_icon_child if the load fails.
        if (!TextUtils.isEmpty(studentImg)) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.user_icon_child);
            options.circleCrop();
            Glide.with(mContext).load(studentImg).apply(options).into(studentImgIV);
        }

        // Shows the neutral at-home look until the log arrives and loadViewByStatus replaces it.
        initViewByStatus();
    }

    @Override
    protected void loadData() {
        // The screen keeps its default look until this request returns.
        attendDayLog();
    }

    /**
     * Requests the log for studentId on today's device-local date, formatted "yyyy-MM-dd". On
     * success the shared list is replaced in place and the screen redrawn. On error the activity
     * finishes. The progress dialog is dismissed on both paths.
     */
    public void attendDayLog() {
        showProgressDialog("正在加载，请稍后...");
        RequestUtils.attendDayLog(InOutSchoolNewActivity.this, studentId, DateUtils.formatDate(new Date(), "yyyy-MM-dd"))
                .subscribe(new DataListResultObserver<InOutAttendDayLogBean>() {
                    @Override
                    protected void onResults(String message, List<InOutAttendDayLogBean> inOutAttendDayLogBeans) {
                        super.onResults(message, inOutAttendDayLogBeans);
                        inOutAttendDayLogBeanList.clear();
                        inOutAttendDayLogBeanList.addAll(inOutAttendDayLogBeans);
                        loadViewByStatus();
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onErrorResult(String errorMsg) {
                        super.onErrorResult(errorMsg);
                        // A failed load closes the screen rather than leaving it in the default
                        // state.
                        finish();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * opttype is the first log entry's code as last read by loadViewByStatus. type is the action
     * chosen by the last button tap, 1 for go-to-school and 2 for back-home, and stays 0 until a
     * button is tapped in this instance.
     */
    int opttype;
    int type;

    /**
     * Submits type together with the current batchnum and classId for studentId. A true result
     * reloads the log, which redraws the status. A false result shows the returned msg and leaves
     * the view unchanged. onErrorResult only closes the progress dialog.
     */
    public void saveStatus() {
        showProgressDialog("正在提交，请稍后...");
        RequestUtils.saveStatus(InOutSchoolNewActivity.this, studentId, batchnum, classId, type + "")
                .subscribe(new BaseObserver<BaseDataResult>() {
                    @Override
                    public void onNext(BaseDataResult baseDataResult) {
                        if (baseDataResult.result) {
                            attendDayLog();
                        } else {
                            ToastUtils.showShortToast(mContext, baseDataResult.msg);
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    protected void onErrorResult(String errorMsg) {
                        super.onErrorResult(errorMsg);
                        dismissProgressDialog();
                    }
                });
    }
    /**
     * Resets the screen to the at-home look: empty status text, the top1 and month1 images, and
     * background 0. Unlike loadViewByStatus, it leaves button visibility to the layout.
     */
    public void initViewByStatus() {
        inOutStatus.setText("");
        imgTop.setImageResource(R.drawable.in_out_school_top1);
        btnMonth.setImageResource(R.drawable.in_out_school_month1);

        // Both callbacks return false, so Glide still does its default handling: it sets the
        // loaded image, or runs its normal failure path.
        Glide.with(mContext).load(bgRootRess[0]).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(bgRoot);

    }

    /**
     * Maps the first log entry onto the screen. Example: an empty list gives opttype 0 and
     * batchnum "", so the screen shows background 0, both action buttons and the status "在家". An
     * opttype of 14 takes the same branch as 1 and shows background 2.
     */
    public void loadViewByStatus() {
        String bgRootRes = bgRootRess[0];
        if (inOutAttendDayLogBeanList.size() > 0) {
            opttype = inOutAttendDayLogBeanList.get(0).getOpttype();
            batchnum = inOutAttendDayLogBeanList.get(0).getBatchnum();
        } else {
            // With no log for today the screen falls back to state 0, and any earlier batch number
            // is dropped so saveStatus sends "".
            opttype = 0;
            batchnum = "";
        }

        // Background, buttons and status text follow the latest log entry's opttype
        switch (opttype) {
            // Cases with both action buttons visible also hide btnStatus. A state that earlier
            // showed btnStatus therefore switches back cleanly.
            case 0:
                bgRootRes = bgRootRess[0];
                btnGoSchool.setVisibility(View.VISIBLE);
                btnBackHome.setVisibility(View.VISIBLE);
                btnStatus.setVisibility(View.GONE);
                inOutStatus.setText("在家");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            case 1:
            case 14:
                bgRootRes = bgRootRess[2];
                btnGoSchool.setVisibility(View.VISIBLE);
                btnBackHome.setVisibility(View.VISIBLE);
                btnStatus.setVisibility(View.GONE);
                inOutStatus.setText("正常到校");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            case 2:
            case 15:
                bgRootRes = bgRootRess[3];
                btnGoSchool.setVisibility(View.VISIBLE);
                btnBackHome.setVisibility(View.VISIBLE);
                btnStatus.setVisibility(View.GONE);
                inOutStatus.setText("放学");
                imgTop.setImageResource(R.drawable.in_out_school_top2);
                btnMonth.setImageResource(R.drawable.in_out_school_month2);
                break;
            case 3:
                bgRootRes = bgRootRess[1];
                btnGoSchool.setVisibility(View.VISIBLE);
                btnBackHome.setVisibility(View.VISIBLE);
                btnStatus.setVisibility(View.GONE);
                inOutStatus.setText("前往学校");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            // The result depends on type, the last button choice in this instance. A value of 2
            // shows background 4 with the top2 and month2 images. Any other value, including 0
            // after a fresh start, gives the same look as case 0.
            case 4:
                if (type == 2) {
                    bgRootRes = bgRootRess[4];
                    btnGoSchool.setVisibility(View.VISIBLE);
                    btnBackHome.setVisibility(View.VISIBLE);
                    btnStatus.setVisibility(View.GONE);
                    inOutStatus.setText("已到家");
                    imgTop.setImageResource(R.drawable.in_out_school_top2);
                    btnMonth.setImageResource(R.drawable.in_out_school_month2);
                } else {
                    bgRootRes = bgRootRess[0];
                    btnGoSchool.setVisibility(View.VISIBLE);
                    btnBackHome.setVisibility(View.VISIBLE);
                    btnStatus.setVisibility(View.GONE);
                    inOutStatus.setText("在家");
                    imgTop.setImageResource(R.drawable.in_out_school_top1);
                    btnMonth.setImageResource(R.drawable.in_out_school_month1);
                }

                break;
            // Cases 5, 10 and 12 hide both action buttons and show btnStatus grey and disabled, so
            // no departure or arrival can be submitted from this screen.
            case 5:
                bgRootRes = bgRootRess[0];
                btnGoSchool.setVisibility(View.GONE);
                btnBackHome.setVisibility(View.GONE);
                btnStatus.setVisibility(View.VISIBLE);
                btnStatus.setText("孩子请假中");
                btnStatus.setTextColor(Color.parseColor("#333333"));
                btnStatus.setBackgroundResource(R.drawable.in_out_school_btn_bg_gray);
                btnStatus.setEnabled(false);
                inOutStatus.setText("请假");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            case 10:
                bgRootRes = bgRootRess[0];
                btnGoSchool.setVisibility(View.GONE);
                btnBackHome.setVisibility(View.GONE);
                btnStatus.setVisibility(View.VISIBLE);
                btnStatus.setText("老师已确认：请假");
                btnStatus.setTextColor(Color.parseColor("#333333"));
                btnStatus.setBackgroundResource(R.drawable.in_out_school_btn_bg_gray);
                btnStatus.setEnabled(false);
                inOutStatus.setText("请假");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            case 11:
                bgRootRes = bgRootRess[2];
                btnGoSchool.setVisibility(View.VISIBLE);
                btnBackHome.setVisibility(View.VISIBLE);
                btnStatus.setVisibility(View.GONE);
                inOutStatus.setText("迟到");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            case 12:
                bgRootRes = bgRootRess[0];
                btnGoSchool.setVisibility(View.GONE);
                btnBackHome.setVisibility(View.GONE);
                btnStatus.setVisibility(View.VISIBLE);
                btnStatus.setText("老师已确认：旷课");
                btnStatus.setTextColor(Color.parseColor("#333333"));
                btnStatus.setBackgroundResource(R.drawable.in_out_school_btn_bg_gray);
                btnStatus.setEnabled(false);
                inOutStatus.setText("旷课");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            // Cases 13, 20 and 21 show btnStatus red and enabled. onViewClicked acts on the tap
            // only when opttype is 13.
            case 13:
            case 20:
            case 21:
                bgRootRes = bgRootRess[1];
                btnGoSchool.setVisibility(View.GONE);
                btnBackHome.setVisibility(View.GONE);
                btnStatus.setVisibility(View.VISIBLE);
                btnStatus.setText("老师确认异常-去处理");
                btnStatus.setTextColor(Color.parseColor("#ffffff"));
                btnStatus.setBackgroundResource(R.drawable.in_out_school_btn_bg_red);
                btnStatus.setEnabled(true);
                inOutStatus.setText("异常");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;
            // Any other code keeps the background set before the switch, index 0, and blanks the
            // status text.
            default:
                btnGoSchool.setVisibility(View.VISIBLE);
                btnBackHome.setVisibility(View.VISIBLE);
                btnStatus.setVisibility(View.GONE);
                inOutStatus.setText("");
                imgTop.setImageResource(R.drawable.in_out_school_top1);
                btnMonth.setImageResource(R.drawable.in_out_school_month1);
                break;

        }

        // Loads the background chosen above. The listener returns false in both callbacks, so
        // Glide handles success and failure as usual.
        Glide.with(mContext).load(bgRootRes).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(bgRoot);

    }

    /**
     * Handles taps on the six buttons bound by id; each case matches one of them.
     */
    @OnClick({R.id.btn_month, R.id.btn_attend_analysis, R.id.btn_status, R.id.btn_go_school, R.id.btn_back_home, R.id.btn_in_out_log})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_month:
                // Opens the monthly record screen for the same class and student.
                PersonalAttendanceRecordActivity.startActivity(InOutSchoolNewActivity.this,classId,studentId,studentName,studentImg);
                break;
            case R.id.btn_attend_analysis:
                // The URL starts with the base that getSthInfo returns for the logged-in account,
                // then a fixed path. The token, class and student values are appended as-is to the
                // query.
                SharedHelper sharedHelper = new SharedHelper(mContext);
                Intent intent = new Intent(this, H5Activity.class);
                intent.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/stuAttendSta.html?token="
                        + sharedHelper.getToken() + "&classId=" + classId + "&className=" + className + "&studentUuid=" + studentId + "&studentName=" + studentName);
                startActivity(intent);
                break;
            case R.id.btn_status:
                // Only opttype 13 opens the handling screen, passing attendId and teacherUserid
                // from the first log entry; a tap under 20 or 21 does nothing. The list is
                // non-empty here, because a non-zero opttype can only come from an entry.
                if (opttype == 13) {
                    String attendId = inOutAttendDayLogBeanList.get(0).getAttendId();
                    String teacherUserid = inOutAttendDayLogBeanList.get(0).getTeacherUserid();
                    RollCallNotifyGoSchoolActivity.startActivity(this, studentId, teacherUserid, attendId,"处理异常");
                }
                break;
            case R.id.btn_go_school:
                // type is set before the dialog and stays set even if the user cancels. saveStatus
                // reads it when the user confirms, and loadViewByStatus reads it for opttype 4.
                type = 1;
                DialogUtil.showConfirmDialog(mContext, "确认孩子已前往学校？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveStatus();
                    }
                });
                break;
            case R.id.btn_back_home:
                // Same flow as go-school, but sends type 2, which also makes a later opttype 4
                // show the got-home look.
                type = 2;
                DialogUtil.showConfirmDialog(mContext, "确认接到孩子/孩子安全到家？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveStatus();
                    }
                });
                break;
            case R.id.btn_in_out_log:
                // The popup opens only when the last load returned at least one entry; otherwise a
                // toast says so.
                if (inOutAttendDayLogBeanList.size() > 0) {
                    showLogDialog();
                } else {
                    ToastUtils.showShortToast(mContext, "暂无记录");
                }

                break;
        }
    }

    /**
     * Created by the first showLogDialog call and reused afterwards.
     */
    PopupWindow mLogPopupWindow;

    /**
     * On the first call, builds the popup from pop_in_out_school_new, with a list of the shared
     * log, today's date in now_date and a cancel button that dismisses it. On later calls it only
     * refreshes the rows. Either way the popup is then shown centred over the window.
     */
    public void showLogDialog() {
        if (mLogPopupWindow == null) {
            mLogPopupWindow = new PopupWindow();
            View view = ((LayoutInflater)
                    getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_in_out_school_new, null);
            mLogPopupWindow.setContentView(view);
            // The window fills the screen and has a transparent background, so the inflated layout
            // provides the whole visible panel.
            mLogPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            mLogPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mLogPopupWindow.setFocusable(true);
            mLogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            mLogPopupWindow.setBackgroundDrawable(dw);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter wraps the shared list itself, so later refills by attendDayLog reach it
            // without a new adapter.
            recyclerView.setAdapter(attendDayLogAdapter = new AttendDayLogAdapter(mContext, inOutAttendDayLogBeanList));
            ((TextView) view.findViewById(R.id.now_date)).setText(DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLogPopupWindow.dismiss();
                }
            });
        } else {
            // The adapter already holds the shared list, so notifying it is enough to show the
            // latest entries.
            attendDayLogAdapter.notifyDataSetChanged();
        }
        mLogPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills item_in_out_attend_day_log rows with each entry's logtime and optmsg. Items are cast
     * to InOutAttendDayLogBean, so the list passed in must hold only that type.
     */
    class AttendDayLogAdapter extends BaseRecyclerAdapter<AttendDayLogAdapter.ViewHolder> {

        public AttendDayLogAdapter(Context context, List<?> objectList) {
            super(context, objectList);
        }


        @Override
        protected void onBindViewHolderItem(ViewHolder viewHolder, int position) {
            // A non-InOutAttendDayLogBean item in the list throws ClassCastException here.
            InOutAttendDayLogBean inOutAttendDayLogBean = (InOutAttendDayLogBean) list.get(position);
            viewHolder.logtime.setText(inOutAttendDayLogBean.getLogtime());
            viewHolder.optmsg.setText(inOutAttendDayLogBean.getOptmsg());
        }

        @Override
        protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            // Inflates with the parent but attachToRoot false, as RecyclerView requires; the
            // RecyclerView adds the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_in_out_attend_day_log, parent, false);
            return new ViewHolder(view);
        }

        /**
         * ButterKnife.bind fills optmsg and logtime through the matching _ViewBinding class, so
         * the row layout must contain both ids as TextViews.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.optmsg)
            TextView optmsg;
            @BindView(R.id.logtime)
            TextView logtime;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Data holder of getter and setter pairs with no logic; gohometime and memo are typed Object,
     * so callers must cast whatever was stored.
     */
    public class LastInOutAttendStatus {
        private String teacherName;
        private String uuid;
        private int delay;
        private int type;
        private String studentId;
        private String levelCode;
        private String batchnum;
        private String classId;
        private String studentName;
        private Object gohometime;
        private String unitId;
        private String className;
        private String unitName;
        private int id;
        private String attendtime;
        private Object memo;
        private int status;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getAttendtime() {
            return attendtime;
        }

        public void setAttendtime(String attendtime) {
            this.attendtime = attendtime;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public String getBatchnum() {
            return batchnum;
        }

        public void setBatchnum(String batchnum) {
            this.batchnum = batchnum;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getLevelCode() {
            return levelCode;
        }

        public void setLevelCode(String levelCode) {
            this.levelCode = levelCode;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public Object getGohometime() {
            return gohometime;
        }

        public void setGohometime(Object gohometime) {
            this.gohometime = gohometime;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
