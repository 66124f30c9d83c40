package com.jallalia.app.android.adapter;

import android.content.Context;

/**
 * Image paths in a grid, with delete badges when allowed: the same adapter as SendImgAdapter
 * (its Callback reports onImageClick/onDeleteClick with the path).
 */
public class SchoolRecordImgAdapter extends SendImgAdapter {

	public SchoolRecordImgAdapter(Context c) {
		super(c);
	}
}
