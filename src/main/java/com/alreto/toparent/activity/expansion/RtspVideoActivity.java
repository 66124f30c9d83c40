/*
 * Plays a live stream from a URL passed in the launching Intent, using the GSY player with the IJK
 * engine. startActivity packs the url and title extras. onCreate then runs initView, initData and
 * initListener in that order, because initData needs the player view and the listeners need the
 * OrientationUtils that initData creates. initData checks the URL and the network type through
 * isWifi before calling setUp and startPlayLogic, and asks for confirmation on mobile data.
 * Lifecycle callbacks pause, resume and release the shared player, and onBackPressed leaves
 * landscape before it leaves the screen.
 */
package com.alreto.toparent.activity.expansion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.jallalia.app.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：直播播放  IJKPlayer
 */
public class RtspVideoActivity extends AppCompatActivity {

    String url = "";
    String title = "";

    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtmp);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Selects the IJK engine through the static PlayerFactory, so it has to happen before
        // setUp creates playback for this screen.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);

        // The option list goes on the GSYVideoManager singleton rather than on this view, and asks
        // the player to carry RTSP over TCP.
        VideoOptionModel videoOptionModel = new VideoOptionModel(1, "rtsp_transport", "tcp");
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // Created before the URL check, so initListener and onBackPressed find it non-null even
        // when the error dialog is shown.
        orientationUtils = new OrientationUtils(this, videoPlayer);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        // A missing or empty url extra shows a dialog whose only button finishes the screen.
        // Returning here means playback is never set up.
        if (url == null || url.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("播放提示");
            builder.setMessage("播放链接异常，请您退出重新尝试");
            builder.setNegativeButton("确认", (dialog, which) -> {
                finish();
            });
            builder.show();
            return;
        }

        // 移动网络下弹框确认是否继续观看
        if (isWifi(this) == 2) {
            // On mobile data the dialog cannot be cancelled, so the user must either start
            // playback or leave the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setCancelable(false);
            builder.setMessage("您处于手机流量模式下，是否要继续观看?");
            builder.setPositiveButton("继续观看", (dialog, which) -> {
                videoPlayer.setUp(url, true, title);
                videoPlayer.startPlayLogic();
            });
            builder.setNegativeButton("再考虑下", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            builder.show();
        } else if (isWifi(this) == 1) {
            // On Wi-Fi (isWifi returns 1) playback starts at once without asking.
            videoPlayer.setUp(url, true, title);
            videoPlayer.startPlayLogic();
        } else {
            // With no active network (isWifi returns -1) only a toast is shown, and the screen
            // stays open with nothing playing.
            Toast.makeText(this, "请您检查手机网络是否正常", Toast.LENGTH_SHORT).show();
        }
    }


    private void initListener() {

        //增加title,全屏放大缩小按钮
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(false);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Launch helper. The extra keys url and title must match the ones initData reads.
     */
    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, RtspVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    private void initView() {
        videoPlayer = findViewById(R.id.video_player);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the player in step with the activity: it is paused while the activity is hidden
        // and resumed in onResume.
        videoPlayer.onVideoPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the shared GSYVideoManager, then stops the orientation
        // listener. The null check covers a destroy that happens before initData ran.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // In landscape a back press clicks the fullscreen button, whose listener calls
        // resolveByClick to rotate back, and the screen stays open. Only a press in portrait
        // leaves.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Clearing the callback before finishing keeps player events from reaching the closing
        // activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * 判断wifi状态
     *
     * @return 1 为 wifi，2 为其他网络，-1 为无网络
     */
    public static int isWifi(Activity context) {
        // Looks only at the active network: none gives -1, Wi-Fi gives 1, and any other type, such
        // as mobile data, gives 2.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return -1;
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else {
            return 2;
        }
    }


}
