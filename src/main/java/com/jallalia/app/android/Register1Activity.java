/*
 * First registration step, where the user picks a city from an expandable list before moving on to
 * Register2Activity. The list has one city group, and its child list starts as a single null
 * placeholder. The first expand starts getData on a worker thread, which builds a fixed list of
 * cities and posts it to the handler; the handler swaps it into childList on the main thread.
 * Choosing a child records the province id, city id and name, which the next button sends on with
 * request code 10, and a result of 1 from that screen is passed back up as this screen closes.
 */
package com.jallalia.app.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.Register1Adapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.SupportConnector;
import com.jallalia.app.android.obj.RegisterChildItem;
import com.jallalia.app.android.obj.RegisterGroupItem;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Register1Activity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView backText;
	private TextView nextText;
	private ExpandableListView listView;
	private Register1Adapter adapter;
	private List<RegisterGroupItem> groupList;
	private List<ArrayList<RegisterChildItem>> childList;
	private HashMap<Integer, RegisterGroupItem> groupMap;
	/**
	 * Position of the group currently expanded, or -1 when none is; the group listener keeps at
	 * most one group open.
	 */
	private int expandedGroupPos = -1;
	private TextView tipText;
	private TextView callText;
	
	/**
	 * These stay null until a child is chosen; the next button checks selectedCityId to decide
	 * whether to go on.
	 */
	private String selectedProvinceId;
	private String selectedCityId;
	private String selectedCityName;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_register1);
		init();
		initData();
	}
	
	@SuppressLint("NewApi")
	private void init(){
		backText = activity.findViewById(R.id.backText);
		nextText = activity.findViewById(R.id.nextText);
		backText.setOnClickListener(this);
		nextText.setOnClickListener(this);
		tipText = activity.findViewById(R.id.tipText);
		callText = activity.findViewById(R.id.callText);
		callText.setText("没找到您的城市？请联系客服人员 >");
		// setFlags replaces all of the paint's flags with the underline flag alone.
		callText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		callText.setOnClickListener(this);
		listView = activity.findViewById(R.id.listView);
		adapter = new Register1Adapter(activity);
		listView.setAdapter(adapter);
		adapter.setOnGroupItemClickListener(new Register1Adapter.OnGroupItemClickListener() {
			
			@Override
			public void onClick(int groupPosition, boolean isExpand,
					RegisterGroupItem groupItem) {
				// Clicks on groups that isItemClickable rejects are ignored entirely.
				if(isItemClickable(groupItem)){
					if (isExpand) {
						expandedGroupPos = -1;
						listView.collapseGroup(groupPosition);
					} else {
						// For example, with group 2 open and group 0 tapped, group 2 collapses
						// first, then expandedGroupPos becomes 0 and group 0 opens, so only one
						// group stays open.
						if (expandedGroupPos != -1) {
							listView.collapseGroup(expandedGroupPos);
							expandedGroupPos = -1;
						}
						expandedGroupPos = groupPosition;
						listView.expandGroup(groupPosition);
					}
					// The tip is shown only while no group is expanded.
					if (expandedGroupPos != -1) {
						tipText.setVisibility(View.GONE);
					} else {
						tipText.setVisibility(View.VISIBLE);
					}
					
					// Data is fetched only when a group is being expanded and only while its
					// isInited flag is false.
					if (!isExpand&&!groupItem.isInited) {
						getData(groupPosition);
					}
				}
			}
		});
	
		adapter.setOnChildItemClickListener(new Register1Adapter.OnChildItemClickListener() {
			
			@Override
			public void onClick(int groupPosition, int childPosition,
					RegisterGroupItem groupItem, RegisterChildItem childItem) {
				// Tapping the child that is already selected closes the group. Any other child
				// becomes the group's value and the selection that the next button passes on.
				if(childItem.id.equals(groupItem.valueId)){
					expandedGroupPos = -1;
					listView.collapseGroup(groupPosition);
				}else{
					groupItem.valueId=childItem.id;
					groupItem.valueName=childItem.name;
					// The child's id2 is kept as the province id and its id as the city id.
					selectedProvinceId=childItem.id2;
					selectedCityId=childItem.id;
					selectedCityName=childItem.name;
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void initData(){
		groupList=new ArrayList<RegisterGroupItem>();
		childList=new ArrayList<ArrayList<RegisterChildItem>>();
		groupMap=new HashMap<Integer, RegisterGroupItem>();
		
		RegisterGroupItem groupItem=new RegisterGroupItem();
		groupItem.text="请选择城市";
		groupItem.type=RegisterGroupItem.TYPE_CITY;
		groupMap.put(groupItem.type, groupItem);
		groupList.add(groupItem);
		ArrayList<RegisterChildItem> tmpChildItmeList=new ArrayList<RegisterChildItem>();
		// The null entry gives the group one placeholder child until the list from getData
		// replaces it.
		tmpChildItmeList.add(null);
		childList.add(tmpChildItmeList);
		
		adapter.setList(groupList, childList);
		adapter.notifyDataSetChanged();
	}
	
	// Builds the fixed city list and posts it to the handler
	private void getData(final int groupPosition){
		final RegisterGroupItem item1=groupList.get(groupPosition);
		// The list is built off the main thread and delivered through the handler. After initData,
		// the handler is the only place that changes childList.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					List<RegisterChildItem> itemList=new ArrayList<RegisterChildItem>();
					RegisterChildItem item=new RegisterChildItem();
					item.id="5";
					item.id2="3";
					item.name="邯郸市";
					itemList.add(item);
					RegisterChildItem item2=new RegisterChildItem();
					item2.id="6";
					item2.id2="3";
					item2.name="石家庄市";
					itemList.add(item2);
					RegisterChildItem item3=new RegisterChildItem();
					item3.id="7";
					item3.id2="3";
					item3.name="保定市";
					itemList.add(item3);
					RegisterChildItem item4=new RegisterChildItem();
					item4.id="8";
					item4.id2="3";
					item4.name="张家口市";
					itemList.add(item4);
					RegisterChildItem item5=new RegisterChildItem();
					item5.id="9";
					item5.id2="3";
					item5.name="承德市";
					itemList.add(item5);
					RegisterChildItem item6=new RegisterChildItem();
					item6.id="10";
					item6.id2="3";
					item6.name="唐山市";
					itemList.add(item6);
					RegisterChildItem item7=new RegisterChildItem();
					item7.id="11";
					item7.id2="3";
					item7.name="廊坊市";
					itemList.add(item7);
					RegisterChildItem item8=new RegisterChildItem();
					item8.id="12";
					item8.id2="3";
					item8.name="沧州市";
					itemList.add(item8);
					RegisterChildItem item9=new RegisterChildItem();
					item9.id="13";
					item9.id2="3";
					item9.name="衡水市";
					itemList.add(item9);
					RegisterChildItem item10=new RegisterChildItem();
					item10.id="14";
					item10.id2="3";
					item10.name="邢台市";
					itemList.add(item10);
					RegisterChildItem item11=new RegisterChildItem();
					item11.id="15";
					item11.id2="3";
					item11.name="秦皇岛市";
					itemList.add(item11);
					Message msg=new Message();
					msg.what=1;
					msg.obj=itemList;
					// arg1 carries the group position so the handler knows which childList entry
					// to replace. Message 1 also carries the list; message 2 carries only the
					// position.
					msg.arg1=groupPosition;
					handler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
					Message msg=new Message();
					msg.what=2;
					msg.arg1=groupPosition;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	// 1: child list loaded, 2: loading failed
	Handler handler=new Handler(){
		// The handler is created on the main thread as a field of the activity, so the worker
		// thread's messages are handled there and may update the adapter and list view.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				ArrayList<RegisterChildItem> itemList = (ArrayList<RegisterChildItem>) msg.obj;
				int groupPosition=msg.arg1;
				L.e("itemList", "/"+itemList.size());
				// Replaces the placeholder list at that group position; notifyDataSetChanged then
				// redraws the group with its cities.
				childList.set(groupPosition, itemList);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				groupPosition=msg.arg1;
				// On failure the group is collapsed again.
				listView.collapseGroup(groupPosition);
			}
		}
	};
	
	/**
	 * Only TYPE_CITY groups are clickable; every other type returns false.
	 */
	private boolean isItemClickable(RegisterGroupItem groupItem) {
		boolean enable = false;
		switch (groupItem.type) {
		case RegisterGroupItem.TYPE_CITY:
			enable = true;
			break;
		default:
			break;
		}
		return enable;
	}

	@Override
	public void onClick(View view) {
		if(view==backText){
			onBackKeyClicked();
		}else if(view==nextText){
			// A null or empty city id, as judged by UtilTools.isEmpty, shows a toast instead of
			// moving on.
			if(UtilTools.isEmpty(selectedCityId)){
				Toast.makeText(activity, "请选择城市", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent=new Intent(activity,Register2Activity.class);
				intent.putExtra("ProvinceId", selectedProvinceId);
				intent.putExtra("CityId", selectedCityId);
				intent.putExtra("CityName", selectedCityName);
				activity.startActivityForResult(intent, 10);
			}
		}else if(view==callText){
			SupportConnector.connect(activity);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==10){
			// Result code 1 from Register2Activity is passed up unchanged and this screen closes;
			// any other code leaves the user here.
			if(resultCode==1){
				activity.setResult(1);
				activity.finish();
			}
		}
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}
	

}
