/*
 * Feeds an ExpandableListView from two parallel lists, where group i in groupList owns the child
 * list at index i of childList. A null group entry is drawn as a separator row and a null child
 * entry as a loading row; getGroupType and getChildType pick the layout, and getGroupView and
 * getChildView throw away any recycled view whose holder tag belongs to the other layout before
 * reusing it. A group row shows its own text until a value is chosen, then the chosen value's
 * name, and a child row shows a check mark when its id equals its group's valueId. Clicks on
 * either kind of row's itemArea go to the registered listeners, and the adapter changes no data
 * itself.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.RegisterChildItem;
import com.jallalia.app.android.obj.RegisterGroupItem;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组数据类型为：Group for List<Item>
 */
public class Register1Adapter extends BaseExpandableListAdapter {
	/**
	 * Child view type codes; the framework uses them as indexes into its recycled-view pools, so
	 * they must stay within 0 to getChildTypeCount() - 1.
	 */
	private static final int TYPE_CHILD_ITEM = 0;
	private static final int TYPE_CHILD_LOADING = 1;

	/**
	 * Group view type codes, held to the same 0 to getGroupTypeCount() - 1 range as the child
	 * codes.
	 */
	private static final int TYPE_GROUP_ITEM = 0;
	private static final int TYPE_GROUP_SEPARATOR = 1;

	/**
	 * Returned by getGroupTypeCount and getChildTypeCount; each must be at least the number of
	 * distinct type codes above, or the framework rejects the type values.
	 */
	private int TYPE_GROUP_MAX_COUNT = 2;
	private int TYPE_CHILD_MAX_COUNT = 2;

	private Context context;
	private List<RegisterGroupItem> groupList;
	/**
	 * Runs parallel to groupList: childList.get(i) holds the children of group i. getChildrenCount
	 * indexes it by group position, so every group, separators included, needs an entry here, even
	 * if it is an empty list.
	 */
	private List<ArrayList<RegisterChildItem>> childList;

	private OnGroupItemClickListener onGroupItemClickListener;
	private OnChildItemClickListener onChildItemClickListener;

	/**
	 * @title 构造方法
	 * @param context
	 */
	public Register1Adapter(Context context) {
		this.context = context;

		groupList = new ArrayList<RegisterGroupItem>();
		childList = new ArrayList<ArrayList<RegisterChildItem>>();
	}

	/**
	 * @title 设置分组数据和子项数据
	 * @param groupList
	 * @param childList
	 */
	public void setList(List<RegisterGroupItem> groupList,
			List<ArrayList<RegisterChildItem>> childList) {
		// Keeps the caller's lists by reference and does not refresh the view, so the caller must
		// call notifyDataSetChanged afterwards; later edits to these lists show through on the
		// next bind.
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public RegisterGroupItem getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public RegisterChildItem getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are derived from position because hasStableIds is false: group 2 gets 2000 and its
		// children 2001, 2002 and so on. They stay distinct only while each group has fewer than
		// 1000 children; child 999 of group 0 would get 1000, the same as group 1.
		return groupPosition * 1000;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition * 1000 + 1 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A null group entry selects the separator layout; see getGroupType.
		int type = getGroupType(groupPosition);

		// 校正convertView的类型
		switch (type) {
		case TYPE_GROUP_ITEM:
			// A recycled view built for the other layout fails the instanceof test on its tag and
			// is dropped, so a fresh view is inflated; without this step the holder cast below
			// would throw ClassCastException.
			if (convertView != null
					&& !(convertView.getTag() instanceof GroupItemViewHolder)) {
				convertView = null;
			}
			break;
		case TYPE_GROUP_SEPARATOR:
			if (convertView != null
					&& !(convertView.getTag() instanceof GroupSeperatorViewHolder)) {
				convertView = null;
			}
			break;
		}

		switch (type) {

		// 分组内容
		case TYPE_GROUP_ITEM: {
			GroupItemViewHolder holder;

			if (convertView == null) {
				holder = new GroupItemViewHolder();

				convertView = View.inflate(context,
						R.layout.old_activity_register1_adapter_group, null);

				// 禁止穿透触摸事件
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true consumes touch events that reach the row's root view
						// itself, so they go no further.
						return true;
					}
				});

				// The holder set as the tag is what the type check at the top of this method tests
				// on later reuse.
				convertView.setTag(holder);

				holder.itemArea = convertView.findViewById(R.id.itemArea);
				holder.text = convertView.findViewById(R.id.text);
				holder.expandImg = (ImageView) convertView
						.findViewById(R.id.expandImg);
			} else {
				holder = (GroupItemViewHolder) convertView.getTag();
			}

			final RegisterGroupItem item = getGroup(groupPosition);

			// While UtilTools.isEmpty reports valueId empty, the group's own label is shown; once
			// a value is chosen, its valueName replaces the label.
			holder.text.setText(UtilTools.isEmpty(item.valueId) ? item.text
					: item.valueName);
			// The expand image's selected state mirrors whether this group is currently expanded.
			holder.expandImg.setSelected(isExpanded);

