/*
 * Builds and submits a leave request for a child. On start it fetches leave types, the parent's
 * children and quick-reason tags in parallel, and each response fills its own lists. The user
 * picks a type in a dialog, a child in a separate activity, and dates in pickers, then writes a
 * reason and may attach pictures and up to three voice recordings. Submitting runs a chain:
 * pictures are uploaded if there are real ones, then recordings, then the application itself. Each
 * stage passes comma-joined server paths forward. The submit button stays disabled while the chain
 * runs, and every failure branch re-enables it.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.Ask4LeaveFlagAdapter;
import com.alreto.toparent.adapter.Ask4LeavePicsAdapter;
import com.alreto.toparent.adapter.Ask4LeaveTypeItemAdapter;
import com.alreto.toparent.adapter.AudioAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ActivityItemBean;
import com.alreto.toparent.bean.Ask4LeaveChildBean;
import com.alreto.toparent.bean.Ask4LeaveSprAdapter;
import com.alreto.toparent.bean.Ask4LeaveTagBean;
import com.alreto.toparent.bean.Ask4LeaveTypeBean;
import com.alreto.toparent.bean.AskLeaveItemBean;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.RecordItem;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.ClearEditText;
import com.alreto.toparent.weiget.DateTimePicker;
import com.alreto.toparent.weiget.audio.AudioButton;
import com.alreto.toparent.weiget.audio.MediaPlay;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for three adapters: picks made in the type dialog arrive in click,
 * taps on reason tags arrive in onTagClick, and picture removals arrive in delete.
 */
