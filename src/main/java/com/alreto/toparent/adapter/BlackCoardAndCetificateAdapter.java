/*
 * Renders each class-space post as a card in a feed. It fills in the author, time, text, like
 * count and avatar. It lays out the post's media in one of several arrangements, chosen by how
 * many comma-separated paths the post carries and whether the raw path string contains ".mp4". It
 * also wires taps on the media to the full-screen image or short-video screens. A like tap
 * disables the heart controls and calls setLikeOrReply; on success that method tells the listener,
 * re-enables the controls and posts a refresh event. Share builds a link from a stored per-account
 * base value plus the post uuid and passes it to ShareUtil.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.activity.service.video.ShortVideoActivity;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Row adapter for post cards. Media layout, like handling and sharing are all driven from convert.
 */
public class BlackCoardAndCetificateAdapter extends BaseQuickAdapter<ClassSpaceList.DataBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Text appended to the child's name to form the share title; it is not the like/comment type
     * used in setLikeOrReply.
     */
    private String type;
    /**
     * Told about each post whose like request succeeded, so the owning screen can update that
     * post.
     */
    private OnClassSpaceListener listener;
    private List<ClassSpaceList.DataBean> data;

    public BlackCoardAndCetificateAdapter(List<ClassSpaceList.DataBean> data, Activity activity, String
            type, OnClassSpaceListener listener) {
        // Every row inflates the same card layout; media containers inside it are shown or hidden
        // per post in convert.
        super(R.layout.list_item_blackboard_cert_item, data);
        this.listener = listener;
        this.activity = activity;
        this.type = type;
        this.data = data;
    }

    /**
     * Called for each bound row. Rows are recycled, so the media branches set visibility on the
     * single image, two-image row, four-image block, grid and video frame explicitly instead of
     * relying on what the row showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, ClassSpaceList.DataBean item) {
        LinearLayout linearTwo = helper.getView(R.id.linear_two);
        ImageView picsTwo1 = helper.getView(R.id.picsTwo1);
        ImageView picsTwo2 = helper.getView(R.id.picsTwo2);
        ImageView picsOne = helper.getView(R.id.picsONE);
        ImageView heart = helper.getView(R.id.heart);
        RecyclerView pics = helper.getView(R.id.pics);
        TextView delete = helper.getView(R.id.delete);
        LinearLayout linearHeart = helper.getView(R.id.linear_heart);
        LinearLayout linearComment = helper.getView(R.id.linear_commit);
        // The comment row is hidden on every card built by this adapter.
        linearComment.setVisibility(View.GONE);
        LinearLayout share = helper.getView(R.id.share);
        //添加的4张图
        LinearLayout linearFour = helper.getView(R.id.linear_four);
        ImageView p1 = helper.getView(R.id.p1);
        ImageView p2 = helper.getView(R.id.p2);
        ImageView p3 = helper.getView(R.id.p3);
        ImageView p4 = helper.getView(R.id.p4);
        //    播放小视频
        ImageView videoImg = helper.getView(R.id.video_img);
        FrameLayout videoPlayLayout = helper.getView(R.id.video_play_layout);
        // The delete control is visible only when the post's creator id equals the user id stored
        // in SharedHelper.
        if (item.getCreaterId().equals(new SharedHelper(activity).getUserId())) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // Only the exact value "1" shows the pressed heart; any other value shows the normal
        // heart.
        if (item.getIsLike().equals("1")) {
            Glide.with(activity).load(R.drawable.like_press).into(heart);
        } else {
            Glide.with(activity).load(R.drawable.like_normal).into(heart);
        }

        //*******************处理发布的图片(显示图片，点击图片查看大图）*******************
        final ArrayList<String> list = new ArrayList<>();
        list.clear();
        String imgPath = item.getImgPaths();
        if (imgPath != null && !imgPath.equals("")) {
            // Example: baseUrl "h/" and imgPaths "a.jpg,b.mp4" give ["h/a.jpg", "h/b.mp4"], size
            // 2. Because the raw string contains ".mp4", that post takes the two-entry video
            // branch.
            String[] imgArr = imgPath.split(",");
            for (int i = 0; i < imgArr.length; i++) {
                String url = item.getBaseUrl() + imgArr[i];
                list.add(url);
            }
            //只有一张图片
            if (list.size() == 1) {
                // The video test is a case-sensitive search of the raw path string. The thumbnail
                // test below lowercases each URL first.
                if (item.getImgPaths().contains(".mp4")) {
                    picsOne.setVisibility(View.GONE);
                    videoPlayLayout.setVisibility(View.VISIBLE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    String thumUrl = "";
                    String videoUrl = "";
                    // Each URL containing .jpg or .png (in any case) becomes the thumbnail, and
                    // anything else becomes the video. With a single .mp4 entry, thumUrl stays
                    // empty and the default video drawable is shown.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).toLowerCase().contains(".jpg") || list.get(i).toLowerCase().contains(".png")) {
                            thumUrl = list.get(i);
                        } else {
                            videoUrl = list.get(i);
                        }
                    }
                    // Thumbnail options skip the memory cache and fall back to video_default if
                    // loading fails.
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .skipMemoryCache(true)
                            .error(R.drawable.video_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (thumUrl != null && !thumUrl.equals("") && !thumUrl.equals("null")) {
                        Glide.with(activity).load(thumUrl).apply(options).into(videoImg);
                    } else {
                        Glide.with(activity).load(R.drawable.video_default).into(videoImg);
                    }
                    // Copied into a fresh local so the lambda captures an effectively final value.
                    String finalVideoUrl = videoUrl;
                    videoPlayLayout.setOnClickListener((v) -> {
                        // The tap does nothing when no non-image URL was found.
                        if (finalVideoUrl != null && !finalVideoUrl.equals("")) {
                            Intent intent = new Intent(activity, ShortVideoActivity.class);
                            intent.putExtra("VideoURL", finalVideoUrl);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    // A single image is shown on its own. Tapping it opens the viewer with the
                    // whole list and that URL string as currentPos.
                    videoPlayLayout.setVisibility(View.GONE);
                    picsOne.setVisibility(View.VISIBLE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    AppTools.showImage(activity, list.get(0), picsOne);
                    picsOne.setOnClickListener((v) -> {
                        // mContext is the base adapter's context. FLAG_ACTIVITY_NEW_TASK lets the
                        // start succeed even when that context is not an Activity.
                        Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                        intent.putStringArrayListExtra("picture", list);
                        intent.putExtra("currentPos", list.get(0));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });
                }
            } else if (list.size() == 2) {
                //含有视频
                if (item.getImgPaths().contains(".mp4")) {
                    // With two entries that include an .mp4, the pair is read as thumbnail plus
                    // video. For example, ["h/a.jpg", "h/b.mp4"] gives thumUrl "h/a.jpg" and
                    // videoUrl "h/b.mp4".
                    picsOne.setVisibility(View.GONE);
                    videoPlayLayout.setVisibility(View.VISIBLE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    String thumUrl = "";
                    String videoUrl = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).toLowerCase().contains(".jpg") || list.get(i).toLowerCase().contains(".png")) {
                            thumUrl = list.get(i);
                        } else {
                            videoUrl = list.get(i);
                        }
                    }
                    // Unlike the single-video branch, the thumbnail goes through
                    // AppTools.showImage with no empty-value check.
                    AppTools.showImage(activity, thumUrl, videoImg);
                    String finalVideoUrl1 = videoUrl;
                    videoPlayLayout.setOnClickListener((v) -> {
                        if (finalVideoUrl1 != null && !finalVideoUrl1.equals("")) {
                            Intent intent = new Intent(activity, ShortVideoActivity.class);
                            intent.putExtra("VideoURL", finalVideoUrl1);
                            activity.startActivity(intent);
                        }
                    });
                } else {//两图均显示，点击查看大图：
                    // Two images sit side by side, and each opens the viewer at its own URL.
                    videoPlayLayout.setVisibility(View.GONE);
                    picsOne.setVisibility(View.GONE);
                    linearTwo.setVisibility(View.VISIBLE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    AppTools.showImage(activity, list.get(0), picsTwo1);
                    AppTools.showImage(activity, list.get(1), picsTwo2);
                    picsTwo1.setOnClickListener((v) -> {
                        // The size and null checks run at tap time against the captured list.
                        if (list.size() >= 1 && list.get(0) != null) {
                            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                            intent.putStringArrayListExtra("picture", list);
                            intent.putExtra("currentPos", list.get(0));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                    picsTwo2.setOnClickListener((v) -> {
                        if (list.size() == 2 && list.get(1) != null) {
                            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                            intent.putStringArrayListExtra("picture", list);
                            intent.putExtra("currentPos", list.get(1));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else if (list.size() >= 3) {
                //展示四张时，铺满容器
                if (list.size() == 4) {
                    picsOne.setVisibility(View.GONE);
                    videoPlayLayout.setVisibility(View.GONE);
                    pics.setVisibility(View.GONE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.VISIBLE);

                    AppTools.showImage(activity, list.get(0), p1);
                    AppTools.showImage(activity, list.get(1), p2);
                    AppTools.showImage(activity, list.get(2), p3);
                    AppTools.showImage(activity, list.get(3), p4);

                    // Each of p1 to p4 opens the viewer with the full list and its own URL as
                    // currentPos.
                    p1.setOnClickListener((v) -> {
                        if (list.size() == 4 && list.get(0) != null) {
                            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                            intent.putStringArrayListExtra("picture", list);
                            intent.putExtra("currentPos", list.get(0));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                    });

                    p2.setOnClickListener((v) -> {
                        if (list.size() == 4 && list.get(1) != null) {
                            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                            intent.putStringArrayListExtra("picture", list);
                            intent.putExtra("currentPos", list.get(1));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });

                    p3.setOnClickListener((v) -> {
                        if (list.size() == 4 && list.get(2) != null) {
                            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                            intent.putStringArrayListExtra("picture", list);
                            intent.putExtra("currentPos", list.get(2));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });

                    p4.setOnClickListener((v) -> {
                        if (list.size() == 4 && list.get(3) != null) {
                            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                            intent.putStringArrayListExtra("picture", list);
                            intent.putExtra("currentPos", list.get(3));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    //其余数量以三列网格展示
                    videoPlayLayout.setVisibility(View.GONE);
                    picsOne.setVisibility(View.GONE);
                    linearTwo.setVisibility(View.GONE);
                    linearFour.setVisibility(View.GONE);
                    pics.setVisibility(View.VISIBLE);
                    // Keeps the nested grid from taking focus inside the card.
                    pics.setFocusable(false);
                    ClassSpacePicAdapter adapter = new ClassSpacePicAdapter(list, activity);
                    pics.setLayoutManager(new GridLayoutManager(activity, 3));
                    pics.setAdapter(adapter);
                }
            } else {
                // Reached only when the split yields no entries. For example, imgPaths "," splits
                // into zero strings.
                pics.setVisibility(View.GONE);
            }
        } else {
            // No path string: every media container is hidden.
            picsOne.setVisibility(View.GONE);
            linearTwo.setVisibility(View.GONE);
            pics.setVisibility(View.GONE);
            linearFour.setVisibility(View.GONE);
            videoPlayLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getClassName())) {
            // Class name is appended in parentheses when present, e.g. creator "A" and class "B"
            // give "A(B)".
            helper.setText(R.id.user_name, item.getCreaterName() + "(" + item.getClassName() + ")");
        } else {
            helper.setText(R.id.user_name, item.getCreaterName());
        }

        helper.setText(butterknife.R.id.time, DateTimeUtil.timeRead4Man2(item.getCreatetime()));

        TextView tv = helper.getView(R.id.context);
        tv.setText(item.getContent());
        // Concatenating with "" passes a String to setText.
        helper.setText(R.id.num, item.getLikeNum() + "");

        //头像
        ImageView iconImg = helper.getView(butterknife.R.id.icon);
        // The avatar is cropped to a circle, with the teacher icon as placeholder and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.user_icon_teacher)
                .error(R.drawable.user_icon_teacher)
                .circleCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The avatar path is rejected when null, empty or the literal "null"; otherwise it is
        // joined to baseUrl.
        if (item.getCreaterAvatarUrl() != null && !item.getCreaterAvatarUrl().equals("") && !item.getCreaterAvatarUrl().equals("null")) {
            Glide.with(activity).load(item.getBaseUrl() + item.getCreaterAvatarUrl()).apply(options).into(iconImg);
        } else {
            Glide.with(activity).load(R.drawable.user_icon_teacher).into(iconImg);
        }

        linearHeart.setOnClickListener((v) -> {
            // Only "0" sends a like request; any other value shows a toast instead.
            if (item.getIsLike().equals("0")) {

                // Both controls are disabled so repeated taps cannot send duplicate requests while
                // one is in flight. setLikeOrReply re-enables them in its callbacks.
                linearHeart.setClickable(false);
                heart.setClickable(false);
                //处理点赞的逻辑
                setLikeOrReply(item, "2", "", 2, linearHeart, heart);

            } else {
                Toast.makeText(activity, "您已点过赞啦", Toast.LENGTH_SHORT).show();
            }
        });
        share.setOnClickListener((v) -> {
            String imgurl = "";
            // The share link joins a value stored under the current account key with the post's
            // uuid.
            String url = new SharedHelper(activity).getSthInfo(new SharedHelper(activity).getUserAccount()) + "/cweb/share.html?fromUrl=cweb&uuid=" + item.getUuid();
            // The title is the stored child name, a fixed literal, and this adapter's type text.
            String title = new SharedHelper(activity).getChildName() + "的" + type;
            // When the post has media, its first URL becomes the share picture; otherwise the
            // app's share icon is used.
            if (list != null && list.size() > 0) {
                imgurl = list.get(0);
                ShareUtil.share(activity, url, title,title, imgurl);
            } else {
                ShareUtil.share(activity, url, title,title, R.mipmap.icon_share);
            }
        });

    }

    //    (点赞、评论接口）  type=2 : 点赞,1 :发表评论
    private void setLikeOrReply(ClassSpaceList.DataBean item, String type, String content, int flag, LinearLayout linear_heart, ImageView heart) {
        // The request carries the stored token, the stored child id as studentUuid, and the post
        // uuid as classSpaceId.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("studentUuid", new SharedHelper(activity).getChildId());
        map.put("classSpaceId", item.getUuid());
        map.put("content", content);
        map.put("type", type);

        RequestUtils.getClassSpacereply(activity, map).subscribe(new BaseSubscriber<DataBean>() {
            @Override
            public void onNext(DataBean result) {

                // The follow-up steps run only when the server result is true.
                if (result.isResult()) {
                    if (!type.equals("2")) {
                        //评论
                        if (type.equals("1")) {
                            ToastHelper.showShortToast(activity, "发布成功");
                        }
                    }
                    // The listener gets the same item object so the caller can update its like
                    // state.
                    listener.onLikeClickListener(item);
                    linear_heart.setClickable(true);
                    heart.setClickable(true);
                    // A REFRESH_BLACKBOARD_CERT event goes on the default EventBus so subscribers
                    // can reload the list.
                    EventBus.getDefault().post(new EventConfig("REFRESH_BLACKBOARD_CERT", ""));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network or parse error the heart controls are re-enabled so the user can
                // retry.
                linear_heart.setClickable(true);
                heart.setClickable(true);
            }
        });
    }

    public interface OnClassSpaceListener {
        void onLikeClickListener(ClassSpaceList.DataBean item);

        void onRefresh();
    }
}
