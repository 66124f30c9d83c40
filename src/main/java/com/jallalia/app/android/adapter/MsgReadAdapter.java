package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.obj.MsgReadItem;

import java.util.ArrayList;

/**
 * Who a notification went to and whether each has read it.
 */
public class MsgReadAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MsgReadItem> list = new ArrayList<MsgReadItem>();

	public MsgReadAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<MsgReadItem> list) {
		this.list = list == null ? new ArrayList<MsgReadItem>() : list;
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
		MsgReadItem item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.isRead ? "已读" : "未读");
		return convertView;
	}
}
