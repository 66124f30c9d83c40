/*
 * Shows a list of users, each row with a name and a check image that toggles on tap. The check
 * state lives in each UserItem's isSuperChecked flag, so a recycled row is redrawn from the model.
 * selectedItemList separately collects the items ticked by taps. A tap flips the image, copies the
 * result into the model, updates selectedItemList through selectChildItem, and only then calls the
 * OnItemClickListener, so the listener already sees the updated list.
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
import com.jallalia.app.android.obj.UserItem;

import java.util.ArrayList;
import java.util.List;

public class SendUserAdapter extends BaseAdapter {
	private Context context;
    private List<UserItem> list;
    private ArrayList<UserItem> selectedItemList;
    private OnItemClickListener onItemClickListener;

	public SendUserAdapter(Context context) {
		this.context = context;
        list = new ArrayList<UserItem>();
        selectedItemList = new ArrayList<UserItem>();
	}

	public void setList(List<UserItem> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }
    public UserItem getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position,View convertView,ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.activity_user_adapter_child, null);
			// Returning true consumes touches that reach the row root without a child handling
			// them, so only itemArea's click listener reacts and the list's own row click does not
			// fire.
			convertView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
					return true;
				}
			});
		}
		
		//data
		final UserItem childItem = getItem(position);
		
		//widget
		View itemArea = convertView.findViewById(R.id.itemArea);
		TextView nameText = convertView.findViewById(R.id.nameText);
		nameText.setText(childItem.name);
		final ImageView checkImg = convertView.findViewById(R.id.checkImg);
		// Set both ways on every bind, because a recycled row still shows the state of the user it
		// held before.
		if(childItem.isSuperChecked){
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
				childItem.isSuperChecked = checkImg.isSelected();
				
				selectChildItem(childItem, childItem.isSuperChecked);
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
	public void selectChildItem(UserItem childItem,boolean checked){
		// The contains check keeps one entry per item however often it is ticked. Removing an item
		// that is absent does nothing. Both calls compare with UserItem's equals.
		if(checked){
			if(!selectedItemList.contains(childItem)){
				selectedItemList.add(childItem);
			}
		}else{
			selectedItemList.remove(childItem);
		}
	}
	

	/**
	 * Returns the internal list itself, so the caller's edits change the adapter's selection.
	 */
	public ArrayList<UserItem> getSelectedItemList() {
		return selectedItemList;
	}

	/**
	 * Replaces the internal list outright, so items ticked before this call are dropped unless the
	 * new list holds them. setList does not rebuild the selection from the model flags.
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
		public void onClick(UserItem childItem);
	}
}
