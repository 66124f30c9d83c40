package com.shuyu.gsyvideoplayer;

import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not served by the registry): player options are
 * ignored; releaseAllVideos stops the video the stand-in player started last.
 */
public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private static VideoView current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /**
     * Options are dropped here; GSYVideoPlayer passes them on to the player it creates.
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    public static void setCurrent(VideoView videoView) {
        current = videoView;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }
}
