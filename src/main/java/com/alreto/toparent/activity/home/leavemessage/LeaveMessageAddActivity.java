/*
 * A screen for writing a message to a child's teachers: it either publishes a new message
 * (optionally with one voice recording) or edits the text of an existing one, depending on the
 * "mode" intent extra. initData loads quick-insert tags and the teacher list, prefills fields in
 * edit mode, and wires the recorder and playback list. The send button validates the text and
 * then, when publishing, uploads any recording first and passes the returned file paths and
 * durations into uploadInfo, which posts the message. When editing, it calls uploadInfo directly.
 * A teacher selection made on the picker screen arrives through the sticky refresh subscriber and
 * replaces the default recipient. On success the screen posts a REFRESH_LEAVE_MSG event and
 * finishes.
 */
package com.alreto.toparent.activity.home.leavemessage;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h_base.utils.HtmlTagHandler;
import com.alreto.toparent.activity.home.safefile.TeacherListActivity;
import com.alreto.toparent.adapter.AudioAdapter;
import com.alreto.toparent.adapter.LeaveMsgAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.LeaveMsgBean;
import com.alreto.toparent.bean.LeaveMsgFlagBean;
import com.alreto.toparent.bean.RecordItem;
import com.alreto.toparent.bean.TeacherListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.FloatDragLayout;
import com.alreto.toparent.weiget.audio.AudioButton;
import com.alreto.toparent.weiget.audio.MediaPlay;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LeaveMsgAdapter.OnSelectListener so that tapping a tag row calls onTagClick, which
 * appends that tag's keyword to the message text.
 */
public class LeaveMessageAddActivity extends BaseActivity implements LeaveMsgAdapter.OnSelectListener {

    private TextView titleName;
    private AudioButton audio_img;
    private RecyclerView audio_recycleView;
    private TextView teacherName;
    private EditText content;
    private TextView back;
    private TextView num;
    private LinearLayout teacher_linear;
    private TextView time;
    private TextView btn;
    private RecyclerView recyclerViewTag;
    /**
     * Holds the last teacher list received by refresh; it is only read inside that method.
     */
    private List<TeacherListBean.DataBean> techerList;
    private FloatDragLayout sign_layout;
    private TextView hintText;
    /**
     * HTML containing custom myfont tags, which initData renders through HtmlTagHandler so the
     * numbered markers get their own size.
     */
    String hintTextHtmlStr = "<span><myfont size='17dp'>1.</myfont>家长在此处留言发布后会以推送的方式（推送到象牙塔教师端APP中）告知老师，老师将留言内容转告学生；如学校已开通大屏建设，则同时到学校大屏上滚动播放，学生会在大屏上看到您发布的消息；<br>" +
            "<myfont size='17dp'>2.</myfont>为保障学生看到信息的高效性，请注意发布的内容，避免发布一些无效的留言；<br>" +
            "<myfont size='17dp'>3.</myfont>推送到象牙塔教师端APP中的留言内容，时效性为永久；<br>" +
            "针对已开通大屏建设的学校，今天发布的留言会在今天滚动播出，时效性为今天，当天24:00以后将不再大屏显示；</span>";
    private SharedHelper helper;

    private List<LeaveMsgFlagBean.DataBean> tagList = new ArrayList<>();
    private LeaveMsgAdapter tagAdapter;
    /**
     * Replaced in initData by the intent extra, so it can end up null. Null or "1" selects
     * publishing; any other value selects editing.
     */
    private String mode = "1"; // 1发布 2修改
    /**
     * Only set in edit mode, where uploadInfo reads its id to identify the message being updated.
     */
    private LeaveMsgBean item;
    /**
     * Adapter position of the recording that was last started, or -1 after a same-row tap stops
     * it. A second tap on that row stops playback instead of restarting it.
     */
    private int lastIndex = -1;
    /**
     * The v_anime view of the row whose play animation is running. Every stop path resets it to
     * R.mipmap.adj so no row keeps animating.
     */
    private View animeView;

    /**
     * Recordings waiting to be sent. Both the start and finish listeners refuse to add more once
     * it holds one item, so in practice it has zero or one entry.
     */
    private List<RecordItem> audioList;
    private AudioAdapter audioAdapter;

