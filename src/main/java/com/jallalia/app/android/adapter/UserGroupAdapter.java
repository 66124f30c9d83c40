/*
 * Shows a flat list of group members as UserChildItem rows, each with a name and a check image
 * that toggles on tap. The row's state is kept in the item's checked flag, so recycled views are
 * redrawn from the model. Ticked items are also gathered in selectedItemList. On a tap the image
 * flips, the flag and the selection list are updated, and only then is the OnItemClickListener
 * called.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserItem;

import java.util.ArrayList;
import java.util.List;

public class UserGroupAdapter extends BaseAdapter {
	private Context context;
    private List<UserChildItem> list;
    private ArrayList<UserItem> selectedItemList;
    private OnItemClickListener onItemClickListener;

	public UserGroupAdapter(Context context) {
		this.context = context;
        list = new ArrayList<UserChildItem>();
        selectedItemList = new ArrayList<UserItem>();
	}

	public void setList(List<UserChildItem> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }
    public UserChildItem getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position,View convertView,ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.activity_user_adapter_child, null);
			// Touches that no child handles are consumed at the row root, so the list's own item
			// click never fires and only itemArea reacts.
			convertView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
					return true;
				}
			});
		}
		
		//data
		final UserChildItem childItem = getItem(position);
		
		//widget
		View itemArea = convertView.findViewById(R.id.itemArea);
		TextView nameText = convertView.findViewById(R.id.nameText);
		nameText.setText(childItem.name);
		final ImageView checkImg = convertView.findViewById(R.id.checkImg);
		// Both branches are needed because a recycled row keeps the previous item's selected
		// state.
		if(childItem.checked){
			checkImg.setSelected(true);
		}else{
			checkImg.setSelected(false);
		}
		
		//listener
		itemArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if(checkImg.isSelected()){
					checkImg.setSelected(false);
				}else{
					checkImg.setSelected(true);
				}
				// The view is toggled first and its new state copied into the model, so the next
				// bind of this position shows the same state.
				childItem.checked = checkImg.isSelected();
				
				selectChildItem(childItem, childItem.checked);
				if(onItemClickListener!=null){
					onItemClickListener.onClick(childItem);
				}
			}
		});
		
        return convertView;
    }
    
    /**
	 * 子项选中后的操作
	 * @param childItem
	 * @param checked
	 */
	public void selectChildItem(UserChildItem childItem,boolean checked){
		// Duplicate ticks add nothing, and unticking an item that is not in the list leaves the
		// list unchanged. Storing a UserChildItem in a UserItem list compiles only because
		// UserChildItem is a UserItem subtype.
		if(checked){
			if(!selectedItemList.contains(childItem)){
				selectedItemList.add(childItem);
			}
		}else{
			selectedItemList.remove(childItem);
		}
	}
	

	/**
	 * The live list is returned, not a copy.
	 */
	public ArrayList<UserItem> getSelectedItemList() {
		return selectedItemList;
	}

	/**
	 * Ticks collected before this call are not carried into the new list.
	 */
	public void setSelectedItemList(ArrayList<UserItem> selectedItemList) {
		this.selectedItemList = selectedItemList;
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 子项点击事件监听器
	 */
	public interface OnItemClickListener{
		public void onClick(UserChildItem childItem);
	}
}
