/*
 * Adds nothing to UserViewPagerAdapter; pages are still given through setList and shown in that
 * order.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * The recording screen's pages (audio, video): the same pager as the other tabbed screens.
 */
public class RecordViewPagerAdapter extends UserViewPagerAdapter {

	public RecordViewPagerAdapter(Context context, FragmentManager fm) {
		super(context, fm);
	}
}