    /**
     * The complete teacher list from getTeacher, passed unchanged to the picker screen.
     */
    private ArrayList<TeacherListBean.DataBean> tHdataBean = new ArrayList<>();//存储班主任和任课老师的datas
    /**
     * Comma-separated user ids sent as receiverId. getTeacher sets it to the master teacher, and
     * refresh replaces it with the picked teachers.
     */
    private String toReadTeacher;//选择谁查看
    /**
     * Rebuilt from scratch on every upAudio call as comma-joined durations in audioList order, so
     * a retry does not append to old values.
     */
    StringBuffer audioTimeS = new StringBuffer();//语音时长

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_message_add;
    }

    @Override
    protected void initView() {
        titleName = findViewById(R.id.titleName);
        titleName.setText(getIntent().getStringExtra("titleName"));
        audio_img = findViewById(R.id.audio_img);
        audio_recycleView = findViewById(R.id.audio_recycleView);
        teacherName = findViewById(R.id.teacherName);
        content = findViewById(R.id.content);
        back = findViewById(R.id.back);
        num = findViewById(R.id.num);
        teacher_linear = findViewById(R.id.teacher_linear);
        time = findViewById(R.id.time);
        btn = findViewById(R.id.btn);
        recyclerViewTag = findViewById(R.id.recycler_view_tag);
        sign_layout = findViewById(R.id.sign_layout);
        hintText = findViewById(R.id.hint_text);
    }

    @Override
    protected void initData() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        tagAdapter = new LeaveMsgAdapter(tagList, this, this);
        recyclerViewTag.setLayoutManager(manager);
        recyclerViewTag.setAdapter(tagAdapter);
        // Shows the character count against 50. This code only displays the count and does not
        // enforce the limit.
        num.setText(content.getText().length() + "/50");
        content.setSelection(content.getText().length());
        helper = new SharedHelper(this);

        mode = getIntent().getStringExtra("mode");

        // Takes the edit branch only when the extra is present and is not "1". For example, mode
        // "2" prefills the text from the serialized LeaveMsgBean, while a missing extra falls
        // through to publishing with today's date.
        if (mode != null && (mode == null || !mode.equals("1"))) {

            item = (LeaveMsgBean) getIntent().getSerializableExtra("data");
            content.setText(item.getContent());
            String studentName = item.getStudentName();

            // Recomputed because the text was just replaced by the saved content.
            num.setText(content.getText().length() + "/50");
            getTag();
            getTeacher();
        } else {
            // Publishing always uses today's date, which is also what uploadInfo sends as theDay.
            time.setText(DateTimeUtil.getDate());
            String childName = new SharedHelper(this).getChildName();
            getTag();
            getTeacher();

        }
        Spanned spanned = Html.fromHtml(hintTextHtmlStr, null, new HtmlTagHandler(this, "myfont"));
        hintText.setText(spanned);

        initAudio();
    }

    /**
     * Runs when recording starts. It asks for RECORD_AUDIO, rejects a second clip with a toast,
     * and otherwise stops any playback and resets the playing row's animation so recording and
     * playback never overlap.
     */
    private AudioButton.OnStartListener mStartL = () -> {
        new RxPermissions(LeaveMessageAddActivity.this).request("android.permission.RECORD_AUDIO").subscribe(aBoolean -> {
            if (aBoolean) {
                if (audioList.size() == 1) {
                    ToastUtils.showShort("您只能发送一条语音");
                    return;
                }

                if (animeView != null){
                    animeView.setBackgroundResource(R.mipmap.adj);
                    animeView = null;
                }

                MediaPlay.stop();


            } else {
                Toast.makeText(LeaveMessageAddActivity.this, "请您允许相关权限，否则无法使用此功能", Toast.LENGTH_SHORT).show();
            }
        });


    };

    /**
     * Must run after audio_recycleView and audio_img are bound in initView, because it attaches
     * the adapter and the recorder listeners to them.
     */
    private void initAudio(){
        audioList = new ArrayList<>();
        // Delete callback from a row: it stops playback first, then removes the entry whose path
        // matches the given path and refreshes the list.
        audioAdapter = new AudioAdapter(audioList, this, path -> {
            if (MediaPlay.isPlaying()){
                MediaPlay.stop();
            }
            for (int i=0;i<audioList.size();i++){
                if (audioList.get(i).getPath().equals(path))
                    audioList.remove(i);
            }
            audioAdapter.notifyDataSetChanged();
        });
        audio_recycleView.setLayoutManager(new LinearLayoutManager(this));
        audio_recycleView.setAdapter(audioAdapter);
        audio_img.setOnStartListener(mStartL);
        // The recorded duration arrives as a number and is narrowed to int for RecordItem. A clip
        // finished while one is already stored is dropped.
        audio_img.setOnFinishListener((path, time) -> {
            if (audioList.size() == 1){
                return;
            }

            RecordItem item = new RecordItem();
            item.setPath(path);
            item.setTime((int) time);

            audioList.add(item);
            audioAdapter.notifyDataSetChanged();
        });
        audioAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap on the row that is currently playing stops it and clears the state. A tap on
            // any other row moves the animation to that row and starts its file.
            if (lastIndex != -1 && lastIndex == position && MediaPlay.isPlaying()){
                animeView.setBackgroundResource(R.mipmap.adj);
                animeView = null;
                MediaPlay.stop();
                lastIndex = -1;

            }else {
                lastIndex = position;

                if (animeView != null){
                    animeView.setBackgroundResource(R.mipmap.adj);
                    animeView = null;
                }
                animeView = view.findViewById(R.id.v_anime);
                animeView.setBackgroundResource(R.drawable.voice_animation);
                // voice_animation is set as the background just above, so getBackground can be
                // cast to AnimationDrawable and started.
                AnimationDrawable animationDrawable = (AnimationDrawable) animeView.getBackground();
                animationDrawable.start();

                // On completion the row's icon is reset and the player released. animeView is left
                // set, so a later stop path resets the same view again without harm.
                MediaPlay.playAudio(audioList.get(position).getPath(), mp -> {
                    if (animeView != null){
                        animeView.setBackgroundResource(R.mipmap.adj);
                        MediaPlay.onRelease();
                    }
                });
            }

        });
    }

    @Override
    protected void setListener() {

        // Opens the picker with every teacher. The selection comes back as a sticky event to
        // refresh rather than as an activity result.
        teacher_linear.setOnClickListener(v -> {
            Intent intent = new Intent(this, TeacherListActivity.class);
            intent.putParcelableArrayListExtra("teacherList", tHdataBean);
            startActivity(intent);
        });
        back.setOnClickListener(v -> {
            finish();
        });

        btn.setOnClickListener(v -> {

            // Whitespace-only text counts as empty. The emoji check below runs on the untrimmed
            // text.
            if (TextUtils.isEmpty(content.getText().toString().trim())) {
                Toast.makeText(this, "请您输入留言内容", Toast.LENGTH_SHORT).show();
                return;
            }

            if (CommonUtils.containsEmoji(content.getText().toString())) {
                Toast.makeText(this, "您所输入的内容中不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is shown before branching, and each later outcome path dismisses it,
            // including the missing-recipient check in uploadInfo.
            showProgressDialog("发布中...");

            // Edit mode skips the recording upload entirely. Only the text is changed.
            if (mode != null && (mode == null || !mode.equals("1"))) {
                uploadInfo("", "");

            } else {
                getLeaveWordsByDay();
            }

        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts untrimmed characters, so spaces and newlines count toward the 50.
                String contentTrim = content.getText().toString();
                int length = contentTrim.length();
                num.setText(length + "/50");
            }
        });

        sign_layout.setOnClickListener(v -> {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("title", "");
            // The base address is read from shared storage keyed by the user's account, and the
            // page path is appended to it.
            String Ip = sharedHelper.getSthInfo(sharedHelper.getUserAccount());
            intent.putExtra("Url", Ip + "/cweb/msgBoard.html");
            intent.putExtra("showBackBar", false);
            startActivity(intent);
        });
    }

    /**
     * Sticky main-thread subscriber, so a list posted by the picker is delivered even if it was
     * posted while this screen was not in front. Names and ids are joined by stripping the
     * brackets from List.toString. For example, ids [u1, u2] become "u1, u2", with a space after
     * each comma.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refresh(List<TeacherListBean.DataBean> data) {
        techerList = data;
        if (techerList != null) {
            List<String> list = new ArrayList<>();
            List<String> list1 = new ArrayList<>();
            for (int i = 0; i < techerList.size(); i++) {
                list.add(techerList.get(i).getName());
                list1.add(techerList.get(i).getUserId());
            }
            teacherName.setText(list.toString().replace("[", "").replace("]", ""));
            toReadTeacher = list1.toString().replace("[", "").replace("]", "");
        }
    }

    /**
     * Collects one File per recording and joins the durations. For example, two clips of 12 and 5
     * give "12,5". It then uploads all files in a single request.
     */
    private void upAudio() {

        List<File> mediaFiles = new ArrayList<>();
        audioTimeS.setLength(0);

        for (int i=0;i<audioList.size();i++){
            mediaFiles.add(new File(audioList.get(i).getPath()));

            if (audioTimeS.length() > 0) audioTimeS.append(",");
            audioTimeS.append(""+audioList.get(i).getTime());
        }

        RequestUtils.upLoadAudioList(this, mediaFiles, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult bean) {

                // The dialog is dismissed here, and uploadInfo sends its request without showing
                // it again.
                dismissProgressDialog();

                // Success requires a true result and at least one returned path. The paths are
                // then joined and handed to uploadInfo together with the durations.
                if (bean != null && bean.isResult() && bean.getPath().size() > 0){

                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(bean.getPath());

                    String audioS = "";
                    // Produces the same comma join either way. For example, ["a","b"] gives "a,b"
                    // and ["a"] gives "a".
                    if (paths.size() == 1){
                        audioS = paths.get(0);

                    } else {

                        for (int i=0;i<paths.size();i++){
                            if (i != paths.size() - 1){
                                audioS = audioS + paths.get(i) + ",";
                            } else {
                                audioS = audioS + paths.get(i);
                            }
                        }

                    }
                    uploadInfo(audioS, audioTimeS.toString());

                } else if (bean != null && !bean.isResult()){
                    Toast.makeText(LeaveMessageAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(LeaveMessageAddActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                Toast.makeText(LeaveMessageAddActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * paName is the comma-joined server paths and audioTime the matching durations. Empty strings
     * mean no recording. The recipient is checked through the displayed teacher names, which
     * getTeacher or refresh fill in.
     */
    private void uploadInfo(String paName, String audioTime) {

        if (TextUtils.isEmpty(teacherName.getText().toString())) {
            dismissProgressDialog();
            Toast.makeText(this, "请您选择谁可以查看", Toast.LENGTH_SHORT).show();
            return;
        }

        // Editing sends only the token, the message id and the new text. The recipient and any
        // recordings are not resent.
        if (mode != null && (mode == null || !mode.equals("1"))) {
            Map<String, String> map = new HashMap<>();
            map.put("token", helper.getToken());
            map.put("id", item.getId() + "");
            map.put("content", content.getText().toString());

            RequestUtils.updateLeaveWords(map, this, new Observer<DataBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DataBean bean) {
                    dismissProgressDialog();
                    if (bean != null && bean.isResult()) {
                        Toast.makeText(LeaveMessageAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        // Tells the message list to reload before closing, so the edited text
                        // shows up there.
                        EventBus.getDefault().post(new EventConfig("REFRESH_LEAVE_MSG", ""));
                        finish();
                    } else if (bean != null && !bean.isResult()) {
                        Toast.makeText(LeaveMessageAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(LeaveMessageAddActivity.this, "修改失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    Toast.makeText(LeaveMessageAddActivity.this, "修改失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {

            // Publishing builds the full record from values stored in SharedHelper for the current
            // user, school, class and child, plus today's date and the chosen recipient ids.
            Map<String, String> map = new HashMap<>();
            map.put("token", helper.getToken());
            map.put("unitId", helper.getUnitId());
            map.put("unitName", helper.getUnitName());
            map.put("className", helper.getClassName());
            map.put("classId", helper.getChildClassId());
            map.put("studentId", helper.getChildId());
            map.put("studentName", helper.getChildName());
            map.put("parentId", helper.getUserId());
            map.put("theDay", DateTimeUtil.getDate());
            map.put("parentName", helper.getUserNickName());
            map.put("content", content.getText().toString());
            map.put("receiverId", toReadTeacher);
            // The audio keys are added only when a recording was uploaded, so text-only messages
            // omit them.
            if (!TextUtils.isEmpty( paName)) {
                map.put("audioTime", audioTime);
                map.put("fileUrl", paName);
            }

            RequestUtils.saveLeaveWords(map, this, new Observer<DataBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DataBean bean) {
                    dismissProgressDialog();
                    if (bean != null && bean.isResult()) {
                        Toast.makeText(LeaveMessageAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventConfig("REFRESH_LEAVE_MSG", ""));
                        finish();
                    } else if (bean != null && !bean.isResult()) {
                        Toast.makeText(LeaveMessageAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LeaveMessageAddActivity.this, "提交失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    Toast.makeText(LeaveMessageAddActivity.this, "提交失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Only decides the order of steps: with a recording present it uploads first, and upAudio then
     * calls uploadInfo; otherwise it posts the text directly.
     */
    private void getLeaveWordsByDay() {

        if (audioList.size() > 0){
            upAudio();
        } else {
            uploadInfo("", "");
        }
    }

    /**
     * Appends to tagList without clearing it and stamps each tag with its position. initData calls
     * it once in either mode.
     */
    private void getTag() {
        Map<String, String> map = new HashMap<>();
        map.put("token", helper.getToken());
        RequestUtils.getLeaveWordsTag(map, this, new Observer<LeaveMsgFlagBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LeaveMsgFlagBean bean) {

                if (bean != null && bean.isResult() && bean.getData() != null && bean.getData().size() > 0) {
                    for (int i = 0; i < bean.getData().size(); i++) {
                        LeaveMsgFlagBean.DataBean flag = bean.getData().get(i);
                        flag.setIndex(i);
                        tagList.add(flag);
                    }
                    resizeRecyclerViewTag();
                    tagAdapter.notifyDataSetChanged();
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

    private void resizeRecyclerViewTag() {
        // With four or more tags the list is capped at 132dp and scrolls. With fewer, the layout's
        // own height stays.
        if (tagList.size() >= 4) {
            try {
                ViewGroup.LayoutParams layoutParams = recyclerViewTag.getLayoutParams();
                layoutParams.height = DensityUtil.dp2px(132);
                recyclerViewTag.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a loading dialog and reads the child id and token through sharedHelper rather than
     * helper. It stores every teacher for the picker and selects the one whose ifMaster is "1". If
     * several match, the last one wins; if none match, the recipient stays empty until the user
     * picks one.
     */
    private void getTeacher() {
        showProgressDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("studentUuid", sharedHelper.getChildId());
        map.put("token", sharedHelper.getToken());

        RequestUtils.getTeacher(map, this, new Observer<TeacherListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(TeacherListBean teacherBean) {
                dismissProgressDialog();
                tHdataBean.clear();
                if (teacherBean.isResult()&&teacherBean.getData()!=null && teacherBean.getData().size() > 0) {
                    tHdataBean.addAll(teacherBean.getData());
                    for (int i = 0; i < teacherBean.getData().size(); i++) {
                        TeacherListBean.DataBean item = teacherBean.getData().get(i);
                        if (item.getIfMaster()!=null&&item.getIfMaster().equals("1")) {
                            toReadTeacher = item.getUserId();
                            teacherName.setText(item.getName());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load only closes the dialog, leaving no recipient preselected.
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onTagClick(LeaveMsgFlagBean.DataBean item) {
        // append adds the keyword at the end of the text and fires the TextWatcher, so the counter
        // updates.
        content.append(item.getKeyname());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is stopped whenever the screen leaves the foreground, and the row icon is reset
        // so it does not keep animating.
        MediaPlay.stop();
        if (animeView != null) animeView.setBackgroundResource(R.mipmap.adj);
    }
}
