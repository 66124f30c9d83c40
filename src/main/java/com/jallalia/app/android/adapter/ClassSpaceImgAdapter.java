/*
 * Adds nothing to ImageCatchAdapter: the constructor only passes the context on, so all behaviour
 * comes from the parent.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;

import com.jallalia.app.android.util.ImageCatchAdapter;

/**
 * The images of one post in a grid; a tap reports the whole list and the tapped image. The same
 * grid as ImageCatchAdapter.
 */
public class ClassSpaceImgAdapter extends ImageCatchAdapter {
	public ClassSpaceImgAdapter(Context context) {
		super(context);
	}
}
