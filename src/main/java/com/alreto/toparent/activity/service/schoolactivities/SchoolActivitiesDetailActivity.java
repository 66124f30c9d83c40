/*
 * Shows one school-space post passed in through the intent (author, text, an image grid or a video
 * thumbnail, like count) and lets the user like it, comment, reply to a person, or delete their
 * own replies. initData reads the "spaceInfo" extra, fills the header views, builds both adapters
 * and then calls getMsgList. getMsgList fetches every reply row and splits it into comment rows
 * for the list and a line of liker names. clickZan sends both likes (type "2") and comments (type
 * "1") through one request; the reply target lives in currentReplyid, toReplyType and
 * toStudentUuid, set by tapping a reply row and sent only while the input hint contains "回复".
 * Deleting or publishing reloads the list through getMsgList.
 */
package com.alreto.toparent.activity.service.schoolactivities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.activity.service.video.ShortVideoActivity;
import com.alreto.toparent.adapter.ClassSpaceItemAdapter;
import com.alreto.toparent.adapter.ClassSpaceReplyItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.ClassSpaceReplyList;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SpacePicsBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.KeyWordFilter;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen whose views are bound by ButterKnife; it also serves as the reply adapter's
 * OnDataRefreshListener, so the adapter can ask for a reload through onRefresh.
 */
@Deprecated
public class SchoolActivitiesDetailActivity extends BaseActivity implements ClassSpaceReplyItemAdapter.OnDataRefreshListener
{
    @BindView(R.id.back)
    TextView            mBack;
    @BindView(R.id.head_img)
    ImageView           mHeadImg;
    @BindView(R.id.name_tv)
    TextView            mNameTv;
    @BindView(R.id.content_tv)
    TextView            mContentTv;
    @BindView(R.id.feed_like_icon)
    ImageView           mFeedLikeIcon;
    @BindView(R.id.img_recyclerView)
    RecyclerView        mImgRecyclerView;
    @BindView(R.id.feed_like_num)
    TextView            mFeedLikeNum;
    @BindView(R.id.feed_like_list)
    TextView            feed_like_list;
    @BindView(R.id.replay_recyclerView)
    RecyclerView        mReplayRecyclerView;
    @BindView(R.id.edit_et)
    EditText            edit_et;
    @BindView(R.id.btn_publish)
    Button              btn_publish;
    @BindView(R.id.edit_mask)
    View                edit_mask;
    @BindView(R.id.titleSpace)
    TextView            titleSpace;
    @BindView(R.id.title)
    Toolbar             mTitle;

    @BindView(R.id.video_play_layout)
    FrameLayout  video_play_layout;
    @BindView(R.id.video_img)
    ImageView   video_img;


    private List<String>                   data;
    /**
     * Backing list shared with replyAdapter; getMsgList clears and refills it in place, so the
     * adapter keeps the same reference and notifyDataSetChanged is enough to redraw it.
     */
    private List<ClassSpaceReplyList.DataBean> replyData;
    /**
     * Guards the like icon: cleared after the first tap whatever the outcome, so a screen instance
     * sends at most one like request.
     */
    private boolean                        isClick = true;
    private InputMethodManager             imm;
    /**
     * The post taken from the "spaceInfo" extra; initData dereferences it directly, so the extra
     * must be present. getMsgList and clickZan read its uuid.
     */
    ClassSpaceList.DataBean spaceInfo;
    private ClassSpaceItemAdapter    adapter;
    private ClassSpaceReplyItemAdapter replyAdapter;
    /**
     * Taken from the "isShow" extra (default false); when true, every successful list load reopens
     * the keyboard.
     */
    private boolean isShow;
    int page=1;
    private boolean isPressLike=false;

    /**
     * Lists are created here, before initData runs, so the reply adapter is built on a non-null
     * list.
     */
    public SchoolActivitiesDetailActivity() {
        data=new ArrayList<>();
        replyData=new ArrayList<>();
    }


