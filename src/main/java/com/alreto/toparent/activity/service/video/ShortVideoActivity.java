/*
 * Plays a video whose address arrives as an intent extra, looping it once it is prepared, with a
 * progress dialog shown meanwhile. When AppTools reports any network type other than "WIFI", a
 * dialog first asks the user to confirm data usage: one button closes the screen and the other
 * starts playback. initData creates the progress dialog before playVideo can run, and playVideo
 * depends on that order.
 */
package com.alreto.toparent.activity.service.video;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.ImageView;

import com.umeng.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.weiget.CustomVideoView;

public class ShortVideoActivity extends BaseActivity {


    /**
     * Intent extra key under which callers pass the video address that playVideo reads.
     */
    public static final String VIDEOURL = "VideoURL";
    private CustomVideoView videoView;
    private String path = "";
    private ImageView back;
    private ProgressDialog dialog;

    @Override
    protected void initView() {
        videoView = findViewById(R.id.root);
        back = findViewById(com.jallalia.app.android.R.id.back);
    }

    @Override
    protected void initData() {

        dialog = new ProgressDialog(this);
        // Any network type string other than exactly "WIFI" leads to the confirmation dialog
        // instead of playing at once.
        if (AppTools.GetNetworkType(this).equals("WIFI")) {
            playVideo();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("正在使用非WIFI网络，播放会产生流量费用");
            builder.setNegativeButton("退出播放", (dialog, which) -> finish());
            builder.setPositiveButton("继续播放", (dialog, which) -> playVideo());
            // Not cancelable, so the user must choose one of the two buttons before anything else
            // happens.
            builder.setCancelable(false);
            builder.show();
        }
    }




    @Override
    protected void setListener() {
        back.setOnClickListener(v -> {
            finish();
        });
    }

    public void playVideo() {
        dialog.setMessage("视频加载中...");
        dialog.show();
        path = getIntent().getStringExtra(VIDEOURL);
        // Only a non-empty address is played. The prepared and error listeners below are the only
        // places that dismiss the progress dialog.
        if (path != null && !path.equals("")) {
            videoView.setVideoPath(path);
            videoView.start();

            videoView.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                mp.start();
                dialog.dismiss();
            });
            // Returning false reports the error as unhandled, so the view's default error handling
            // still runs after the dialog closes.
            videoView.setOnErrorListener((mp, what, extra) -> {
                dialog.dismiss();
                return false;
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return com.jallalia.app.android.R.layout.activity_short_viedeo;
    }


}
