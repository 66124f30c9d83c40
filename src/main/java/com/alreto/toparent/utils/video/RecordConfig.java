package com.alreto.toparent.utils.video;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Records a short video with the device's camera app. The result reaches the activity's
 * onActivityResult under the requestCode given to obtainVideo, with the file in the "path" extra.
 */
public class RecordConfig {
    private static final String AUTHORITY = "com.jallalia.app.android.yckjfile.fileprovider";
    private static RecordConfig instance;

    private ComponentActivity activity;
    private int quality = Quality.QUALITY_480P;
    private int maxDuration;
    private String outputPath = "";
    private ActivityResultLauncher<Intent> launcher;

    public static RecordConfig getInstance() {
        if (instance == null) {
            instance = new RecordConfig();
        }
        return instance;
    }

    public RecordConfig with(ComponentActivity activity) {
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

    public void obtainVideo(int requestCode) {
        final ComponentActivity act = activity;
        activity = null;
        File dir = new File(act.getExternalFilesDir(null), outputPath);
        dir.mkdirs();
        final File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        Uri uri = FileProvider.getUriForFile(act, AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        if (maxDuration > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration / 1000);
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launcher = act.getActivityResultRegistry().register("RecordConfig" + requestCode,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.unregister();
                    if (result.getResultCode() != Activity.RESULT_OK || file.length() == 0) {
                        file.delete();
                        return;
                    }
                    // Hands the file to the activity's own onActivityResult.
                    Intent data = new Intent().putExtra("path", file.getAbsolutePath());
                    try {
                        act.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                                .send(Activity.RESULT_OK);
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                });
        launcher.launch(intent);
    }

    public interface Quality {
        /** EXTRA_VIDEO_QUALITY knows only low (0) and high (1); 480P asks for high. */
        int QUALITY_480P = 1;
    }

    public interface FocusMode {
        String FOCUS_MODE_CONTINUOUS_VIDEO = "continuous-video";
    }
}
