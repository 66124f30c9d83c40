/*
 * Binds each class-space post in a feed to a row showing the author, time, text, like count, the
 * media laid out by how many entries it has, and up to three comment previews. The row's buttons
 * like the post, delete it (own posts only), share it, or open a full-screen comment popup. The
 * popup loads the full comment list through getCommitData into the shared replyData and lets the
 * user send a comment, reply to someone else, or delete their own comment. The popup views, its
 * adapter and the chosen reply target are fields that are overwritten each time a popup opens, so
 * later callbacks act on the most recently opened popup. Successful deletes and sends post a
 * REFRESH_CLASSSPACE EventBus event, while a successful like is reported to the
 * OnClassSpaceListener instead.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.utils.ToastUtils;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.activity.service.video.ShortVideoActivity;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.ClassSpaceReplyList;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.presenter.ImpCMS;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the OnDataRefreshListener for each popup's ClassSpaceReplyItemAdapter, so delete
 * requests from popup rows come back to onDeleteData.
 */
public class ClassSpaceNewAdapter extends BaseQuickAdapter<ClassSpaceList.DataBean, BaseViewHolder> implements ClassSpaceReplyItemAdapter.OnDataRefreshListener{


    /**
     * Same list object handed to the BaseQuickAdapter superclass, kept here as a second reference.
     */
    private List<ClassSpaceList.DataBean> mData;
    private OnClassSpaceListener listener;
    /**
     * Mode value from the constructor: it is forwarded to ClassSpaceReplyNewAdapter and picks the
     * mode argument of a like request (1 and 99 pass through, anything else becomes 2).
     */
    private int flag;
    Activity activity;
    /**
     * Comment list shown in the comment popup. It is shared by every popup this adapter opens and
     * is refilled by getCommitData.
     */
    List<ClassSpaceReplyList.DataBean>  replyData = new ArrayList<>();
    /**
     * Created on the thread that builds the adapter; showInput and hideInput post their keyboard
     * calls to it.
     */
    Handler handler = new Handler();
    // 要回复的用户id
    private String currentReplyid;
    /**
     * Reply type of the comment last tapped in the popup (1 is a teacher); it is only sent when
     * the input hint marks a reply.
     */
    private int toReplyType;
    /**
     * Student uuid of the comment last tapped for reply; null is sent as an empty string.
     */
    private String toStudentUuid;


