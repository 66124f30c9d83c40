/*
 * Shows a flat list of UserChildItem entries, each with a name and a check image that toggles on
 * tap. The checked flag of each item drives the image on every bind, so recycled rows match their
 * data. Ticked items are also collected in selectedItemList. A tap flips the image, writes the
 * result back to the item, updates the selection list through selectChildItem, and then calls the
 * OnItemClickListener, which sees the list already updated.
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

public class UserTeacherAdapter extends BaseAdapter {
	private Context context;
    private List<UserChildItem> list;
    private ArrayList<UserItem> selectedItemList;
    private OnItemClickListener onItemClickListener;

	public UserTeacherAdapter(Context context) {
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
			// Consuming touches at the row root keeps the list from running its own item click;
			// only itemArea's listener handles taps.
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
		// Both states are assigned because a recycled row keeps whatever selection it showed last.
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
				// Copying the view state back into the item lets later binds of this position
				// redraw it the same way.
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
		// Ticking twice keeps one entry, and unticking an absent item changes nothing. The add
		// compiles only because UserChildItem is a subtype of UserItem.
		if(checked){
			if(!selectedItemList.contains(childItem)){
				selectedItemList.add(childItem);
			}
		}else{
			selectedItemList.remove(childItem);
		}
	}
	

	/**
	 * The caller gets the adapter's own list, not a copy, so changes to it alter the selection.
	 */
	public ArrayList<UserItem> getSelectedItemList() {
		return selectedItemList;
	}

	/**
	 * The new list replaces the old one outright; it is not rebuilt from the items' checked flags.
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
