/*
 * Shows tags as padded, centred text cells, and a tap leaves exactly one of them checked. The tap
 * handler writes the checked flags straight into the shared SendTagItem objects and redraws, and
 * getCheckedTagItem reads those flags back.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.obj.SendTagItem;
import com.jallalia.app.android.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tags in a grid; a tap checks that tag and unchecks the others.
 */
public class SendTagAdapter extends BaseAdapter {

	private Context context;
	private List<SendTagItem> list = new ArrayList<SendTagItem>();

	public SendTagAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<SendTagItem> list) {
		this.list = list == null ? new ArrayList<SendTagItem>() : list;
	}

	/**
	 * The checked tag, or null when none is.
	 */
	public SendTagItem getCheckedTagItem() {
		// Scans in list order and returns the first checked item, so if the given list arrives
		// with several checked, the earliest one wins.
		for (SendTagItem item : list) {
			if (item.checked) {
				return item;
			}
		}
		return null;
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
		// Any recycled view that is a TextView is reused, and all its properties are set again
		// below.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		final SendTagItem item = list.get(position);
		int pad = DeviceInfo.getPixelWithDpi(context, 6);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setText(item.name);
		text.setTextColor(item.checked ? Color.WHITE : Color.DKGRAY);
		text.setBackgroundColor(item.checked ? Color.rgb(0x4a, 0x90, 0xe2) : Color.TRANSPARENT);
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (SendTagItem other : list) {
					// Comparing by identity checks only the tapped item; tapping the checked tag
					// keeps it checked, so taps alone never clear the choice.
					other.checked = other == item;
				}
				notifyDataSetChanged();
			}
		});
		return text;
	}
}
