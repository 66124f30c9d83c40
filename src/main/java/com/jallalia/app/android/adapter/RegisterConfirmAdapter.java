package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.obj.RegisterConfirmItem;

import java.util.ArrayList;

/**
 * The summary of a registration: one label and its value per row.
 */
public class RegisterConfirmAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RegisterConfirmItem> list = new ArrayList<RegisterConfirmItem>();

	public RegisterConfirmAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<RegisterConfirmItem> list) {
		this.list = list == null ? new ArrayList<RegisterConfirmItem>() : list;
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
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		RegisterConfirmItem item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.label);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.value);
		return convertView;
	}
}
