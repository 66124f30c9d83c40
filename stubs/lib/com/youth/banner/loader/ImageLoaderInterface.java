package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Stand-in for Banner 1.4's ImageLoaderInterface (not served by the registry). */
public interface ImageLoaderInterface {

    void displayImage(Context context, Object path, View imageView);

    View createImageView(Context context, Object path);
}
