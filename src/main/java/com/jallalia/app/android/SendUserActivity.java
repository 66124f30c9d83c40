/*
 * Lets the user review already chosen UserItem recipients and return the confirmed selection to
 * the caller. onCreate takes the list from the intent and sets isSuperChecked on every entry
 * before init, so all rows start marked. The same list object is given to the adapter both as its
 * rows and as its selection. Confirm returns whatever the adapter then reports as selected under
 * result code 1.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalia.app.android.adapter.SendUserAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.obj.UserItem;

import java.util.ArrayList;

public class SendUserActivity extends BaseFragmentActivity{
	private TextView backText;
	private TextView confirmText;
	private ListView listView;
	private SendUserAdapter adapter;
	private ArrayList<UserItem> selectedItemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_send_user);
		
		Intent intent = getIntent();
		if(intent != null)
		{
			selectedItemList = (ArrayList<UserItem>) intent.getSerializableExtra("SelectedItemList");
			
			for(int i=0;i<selectedItemList.size();i++)
			{
				UserItem userItem = selectedItemList.get(i);
				userItem.isSuperChecked = true;
			}
		}
		
		init();
	}
	
	private void init()
	{
		backText = activity.findViewById(R.id.backText);
		confirmText = activity.findViewById(R.id.confirmText);
		
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data=new Intent();
				// Back finishes without setResult, so the caller receives the default canceled
				// result instead of this list.
				data.putExtra("SelectedItemList", adapter.getSelectedItemList());
				activity.setResult(1, data);
				activity.finish();
			}
		});
		
		listView = activity.findViewById(R.id.listView);
		adapter = new SendUserAdapter(activity);
		adapter.setList(selectedItemList);
		adapter.setSelectedItemList(selectedItemList);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new SendUserAdapter.OnItemClickListener() {
			@Override
			public void onClick(UserItem childItem) {
			}
		});
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}
}
