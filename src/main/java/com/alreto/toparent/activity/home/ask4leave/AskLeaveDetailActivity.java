/*
 * Shows one leave request. It reads the student photo URL, a comma-separated list of audio file
 * names, a file base URL and the request id from the launching intent. It then fetches the request
 * details through RxJava and fills the header text, the approval timeline and the picture strip on
 * the main thread. Audio rows are built straight from the intent and played through the shared
 * MediaPlay helper. lastIndex and animeView track the playing row, so a second tap on that row
 * stops playback and onPause can reset its icon. Tapping a picture opens a full-screen viewer that
 * receives the whole picture list.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.adapter.Ask4LeaveLCAdapter;
import com.alreto.toparent.adapter.Ask4LeavePicsAdapter;
import com.alreto.toparent.adapter.AudioDetailAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ActivityItemBean;
import com.alreto.toparent.bean.AskLeaveDetailBean;
import com.alreto.toparent.bean.RecordItem;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.DialogUtil;
import com.alreto.toparent.weiget.audio.MediaPlay;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the picture adapter's callbacks, so picture taps and deletes from the thumbnail strip
 * are handled here.
 */
public class AskLeaveDetailActivity extends BaseActivity implements Ask4LeavePicsAdapter.OnDeleteListener {

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.pics)
    RecyclerView recycle_pics;
    /**
     * 审批流程
     */
    @BindView(R.id.splc)
    RecyclerView recyclerView;

    @BindView(R.id.stuImg)
    ImageView stuImg;

    @BindView(R.id.stuName)
    TextView stuName;

    @BindView(R.id.status)
    TextView status;

    @BindView(R.id.type)
    TextView type;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.start)
    TextView start;

    @BindView(R.id.end)
    TextView end;

    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.linear_pics)
    LinearLayout linear_pics;
    @BindView(R.id.record_RecylerView)
    RecyclerView record_RecylerView;
    private Ask4LeavePicsAdapter ask4LeavePicsAdapter;
    private AudioDetailAdapter audioAdapter;
    /**
     * Backing list shared with ask4LeavePicsAdapter; it is filled in place and the adapter is
     * notified, so the field must not be reassigned.
     */
    private List<ActivityItemBean> ask4leavePics = new ArrayList<>();
    private Ask4LeaveLCAdapter ask4LeaveLCAdapter;
    /**
     * Backing list of ask4LeaveLCAdapter; onNext clears and refills it with the applicant's own
     * entry first.
     */
    private List<AskLeaveDetailBean.ApprovalListBean> dataList = new ArrayList<>();
    /**
     * Student photo URL from the intent, used for the header image and as the avatar of the first
     * timeline row.
     */
    private String img = "";
    /**
     * Prefix joined to each audio file name taken from record.
     */
    private String baseurl = "";
    /**
     * Comma-separated audio file names from the intent; null or empty means no audio rows.
     */
    private String record = "";
    private List<RecordItem> audioList;
    /**
     * Row index of the clip now playing, or -1 when none; the row click listener reads it to
     * choose between stopping and playing.
     */
    private int lastIndex = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_leave_detail;
    }

    @Override
    protected void initData() {
        setTitle("请假详情");
        audioList = new ArrayList<>();
        // A horizontal list with reverse layout places item 0 at the end edge of the row instead
        // of the start.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setStackFromEnd(true);
        manager.setReverseLayout(true);
        ask4LeavePicsAdapter = new Ask4LeavePicsAdapter("detail", ask4leavePics, this, this);
        recycle_pics.setLayoutManager(manager);
        recycle_pics.setAdapter(ask4LeavePicsAdapter);
        recycle_pics.setClickable(false);
        recycle_pics.setEnabled(false);
        img = getIntent().getStringExtra("stuImg");
        record = getIntent().getStringExtra("record");
        baseurl = getIntent().getStringExtra("baseurl");
        // The network call starts here, before the timeline adapter below is created; its result
        // is delivered on the main thread after initData has returned.
        String ansSid = getIntent().getStringExtra("id");
        getData(ansSid);
        ask4LeaveLCAdapter = new Ask4LeaveLCAdapter(dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(ask4LeaveLCAdapter);
        // Each comma-separated name becomes one row with the full path and a duration from
        // AppTools.getVoiceLength; for example record "x,y" with baseurl "B" gives rows for "Bx"
        // and "By".
        if (!TextUtils.isEmpty(record)) {
            String[] s_ = record.split(",");
            for (int i = 0; i < s_.length; i++) {
                RecordItem m = new RecordItem();
                m.setPath(baseurl + s_[i]);
                m.setTime(AppTools.getVoiceLength(baseurl + s_[i]));
                audioList.add(m);
            }
        }
        audioAdapter = new AudioDetailAdapter(audioList, this);
        record_RecylerView.setLayoutManager(new LinearLayoutManager(this));
        record_RecylerView.setAdapter(audioAdapter);
        audioAdapter.notifyDataSetChanged();
        // Binding the timeline adapter to its RecyclerView lets setEmptyView show
        // layout_empty_view until getData fills dataList.
        ask4LeaveLCAdapter.bindToRecyclerView(recyclerView);
        ask4LeaveLCAdapter.setEmptyView(R.layout.layout_empty_view);
        // The photo is cropped to a circle, falls back to user_icon_child on error and is not
        // written to Glide's disk cache.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .circleCrop()
                .error(R.drawable.user_icon_child)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .load(img)
                .apply(options)
                .into(stuImg);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> finish());
        // A tap on the row that is already playing stops it and resets its icon. A tap on any
        // other row resets the previous icon, starts the frame animation on this row and plays its
        // clip.
        audioAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (lastIndex != -1) {
                if (lastIndex == position && MediaPlay.isPlaying()) {
                    animeView.setBackgroundResource(R.mipmap.adj);
                    animeView = null;
                    MediaPlay.stop();
                    lastIndex = -1;
                    return;
                }
            }
            // Stored before playback starts, so a second tap on the same row is recognised as a
            // stop.
            lastIndex = position;
            if (animeView != null) {
                animeView.setBackgroundResource(R.mipmap.adj);
                animeView = null;
            }
            animeView = view.findViewById(R.id.v_anime);
            animeView.setBackgroundResource(R.drawable.voice_animation);
            // voice_animation must be an animation-list drawable, or this cast throws.
            AnimationDrawable voiceAnimation = (AnimationDrawable) animeView.getBackground();
            voiceAnimation.start();

            /**
             * 播放语音
             */
            MediaPlay.playAudio(audioList.get(position).getPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On natural completion the icon is reset and the player released, but
                    // lastIndex and animeView keep their values; because isPlaying is then false,
                    // the next tap on the same row plays it again.
                    if (animeView != null) {
                        animeView.setBackgroundResource(R.mipmap.adj);
                        MediaPlay.onRelease();
                    }
                }
            });
        });
    }

    /**
     * The v_anime view of the playing row, or null; shared by the click listener, the completion
     * callback and onPause.
     */
    View animeView;

    /**
     * Requests the details on an IO thread and handles the response on the main thread; a null
     * response or a false result only shows a toast and leaves the views unchanged.
     */
    public void getData(String id) {
        // Only logs the current date and time, with month and day padded to two digits (month 3
        // becomes "03"); it does not affect the request.
        LogUtil.e("nowTime-->" + DateTimeUtil.getCurrentYear() + "-" + ((DateTimeUtil.getCurrentMonth() < 10) ? "0" + DateTimeUtil.getCurrentMonth() : DateTimeUtil.getCurrentMonth()) + "-" + ((DateTimeUtil.getCurrentDay() < 10) ? "0" + DateTimeUtil.getCurrentDay() : DateTimeUtil.getCurrentDay()) + " " + DateTimeUtil.getDateTime("yyyy-MM-dd HH:mm"));
        RequestUtils.leaveDetail(this, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseObj<AskLeaveDetailBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseObj<AskLeaveDetailBean> baseDatas) {
                if (null != baseDatas && baseDatas.getResult()) {
                    AskLeaveDetailBean bean = baseDatas.getData();
                    stuName.setText(bean.getStudentName());
                    // Only the three handled status codes set a label and colour; any other value
                    // keeps the layout's defaults.
                    switch (bean.getStatus()) {
                        case 0:
                            status.setText("待审批");
                            status.setTextColor(Color.parseColor("#FFF8AF07"));
                            break;
                        case 1:
                            status.setText("审批通过");
                            status.setTextColor(Color.parseColor("#FF00CBB4"));
                            break;
                        case 2:
                            status.setText("审批不通过");
                            status.setTextColor(Color.parseColor("#FFE50303"));
                            break;
                    }
                    type.setText(bean.getLeaveType());
                    time.setText(bean.getCreateTime());
                    start.setText(bean.getStartTime());
                    end.setText(bean.getEndTime());
                    reason.setText(bean.getReason());
                    // The timeline is rebuilt from scratch. A local first row describes the
                    // applicant (isMe "1", position 0, avatar img, time = creation time), then
                    // each server row follows with the file base URL and positions 1, 2 and so on.
                    // For example, two approvers give positions 0, 1 and 2.
                    dataList.clear();
                    List<AskLeaveDetailBean.ApprovalListBean> dataList_ = bean.getApprovalList();
                    List<AskLeaveDetailBean.ApprovalListBean> todayItemsList = new ArrayList<>();
                    AskLeaveDetailBean.ApprovalListBean data = new AskLeaveDetailBean.ApprovalListBean();
                    data.setApprovalTime(bean.getCreateTime());
                    data.setApprovalUserName("我 发起的申请");
                    data.setAvatarUrl(img);
                    data.setIsMe("1");
                    data.setPosition(0);
                    todayItemsList.add(data);
                    for (int i = 0; i < dataList_.size(); i++) {
                        AskLeaveDetailBean.ApprovalListBean d = dataList_.get(i);
                        d.setBaseUrl(baseDatas.getBASE_FILE_URL());
                        d.setPosition(i + 1);
                        todayItemsList.add(d);
                    }
                    dataList.addAll(todayItemsList);
                    ask4LeaveLCAdapter.notifyDataSetChanged();
                    // A null or empty pictures string hides the picture section. Otherwise the
                    // names are split on commas (a single name becomes a one-item array), and each
                    // one gets the base URL prefix and its index as id.
                    if (bean.getPictures() == null || bean.getPictures().equals("")) {
                        linear_pics.setVisibility(View.GONE);
                    } else {
                        linear_pics.setVisibility(View.VISIBLE);
                        String[] picture_s;
                        List<ActivityItemBean> dataList_2 = new ArrayList<>();
                        if (bean.getPictures().contains(",")) {

                            picture_s = bean.getPictures().split(",");
                        } else {
                            picture_s = new String[]{bean.getPictures()};
                        }
                        for (int i = 0; i < picture_s.length; i++) {
                            ActivityItemBean b_ = new ActivityItemBean();
                            b_.setIcon(baseDatas.getBASE_FILE_URL() + picture_s[i]);
                            // The id equals the index; onPictureClick sends it as the viewer's
                            // start position and delete matches on it.
                            b_.setId(i);
                            dataList_2.add(b_);
                        }
                        // New items are appended to ask4leavePics rather than replacing its
                        // contents.
                        ask4leavePics.addAll(dataList_2);
                        ask4LeavePicsAdapter.notifyDataSetChanged();
                    }
                } else if (null != baseDatas && !baseDatas.getResult()) {
                    // A false result shows the server's own message.
                    Toast.makeText(AskLeaveDetailActivity.this, baseDatas.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AskLeaveDetailActivity.this, "加载失败，请您退出重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request stream shows the same generic failure toast as a null
                // response.
                Toast.makeText(AskLeaveDetailActivity.this, "加载失败，请您退出重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onPictureClick(ActivityItemBean data) {
        // The viewer gets every picture URL, not just the tapped one, plus the tapped item's id as
        // currentPos. That id matches its index because ids are assigned in load order.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < ask4leavePics.size(); i++) {
            list.add(ask4leavePics.get(i).getIcon());
        }
        Intent intent = new Intent(this, ShowSigleImgActivity.class);
        intent.putStringArrayListExtra("picture", list);
        intent.putExtra("currentPos", data.getId());
        startActivity(intent);
    }

    @Override
    public void delete(ActivityItemBean item) {
        // Removes only the first item whose id matches and then refreshes the whole strip; if no
        // id matches, the list is unchanged.
        for (int i = 0; i < ask4leavePics.size(); i++) {
            if (ask4leavePics.get(i).getId() == item.getId()) {
                ask4leavePics.remove(ask4leavePics.get(i));
                break;
            }
        }
        ask4LeavePicsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Closes dialogs through DialogUtil and the base class, then releases the shared player so
        // playback does not continue after the screen is gone.
        super.onDestroy();
        DialogUtil.dismiss();
        dismissProgressDialog();
        MediaPlay.onRelease();
    }
    @Override
    protected void onPause() {
        // Stops playback when the screen leaves the foreground and resets the playing row's icon;
        // lastIndex and animeView are left as they are.
        super.onPause();
        MediaPlay.stop();
        if (animeView != null) {
            animeView.setBackgroundResource(R.mipmap.adj);
        }
    }
}
