/*
 * Feeds an ExpandableListView from two parallel lists: the day at index i of groupList owns the
 * duties at index i of childList. Group rows show the date and weekday on the platform's one-line
 * layout. Child rows show the duty type above its time on the two-line layout.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jallalia.app.android.obj.DutyDetailItem;
import com.jallalia.app.android.obj.DutyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The duty schedule: one group per day, its duties as children.
 */
public class DutyAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<DutyItem> groupList = new ArrayList<DutyItem>();
	private List<ArrayList<DutyDetailItem>> childList = new ArrayList<ArrayList<DutyDetailItem>>();

	public DutyAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces both lists without notifying, so the caller has to call notifyDataSetChanged.
	 * childList needs at least as many entries as groupList, or expanding a later day throws.
	 */
	public void setList(List<DutyItem> groupList, List<ArrayList<DutyDetailItem>> childList) {
		this.groupList = groupList;
		this.childList = childList;
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only positions within their own day, so the second duty of every day has
		// id 1.
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, and only its text is set again.
			convertView = View.inflate(context, android.R.layout.simple_expandable_list_item_1, null);
		}
		DutyItem item = groupList.get(groupPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.dateName + " " + item.weekName);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		DutyDetailItem item = childList.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.dutyType);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.time);
		return convertView;
	}

	/**
	 * Returning true lets taps on duties reach the list's child click listener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
