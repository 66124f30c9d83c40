/*
 * Extends UserTeacherAdapter and keeps its own reference to the list given to setList, so it can
 * answer section lookups for the side bar.
 */
package com.jallalia.app.android.sortlistview;

import android.content.Context;

import com.jallalia.app.android.adapter.UserTeacherAdapter;
import com.jallalia.app.android.obj.UserChildItem;

import java.util.List;

/**
 * The teacher's checkable contact list (UserTeacherAdapter) sorted by first letter, with the
 * section lookup the side bar needs.
 */
public class SortAdapter extends UserTeacherAdapter {

	private List<UserChildItem> items;

	public SortAdapter(Context context) {
		super(context);
	}

	@Override
	public void setList(List<UserChildItem> list) {
		// The list is stored before the super call so that the lookup sees the same list the
		// parent displays.
		items = list;
		super.setList(list);
	}

	public void updateListView(List<UserChildItem> list) {
		setList(list);
		// Swaps the list and redraws in one step.
		notifyDataSetChanged();
	}

	/**
	 * The first position whose sort letter is the given one, or -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; items != null && i < items.size(); i++) {
			String letters = items.get(i).sortLetters;
			// Compares the upper-cased first character with the section code. For example, section
			// 'B' (66) finds the first item whose sortLetters starts with 'b' or 'B'.
			if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}
}
