package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served by the registry): an Android
 * VideoView with a back button, a title and a fullscreen button; the back button and title start
 * hidden.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private final TextView backButton;
    private final TextView titleTextView;
    private final TextView fullscreenButton;
    private boolean started;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout top = new LinearLayout(context);
        backButton = newButton(context, "〈");
        titleTextView = newButton(context, null);
        backButton.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        top.addView(backButton);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenButton = newButton(context, "⛶");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    private static TextView newButton(Context context, String text) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * cacheWithPlay is ignored and true is always returned; GSYVideoPlayer can cache the stream
     * while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        titleTextView.setText(title);
        videoView.setVideoURI(Uri.parse(url));
        return true;
    }

    public void startPlayLogic() {
        started = true;
        GSYVideoManager.setCurrent(videoView);
        videoView.start();
    }

    /**
     * Ignored here; GSYVideoPlayer uses this to turn its touch gestures on or off.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void onVideoPause() {
        videoView.pause();
    }

    public void onVideoResume() {
        if (started) {
            videoView.start();
        }
    }

    /**
     * The callback is dropped, so no playback events ever reach it, unlike in GSYVideoPlayer.
     */
    public void setVideoAllCallBack(Object videoAllCallBack) {
    }
}
