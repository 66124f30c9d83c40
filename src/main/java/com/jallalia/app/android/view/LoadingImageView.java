/*
 * Makes the loading view of com.alreto.toparent.weiget available under this package, with its two
 * constructors and nothing changed.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading animation view with its text (the current app's one, under the older package).
 */
public class LoadingImageView extends com.alreto.toparent.weiget.LoadingImageView {

	public LoadingImageView(Context context) {
		super(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
