/*
 * Constructing an instance hands one image request to the Universal Image Loader singleton with
 * the app's shared display options. A null view or empty URL does nothing.
 */
package com.jallalia.app.android.util;

import android.widget.ImageView;

import com.jallalia.app.android.base.BaseApplication;

/**
 * Loads the image at a URL or local path into the view: new ImageLoader(view, url) starts it.
 * Web addresses are fetched from the server setting, as MyHttpClient does.
 */
public class ImageLoader {

	public ImageLoader(ImageView imageView, String url) {
		if (imageView == null || UtilTools.isEmpty(url)) {
			return;
		}
		String uri = url.startsWith("/") ? "file://" + url
				: url.startsWith("http") ? MyHttpClient.toServer(url) : url;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri,
				imageView, BaseApplication.options);
	}
}
