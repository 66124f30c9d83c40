package com.jallalia.app.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.obj.UniCardRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-card's spending records: time and amount per row.
 */
public class RecordAdapter extends BaseAdapter {

	private final List<UniCardRecord> list = new ArrayList<UniCardRecord>();

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<UniCardRecord> records) {
		list.addAll(records);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
		}
		UniCardRecord item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getMoney());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getTime());
		return convertView;
	}
}