    @Override
    protected void initData() {
        super.initData();
        // ADJUST_PAN makes the window pan instead of resizing when the keyboard opens, keeping the
        // focused input visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The watcher enables the publish button only while the input holds text.
        edit_et.addTextChangedListener(new EditTextWatcher());

        spaceInfo = (ClassSpaceList.DataBean) getIntent().getSerializableExtra("spaceInfo");
        isShow = getIntent().getBooleanExtra("isShow",false);

        // With a class name the header reads creator plus class in parentheses, e.g. creator "X"
        // and class "Y" give "X(Y)"; otherwise only the creator.
        if(!TextUtils.isEmpty(spaceInfo.getClassName())){
            mNameTv.setText(spaceInfo.getCreaterName()+"("+spaceInfo.getClassName()+")");
        }else {
            mNameTv.setText(spaceInfo.getCreaterName());
        }

        mContentTv.setText(spaceInfo.getContent());
        titleSpace.setText("学校简介");
        GridLayoutManager mgr = new GridLayoutManager(getApplicationContext(),3);
        mgr.setSmoothScrollbarEnabled(true);
        mImgRecyclerView.setLayoutManager(mgr);
        mReplayRecyclerView.setNestedScrollingEnabled(false);

        // imgPaths is a comma-separated list of relative paths; each one is joined to baseUrl with
        // "/" and given its position, e.g. "a.jpg,b.jpg" with base "B" gives "B/a.jpg" at 0 and
        // "B/b.jpg" at 1.
        final ArrayList<SpacePicsBean> listData = new ArrayList<>();
        if (spaceInfo.getImgPaths() != null && spaceInfo.getImgPaths().length() > 0) {
            final List<String> paths = Arrays.asList(spaceInfo.getImgPaths().split(","));
            for (int j = 0; j < paths.size(); j++) {
                SpacePicsBean bean = new SpacePicsBean();
                bean.setIndex(j);
                bean.setPath(spaceInfo.getBaseUrl() + "/" + paths.get(j));
                listData.add(bean);
            }
            // If any path contains ".mp4", the post is treated as a video: the video layout is
            // shown and the image grid never gets an adapter.
            if(spaceInfo.getImgPaths().contains(".mp4")) {
                video_play_layout.setVisibility(View.VISIBLE);
                String videoImgUrl = "";
                String videoUrl = "";
                // Each .jpg or .png path becomes the thumbnail and every other path becomes the
                // video, the last match winning; e.g. "v.mp4,v.jpg" gives thumbnail "B/v.jpg" and
                // video "B/v.mp4".
                for (int l = 0; l < paths.size(); l++) {
                    if (paths.get(l).toLowerCase().contains(".jpg") || paths.get(l).toLowerCase().contains(".png")) {
                        videoImgUrl = spaceInfo.getBaseUrl() + "/" + paths.get(l);
                    } else {
                        videoUrl = spaceInfo.getBaseUrl() + "/" + paths.get(l);
                    }
                }
                LogUtils.e("XXXX", videoImgUrl + "-------" + videoUrl);
                // The thumbnail is cached on disk but not in memory, and falls back to
                // video_default when loading fails.
                RequestOptions options = new RequestOptions()
                        .fitCenter().error(R.drawable.video_default)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(videoImgUrl).apply(options).into(video_img);
                // An effectively final copy so the click lambda can capture it.
                String finalVideoUrl = videoUrl;
                video_play_layout.setOnClickListener((v) -> {
                    // A tap does nothing when no non-image path was found.
                    if (finalVideoUrl != null && !finalVideoUrl.equals("")) {
                        Intent intent = new Intent(this, ShortVideoActivity.class);
                        intent.putExtra("VideoURL", finalVideoUrl);
                        startActivity(intent);
                    }
                });
            }else {
                // Image posts get the grid; a tap sends every full path and the tapped position to
                // ShowSigleImgActivity.
                adapter = new ClassSpaceItemAdapter(getApplicationContext(), listData);
                mImgRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        List<String> paths = new ArrayList<>();
                        for (int i = 0; i < listData.size(); i++) {
                            paths.add(listData.get(i).getPath());
                        }
                        Intent intent = new Intent(SchoolActivitiesDetailActivity.this, ShowSigleImgActivity.class);
                        intent.putStringArrayListExtra("picture", (ArrayList<String>) paths);
                        intent.putExtra("currentPos", position);
                        startActivity(intent);
                    }
                });
            }
        }

        // isLike "1" means the user already liked the post, so the icon starts selected and
        // disabled.
        if (spaceInfo.getIsLike().equals("1")) {
            mFeedLikeIcon.setSelected(true);
            mFeedLikeIcon.setEnabled(false);
            Glide.with(this).
                    load(R.drawable.like_press)
                    .into(mFeedLikeIcon);
        } else {
            mFeedLikeIcon.setSelected(false);
            Glide.with(this).
                    load(R.drawable.like_normal)
                    .into(mFeedLikeIcon);
        }
        mFeedLikeNum.setText(spaceInfo.getLikeNum() + "");
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.teacher_zw).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getApplicationContext()).load(spaceInfo.getBaseUrl() + "/" + spaceInfo.getCreaterAvatarUrl()).apply(options).into(mHeadImg);
        LinearLayoutManager mgr2 = new LinearLayoutManager(getApplicationContext());
        mgr2.setSmoothScrollbarEnabled(true);
        mReplayRecyclerView.setLayoutManager(mgr2);
        // The adapter receives the shared replyData list and this activity as its refresh
        // listener.
        replyAdapter = new ClassSpaceReplyItemAdapter(getApplicationContext(), replyData, this, 99, this,null);
        mReplayRecyclerView.setAdapter(replyAdapter);

        replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping one's own reply (its userId equals the stored user id) offers deletion;
                // tapping anyone else's turns it into the reply target.
                ClassSpaceReplyList.DataBean dataBean = replyData.get(position);
                if (dataBean.getUserId() != null && dataBean.getUserId().equals(new SharedHelper(getApplicationContext()).getUserId())) {
                    DialogUtil.showMyDialog(SchoolActivitiesDetailActivity.this, "提示", "确定要删除该条消息吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            del(dataBean);
                            DialogUtil.dismiss();
                        }
                    });
                } else {
                    // openSofInput also clears the input, so any draft is lost when a new target
                    // is picked.
                    openSofInput(edit_et);//弹出输入法

                    // replayType 1 marks a teacher: the hint becomes "回复" + name + "(老师)";
                    // otherwise it is the student name plus the relationship, or "家长" when that is
                    // empty, e.g. student "S" with no relationship gives "回复S家长".
                    if (replyData.get(position).getReplayType() == 1) {
                        edit_et.setHint("回复" + replyData.get(position).getName() + "(老师)");
                    } else {
                        edit_et.setHint("回复" + replyData.get(position).getStudentName() + (replyData.get(position).getRelationship().equals("") ? "家长" : replyData.get(position).getRelationship()));
                    }
                    // clickZan reads these three fields only while the hint still contains "回复".
                    currentReplyid = replyData.get(position).getUserId();
                    toReplyType = replyData.get(position).getReplayType();
                    toStudentUuid = dataBean.getStudentUuid();
                }
            }
        });
        getMsgList();

    }
    /**
     * Sends the token and the reply id as "replayUuid". A true result reloads the list; a false
     * result shows the server message; a null response or an error shows a generic failure toast.
     * The progress dialog is dismissed on every path.
     */
    private void del(final ClassSpaceReplyList.DataBean item) {
        showProgressDialog("删除中...");
        Map<String, String> params = new HashMap<>();
        params.put("token", new SharedHelper(getApplicationContext()).getToken());
        params.put("replayUuid", item.getId() + "");

        RequestUtils.deleDtReplay(params, this, new Observer<DataBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean jsonMsg) {
                dismissProgressDialog();
                if (jsonMsg != null && jsonMsg.isResult()) {
                    getMsgList();
                } else if (jsonMsg != null && !jsonMsg.isResult()) {
                    Toast.makeText(getApplicationContext(), jsonMsg.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onComplete() {

            }

        });
    }
    @OnClick({2131296456, 2131296396, 2131297339, 2131296588, 2131296657, 2131296660, 2131297149})
    public void onClick(View v) {
        // Handles back, like, publish and the input mask.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feed_like_icon:
                /**
                 * 点赞时禁止再点
                 */
                if (isClick) {
                    // A like is sent only when isLike is "0"; isClick is cleared either way, so
                    // further taps never send again.
                    if(spaceInfo.getIsLike()!=null&&spaceInfo.getIsLike().equals("0")) {
                        clickZan(spaceInfo, "2", "");
                    }
                    isClick = false;
                }
                break;
            case R.id.btn_publish:
                // Checks run in order: empty text prompts for input, then sensitive words (the
                // matched words are shown), then more than 64 characters, then emoji; only text
                // passing all of them is sent as type "1". A 65-character comment stops at the
                // length toast.
                if(!TextUtils.isEmpty(edit_et.getText().toString())){
                    KeyWordFilter mFilterString = new KeyWordFilter();
                    if(mFilterString.isHave(this, edit_et.getText().toString())){
                        Toast.makeText(this, "您输入的内容中包含敏感字词[" + mFilterString.judeWords(this, edit_et.getText().toString())
                                + "]，请更正后再进行发布" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(edit_et.getText().toString().length()>64){
                        Toast.makeText(this, "最大字符不能超过64个字符" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (CommonUtils.containsEmoji(edit_et.getText().toString())){
                        Toast.makeText(this, "输入内容中不能包含表情" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    clickZan(spaceInfo, "1", edit_et.getText().toString());
                } else {
                    ToastUtils.showShort("请输入评论内容");
                }

                break;

            // Tapping the mask hides it together with the keyboard.
            case R.id.edit_mask:
                edit_mask.setVisibility(View.GONE);
                hideSoftInput(edit_et);
                break;
            default:
                break;
        }
    }



    /**
     * Loads all reply rows of the post. Rows of type 1 are comments and go into replyData; the
     * other rows are likes, and their authors' names fill feed_like_list. Lists and views change
     * only when the result is true.
     */
    public void getMsgList() {
        showProgressDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("classSpaceId", spaceInfo.getUuid());

        RequestUtils.getSchoolReplyList(this, map).
                subscribe(new BaseSubscriber<ClassSpaceReplyList>() {
            @Override
            public void onNext(ClassSpaceReplyList replyList) {
                dismissProgressDialog();
                if (replyList.isResult()) {
                    replyData.clear();
                    if(replyList.getData()!=null) {
                        List<String> replyname=new ArrayList<>();
                        for(int i=0;i<replyList.getData().size();i++){
                            if(replyList.getData().get(i).getType()==1){
                                replyData.add(replyList.getData().get(i));
                            }else{
                                // Liker names follow the same teacher or parent naming as the
                                // reply hint.
                                if(replyList.getData().get(i).getReplayType()==1){//教师
                                    replyname.add(replyList.getData().get(i).getName()+"(老师)");
                                }else{
                                    replyname.add(replyList.getData().get(i).getStudentName()+(replyList.getData().get(i).getRelationship().equals("")?"家长":replyList.getData().get(i).getRelationship()));
                                }
                            }
                        }

                        // List.toString gives "[A, B]"; removing the brackets and turning each
                        // comma into a space leaves "A  B" with two spaces between names.
                        feed_like_list.setText(replyname.toString().replace("[", "").replace("]", "").replaceAll(",", " "));
                        replyAdapter.notifyDataSetChanged();
                    }
                    // The keyboard opens after a 100 ms delay posted on the input view.
                    if(isShow){
                        edit_et.postDelayed(()->{
                            /** 弹出键盘 */
                            openSofInput(edit_et);
                        },100);

                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private String currentReplyid;
    private String toStudentUuid;
    private int toReplyType;
    /**
     * Sends a like or a comment with the token, post uuid, content, type and the current child's
     * id as studentUuid; toStudentUuid falls back to an empty string when no reply row was picked.
     */
    public void clickZan(final ClassSpaceList.DataBean data, final String type, String content) {
        Map map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("classSpaceId", data.getUuid());
        map.put("content", content);
        map.put("type", type);//1,回复 2,点赞
        map.put("studentUuid", sharedHelper.getChildId());

        map.put("toStudentUuid",toStudentUuid==null?"":toStudentUuid);
        // The hint decides whether the message targets a person: a reply-row tap sets a hint
        // starting with "回复", and a successful comment resets it to "请输入", so later comments go to
        // the post with empty target fields.
        if(edit_et.getHint().toString().contains("回复")){
            map.put("toReplyUserid",currentReplyid);
            map.put("toReplyType",toReplyType);
        }else{
            map.put("toReplyUserid","");
            map.put("toReplyType","");
        }
        RequestUtils.getSchoolReply(this, map).
                subscribe(new BaseSubscriber<DataBean>() {
            @Override
            public void onNext(DataBean result) {
                // For a like the count shows likeNum + 1 without updating spaceInfo, e.g. 4
                // becomes "5", and the icon is selected and disabled.
                if (result.isResult()) {
                    if (type.equals("2")) {
                        mFeedLikeIcon.setSelected(true);
                        mFeedLikeNum.setText((spaceInfo.getLikeNum()+1) + "");
                        mFeedLikeIcon.setEnabled(false);
                        isPressLike = true;
                        Glide.with(SchoolActivitiesDetailActivity.this).
                                load(R.drawable.like_press)
                                .into(mFeedLikeIcon);
                    } else if (type.equals("1")) {
                        // For a comment the mask and keyboard are hidden, the input is cleared,
                        // the hint is reset, the list is reloaded and a success toast appears.
                        edit_mask.setVisibility(View.GONE);
                        hideSoftInput(edit_et);
                        edit_et.setText("");
                        edit_et.setHint("请输入");
                        getMsgList();
                        ToastHelper.showShortToast(getApplicationContext(),"发布成功");
                    }
                }
            }

            // Errors show nothing, and the like guard stays cleared.
            @Override
            public void onError(Throwable t) {

            }
        });
        // Reloads the list as soon as the request is issued, without waiting for its response.
        getMsgList();
    }

    /**
     * 打开软键盘
     */
    public void openSofInput(EditText edit) {

        // Clears the text before focusing; toggleSoftInput toggles the keyboard rather than always
        // showing it.
        edit.setText(null);
        edit.requestFocus();
        //调用系统输入法
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftInput(EditText edit) {
        // Hides the keyboard through the window token of the given input.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_activity;
    }

    @Override
    protected void onDestroy() {
        // Posts REFRESH_SCHOOL_SPACE on EventBus so subscribers can refresh their post lists, then
        // unregisters this activity.
        super.onDestroy();
        EventBus.getDefault().post(new EventConfig("REFRESH_SCHOOL_SPACE", ""));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        getMsgList();
    }

    @Override
    public void onDeleteData(ClassSpaceReplyList.DataBean item, ClassSpaceList.DataBean dataBean) {
    }

    /**
     * Keeps the publish button clickable and selected only while the input is non-empty.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads edit_et's current text rather than the callback's sequence; both hold the same
            // content at this point.
            boolean isEnble = edit_et.getText().length() > 0;
            btn_publish.setClickable(isEnble);
            btn_publish.setSelected(isEnble);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