    /**
     * Rows inflate list_item_class_item; listener and flag are kept for like results and the
     * nested reply adapters.
     */
    public ClassSpaceNewAdapter(List<ClassSpaceList.DataBean> data, Activity activity, OnClassSpaceListener listener, int flag) {
        super(R.layout.list_item_class_item, data);
        this.listener = listener;
        this.activity = activity;
        this.flag = flag;
        mData = data;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ClassSpaceList.DataBean item) {

        // Row views are recycled, so each media branch below sets the visibility of every media
        // container (except when the path split yields no entries) to clear whatever a previous
        // post left visible.
        LinearLayout linearTwo = helper.getView(R.id.linear_two);
        ImageView picsTwo1 = helper.getView(R.id.picsTwo1);
        ImageView picsTwo2 = helper.getView(R.id.picsTwo2);
        ImageView picsOne = helper.getView(R.id.picsONE);
        final ImageView heart = helper.getView(R.id.heart);
        RecyclerView pics = helper.getView(R.id.pics);
        TextView delete = helper.getView(R.id.delete);
        LinearLayout linearHeart = helper.getView(R.id.linear_heart);
        LinearLayout linearCommit = helper.getView(R.id.linear_commit);
        LinearLayout share = helper.getView(R.id.share);
        LinearLayout linearFour = helper.getView(R.id.linear_four);
        ImageView p1 = helper.getView(R.id.p1);
        ImageView p2 = helper.getView(R.id.p2);
        ImageView p3 = helper.getView(R.id.p3);
        ImageView p4 = helper.getView(R.id.p4);
        TextView commitNum = helper.getView(R.id.commit_num);
        ImageView videoImg = helper.getView(R.id.video_img);
        FrameLayout videoPlayLayout = helper.getView(R.id.video_play_layout);

        //只有发布者可以删除
        String currentID = new SharedHelper(activity).getUserId();
        if (item.getCreaterId().equals(currentID)){
            delete.setVisibility(View.VISIBLE);
        }else {
            delete.setVisibility(View.INVISIBLE);
        }

        //给是否点过赞图片赋值
        if (item.getIsLike().equals("1")){
            Glide.with(activity).load(R.drawable.like_press).into(heart);
        }else {
            Glide.with(activity).load(R.drawable.like_normal).into(heart);
        }

        //处理评论数
        if (item.getReplayNum() != 0){
            commitNum.setText(""+item.getReplayNum());
            commitNum.setVisibility(View.VISIBLE);
        }else {
            commitNum.setVisibility(View.INVISIBLE);
        }


        // Full media URLs for this post; the click and share lambdas below capture it.
        final ArrayList<String> list = new ArrayList<>();
        list.clear();

        if ((item.getImgPaths() == null) || (item.getImgPaths().equals(""))){
            picsOne.setVisibility(View.GONE);
            linearTwo.setVisibility(View.GONE);
            pics.setVisibility(View.GONE);
            linearFour.setVisibility(View.GONE);
            videoPlayLayout.setVisibility(View.GONE);
        }else {
            // Each comma-separated path is prefixed with the base URL, e.g. "a.jpg,b.jpg" gives
            // base+"a.jpg" and base+"b.jpg"; the entry count then picks the layout.
            String[] s = item.getImgPaths().split(",");
            for (int i = 0; i < s.length; i++) {
                list.add(item.getBaseUrl() + s[i]);
            }

            if (list.size() == 1){

                // The video test runs on the raw path string, so one entry containing ".mp4"
                // anywhere shows the video cover instead of an image.
                if (item.getImgPaths().contains(".mp4")) {
                    picsOne.setVisibility(View.GONE);
                    videoPlayLayout.setVisibility(View.VISIBLE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    String imgPraths =  "" ;
                    String videoPraths = "";
                    // Entries whose lowercased URL contains ".jpg" or ".png" become the cover and
                    // all others the video, the last match winning. A lone "v.mp4" leaves the
                    // cover empty, so the default video drawable is shown.
                    for(int i=0;i<list.size();i++) {
                        if(list.get(i).toLowerCase().contains(".jpg") || list.get(i).toLowerCase().contains(".png")) {
                            imgPraths = list.get(i);
                        }else {
                            videoPraths = list.get(i) ;
                        }
                    }
                    RequestOptions options = new RequestOptions();
                    options = options.fitCenter().error(R.drawable.video_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // The cover is loaded only when it is non-empty and not the literal "null";
                    // Glide falls back to video_default on a load error.
                    if (imgPraths != null && !imgPraths.equals("") && !imgPraths.equals("null")){
                        Glide.with(activity).load(imgPraths).apply(options).into(videoImg);
                    }else {
                        Glide.with(activity).load(R.drawable.video_default).into(videoImg);
                    }
                    // Copied into an effectively final local so the click lambda can capture it.
                    String finalVideoPraths = videoPraths;
                    videoPlayLayout.setOnClickListener(v -> {
                        // The player opens only if a video URL was found; it gets the URL as the
                        // "VideoURL" extra.
                        if (finalVideoPraths != null && !finalVideoPraths.equals("")){
                            Intent intent = new Intent(activity, ShortVideoActivity.class);
                            intent.putExtra("VideoURL", finalVideoPraths);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    videoPlayLayout.setVisibility(View.GONE);
                    picsOne.setVisibility(View.VISIBLE);
                    linearTwo.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    AppTools.showImage(activity, list.get(0), picsOne);
                    picsOne.setOnClickListener(v -> {
                        // Image viewers are started from the superclass's mContext with
                        // FLAG_ACTIVITY_NEW_TASK and receive the whole URL list plus the tapped
                        // URL as "currentPos".
                        Intent intent = new Intent(mContext,ShowSigleImgActivity.class);
                        intent.putStringArrayListExtra("picture",list);
                        intent.putExtra("currentPos",list.get(0));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });
                }
            }else if (list.size() == 2){
                // For two entries such as "v.mp4,c.jpg" the loop below yields cover base+"c.jpg"
                // and video base+"v.mp4".
                if (item.getImgPaths().contains(".mp4")) {
                    picsOne.setVisibility(View.GONE);
                    videoPlayLayout.setVisibility(View.VISIBLE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    String imgPraths =  "" ;
                    String videoPraths = "";
                    for(int i=0;i<list.size();i++) {
                        if(list.get(i).toLowerCase().contains(".jpg") || list.get(i).toLowerCase().contains(".png")) {
                            imgPraths = list.get(i);
                        }else {
                            videoPraths = list.get(i) ;
                        }
                    }
                    // Here the cover goes through AppTools.showImage rather than the Glide options
                    // used for a single video.
                    AppTools.showImage(activity, imgPraths, videoImg);
                    String finalVideoPraths = videoPraths;
                    videoPlayLayout.setOnClickListener(v -> {
                        if (finalVideoPraths != null && !finalVideoPraths.equals("")){
                            Intent intent = new Intent(activity, ShortVideoActivity.class);
                            intent.putExtra("VideoURL", finalVideoPraths);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    videoPlayLayout.setVisibility(View.GONE);
                    picsOne.setVisibility(View.GONE);
                    linearTwo.setVisibility(View.VISIBLE);
                    pics.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    AppTools.showImage(activity, list.get(0), picsTwo1);
                    AppTools.showImage(activity, list.get(1), picsTwo2);
                    picsTwo1.setOnClickListener(v -> {
                        if (list.size() >= 1){
                            if (list.get(0) != null){
                                Intent intent = new Intent(mContext,ShowSigleImgActivity.class);
                                intent.putStringArrayListExtra("picture",list);
                                intent.putExtra("currentPos",list.get(0));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    picsTwo2.setOnClickListener(v -> {
                        if (list.size() == 2){
                            if (list.get(1) != null){
                                Intent intent = new Intent(mContext,ShowSigleImgActivity.class);
                                intent.putStringArrayListExtra("picture",list);
                                intent.putExtra("currentPos",list.get(1));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }else if(list.size() >= 3){
                // Exactly four entries use the fixed two-by-two views; three or five and more go
                // to the three-column grid. In both layouts the entries are shown as images
                // without an ".mp4" check.
                if (list.size() == 4){
                    picsOne.setVisibility(View.GONE);
                    videoPlayLayout.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.VISIBLE);
                    AppTools.showImage(activity, list.get(0), p1);
                    AppTools.showImage(activity, list.get(1), p2);
                    AppTools.showImage(activity, list.get(2), p3);
                    AppTools.showImage(activity, list.get(3), p4);

                    p1.setOnClickListener(v -> {
                        // Each tap opens the viewer at its own index, passing the same full list.
                        if (list.size() == 4){
                            if (list.get(0) != null){
                                Intent intent = new Intent(mContext,ShowSigleImgActivity.class);
                                intent.putStringArrayListExtra("picture",list);
                                intent.putExtra("currentPos",list.get(0));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    p2.setOnClickListener(v -> {
                        if (list.size() == 4){
                            if (list.get(1) != null){
                                Intent intent = new Intent(mContext,ShowSigleImgActivity.class);
                                intent.putStringArrayListExtra("picture",list);
                                intent.putExtra("currentPos",list.get(1));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    p3.setOnClickListener(v -> {
                        if (list.size() == 4){
                            if (list.get(2) != null){
                                Intent intent = new Intent(mContext,ShowSigleImgActivity.class);
                                intent.putStringArrayListExtra("picture",list);
                                intent.putExtra("currentPos",list.get(2));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);}
                        }
                    });
                    p4.setOnClickListener(v -> {
                        if (list.size() == 4){
                            if (list.get(3) != null){
                                Intent intent = new Intent(mContext,ShowSigleImgActivity.class);
                                intent.putStringArrayListExtra("picture",list);
                                intent.putExtra("currentPos",list.get(3));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);}
                        }
                    });
                }else {
                    videoPlayLayout.setVisibility(View.GONE);
                    picsOne.setVisibility(View.GONE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.VISIBLE);
                    // Not focusable, so the nested grid does not take focus from the scrolling
                    // feed.
                    pics.setFocusable(false);
                    // A new grid adapter and layout manager are created on every bind, fed with
                    // this row's URL list.
                    ClassSpacePicAdapter adapter = new ClassSpacePicAdapter(list, activity);
                    pics.setLayoutManager(new GridLayoutManager(activity, 3));
                    pics.setAdapter(adapter);
                }
            }else {
                // Reached when the split yields no entries, e.g. a path string of only commas;
                // only the grid is hidden here.
                pics.setVisibility(View.GONE);
            }
        }

        LinearLayout commitLayout = helper.getView(R.id.commit);
        RecyclerView replys = helper.getView(R.id.replys);

        // Comment previews are added to this list after it is handed to the adapter, which is why
        // notifyDataSetChanged is called once it is filled.
        List<ClassSpaceList.RepListBean> data = new ArrayList<>();
        replys.setFocusable(false);
        ClassSpaceReplyNewAdapter replyAdapter = new ClassSpaceReplyNewAdapter(data, activity, flag, listener);
        replys.setLayoutManager(new LinearLayoutManager(activity));
        replys.setAdapter(replyAdapter);
        //需要填充到列表的数据
        List<ClassSpaceList.RepListBean> repLists = item.getRepList();
        if (repLists != null && repLists.size() > 0){
            // With three or more entries, comments (type 1) are collected until three are found.
            // For types 2,1,1,2,1 the loop stops at the fifth entry with three comments and shows
            // "more".
            if (repLists.size() >= 3){
                for (int i = 0; i < repLists.size(); i++) {
                    //1是评论，2是点赞
                    if (repLists.get(i).getType() == 1){
                        data.add(repLists.get(i));
                    }
                    if (data.size() >= 3){
                        break;
                    }
                }

                // "more" shows only when three comments were collected; three entries holding two
                // comments and a like keep it hidden.
                if (data.size() > 2){
                    helper.getView(R.id.more).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.more).setVisibility(View.GONE);
                }
            }else {
                // Fewer than three entries can never fill three previews, so every comment is
                // taken and "more" stays hidden.
                for (int i = 0; i < repLists.size(); i++) {
                    //1是评论，2是点赞
                    if (repLists.get(i).getType() == 1){
                        data.add(repLists.get(i));
                    }
                }
                helper.getView(R.id.more).setVisibility(View.GONE);
            }
            replyAdapter.notifyDataSetChanged();
        }else {
            helper.getView(R.id.more).setVisibility(View.GONE);
        }

        // Creation time is formatted by DateTimeUtil.timeRead4Man2 before display.
        helper.setText(R.id.user_name, item.getCreaterName())
                .setText(R.id.time, DateTimeUtil.timeRead4Man2(item.getCreatetime()));
        TextView status = helper.getView(R.id.context);
        status.setText(item.getContent());
        helper.setText(R.id.num, "" + item.getLikeNum());
        ImageView icon = helper.getView(R.id.icon);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.user_icon_teacher)
                .error(R.drawable.user_icon_teacher)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The avatar is fetched as base URL plus avatar path only when the path is non-empty and
        // not "null"; otherwise the teacher placeholder is shown.
        if (item.getCreaterAvatarUrl() != null && !item.getCreaterAvatarUrl().equals("") && !item.getCreaterAvatarUrl().equals("null")){
            Glide.with(activity).load(item.getBaseUrl() + item.getCreaterAvatarUrl()).apply(options).into(icon);
        }else {
            Glide.with(activity).load(R.drawable.user_icon_teacher).into(icon);
        }

        //没有评论时隐藏评论区
        if (data.size() <= 0){
            commitLayout.setVisibility(View.GONE);
        }else {
            commitLayout.setVisibility(View.VISIBLE);
        }

        linearHeart.setOnClickListener(v -> {
            // A like is sent only when isLike is "0"; the row and heart are made unclickable until
            // setLikeOrReply gets a response, so repeated taps send no duplicate request.
            if (item.getIsLike().equals("0")){
                linearHeart.setClickable(false);
                heart.setClickable(false);
                if (flag == 1){
                    setLikeOrReply(item, "2", "", 1, linearHeart, heart);
                }else if (flag == 99){
                    setLikeOrReply(item, "2", "", 99, linearHeart, heart);
                }else {
                    setLikeOrReply(item, "2", "", 2, linearHeart, heart);
                }
            }else {
                Toast.makeText(activity, "您已点过赞啦", Toast.LENGTH_SHORT).show();
            }
        });

        delete.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("删除");
            builder.setMessage("您确认要删除已发布的班级空间信息吗?");
            builder.setNegativeButton("再想想", null);
            builder.setPositiveButton("确认删除", (dialog, which) -> {
                // Deletion runs only after the positive button of the confirm dialog.
                Observable<DataBean> observable = RequestUtils.deleClassspaceInfo(activity, item.getUuid());
                observable.subscribe(new Observer<DataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataBean dataBean) {
                        // On success the server message is shown and REFRESH_CLASSSPACE is posted
                        // so subscribers can reload the feed; a failed result shows the server
                        // message, and a null bean a generic failure text.
                        if (dataBean != null && dataBean.isResult()){
                            Toast.makeText(activity, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventConfig("REFRESH_CLASSSPACE", ""));
                            DialogUtil.dismiss();
                        }else if (dataBean != null && !dataBean.isResult()){
                            Toast.makeText(activity, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // An error emission shows no message to the user.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            });
            builder.show();
        });
        share.setOnClickListener(v -> {
            //以下为分享代码
            String shareUrl = new SharedHelper(activity).getSthInfo(new SharedHelper(activity).getUserAccount()) + "/cweb/share.html?fromUrl=cweb&uuid=" + item.getUuid();
            String shareTitle = new SharedHelper(activity).getChildName() + "的班级空间";
            // The first media URL, which may be a video, becomes the share image; a post without
            // media shares the app icon resource.
            if (list != null && list.size() > 0){
                String shareImage = list.get(0);
                ShareUtil.share(activity, shareUrl, shareTitle, shareTitle, shareImage, new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Only a completed share is reported to the server through
                        // ImpCMS.shardClick; start, error and cancel do nothing.
                        new ImpCMS().shardClick(activity, item.getUuid());
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {}

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {}
                });
            }else {
                ShareUtil.share(activity, shareUrl, shareTitle, shareTitle, R.mipmap.icon_share, new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        new ImpCMS().shardClick(activity, item.getUuid());
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {}

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {}
                });
            }
        });

        linearCommit.setOnClickListener(v -> {
            //评论
            commitWindow(activity, linearCommit, item);
        });
    }

    /**
     * Inflates a new popup view on each call and stores its views in the adapter fields, replacing
     * those of any earlier popup; getCommitData and onDeleteData later read these fields.
     */
    private void commitWindow(final Activity activity, LinearLayout view, ClassSpaceList.DataBean item) {
        v = LayoutInflater.from(activity).inflate(R.layout.layout_item_popwindow_class_more_input, null);
        title = v.findViewById(R.id.title);
        content = v.findViewById(R.id.editText);
        send = v.findViewById(R.id.send);
        close = v.findViewById(R.id.close);
        commit_recycle = v.findViewById(R.id.commit_recycle);

        // Passes this adapter as the refresh listener, so delete requests from popup rows arrive
        // in onDeleteData with this post.
        replyAdapter = new ClassSpaceReplyItemAdapter(activity, replyData, activity, 2, this, item);
        commit_recycle.setLayoutManager(new LinearLayoutManager(activity));
        commit_recycle.setAdapter(replyAdapter);

        replyAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            ClassSpaceReplyList.DataBean showData = replyData.get(position);
            // Tapping one's own comment offers to delete it; tapping anyone else's sets up a reply
            // to that person.
            if (showData.getUserId() != null && showData.getUserId().equals(new SharedHelper(activity).getUserId())){
                DialogUtil.showMyDialog(activity, "提示", "确定要删除该条消息吗？", confirmView -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", new SharedHelper(activity).getToken());
                    // The comment id is sent as the "replayUuid" value, converted to a string.
                    map.put("replayUuid", "" + showData.getId());
                    RequestUtils.deleReplay(map, activity, new Observer<DataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(DataBean dataBean) {
                            if (dataBean != null && dataBean.isResult()){
                                // After a delete the feed is told to refresh and the popup list is
                                // reloaded for the same post.
                                EventBus.getDefault().post(new EventConfig("REFRESH_CLASSSPACE", ""));
                                getCommitData(title, item, replyAdapter);
                            }else if (dataBean != null && !dataBean.isResult()){
                                Toast.makeText(activity, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(activity, "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(activity, "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    // Closes the confirm dialog once the request has been issued, not in the
                    // response callbacks.
                    DialogUtil.dismiss();
                });
            }else {
                // showInput also clears any text already typed before a reply is started.
                showInput(content);
                //1是老师，否则是家长
                if (showData.getReplayType() == 1){
                    content.setHint("回复" + showData.getName() + "(老师)");
                }else {
                    // Parent replies read like student name plus relationship, with "家长" when the
                    // relationship is empty.
                    content.setHint("回复" + showData.getStudentName() + (showData.getRelationship().equals("") ? "家长" : showData.getRelationship()));
                }
                // These three fields stay set after the popup closes; send uses them only while
                // the hint marks a reply.
                currentReplyid = showData.getUserId();
                toReplyType = showData.getReplayType();
                toStudentUuid = showData.getStudentUuid();
            }
        });

        // Runs before the popup is shown, so the title and list fill in once the response arrives.
        getCommitData(title, item, replyAdapter);

        // Full-screen and focusable, so the EditText can receive the keyboard.
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(v);
        popupWindow.setFocusable(true);
        content.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set together with outside-touchable so touches outside the
        // content dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Only the x value from calculatePopWindowPos is kept, shifted left by 20; y is replaced
        // by a fixed -30 offset from the bottom gravity.
        int[] location = calculatePopWindowPos(view, v);
        location[0] = location[0] - 20;
        location[1] = -30;
        // ADJUST_RESIZE makes the popup shrink above the soft keyboard so the input row stays
        // visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, location[0], location[1]);
        send.setOnClickListener(v1 -> {
            // Checks run in order: empty text, then more than 300 characters, then emoji; the
            // first failing check shows its message and nothing is sent.
            if (TextUtils.isEmpty(content.getText().toString())) {
                Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else if (content.getText().toString().length() > 300) {
                Toast.makeText(activity, "最大字符不能超过300个字符", Toast.LENGTH_SHORT).show();
            } else if(CommonUtils.containsEmoji(content.getText().toString())){
                Toast.makeText(activity, "输入内容中不能包含表情", Toast.LENGTH_SHORT).show();
            }  else {
                Map map = new HashMap<>();
                map.put("token", new SharedHelper(activity).getToken());
                map.put("classSpaceId", item.getUuid());
                map.put("content", content.getText().toString());
                // Type "1" makes this request a comment; setLikeOrReply uses the same endpoint
                // with type "2" for likes.
                map.put("type", "1");
                map.put("studentUuid", new SharedHelper(activity).getChildId());
                // Defaults the target student to the user's own child; a reply then replaces it
                // with the tapped comment's student.
                map.put("toStudentUuid", new SharedHelper(activity).getChildId() == null ? "" : new SharedHelper(activity).getChildId());
                // The hint is the only signal that a reply target was chosen: a hint containing
                // "回复" sends currentReplyid, toReplyType and toStudentUuid, and anything else sends empty
                // strings. The raw Map lets toReplyType go out as an Integer here but as a String
                // in the else branch.
                if (content.getHint().toString().contains("回复")){
                    map.put("toReplyUserid", currentReplyid);
                    map.put("toReplyType", toReplyType);
                    map.put("toStudentUuid", toStudentUuid == null ? "" : toStudentUuid);
                }else {
                    map.put("toReplyUserid", "");
                    map.put("toReplyType", "");
                }
                Observable<DataBean> observable = RequestUtils.getClassSpacereply(activity, map);
                observable.subscribe(new BaseSubscriber<DataBean>() {
                    @Override
                    public void onNext(DataBean bean) {
                        if (bean != null && bean.isResult()) {
                            ToastUtils.showShortToast(bean.getMsg());
                            // On success the input is cleared and the keyboard hidden, the popup
                            // list reloaded, and the feed told to refresh.
                            content.setText("");
                            hideInput(content);
                            getCommitData(title, item, replyAdapter);
                            EventBus.getDefault().post(new EventConfig("REFRESH_CLASSSPACE", ""));
                        }else if (bean != null && !bean.isResult()){
                            ToastHelper.showShortToast(activity, bean.getMsg());
                        }else {
                            ToastHelper.showShortToast(activity, "发布失败,请您重新尝试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showShortToast(activity, "发布失败,请您重新尝试");
                    }
                });
            }
        });

        // Dismissing the popup by any route also hides the keyboard.
        popupWindow.setOnDismissListener(() -> {
            hideInput(content);
        });
        close.setOnClickListener(v12 -> popupWindow.dismiss());
    }

    /**
     * Reloads the popup's comment list. Only type 1 (comment) entries go into replyData. On an
     * empty or failed response, replyData is emptied. On an erroring response, replyData and the
     * adapter are left as they were and only the title changes.
     */
    final void getCommitData(TextView title, ClassSpaceList.DataBean item, ClassSpaceReplyItemAdapter replyAdapter) {
        // Both the success and error branches below write to the title passed in, which is the one
        // from the popup that made the request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("classSpaceId", item.getUuid());
        Observable<ClassSpaceReplyList> observable = RequestUtils.getClassSpacereplyList(activity, map);
        observable.subscribe(new BaseSubscriber<ClassSpaceReplyList>() {
            @Override
            public void onNext(ClassSpaceReplyList bean) {
                // A successful response whose entries are all likes still takes this branch and
                // ends with "0条评论"; e.g. four entries of which three are type 1 give "3条评论".
                if (bean != null && bean.isResult() && bean.getData() != null && bean.getData().size() > 0) {
                    replyData.clear();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        //1是评论，2是点赞
                        if (bean.getData().get(i).getType() == 1) {
                            replyData.add(bean.getData().get(i));
                        }
                    }

                   // Redraws the list after the refill because the rows come from replyData.
                   replyAdapter.notifyDataSetChanged();
                    title.setText(replyData.size() + "条评论");
                } else {
                    replyData.clear();
                    replyAdapter.notifyDataSetChanged();
                    title.setText("暂无评论");
                }
            }

            @Override
            public void onError(Throwable e) {
                title.setText("暂无评论");
            }
        });
    }

    /**
     * Sends a like (type "2") or a comment (type "1") for the post with the user's child as
     * student; no reply-target fields are included.
     */
    private void setLikeOrReply(final ClassSpaceList.DataBean item, final String type, String content, final int flag,LinearLayout linear_heart,ImageView heart) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("studentUuid", new SharedHelper(activity).getChildId());
        map.put("classSpaceId", item.getUuid());
        map.put("content", content);
        map.put("type", type);
        Observable<DataBean> observable = RequestUtils.getClassSpacereply(activity, map);
        observable.subscribe(new BaseSubscriber<DataBean>() {
            @Override
            public void onNext(DataBean result) {
                // Only a type "1" success shows a toast; a like success only notifies the
                // listener, which is left to update the row.
                if (result.isResult()) {
                    if (!type.equals("2")) {
                        if (type.equals("1")) {
                            ToastHelper.showShortToast(activity, "发布成功");
                        }
                    }//点赞不用提示~~直接赋值就可以了
                    listener.onLikeClickListener(item);
                }
                // The like controls are re-enabled after every onNext, whatever the result, and
                // after an error, undoing the disable from the heart click.
                linear_heart.setClickable(true);
                heart.setClickable(true);
            }

            @Override
            public void onError(Throwable e) {
                linear_heart.setClickable(true);
                heart.setClickable(true);
            }
        });
    }

    /**
     * Views of the most recently opened comment popup; they stay null until commitWindow first
     * runs.
     */
    ImageView close;
    TextView send;
    EditText content;
    TextView title;
    RecyclerView commit_recycle;
    /**
     * Adapter of the most recently opened popup, used by getCommitData calls from onDeleteData.
     */
    ClassSpaceReplyItemAdapter replyAdapter;


 /**
  * Root of the most recently inflated popup layout.
  */
 View v;

    /**
     * Clears the text and requests focus right away; the keyboard is hidden from a posted
     * Runnable, so the call runs after the event that triggered it has been handled.
     */
    protected void hideInput(final EditText etContent) {
        etContent.setText("");
        etContent.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);//隐藏键盘
            }
        }, 0);
    }


    /**
     * Clears the input and focuses it, then forces the keyboard open from a posted Runnable
     * through toggleSoftInput with SHOW_FORCED.
     */
    private void showInput(final EditText etContent) {
        etContent.setText("");
        etContent.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);//强制显示键盘

            }
        }, 0);
    }


    /**
     * Returns x and y for the content view, right-aligned on the screen and placed below the
     * anchor, or above it when the space below is smaller than the content's measured height.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ClassSpaceNewAdapter.getScreenHeight(anchorView.getContext());
        final int screenWidth = ClassSpaceNewAdapter.getScreenWidth(anchorView.getContext());
        // measure(0, 0) uses UNSPECIFIED specs, so the content's own wrap size is measured before
        // it is attached to a window.
        contentView.measure(0, 0);
        int popHeight = contentView.getMeasuredHeight();// 计算contentView的高
        int popWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popHeight);
        if (isNeedShowUp) {
            // x is the same in both cases: screen width minus the popup width.
            windowPos[0] = screenWidth - popWidth;
            windowPos[1] = anchorLoc[1] - popHeight;
        } else {
            windowPos[0] = screenWidth - popWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }


    /**
     * Both sizes come from the display metrics of the context's resources.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Refresh callbacks from the popup's reply adapter do nothing here; the popup reloads through
     * getCommitData instead.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onDeleteData(ClassSpaceReplyList.DataBean replyData, ClassSpaceList.DataBean item) {
        // Deletes a reply after confirmation and then reloads the list through the title and
        // replyAdapter fields, i.e. the latest popup; it posts no EventBus refresh.
        DialogUtil.showMyDialog(activity, "提示", "确定要删除该条消息吗？", confirmView -> {
            Map<String, String> map = new HashMap<>();
            map.put("token", new SharedHelper(activity).getToken());
            map.put("replayUuid", "" + replyData.getId());
            RequestUtils.deleReplay(map, activity, new Observer<DataBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DataBean dataBean) {
                    if (dataBean != null && dataBean.isResult()){
                        getCommitData(title, item, replyAdapter);
                    }else if (dataBean != null && !dataBean.isResult()){
                        Toast.makeText(activity, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity, "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(activity, "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
            // As in the item-click path, the confirm dialog closes as soon as the request is
            // issued.
            DialogUtil.dismiss();
        });
    }

    /**
     * Callbacks to the screen hosting the feed; onLikeClickListener receives the post after a
     * successful like request.
     */
    public interface OnClassSpaceListener {
        void onRefresh();

        void onLikeClickListener(ClassSpaceList.DataBean item);
    }
}
