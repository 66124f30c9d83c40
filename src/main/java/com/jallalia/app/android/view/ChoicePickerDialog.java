/*
 * A full-screen translucent dialog that lists items and reports a tap through OnSelectListener.
 * The list is shared with ChoicePickerAdapter, which also holds the selected object and position;
 * setList swaps the list in both places, and showDialog refreshes the adapter before showing.
 */
package com.jallalia.app.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalia.app.android.R;

import java.util.ArrayList;

public class ChoicePickerDialog {
	Dialog dialog = null;
	Context context;
	
	private ImageView cancelBtn;
	private TextView titleText;
	
	ListView listView;
	
	ChoicePickerAdapter adapter;
	
	ArrayList list;
	
	OnSelectListener onSelectListener;
	
	public ChoicePickerDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		View view = View.inflate(context, R.layout.ui_choice_picker, null);
		
		cancelBtn = view.findViewById(R.id.cancelIcon);
		titleText = view.findViewById(R.id.titleText);
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The cancel icon closes the dialog only while it is showing.
                if(getDialogIsOpened()){
                    closeDialog();
                }
			}
		});
		
		listView = view.findViewById(R.id.list);
		adapter = new ChoicePickerAdapter(context);
		list = new ArrayList();
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is closed before the selection is stored, so the listener runs after
				// cancel was requested; an out-of-range position or null item skips the listener.
				closeDialog();
				if(parent.getCount() > position){
					Object selectedObj = parent.getItemAtPosition(position);
					if(selectedObj != null){
						// Only the object is stored on the adapter here; the position goes to the
						// listener.
						adapter.selectedObj = selectedObj;
						if(onSelectListener != null)
							onSelectListener.onSelect(selectedObj, position);
					}					
				}
			}
		});
		dialog.setContentView(view);
	}
	
	public void setTitleText(String title){
		titleText.setText(title);
	}
	
	public void setList(ArrayList list){
		// Keeps this reference and the adapter's in step, since setSelectIndex reads from this
		// list.
		this.list = list;
		adapter.setList(list);
	}
	
	public void showDialog(){		
		if(dialog != null){
			if(adapter != null)
                adapter.notifyDataSetChanged();
            dialog.show();
		}
	}
	
	public void closeDialog(){
		if(dialog != null){
			if(getDialogIsOpened())
            dialog.cancel();
		}
	}
	
	public boolean getDialogIsOpened(){
		return dialog != null ? dialog.isShowing() : false;
	}
	
	public OnSelectListener getOnSelectListener() {
		return onSelectListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void onSelect(Object obj, int index);
	}
	
	public Object getSelectedItem(){
		return adapter.selectedObj;
	}
	
	public int getSelectedPosition(){
		return adapter.selectedPosition;
	}
	
	public void setSelectIndex(int index) {
		// An index at or past the end is ignored; with three items, index 3 changes nothing.
		if (index < list.size()) {
			Object obj = list.get(index);
			adapter.selectedObj = obj;
			adapter.selectedPosition = index;
		}
	}
	
	public void setSelectItem(Object obj) {
		adapter.selectedObj = obj;
	}
}
