package com.jallalia.app.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen, one fragment each.
 */
public class RecordViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list = new ArrayList<Fragment>();

	public RecordViewPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	public void setList(List<Fragment> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