			// The listener is set on every bind because the view may have been recycled from
			// another position. It captures groupPosition and isExpanded as they were at this
			// bind, so it reports the expansion state from the last getGroupView call.
			holder.itemArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onGroupItemClickListener != null) {
						onGroupItemClickListener.onClick(groupPosition,
								isExpanded, item);
					}
				}
			});
		}
			break;

		// 分组分割线
		case TYPE_GROUP_SEPARATOR: {
			// The separator holder has no fields; it only marks the view's layout for the
			// recycling check above.
			GroupSeperatorViewHolder holder;

			if (convertView == null) {
				holder = new GroupSeperatorViewHolder();

				convertView = View.inflate(context,
						R.layout.old_activity_register1_adapter_group_separator,
						null);

				// 禁止穿透触摸事件
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (GroupSeperatorViewHolder) convertView.getTag();
			}
		}
			break;
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		int type = getChildType(groupPosition, childPosition);

		// 校正convertView的类型
		switch (type) {
		case TYPE_CHILD_ITEM:
			// Same recycling check as for groups, based on the child holder types.
			if (convertView != null
					&& !(convertView.getTag() instanceof ChildItemViewHolder)) {
				convertView = null;
			}
			break;
		case TYPE_CHILD_LOADING:
			if (convertView != null
					&& !(convertView.getTag() instanceof ChildLoadingViewHolder)) {
				convertView = null;
			}
			break;
		}

		switch (type) {
		// 普通
		case TYPE_CHILD_ITEM: {
			ChildItemViewHolder holder;

			if (convertView == null) {
				holder = new ChildItemViewHolder();

				convertView = View.inflate(context,
						R.layout.old_activity_register1_adapter_child, null);

				// 禁止穿透触摸事件
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				convertView.setTag(holder);

				holder.itemArea = convertView.findViewById(R.id.itemArea);
				holder.text = convertView.findViewById(R.id.text);
				holder.checkImg = (ImageView) convertView
						.findViewById(R.id.checkImg);
			} else {
				holder = (ChildItemViewHolder) convertView.getTag();
			}

			// The group item is needed because the selection lives on it as valueId.
			final RegisterGroupItem groupItem = getGroup(groupPosition);
			final RegisterChildItem childItem = getChild(groupPosition,
					childPosition);

			// A child is marked when its id equals the group's valueId; a null valueId makes
			// equals return false, so every child is unmarked. INVISIBLE keeps the check image's
			// space, so row text does not shift.
			if (childItem.id.equals(groupItem.valueId)) {
				holder.checkImg.setVisibility(View.VISIBLE);
			} else {
				holder.checkImg.setVisibility(View.INVISIBLE);
			}

			holder.text.setText(childItem.name);

			// Passes both positions and both items to the listener; nothing here updates valueId,
			// so the check mark moves only after the caller changes it and the list is refreshed.
			holder.itemArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onChildItemClickListener != null) {
						onChildItemClickListener.onClick(groupPosition,
								childPosition, groupItem, childItem);
					}
				}
			});
		}
			break;

		// 加载中
		case TYPE_CHILD_LOADING: {
			// Loading rows bind no data; the holder only tags the layout.
			ChildLoadingViewHolder holder;

			if (convertView == null) {
				holder = new ChildLoadingViewHolder();
				convertView = View
						.inflate(
								context,
								R.layout.old_activity_register1_adapter_child_loading,
								null);

				// 禁止穿透触摸事件
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ChildLoadingViewHolder) convertView.getTag();
			}
		}
			break;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report themselves as not selectable, so child taps reach the app only through
		// the itemArea click listener set in getChildView.
		return false;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// A null entry in groupList means a separator row.
		return getGroup(groupPosition) == null ? TYPE_GROUP_SEPARATOR
				: TYPE_GROUP_ITEM;
	}

	@Override
	public int getGroupTypeCount() {
		return TYPE_GROUP_MAX_COUNT;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// A null entry in a child list means a loading row instead of a selectable item.
		return getChild(groupPosition, childPosition) == null ? TYPE_CHILD_LOADING
				: TYPE_CHILD_ITEM;
	}

	@Override
	public int getChildTypeCount() {
		return TYPE_CHILD_MAX_COUNT;
	}

	/**
	 * @title 获取组项目点击事件
	 * @return
	 */
	public OnGroupItemClickListener getOnGroupItemClickListener() {
		return onGroupItemClickListener;
	}

	/**
	 * @title 设置组项目点击事件
	 * @param onGroupItemClickListener
	 */
	public void setOnGroupItemClickListener(
			OnGroupItemClickListener onGroupItemClickListener) {
		this.onGroupItemClickListener = onGroupItemClickListener;
	}

	/**
	 * @title 获取子项的点击事件回调
	 * @return
	 */
	public OnChildItemClickListener getOnChildItemClickListener() {
		return onChildItemClickListener;
	}

	/**
	 * @title 设置子项的点击事件回调
	 * @param onChildItemClickListener
	 */
	public void setOnChildItemClickListener(
			OnChildItemClickListener onChildItemClickListener) {
		this.onChildItemClickListener = onChildItemClickListener;
	}

	// ------------------------------------------------------------------------
	// 点击事件接口
	// ------------------------------------------------------------------------

	/**
	 * @title 组项目点击事件
	 */
	public interface OnGroupItemClickListener {
		public void onClick(int groupPosition, boolean isExpanded,
				RegisterGroupItem item);
	}

	/**
	 * @title 子项的点击事件
	 */
	public interface OnChildItemClickListener {
		public void onClick(int groupPosition, int childPosition,
				RegisterGroupItem groupItem, RegisterChildItem childItem);
	}

	// ------------------------------------------------------------------------
	// 组项目Holer
	// ------------------------------------------------------------------------

	class GroupItemViewHolder {
		View itemArea;
		TextView text;
		ImageView expandImg;
	}

	// ------------------------------------------------------------------------
	// 组项目分割线Holer
	// ------------------------------------------------------------------------

	class GroupSeperatorViewHolder {

	}

	// ------------------------------------------------------------------------
	// 子项目Holer
	// ------------------------------------------------------------------------

	class ChildItemViewHolder {
		View itemArea;
		TextView text;
		ImageView checkImg;
	}

	// ------------------------------------------------------------------------
	// 子项目Loading Holer
	// ------------------------------------------------------------------------

	class ChildLoadingViewHolder {

	}
}
