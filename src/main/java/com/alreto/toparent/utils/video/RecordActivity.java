/*
 * Completes one round trip. onCreate picks a file path under the app's external files dir and
 * launches ACTION_VIDEO_CAPTURE with a FileProvider URI for that file. onActivityResult then
 * checks the file and finishes with the outcome. The path survives recreation through the saved
 * instance state, so the check looks at the same file the camera app was given.
 */
package com.alreto.toparent.utils.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The recording screen RecordConfig starts: hands the recording to the device's camera app, then
 * answers RESULT_OK with the file in the "path" extra, or RESULT_CANCELED when nothing was recorded.
 */
public class RecordActivity extends Activity {
    private static final String AUTHORITY = "com.jallalia.app.android.yckjfile.fileprovider";
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // outputPath comes from RecordConfig; for example, "/Video/" makes a Video folder under
        // the external files dir. mkdirs does nothing if the folder already exists.
        File dir = new File(getExternalFilesDir(null), getIntent().getStringExtra("outputPath"));
        dir.mkdirs();
        file = savedInstanceState != null ? new File(savedInstanceState.getString("path"))
                : new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        // Only a fresh start launches the camera. After recreation the earlier request is still
        // pending, and its result arrives in onActivityResult.
        if (savedInstanceState == null) {
            // The authority must match a FileProvider declared for the app. The write grant lets
            // the camera app write to a file it cannot otherwise reach.
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, getIntent().getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1));
            int limit = getIntent().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);
            // A limit of 0, which is also the default when the extra is absent, means no limit is
            // passed to the camera app.
            if (limit > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limit);
            }
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", file.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing file also has length 0, so an OK result with nothing written is still answered
        // as cancelled, and the empty file is removed.
        if (resultCode == RESULT_OK && file.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } else {
            file.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
