/*
 * Shows each choice as its String.valueOf text in the platform's simple list row and colours the
 * chosen one blue. The dialog sets selectedObj or selectedPosition directly, and the next getView
 * reflects it.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The choices of a ChoicePickerDialog, one text row each; the selected one is highlighted.
 */
public class ChoicePickerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList list = new ArrayList();
	public Object selectedObj;
	/**
	 * -1 matches no position, so only selectedObj can then pick a row.
	 */
	public int selectedPosition = -1;

	public ChoicePickerAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList list) {
		this.list = list == null ? new ArrayList() : list;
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
		Object item = list.get(position);
		TextView text = convertView.findViewById(android.R.id.text1);
		text.setText(String.valueOf(item));
		// The object test is identity (==), not equals, so an equal but distinct instance is not
		// highlighted. Either test alone is enough.
		text.setTextColor(item == selectedObj || position == selectedPosition ? Color.BLUE : Color.BLACK);
		return convertView;
	}
}
