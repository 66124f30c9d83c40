package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for wildma PictureSelector (not served by the registry): opens PictureSelectActivity,
 * which returns the picked image's file path in the "image_Path" extra. No cropping.
 */
public class PictureSelector {

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        // The crop arguments are ignored; the real one crops when cropEnabled is true.
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }
}
