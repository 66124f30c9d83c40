/*
 * Backs an expandable list of user groups and their members. Each group row carries an expand
 * indicator and a check box with several states, and each child row carries a check image.
 * groupList and childList run in parallel: child list i belongs to group i, and a null entry in
 * either is drawn as a separator row or a loading row instead of an item. getGroupView and
 * getChildView choose the row type through getGroupType and getChildType, reuse a convertView only
 * when its tag holder matches that type, then bind data and attach click listeners. Those
 * listeners update the model objects before calling the registered listener. The adapter keeps no
 * selection list and does not copy a group's check state to its children.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserGroupItem;

import java.util.ArrayList;
import java.util.List;

public class UserParentAdapter extends BaseExpandableListAdapter {
	/** 总共多少个组项类型, 有ITEM,SEPERATOR两种项. */
	private int TYPE_GROUP_MAX_COUNT = 2;

	/** 组项是Item，点击时有响应动作 */
	private static final int TYPE_GROUP_ITEM = 0;

	/** 组项（分隔线）SEPERATOR , 点击时不产生响应动作 */
	private static final int TYPE_GROUP_SEPARATOR = 1;

	/** 总共多少种子项类型, 有ITEM,LOADING两种项. */
	private int TYPE_CHILD_MAX_COUNT = 2;

	/** 项目是有选择钮的Item */
	private static final int TYPE_CHILD_ITEM = 0;

	/** 加载中（子项） ，用于显示 */
	private static final int TYPE_CHILD_LOADING = 1;
	private Context context;
    private List<UserGroupItem> groupList;
    private List<ArrayList<UserChildItem>> childList;
    /**
     * These three drawables are loaded once in the constructor and shared by all group rows. They
     * stand for group checked values 0, 1 and 2.
     */
    private Drawable checkDrawOff;
    private Drawable checkDrawOn1;
    private Drawable checkDrawOn2;
    private OnGroupItemClickListener onGroupItemClickListener;
    private OnChildItemClickListener onChildItemClickListener;
    private OnGroupCheckImgClickListener onGroupCheckImgClickListener;

	public UserParentAdapter(Context context) {
		this.context = context;
        groupList = new ArrayList<UserGroupItem>();
        childList = new ArrayList<ArrayList<UserChildItem>>();
        checkDrawOff = context.getResources().getDrawable(R.drawable.user_check_off);
        checkDrawOn1 = context.getResources().getDrawable(R.drawable.user_check_on1);
        checkDrawOn2 = context.getResources().getDrawable(R.drawable.user_check_on2);
	}

	/**
	 * Both lists are kept by reference. childList needs at least one entry per group, because
	 * getChildrenCount indexes it with each group position; for example, 3 groups need 3 child
	 * lists.
	 */
	public void setList(List<UserGroupItem> groupList,List<ArrayList<UserChildItem>> childList) {
        this.groupList = groupList;
        this.childList = childList;
    }

	@Override
    public int getGroupCount() {
        return groupList.size();
    }
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }
    
    public UserGroupItem getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }
    public UserChildItem getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        // Computed in int and then widened, so group 2 gives 2000.
        return groupPosition*1000;
    }
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids sit just above their group's id: group 2, child 3 gives 2000 + 1 + 3 = 2004.
        // They stay clear of the next group's ids while childPosition is below 999.
        return (groupPosition*1000)+1+childPosition;
    }
    
    /**
     * The ids are built from positions and change whenever the lists are reordered.
     */
    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(final int groupPosition,final boolean isExpanded, View convertView, ViewGroup parent) {
    	// The first switch drops a recycled view whose holder belongs to the other group type. The
    	// second switch can then cast the tag of any non-null convertView safely.
    	int type = getGroupType(groupPosition);
		switch (type) {
		case TYPE_GROUP_ITEM:
			if (convertView != null) {
				if (!(convertView.getTag() instanceof GroupItemViewHolder)) {
					convertView = null;
				}
			}
			break;
		case TYPE_GROUP_SEPARATOR:
			if (convertView != null) {
				if (!(convertView.getTag() instanceof GroupSeperatorViewHolder)) {
					convertView = null;
				}
			}
			break;
		default:
			break;
		}
		
		switch (type) {
		case TYPE_GROUP_ITEM:{
			//converView
			GroupItemViewHolder holder;
			if(convertView==null){
				holder = new GroupItemViewHolder();
				convertView = View.inflate(context, R.layout.activity_user_adapter_group, null);
				// Touches on the row that no child handles are consumed here, so the list's own
				// group click, which would expand or collapse the group, does not fire. Only
				// itemArea and checkArea respond.
				convertView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
						return true;
					}
				});
				holder.expandImg = convertView.findViewById(R.id.expandImg);
				holder.checkImg = convertView.findViewById(R.id.checkImg);
				holder.checkArea = convertView.findViewById(R.id.checkArea);
				holder.itemArea = convertView.findViewById(R.id.itemArea);
				holder.text = convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}else{
				holder = (GroupItemViewHolder) convertView.getTag();
			}
			
			//data
			final UserGroupItem item = getGroup(groupPosition);
			
			//set
			holder.text.setText(item.name);
			
			//展开、收缩设置
			if(isExpanded){
				holder.expandImg.setSelected(true);
			}else{
				holder.expandImg.setSelected(false);
			}
			
			//多选钮状态
			if(item.checked==-1){ //不显示多选钮
				// INVISIBLE rather than GONE keeps the box's space, so names line up with rows
				// that do show it. A value outside -1 to 2 leaves whatever image the recycled view
				// last showed.
				holder.checkArea.setVisibility(View.INVISIBLE);
			}else{ //显示多选钮
				holder.checkArea.setVisibility(View.VISIBLE);
				
				if(item.checked==0){ //未选中
					holder.checkImg.setImageDrawable(checkDrawOff);
				}else if(item.checked==1){ //半选中
					holder.checkImg.setImageDrawable(checkDrawOn1);
				}else if(item.checked==2){ //全选中
					holder.checkImg.setImageDrawable(checkDrawOn2);
				}
			}
			
			//listener
			holder.itemArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if(onGroupItemClickListener!=null){
						// groupPosition and isExpanded are the values captured when this row was
						// last bound.
						onGroupItemClickListener.onClick(groupPosition, isExpanded, item);
					}
				}
			});
			
			final ImageView checkImg = holder.checkImg;
			holder.checkArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// A tap never produces the half state: 0 becomes 2, and both 1 and 2 become 0.
					// For example, a half-checked group clears on the first tap. The image is
					// changed directly, so the row updates without a rebind. The listener's
					// checked argument is true exactly when the new value is 2.
					if(item.checked==0){ //未选中
						item.checked = 2; //全选中
						
						checkImg.setImageDrawable(checkDrawOn2);
					}else{ //半选中、或全选中
						item.checked = 0; //未选中
						
						checkImg.setImageDrawable(checkDrawOff);
					}
					
					if(onGroupCheckImgClickListener!=null){
						onGroupCheckImgClickListener.onClick(item, groupPosition, item.checked!=0, isExpanded);
					}
				}
			});
		}
			break;
		case TYPE_GROUP_SEPARATOR:{
			//converView
			if(convertView==null){
				GroupSeperatorViewHolder holder = new GroupSeperatorViewHolder();
				convertView = View.inflate(context, R.layout.old_activity_register1_adapter_group_separator, null);
				convertView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
						return true;
					}
				});
				convertView.setTag(holder);
			}else{
				GroupSeperatorViewHolder holder = (GroupSeperatorViewHolder) convertView.getTag();
			}
		}
			break;
		}
		
    	return convertView;
    }
    public View getChildView(final int groupPosition,final int childPosition,boolean isLastChild,
    		View convertView,ViewGroup parent) {
		// Same type check as for group rows: a recycled view of the other child type is discarded
		// before its tag is cast.
		int type = getChildType(groupPosition, childPosition);
		switch (type) {
		case TYPE_CHILD_ITEM:
			if (convertView != null) {
				if (!(convertView.getTag() instanceof ChildItemViewHolder)) {
					convertView = null;
				}
			}
			break;
		case TYPE_CHILD_LOADING:
			if (convertView != null) {
				if (!(convertView.getTag() instanceof ChildLoadingViewHolder)) {
					convertView = null;
				}
			}
			break;
		default:
			break;
		}
		
        switch (type) {
		case TYPE_CHILD_ITEM:{
			//converView
			ChildItemViewHolder holder;
			if(convertView==null){
				holder = new ChildItemViewHolder();
				convertView = View.inflate(context, R.layout.activity_user_adapter_child, null);
				convertView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
						return true;
					}
				});
				convertView.setTag(holder);
				holder.itemArea = convertView.findViewById(R.id.itemArea);
				holder.text = convertView.findViewById(R.id.nameText);
				holder.checkImg = convertView.findViewById(R.id.checkImg);
			}else{
				holder = (ChildItemViewHolder) convertView.getTag();
			}
			
			//data
			final UserGroupItem groupItem = getGroup(groupPosition);
			final UserChildItem childItem = getChild(groupPosition, childPosition);
			
			//set
			if("-1".equals(childItem.id)){ //不显示多选钮
				holder.checkImg.setVisibility(View.INVISIBLE);
			}else{ //显示多选钮
				holder.checkImg.setVisibility(View.VISIBLE);
			}
			// Set on every bind, because a recycled row keeps the previous child's selected state.
			if(childItem.checked){
				holder.checkImg.setSelected(true);
			}else{
				holder.checkImg.setSelected(false);
			}
			holder.text.setText(childItem.name);
			
			//listener
			final ImageView checkImg = holder.checkImg;
			holder.itemArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if(checkImg.isSelected()){
						checkImg.setSelected(false);
					}else{
						checkImg.setSelected(true);
					}
					// The view is toggled first and then copied into the model, so the state
					// survives recycling. The listener receives both positions and both model
					// objects.
					childItem.checked = checkImg.isSelected();
					
					if(onChildItemClickListener!=null){
						onChildItemClickListener.onClick(groupPosition, childPosition, groupItem, childItem);
					}
				}
			});
		}
			break;
		case TYPE_CHILD_LOADING:{
			//converView
			if(convertView==null){
				ChildLoadingViewHolder holder = new ChildLoadingViewHolder();
				convertView = View.inflate(context, R.layout.old_activity_register1_adapter_child_loading, null);
				convertView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
						return true;
					}
				});
				convertView.setTag(holder);
			}else{
				ChildLoadingViewHolder holder = (ChildLoadingViewHolder) convertView.getTag();
			}
		}
			break;
		}
		
        return convertView;
    }
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list never treats a child as selectable; taps are handled only by itemArea's click
        // listener.
        return false;
    }

	@Override
	public int getGroupType(int groupPosition) {
		// A null group entry selects the separator layout, which matches the holder check in
		// getGroupView.
		UserGroupItem object = getGroup(groupPosition);
		if (object == null)
			return TYPE_GROUP_SEPARATOR;
		return TYPE_GROUP_ITEM;
	}

	@Override
	public int getGroupTypeCount() {
		return TYPE_GROUP_MAX_COUNT;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// A null child entry gives a loading row; for example, a child list holding one null entry
		// shows one loading row under its group.
		UserChildItem item = getChild(groupPosition,childPosition);
		if (item == null)
			return TYPE_CHILD_LOADING;
		
		return TYPE_CHILD_ITEM;
	}

	@Override
	public int getChildTypeCount() {
		return TYPE_CHILD_MAX_COUNT;
	}

	public OnGroupItemClickListener getOnGroupItemClickListener() {
		return onGroupItemClickListener;
	}

	public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
		this.onGroupItemClickListener = onGroupItemClickListener;
	}

	public OnChildItemClickListener getOnChildItemClickListener() {
		return onChildItemClickListener;
	}

	public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
		this.onChildItemClickListener = onChildItemClickListener;
	}

	public OnGroupCheckImgClickListener getOnGroupCheckImgClickListener() {
		return onGroupCheckImgClickListener;
	}

	public void setOnGroupCheckImgClickListener(OnGroupCheckImgClickListener onGroupCheckImgClickListener) {
		this.onGroupCheckImgClickListener = onGroupCheckImgClickListener;
	}

	/**
	 * 分隔线类型视图
	 */
	class GroupSeperatorViewHolder {}
    
	/**
	 * 组项类型视图
	 */
	class GroupItemViewHolder {
		public ImageView expandImg;
		public ImageView checkImg;
		public TextView text;
		public View itemArea;
		public View checkArea;
	}
	
	/**
     * 子项加载中类型视图
     */
    class ChildLoadingViewHolder {}
    
    /**
     * 子项Item类型视图
     */
    class ChildItemViewHolder {
    	public ImageView checkImg;
		public TextView text;
		public View itemArea;
    }
	
	public interface OnGroupItemClickListener{
		public void onClick(int groupPosition,boolean isExpanded,UserGroupItem item);
	}
	
	public interface OnChildItemClickListener{
		public void onClick(int groupPosition,int childPosition,UserGroupItem groupItem,UserChildItem childItem);
	}
	
	public interface OnGroupCheckImgClickListener{
		/**
		 * checked is true when the group's value after the tap is 2 and false when it is 0.
		 * isExpanded is the state from the row's last bind.
		 */
		public void onClick(UserGroupItem item,int groupPosition,boolean checked,boolean isExpanded);
	}
}
