package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng's UMImage (not served by the registry): keeps the image path or URL. */
public class UMImage {

    final String path;

    public UMImage(Context context, String path) {
        this.path = path;
    }

    /**
     * No path is kept, so ShareAction.open skips such an image; Umeng shares the resource.
     */
    public UMImage(Context context, int resId) {
        this.path = null;
    }

    public void setThumb(UMImage thumb) {
    }

    @Override
    public String toString() {
        return path;
    }
}
