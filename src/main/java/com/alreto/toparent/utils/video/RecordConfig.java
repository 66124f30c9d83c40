/*
 * Holds recording options in a process-wide singleton configured through chained setters;
 * obtainVideo turns them into extras for RecordActivity. Because the instance is shared, quality,
 * duration and output path carry over to later calls until they are set again. Only the activity
 * is cleared after each start, so with must be called before every obtainVideo.
 */
package com.alreto.toparent.utils.video;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Records a short video with the device's camera app. The result reaches the activity's
 * onActivityResult under the requestCode given to obtainVideo, with the file in the "path" extra.
 */
public class RecordConfig {
    private static RecordConfig instance;

    private Activity activity;
    /**
     * Defaults are high quality, no duration limit (0) and an empty output path, which puts the
     * file directly in the external files dir.
     */
    private int quality = Quality.QUALITY_480P;
    private int maxDuration;
    private String outputPath = "";

    public static RecordConfig getInstance() {
        if (instance == null) {
            instance = new RecordConfig();
        }
        return instance;
    }

    public RecordConfig with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public RecordConfig setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * @param maxDuration milliseconds
     */
    public RecordConfig setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    /**
     * The camera app keeps its own focus; accepted so configs read the same as before.
     */
    public RecordConfig setFocusMode(String focusMode) {
        return this;
    }

    /**
     * Folder under the app's external files dir, e.g. "/Video/".
     */
    public RecordConfig setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /**
     * Starts the recording screen (RecordActivity); its result comes back to the activity.
     */
    public void obtainVideo(int requestCode) {
        Activity act = activity;
        // Cleared so the singleton holds no reference to the activity after the recording screen
        // starts.
        activity = null;
        // maxDuration is converted to whole seconds by integer division; for example, 15500 ms
        // gives 15. Anything under 1000 gives 0, which RecordActivity treats as no limit.
        Intent intent = new Intent(act, RecordActivity.class)
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration / 1000)
                .putExtra("outputPath", outputPath);
        // The caller sees this requestCode in its onActivityResult; RecordActivity's own request
        // to the camera app stays internal.
        act.startActivityForResult(intent, requestCode);
    }

    public interface Quality {
        /** EXTRA_VIDEO_QUALITY knows only low (0) and high (1); 480P asks for high. */
        int QUALITY_480P = 1;
    }

    public interface FocusMode {
        String FOCUS_MODE_CONTINUOUS_VIDEO = "continuous-video";
    }
}
