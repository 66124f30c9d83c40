/*
 * Search screen with a keyword box and a single row of four tags. The search button opens
 * SearchedMsgActivity with the chosen tag id and keyword, and the back text closes the screen; one
 * onClick tells them apart by view identity.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jallalia.app.android.adapter.SendTagAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.TagHelper;
import com.jallalia.app.android.obj.SendTagItem;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener{
	private EditText searchEdit;
	private View btnArea;
	private TextView backText;
	private GridView gridView;
	private SendTagAdapter adapter;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_search);
		
		init();
	}
	
	private void init(){
		searchEdit = activity.findViewById(R.id.searchEdit);
		btnArea = activity.findViewById(R.id.btnArea);
		btnArea.setOnClickListener(this);
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(this);
		
		gridView = activity.findViewById(R.id.gridView);
		adapter = new SendTagAdapter(activity);
		
		// Four fixed tags with ids 1 to 4 and names from TagHelper; the column count equals the
		// tag count, so they fit in one row.
		List<SendTagItem> tagList = new ArrayList<SendTagItem>();
		SendTagItem item = new SendTagItem();
		item.id = 1;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		
		item = new SendTagItem();
		item.id = 2;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		
		item = new SendTagItem();
		item.id = 3;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		
		item = new SendTagItem();
		item.id = 4;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		
		gridView.setNumColumns(tagList.size());
		
		adapter.setList(tagList);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == btnArea)
		{			
			String searchKey = searchEdit.getText().toString().trim();
			SendTagItem tagItem = adapter.getCheckedTagItem();
			// Does nothing only when both the keyword is empty and no tag is checked; either one
			// alone starts a search.
			if (UtilTools.isEmpty(searchKey) && tagItem == null)return;
			
			// No tag gives an empty TagId; tag 3 gives "3".
			String tagId = tagItem==null?"":(""+tagItem.id);
			
			Intent intent = new Intent(activity,SearchedMsgActivity.class);
			intent.putExtra("TagId", tagId);
			intent.putExtra("SearchKey", searchKey);
			activity.startActivity(intent);
		}
		else if (v == backText)
		{
			onBackKeyClicked();
		}
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}
}
