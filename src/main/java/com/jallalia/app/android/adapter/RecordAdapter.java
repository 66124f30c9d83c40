/*
 * Shows records through TwoLineAdapter, with the amount on the first line and the time on the
 * second.
 */
package com.jallalia.app.android.adapter;

import com.jallalia.app.android.obj.UniCardRecord;

import java.util.List;

/**
 * The one-card's spending records: time and amount per row.
 */
public class RecordAdapter extends TwoLineAdapter<UniCardRecord> {

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends instead of replacing, so successive loads stack up until clear is called.
	 */
	public void addAll(List<UniCardRecord> records) {
		list.addAll(records);
		notifyDataSetChanged();
	}

	protected String firstLine(UniCardRecord item) {
		return item.getMoney();
	}

	protected String secondLine(UniCardRecord item) {
		return item.getTime();
	}
}
