/*
 * Lists the names handed to setList, each in a row built in code with the name filling the width
 * and a "×" at the end. Taps go to the Callback. The adapter never changes its own list, so the
 * owner must drop the name in onRemove and hand over a new list.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.util.DeviceInfo;

import java.util.ArrayList;

/**
 * The cached user names of the login screen: a tap on the name picks it, the "×" removes it.
 */
public class UserCacheAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list = new ArrayList<String>();
	private Callback callback;

	public UserCacheAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<String> list) {
		this.list = list == null ? new ArrayList<String>() : list;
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
		final String name = list.get(position);
		// A new row is built on every call and convertView is ignored, so nothing carries over
		// from a reused row.
		LinearLayout row = new LinearLayout(context);
		int pad = DeviceInfo.getPixelWithDpi(context, 10);
		row.setPadding(pad, pad, pad, pad);
		TextView nameText = new TextView(context);
		nameText.setText(name);
		TextView removeText = new TextView(context);
		removeText.setText("×");
		removeText.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 lets the name take all the space left after the "×".
		row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(removeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		nameText.setOnClickListener(new View.OnClickListener() {
			// callback is read at tap time, so it can be set after the rows exist. Without one,
			// taps do nothing.
			public void onClick(View v) {
				if (callback != null) {
					callback.onClick(name);
				}
			}
		});
		removeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (callback != null) {
					callback.onRemove(name);
				}
			}
		});
		return row;
	}

	public interface Callback {
		public void onRemove(String name);

		public void onClick(String name);
	}
}