public class Ask4LeaveActivity extends BaseActivity implements Ask4LeaveTypeItemAdapter.OnClickListener, Ask4LeaveFlagAdapter.OnSelectListener, Ask4LeavePicsAdapter.OnDeleteListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ok)
    Button btn;
    @BindView(R.id.record)
    TextView record;
    @BindView(R.id.type)
    LinearLayout type;
    @BindView(R.id.leave_type_name)
    TextView leave_type_name;
    @BindView(R.id.name)
    LinearLayout name;
    @BindView(R.id.leave_username)
    TextView leave_username;
    @BindView(skin.support.R.id.start)
    LinearLayout start;
    @BindView(R.id.leave_start)
    TextView leave_start;
    @BindView(skin.support.R.id.end)
    LinearLayout end;
    @BindView(R.id.leave_end)
    TextView leave_end;
    @BindView(R.id.leave_days)
    TextView leave_days;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.reason)
    ClearEditText reason;
    /**
     * Approver grid bound to sprList; in this class it holds at most one entry, which is the
     * selected child's bean.
     */
    @BindView(R.id.spr)
    RecyclerView spr;
    @BindView(R.id.recycle_pics)
    RecyclerView recycle_pics;
    @BindView(R.id.audio_img)
    AudioButton audio_img;
    @BindView(R.id.audio_recycleView)
    RecyclerView audio_recycleView;

    @BindView(R.id.tag)
    RecyclerView tag;
    /**
     * The approver list is filled only when a child is selected, and it must be non-empty before
     * submit will send anything.
     */
    private Ask4LeaveSprAdapter sprAdapter;
    private List<Ask4LeaveChildBean> sprList = new ArrayList<>();
    private Ask4LeavePicsAdapter ask4LeavePicsAdapter;

    /**
     * Filled with a copy of the whole child list when the default child is chosen.
     */
    private List<Ask4LeaveChildBean> sprListRecord = new ArrayList<>();
    @BindView(R.id.audio_layout)
    LinearLayout audio_layout;
    @BindView(R.id.audioplay_layout)
    FrameLayout audioplay_layout;
    private AudioAdapter audioAdapter;
    /**
     * Recordings waiting to be sent; the start and finish listeners keep it at three entries or
     * fewer.
     */
    private List<RecordItem> audioList;
    private String audioPath;
    private Ask4LeaveFlagAdapter tagAdapter;
    /**
     * Tags currently shown, a filtered view of tempTag that matches the selected leave type.
     */
    private List<Ask4LeaveTagBean> tagList = new ArrayList<>();
    private List<Ask4LeaveTypeBean> typeList = new ArrayList<>();
    /**
     * Display items for the type dialog, in the same order as typeList, with the first one checked
     * after loading.
     */
    private List<AskLeaveItemBean> typeStrList = new ArrayList<>();
    private List<Ask4LeaveChildBean> childList = new ArrayList<>();
    private List<AskLeaveItemBean> childstrList = new ArrayList<>();

    /**
     * Holds the selected type's keyname rather than a numeric id; it stays empty until the type
     * request succeeds, and submit refuses while it is empty.
     */
    private String currentTypeID = "";

    /**
     * Uuid and class id of the selected child; both stay empty until a child is chosen, which
     * blocks submit.
     */
    private String currentChildID = "";
    private String currentClassID = "";
    /**
     * The first entry is a sentinel with id 99 and icon "-1"; real pictures get ids from the list
     * size, and the upload loop skips id 99.
     */
    private List<ActivityItemBean> ask4leavePics = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask4_leave;
    }

    @Override
    protected void initData() {
        setTitle("请假");
        // Reversed horizontal layout, so position 0 (the sentinel added below) is laid out at the
        // far end and later pictures appear before it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        ask4LeavePicsAdapter = new Ask4LeavePicsAdapter("list", ask4leavePics, this, this);
        recycle_pics.setLayoutManager(linearLayoutManager);
        recycle_pics.setAdapter(ask4LeavePicsAdapter);
        // The sentinel is added after the adapter is built, which is fine because the adapter was
        // given this same list.
        ActivityItemBean activityItemBean = new ActivityItemBean();
        activityItemBean.setIcon("-1");
        activityItemBean.setId(99);
        ask4leavePics.add(activityItemBean);

        sprAdapter = new Ask4LeaveSprAdapter(sprList, this);
        // Five approver cells per row.
        spr.setLayoutManager(new GridLayoutManager(this, 5));
        spr.setAdapter(sprAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagAdapter = new Ask4LeaveFlagAdapter(tagList, this,this);
        tag.setLayoutManager(linearLayoutManager1);
        tag.setAdapter(tagAdapter);

        // Defaults both dates to today as zero-padded year-month-day, so month 3 becomes "03" and
        // day 7 becomes "07".
        leave_start.setText(DateTimeUtil.getCurrentYear() + "-" + (DateTimeUtil.getCurrentMonth() < 10 ? "0" + DateTimeUtil.getCurrentMonth() : DateTimeUtil.getCurrentMonth()) + "-" + (DateTimeUtil.getCurrentDay() < 10 ? "0" + DateTimeUtil.getCurrentDay() : DateTimeUtil.getCurrentDay()));
        leave_end.setText(DateTimeUtil.getCurrentYear() + "-" + (DateTimeUtil.getCurrentMonth() < 10 ? "0" + DateTimeUtil.getCurrentMonth() : DateTimeUtil.getCurrentMonth()) + "-" + (DateTimeUtil.getCurrentDay() < 10 ? "0" + DateTimeUtil.getCurrentDay() : DateTimeUtil.getCurrentDay()));

        // These three requests run at the same time and may finish in any order; submit checks
        // whichever fields a failed or empty response left unset.
        getLeaveTypeList();
        getChildList();
        getTag();

        audioList = new ArrayList<>();
        // Stops any playing clip before removing the recording whose path matches the deleted one,
        // then refreshes the list.
        audioAdapter = new AudioAdapter(audioList, this, new AudioAdapter.onDelectClick() {
            @Override
            public void delectClick(String path) {
                if (MediaPlay.isPlaying()) {
                    MediaPlay.stop();
                }
                for (int i = 0; i < audioList.size(); i++) {
                    if (audioList.get(i).getPath().equals(path)) {
                        audioList.remove(i);
                    }
                }
                audioAdapter.notifyDataSetChanged();
            }
        });
        audio_recycleView.setLayoutManager(new LinearLayoutManager(this));
        audio_recycleView.setAdapter(audioAdapter);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> finish());
        record.setOnClickListener(v -> startActivity(new Intent(this, Ask4LeaveRecordActivity.class)));
        // The dialog opens only when there is more than one type, since with one type there is
        // nothing to choose.
        type.setOnClickListener(v -> {
            if (typeStrList.size() > 1) {
                popWindow("请选择请假类型", typeStrList, 0);
            }
        });
        name.setOnClickListener(v -> {
            // Opens the child picker only when there are several children, passing the full child
            // list; the choice comes back in onActivityResult under request code 100.
            if (childstrList.size() > 1) {
                Intent intent = new Intent(this, Ask4LeaveChildSelectActivity.class);
                intent.putExtra("list", (Serializable) childList);
                startActivityForResult(intent, 100);
            }
        });
        start.setOnClickListener(v -> {
            // The range runs from today to January 1 of next year, and today is preselected; the
            // hour and minute the picker returns are ignored.
            DateTimePicker picker = new DateTimePicker(this, -1);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setDateRangeStart(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth(), DateTimeUtil.getCurrentDay());
            picker.setDateRangeEnd(DateTimeUtil.getCurrentYear() + 1, 1, 1);
            picker.setSelectedItem(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth(), DateTimeUtil.getCurrentDay(), 0, 0);
            picker.show();
            picker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener) (year, month, day, hour, minute) -> {
                // Picked dates are not zero-padded, so month 3 and day 7 give "-3-7", unlike the
                // padded default; the start date is checked against the end only at submit.
                String start = year + "-" + month + "-" + day;
                leave_start.setText(start);

            });
        });
        end.setOnClickListener(v -> {
            DateTimePicker picker = new DateTimePicker(this, -1);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setDateRangeStart(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth(), DateTimeUtil.getCurrentDay());
            picker.setDateRangeEnd(DateTimeUtil.getCurrentYear() + 1, 1, 1);
            picker.setSelectedItem(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth(), DateTimeUtil.getCurrentDay(), 0, 0);
            picker.show();
            picker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener) (year, month, day, hour, minute) -> {
                String end1 = year + "-" + month + "-" + day;
                // The new end date is accepted only if CommonUtils.time accepts it against the
                // current start text; a rejected pick keeps the previous end date.
                if (!CommonUtils.time(leave_start.getText().toString(), end1)) {
                    Toast.makeText(this, "请您检查开始结束请假时间", Toast.LENGTH_SHORT).show();
                } else {
                    leave_end.setText(end1);
                }
            });
        });

        // The guards run in order: type, then child and class, then approver, then date order,
        // then a non-blank reason, then no emoji. The first one that fails shows a toast and stops
        // the submit.
        btn.setOnClickListener(v -> {


            if (currentTypeID.equals("")) {
                Toast.makeText(this, "未加载到请假类型,请重新进入进行加载", Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentClassID.equals("") || currentChildID.equals("")) {
                Toast.makeText(this, "未加载到请假对象,请重新进入进行加载", Toast.LENGTH_SHORT).show();
                return;
            }
            if (sprList.size() == 0) {
                Toast.makeText(this, "未加载到审批人,请重新进入进行加载", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!CommonUtils.time(leave_start.getText().toString(), leave_end.getText().toString())) {
                Toast.makeText(this, "请您检查开始结束请假时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(reason.getText().toString().trim())) {
                Toast.makeText(this, "请填写请假事由", Toast.LENGTH_SHORT).show();
                return;
            }

            if (CommonUtils.containsEmoji(reason.getText().toString())) {
                Toast.makeText(this, "输入内容中不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }

            // The button is disabled to prevent a second submit while uploads run; each failure
            // callback below turns it back on.
            showProgressDialog("请求上传中...");
            btn.setClickable(false);

            // Chain order: pictures first if any real ones exist, then audio via upAudio, then
            // ask4leave. Each step carries the joined paths from the earlier steps.
            final List<String> imgFinishList = new ArrayList<>();
            if (ask4leavePics.size() > 0) {
                final List<File> imgList = new ArrayList<>();
                for (int i = 0; i < ask4leavePics.size(); i++) {
                    // Skips the id-99 sentinel, so a list holding only the sentinel yields no
                    // files and the image upload is bypassed.
                    if (ask4leavePics.get(i).getId() != 99) {
                        imgList.add(new File(ask4leavePics.get(i).getIcon()));
                    }
                }

                if (imgList.size() > 0) {
                    RequestUtils.upLoadImg(Ask4LeaveActivity.this, imgList, new Observer<BaseDataResult>() {


                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseDataResult bean) {

                            dismissProgressDialog();
                            if (bean != null && bean.isResult() && bean.getPath().size() > 0) {


                                imgFinishList.addAll(bean.getPath());


                                // Joins the returned paths with commas, so ["a","b","c"] becomes
                                // "a,b,c"; a single path is used as it is.
                                String pics = "";
                                if (imgFinishList.size() == 1) {
                                    pics = imgFinishList.get(0);
                                } else {
                                    for (int i = 0; i < imgFinishList.size(); i++) {
                                        if (i != imgFinishList.size() - 1) {
                                            pics += imgFinishList.get(i) + ",";
                                        } else {
                                            pics += imgFinishList.get(i);
                                        }
                                    }
                                }


                                // When recordings exist, the picture paths go to upAudio, which
                                // makes the final call; otherwise the application is sent now with
                                // an empty audio field.
                                if (audioList.size() > 0) {
                                    upAudio(pics);

                                } else {
                                    ask4leave(currentChildID, leave_username.getText().toString(), leave_type_name.getText().toString(), leave_start.getText().toString(), leave_end.getText().toString(), reason.getText().toString(), currentClassID, concat(sprList), pics, "");
                                }

                            } else if (bean != null && !bean.isResult()) {
                                btn.setClickable(true);
                                Toast.makeText(Ask4LeaveActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                btn.setClickable(true);
                                Toast.makeText(Ask4LeaveActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onError(Throwable e) {

                            dismissProgressDialog();
                            btn.setClickable(true);
                            Toast.makeText(Ask4LeaveActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {

                    if (audioList.size() > 0) {
                        upAudio("");

                    } else {
                        ask4leave(currentChildID, leave_username.getText().toString(), leave_type_name.getText().toString(), leave_start.getText().toString(), leave_end.getText().toString(), reason.getText().toString(), currentClassID, concat(sprList), "", "");
                    }
                }
            } else {
                if (audioList.size() > 0) {
                    upAudio("");

                } else {
                    ask4leave(currentChildID, leave_username.getText().toString(), leave_type_name.getText().toString(), leave_start.getText().toString(), leave_end.getText().toString(), reason.getText().toString(), currentClassID, concat(sprList), "", "");
                }
            }

            // Runs as soon as the chain has started, before any upload callback, so it logs the
            // form values rather than upload results.
            LogUtil.e(currentChildID + "---" + leave_username.getText().toString() + "---" + leave_type_name.getText().toString() + "---" + leave_start.getText().toString() + "---" + leave_end.getText().toString() + "---" + reason.getText().toString() + "---" + currentClassID + "---" + concat(sprList) + "---");


        });

        // Asks for microphone permission each time recording starts. When it is granted and fewer
        // than three clips exist, any playing clip is stopped and the animated icon is reset.
        audio_img.setOnStartListener(() ->

                new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (audioList.size() == 3) {
                            ToastUtils.showShort("您只能发送三条语音");
                            return;
                        }
                        if (animeView != null) {
                            animeView.setBackgroundResource(R.mipmap.adj);
                            animeView = null;
                        }
                        MediaPlay.stop();
                    } else {
                        Toast.makeText(this, "请您允许相关权限，否则无法使用此功能", Toast.LENGTH_SHORT).show();
                    }
                })

        );

        audio_img.setOnFinishListener((path, time) -> {

            // Drops a fourth recording, so the list never grows past three even if recording went
            // ahead.
            if (audioList.size() == 3) {
                return;
            }
            RecordItem item = new RecordItem();
            item.setPath(path);
            // The duration from the button is cast to int before it is stored.
            item.setTime((int) time);
            audioList.add(item);
            audioAdapter.notifyDataSetChanged();
        });

        // Toggles playback. Tapping the row that is playing stops it and resets lastIndex to -1.
        // Any other tap, including tapping the same row after it has finished, resets the old icon
        // and animates the tapped row's v_anime view while its clip plays.
        audioAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (lastIndex != -1) {
                if (lastIndex == position) {
                    // 与上次同一个item
                    if (MediaPlay.isPlaying()) {
                        // 上个语音正在播放
                        animeView.setBackgroundResource(R.mipmap.adj);
                        animeView = null;
                        MediaPlay.stop();
                        lastIndex = -1;
                        return;
                    }
                }
            }
            lastIndex = position;
            if (animeView != null) {
                animeView.setBackgroundResource(R.mipmap.adj);
                animeView = null;
            }
            animeView = view.findViewById(R.id.v_anime);
            animeView.setBackgroundResource(R.drawable.voice_animation);
            AnimationDrawable anim = (AnimationDrawable) animeView.getBackground();
            anim.start();
            MediaPlay.playAudio(audioList.get(position).getPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the icon is restored and the player released, but animeView
                    // and lastIndex keep their values.
                    if (animeView != null) {
                        animeView.setBackgroundResource(R.mipmap.adj);
                        MediaPlay.onRelease();

                    }
                }
            });
        });

    }

    /**
     * Uploads every recording, then sends the application with the picture paths it was given
     * (empty when there were no pictures) and the joined audio paths.
     */
    private void upAudio(String pics) {
        List<File> audio = new ArrayList<>();
        for (int i = 0; i < audioList.size(); i++) {
            audio.add(new File(audioList.get(i).getPath()));
        }

        RequestUtils.upLoadAudioList(Ask4LeaveActivity.this, audio, new Observer<BaseDataResult>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult bean) {

                dismissProgressDialog();
                if (bean != null && bean.isResult() && bean.getPath().size() > 0) {


                    // This local list shadows the audioList field, which stays unchanged here.
                    List<String> audioList = new ArrayList<>();
                    audioList.addAll(bean.getPath());

                    String audios = "";
                    if (audioList.size() == 1) {
                        audios = audioList.get(0);
                    } else {
                        for (int i = 0; i < audioList.size(); i++) {
                            if (i != audioList.size() - 1) {
                                audios += audioList.get(i) + ",";
                            } else {
                                audios += audioList.get(i);
                            }
                        }
                    }

                    ask4leave(currentChildID, leave_username.getText().toString(), leave_type_name.getText().toString(), leave_start.getText().toString(), leave_end.getText().toString(), reason.getText().toString(), currentClassID, concat(sprList), pics, audios);
                } else if (bean != null && !bean.isResult()) {
                    btn.setClickable(true);
                    Toast.makeText(Ask4LeaveActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    btn.setClickable(true);
                    Toast.makeText(Ask4LeaveActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable e) {

                dismissProgressDialog();
                btn.setClickable(true);
                Toast.makeText(Ask4LeaveActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Turns each bean into id_name using its class-master fields and joins the pairs with commas;
     * beans with ids 5 and 8 and names A and B give "5_A,8_B", and an empty list gives "".
     */
    public static String concat(List<Ask4LeaveChildBean> args) {
        StringBuffer sb = new StringBuffer();
        if (args.size() == 1) {
            sb.append(args.get(0).getClassMasterId() + "_" + args.get(0).getClassMasterName());
        } else {
            for (int i = 0; i < args.size(); i++) {
                if (i != args.size() - 1) {
                    sb.append(args.get(i).getClassMasterId() + "_" + args.get(i).getClassMasterName() + ",");
                } else {
                    sb.append(args.get(i).getClassMasterId() + "_" + args.get(i).getClassMasterName());
                }
            }
        }
        return sb.toString();
    }




    /**
     * Sends the final application. On success it shows the server message, opens the record screen
     * with type=success and closes this screen. Any other outcome re-enables the button.
     */
    @SuppressLint("CheckResult")
    private void ask4leave(String studentId, String studentName, String leaveType, String startTime, String endTime, String reason, String classId, String approvals, String imgurl, String audioUrl) {
        showProgressDialog("申请提交中...");

        RequestUtils.applyLeave(this, studentId, studentName, leaveType, startTime, endTime, reason, classId, approvals, imgurl, audioUrl)
                .subscribeOn(Schedulers.io())//网络请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//数据回调后在主线程
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse bean) {
                        dismissProgressDialog();
                        if (bean != null && bean.getResult()) {

                            Toast.makeText(Ask4LeaveActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Ask4LeaveActivity.this, Ask4LeaveRecordActivity.class);
                            intent.putExtra("type", "success");
                            startActivity(intent);
                            finish();
                        } else if (bean != null && !bean.getResult()) {
                            btn.setClickable(true);
                            Toast.makeText(Ask4LeaveActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            btn.setClickable(true);
                            Toast.makeText(Ask4LeaveActivity.this, "申请请假失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        btn.setClickable(true);
                        Toast.makeText(Ask4LeaveActivity.this, "申请请假失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getLeaveTypeList() {
        RequestUtils.leaveType(this).subscribeOn(Schedulers.io())//网络请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//数据回调后在主线程
                .subscribe(new Observer<BaseResponse<Ask4LeaveTypeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<Ask4LeaveTypeBean> bean) {
                        if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() > 0) {

                            typeList.clear();
                            typeList.addAll(bean.getData());

                            typeStrList.clear();
                            for (int i = 0; i < typeList.size(); i++) {
                                AskLeaveItemBean item = new AskLeaveItemBean();
                                item.setIndex(i);
                                if (i == 0) {
                                    item.setCheck(true);
                                } else {
                                    item.setCheck(false);
                                }
                                item.setName(typeList.get(i).getKeyname());
                                typeStrList.add(item);
                                LogUtil.e(typeList.get(i).getKeyname() + "-------");
                            }
                            leave_type_name.setText(typeStrList.get(0).getName());
                            currentTypeID = typeList.get(0).getKeyname();

                        } else if (bean != null && !bean.getResult()) {

                        } else {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getChildList() {
        RequestUtils.studentList(this).subscribeOn(Schedulers.io())//网络请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//数据回调后在主线程
                .subscribe(new Observer<BaseResponse<Ask4LeaveChildBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<Ask4LeaveChildBean> bean) {
                        if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() > 0) {

                            childList.clear();
                            List<Ask4LeaveChildBean> childtemp = new ArrayList<>();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                Ask4LeaveChildBean item = bean.getData().get(i);
                                item.setBaseUrl(bean.getBASE_FILE_URL());
                                childtemp.add(item);
                            }
                            childList.addAll(childtemp);


                            childstrList.clear();


                            for (int i = 0; i < childList.size(); i++) {
                                AskLeaveItemBean item = new AskLeaveItemBean();
                                item.setIndex(i);
                                if (i == 0) {
                                    item.setCheck(true);
                                } else {
                                    item.setCheck(false);
                                }
                                item.setName(childList.get(i).getStudentName());
                                childstrList.add(item);
                            }
                            String name = sharedHelper.getChildName();
                            // With no saved name, the first child becomes the selection and its
                            // bean becomes the only approver entry.
                            if (name == null) {
                                leave_username.setText(childstrList.get(0).getName());
                                currentChildID = childList.get(0).getUuid();
                                currentClassID = childList.get(0).getClassId();

                                sprList.clear();
                                sprListRecord.clear();
                                sprListRecord.addAll(childList);

                                sprList.add(childList.get(0));
                                sprAdapter.notifyDataSetChanged();
                            } else {
                                // If the saved name matches no child, nothing is selected, the ids
                                // stay empty, and submit reports that no leave target was loaded.
                                for (int i = 0; i < childList.size(); i++) {
                                    if (name.equals(childList.get(i).getStudentName())) {
                                        leave_username.setText(childstrList.get(i).getName());
                                        currentChildID = childList.get(i).getUuid();
                                        currentClassID = childList.get(i).getClassId();

                                        sprList.clear();
                                        sprListRecord.clear();
                                        sprListRecord.addAll(childList);

                                        sprList.add(childList.get(i));
                                        sprAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } else if (bean != null && !bean.getResult()) {

                        } else {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Every tag from the server; the visible tagList is rebuilt from it whenever the type changes.
     */
    private List<Ask4LeaveTagBean> tempTag = new ArrayList<>();

    public void getTag() {
        RequestUtils.leaveTag(this).subscribeOn(Schedulers.io())//网络请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//数据回调后在主线程
                .subscribe(new Observer<BaseResponse<Ask4LeaveTagBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Ask4LeaveTagBean> bean) {
                        if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() > 0) {
                            List<Ask4LeaveTagBean> tempList = new ArrayList<>();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                Ask4LeaveTagBean tempBean = bean.getData().get(i);
                                tempBean.setIndex(i);
                                tempList.add(tempBean);
                            }
                            // The initial filter always shows the sick-leave tags, whichever type
                            // the type request made the default.
                            tempTag.addAll(tempList);
                            for (int i = 0; i < tempTag.size(); i++) {
                                if (tempTag.get(i).getType().equals("病假")) {
                                    tagList.add(tempTag.get(i));
                                }
                            }
                            tagAdapter.notifyDataSetChanged();
                        } else if (bean != null && !bean.getResult()) {

                        } else {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Kept as fields so that click can dismiss the dialog after a pick.
     */
    AlertDialog.Builder builder = null;
    AlertDialog dialog = null;

    /**
     * Builds a new adapter over the given list each time the dialog opens; dataType is passed back
     * through click to tell a type pick (0) from a child pick.
     */
    public void popWindow(String title, List<AskLeaveItemBean> list, int dataType) {
        builder = new AlertDialog.Builder(this);
        final View layout = LayoutInflater.from(this).inflate(R.layout.layout_item_ask4leave_type, null);
        TextView alertTite = layout.findViewById(butterknife.R.id.title);
        final RecyclerView listView = layout.findViewById(R.id.items);
        alertTite.setText(title);
        adapter = new Ask4LeaveTypeItemAdapter(list, this, this, dataType);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        builder.setView(layout);
        dialog = builder.show();
    }

    Ask4LeaveTypeItemAdapter adapter = null;


    /**
     * Handles a pick from the dialog: dataType 0 updates the type, refilters the tags and
     * reselects the type item, and any other value switches the child and approver.
     */
    @Override
    public void click(AskLeaveItemBean item, int dataType) {
        if (dataType == 0) {


            leave_type_name.setText(item.getName());

            if (tempTag != null && tempTag.size() > 0) {

                tagList.clear();
                // Only these three type names have tags; any other type name leaves tagList empty
                // after the clear above.
                switch (item.getName()) {
                    case "病假":

                        for (int i = 0; i < tempTag.size(); i++) {
                            if (tempTag.get(i).getType().equals("病假")) {
                                tagList.add(tempTag.get(i));
                            }
                        }
                        break;
                    case "事假":
                        for (int i = 0; i < tempTag.size(); i++) {
                            if (tempTag.get(i).getType().equals("事假")) {
                                tagList.add(tempTag.get(i));
                            }
                        }
                        break;
                    case "其他":
                        for (int i = 0; i < tempTag.size(); i++) {
                            if (tempTag.get(i).getType().equals("其他")) {
                                tagList.add(tempTag.get(i));
                            }
                        }
                        break;
                }
                tagAdapter.notifyDataSetChanged();
            }

            // Rebuilds the items with fresh check flags; picking index 2 of three types gives
            // false, false, true, and each index is reset to its position.
            List<AskLeaveItemBean> temp = new ArrayList<>();
            temp.addAll(typeStrList);
            typeList.clear();
            typeStrList.clear();
            for (int i = 0; i < temp.size(); i++) {
                if (item.getIndex() == temp.get(i).getIndex()) {
                    typeStrList.add(new AskLeaveItemBean(temp.get(i).getName(), true, i));
                } else {
                    typeStrList.add(new AskLeaveItemBean(temp.get(i).getName(), false, i));
                }
            }
            temp.clear();
            // Like the initial load, this stores the type name as the type value sent on submit.
            currentTypeID = item.getName();


        } else {
            leave_username.setText(item.getName());
            List<AskLeaveItemBean> temp = new ArrayList<>();
            temp.addAll(childstrList);
            childstrList.clear();
            for (int i = 0; i < temp.size(); i++) {
                if (item.getIndex() == temp.get(i).getIndex()) {
                    childstrList.add(new AskLeaveItemBean(temp.get(i).getName(), true, i));
                } else {
                    childstrList.add(new AskLeaveItemBean(temp.get(i).getName(), false, i));
                }
            }
            temp.clear();
            // The picked item's index is used as a position in childList, which holds because
            // childstrList was built in the same order.
            currentChildID = childList.get(item.getIndex()).getUuid();
            currentClassID = childList.get(item.getIndex()).getClassId();

            sprList.clear();
            sprList.add(childList.get(item.getIndex()));
            sprAdapter.notifyDataSetChanged();

            LogUtil.e(item.getName() + "---" + currentChildID + "---" + currentClassID);
        }
        // The dialog adapter still holds typeStrList or childstrList, which were refilled in
        // place, so it sees the new check flags.
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }


    @Override
    public void onPictureClick(ActivityItemBean item) {


    }


    /**
     * Appends the tag text to the end of whatever reason is already typed.
     */
    @Override
    public void onTagClick(Ask4LeaveTagBean item) {
        reason.append(item.getTagName());
    }

    /**
     * Request code 21 adds a picked image path. Request code 100 returns the child chosen in the
     * child picker; that branch does not check resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == 21) {
            // The sentinel counts toward size, so 8 pictures give size 9 and one more is accepted,
            // while 9 pictures give size 10 and are refused; at most 9 real pictures.
            if (ask4leavePics.size() > 9) {
                Toast.makeText(this, "最多添加9张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            ActivityItemBean ask4Leave = new ActivityItemBean();
            ask4Leave.setIcon(data.getStringExtra("image_Path"));
            // Ids come from the list size, so with the sentinel present the first picture gets id
            // 1; the size cap keeps these ids from reaching 99.
            ask4Leave.setId(ask4leavePics.size());
            ask4leavePics.add(ask4Leave);
            ask4LeavePicsAdapter.notifyDataSetChanged();
        }

        if (requestCode == 100 && data != null && data.getSerializableExtra("bean") != null) {
            Ask4LeaveChildBean child = (Ask4LeaveChildBean) data.getSerializableExtra("bean");
            leave_username.setText(child.getStudentName());
            currentChildID = child.getUuid();
            currentClassID = child.getClassId();
            int index = 0;
            // Finds the returned child in childList by uuid; if none matches, index stays 0 and
            // the first child becomes the approver entry.
            for (int i = 0; i < childList.size(); i++) {
                if (childList.get(i).getUuid().equals(child.getUuid())) {
                    index = i;
                    break;
                }
            }
            sprList.clear();
            sprList.add(childList.get(index));
            sprAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void delete(ActivityItemBean item) {
        // ids are not list positions once a picture has been removed, so remove the item itself
        ask4leavePics.remove(item);
        // The adapter shares this list, so notifying it is enough to redraw.
        ask4LeavePicsAdapter.notifyDataSetChanged();
    }

    /**
     * animeView is the row view whose icon is animating, and lastIndex is that row's position, or
     * -1 when nothing is marked as playing.
     */
    View animeView;
    private int lastIndex = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the screen is destroyed.
        MediaPlay.onRelease();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and restores the icon without resetting lastIndex; a later tap on the
        // same row then replays it, because the player is no longer playing.
        MediaPlay.stop();
        if (animeView != null) {
            animeView.setBackgroundResource(R.mipmap.adj);
        }
    }


}
