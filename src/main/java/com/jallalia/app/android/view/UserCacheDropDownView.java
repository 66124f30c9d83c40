/*
 * A vertical drop-down of cached user strings built in code: a one-dp line on top and a ListView
 * without dividers below, backed by a UserCacheAdapter. setList hands a new list to the adapter
 * and refreshes the rows, and setCallback passes the adapter's row callback through.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jallalia.app.android.R;
import com.jallalia.app.android.util.DeviceInfo;

import java.util.ArrayList;

public class UserCacheDropDownView extends LinearLayout {

	private Context context;
	private UserCacheAdapter adapter;

	private ListView listView;
	
	public UserCacheDropDownView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// A transparent cache colour hint keeps a solid colour from showing behind the rows while
		// the list scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		adapter = new UserCacheAdapter(context);
		listView.setAdapter(adapter);
		
		View lineView = new View(context);
		lineView.setBackgroundColor(context.getResources().getColor(R.color.write_line_color));
		
		// LayoutParams here is LinearLayout's; the RelativeLayout constants are the shared
		// ViewGroup values. The line's height is 1 dp converted to pixels by DeviceInfo.
		this.addView(lineView,new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.getPixelWithDpi(context, 1)));
		this.addView(listView,new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void setList(ArrayList<String> list){
		adapter.setList(list);
		// Without this notification the ListView would keep drawing the old rows.
		adapter.notifyDataSetChanged();
	}
	
	public void setCallback(UserCacheAdapter.Callback callback){
		// adapter is always created in init, so this guard only matters if a call arrives before
		// init has run.
		if (adapter != null) {
			adapter.setCallback(callback);
		}
	}
	
}
