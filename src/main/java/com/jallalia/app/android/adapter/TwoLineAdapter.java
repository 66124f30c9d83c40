/*
 * Holds a list and binds item n to the platform's two-line row, asking the subclass for the two
 * texts through firstLine and secondLine. Rows are inflated from the parent's context, so
 * subclasses need no context of their own.
 */
package com.jallalia.app.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of two-line rows: each item gives its first and second line.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {

	protected ArrayList<T> list = new ArrayList<T>();

	public void setList(ArrayList<T> list) {
		// A null list becomes empty; setList does not redraw, so callers have to notify after
		// calling it.
		this.list = list == null ? new ArrayList<T>() : list;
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
		T item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(firstLine(item));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(secondLine(item));
		return convertView;
	}

	protected abstract String firstLine(T item);

	protected abstract String secondLine(T item);
}
