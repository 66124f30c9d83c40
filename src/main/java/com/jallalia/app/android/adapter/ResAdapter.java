/*
 * Backs a list view with ResItem titles on the platform's one-line row and passes taps to an
 * optional Callback, which the owner sets after construction.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.obj.ResItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources attached to a post or answer, one title per row; a tap reports the resource.
 */
public class ResAdapter extends BaseAdapter {

	private Context context;
	private List<ResItem> list = new ArrayList<ResItem>();
	private Callback callback;

	public ResAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ResItem> list) {
		// A null list becomes an empty one, so getCount always works; this method does not trigger
		// a redraw.
		this.list = list == null ? new ArrayList<ResItem>() : list;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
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
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		final ResItem item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.title);
		// The listener is set again on every bind because a recycled row would otherwise report
		// the item it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps that arrive before setCallback, or after it is cleared, are ignored.
				if (callback != null) {
					callback.onResClick(item);
				}
			}
		});
		return convertView;
	}

	public interface Callback {
		public void onResClick(ResItem item);
	}
}
