/*
 * Shows one image full screen, either from a local file or from a URL, chosen from the Path and
 * IsLocal extras.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.ImageLoader;

public class ImageViewActivity extends BaseFragmentActivity {
	private ImageView imageView;
	/**
	 * The starting empty string is replaced by getStringExtra, which yields null when there is no
	 * Path extra.
	 */
	private String path = "";
	private boolean isLocal = false;
	private Bitmap localBitmap;
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		Intent intent = getIntent();
		if (intent != null) {
			path = intent.getStringExtra("Path");
			isLocal = intent.getBooleanExtra("IsLocal", false);
		}
		init();
	}
	
	private void init() {
		TextView backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackKeyClicked();
			}
		});
		
		imageView = activity.findViewById(R.id.image);
		
		// Anything flagged local, or any path that is not a valid URL, is decoded from the file
		// system on a worker thread; only real URLs go to ImageLoader.
		if (isLocal || !URLUtil.isValidUrl(path)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// The first pass reads only the width and height, without allocating pixels,
					// to choose a sample size.
					opts.inJustDecodeBounds = true;
		        	BitmapFactory.decodeFile(path, opts);
		        	int imgWidth = opts.outWidth;
		        	int imgHeight = opts.outHeight;
		        	int inSampleSize = 1;
		        	DisplayMetrics dm = DeviceInfo.getDisplayMetrics(imageView.getContext());
		        	int reqWidth = dm.widthPixels;
		        	int reqHeight = dm.heightPixels;
		        	// For a 4000 by 3000 photo on a 1080 by 1920 screen, width exceeds height, so
		        	// the size is round(3000 / 1920) = 2; a rounded value of 0 acts like 1.
		        	if (imgHeight > reqHeight || imgWidth > reqWidth) {
		        		if (imgWidth > imgHeight) {
		        			inSampleSize = Math.round((float)imgHeight / (float)reqHeight);
		        		} else {
		        			inSampleSize = Math.round((float)imgWidth / (float)reqWidth);
		        		}
		        	}
		        	opts.inJustDecodeBounds = false;
		        	opts.inSampleSize = inSampleSize;
		        	// The scaled bitmap is kept in a field so onDestroy can release it.
		        	localBitmap = BitmapFactory.decodeFile(path, opts);
		        	if (localBitmap != null) {
		        		// The view is updated through handler, which was created on the main
		        		// thread, because this code runs on the worker thread.
		        		handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(localBitmap);
							}
		        		});
		        	}
				};
			}).start();
		} else {
			new ImageLoader(imageView, path);
			
		}
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded pixels of a local image; a URL image loaded by ImageLoader is not held
		// here.
		if (localBitmap != null) {
			localBitmap.recycle();
			localBitmap = null;
		}
	}
}
