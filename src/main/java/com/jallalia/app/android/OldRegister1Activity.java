/*
 * Drives the first registration step, where the user picks province, city, district, school, grade
 * and class in one expandable list, with each level a group and its options as children. initData
 * builds the groups once: groupList and childList share positions, and groupMap finds a group by
 * type. Tapping a group asks isItemClickable whether the level above has a value, keeps at most
 * one group open, and calls getData when an unloaded group opens. getData fetches on a worker
 * thread and returns results through handler. Choosing an option clears every later level, and the
 * next button forwards all six ids once each is set.
 */
package com.jallalia.app.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallalia.app.android.adapter.Register1Adapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.impl.RegisterRequestImpl;
import com.jallalia.app.android.obj.RegisterChildItem;
import com.jallalia.app.android.obj.RegisterGroupItem;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//注册第一页 选择学生所在学校
public class OldRegister1Activity extends BaseFragmentActivity {

	private TextView backText;
	private TextView nextText;
	
	private ExpandableListView listView;
	private Register1Adapter adapter;
	/**
	 * Groups in display order; position 3 holds null as a spacer, so positions here line up with
	 * childList and with the adapter's group positions.
	 */
	private List<RegisterGroupItem> groupList;
	/**
	 * Options per group, indexed like groupList. An unloaded group holds a one-element list
	 * containing null, while the spacer slot holds an empty list.
	 */
	private List<ArrayList<RegisterChildItem>> childList;
	/**
	 * Holds the same group objects as groupList, keyed by their TYPE_ constant, so a parent
	 * level's chosen id can be read without knowing its position.
	 */
	private HashMap<Integer,RegisterGroupItem> groupMap;
	/**
	 * Position of the single expanded group, or -1 when none is open.
	 */
	private int expandedGroupPos = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_register1);
		init();
		initData();
	}

	@SuppressLint("NewApi")
	private void init(){
		backText = activity.findViewById(R.id.backText);
		nextText = activity.findViewById(R.id.nextText);
		
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		nextText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// initData puts every group type into groupMap, so these lookups find an item. A
				// level counts as chosen only when its valueId is non-empty, which happens after a
				// child tap.
				String proId = groupMap.get(RegisterGroupItem.TYPE_PROVINCE).valueId;
				String cityId = groupMap.get(RegisterGroupItem.TYPE_CITY).valueId;
				String districtId = groupMap.get(RegisterGroupItem.TYPE_DISTRICT).valueId;
				String schoolId = groupMap.get(RegisterGroupItem.TYPE_SCHOOL).valueId;
				String gradeId = groupMap.get(RegisterGroupItem.TYPE_GRADE).valueId;
				String classId = groupMap.get(RegisterGroupItem.TYPE_CLASS).valueId;
				// All six levels must be chosen, otherwise the tap does nothing. The extra keys
				// match those read in OldRegister2Activity.onCreate.
				if(!UtilTools.isEmpty(proId) && !UtilTools.isEmpty(cityId) && !UtilTools.isEmpty(districtId) && !UtilTools.isEmpty(schoolId) && !UtilTools.isEmpty(gradeId) && !UtilTools.isEmpty(classId)){
					Intent intent = new Intent(activity, OldRegister2Activity.class);
					intent.putExtra("proId", proId);
					intent.putExtra("cityId", cityId);
					intent.putExtra("districtId", districtId);
					intent.putExtra("schoolId", schoolId);
					intent.putExtra("gradeId", gradeId);
					intent.putExtra("classId", classId);
					activity.startActivity(intent);
				}
			}
		});
		
		listView = activity.findViewById(R.id.listView);
		adapter = new Register1Adapter(activity);
		listView.setAdapter(adapter);
		adapter.setOnGroupItemClickListener(new Register1Adapter.OnGroupItemClickListener() {
			@Override
			public void onClick(int groupPosition,boolean isExpand,RegisterGroupItem groupItem) {
				//是否可以点击 如果能点击再执行后面的代码
				if(isItemClickable(groupItem)){
					// Keeps only one group open: tapping the open group closes it, while opening
					// another first closes the one in expandedGroupPos. For example, with group 0
					// open, tapping group 1 collapses 0, expands 1 and leaves expandedGroupPos at
					// 1.
					if(isExpand){
						expandedGroupPos = -1;
						listView.collapseGroup(groupPosition);
					}else{
						if(expandedGroupPos!=-1){
							listView.collapseGroup(expandedGroupPos);
							expandedGroupPos = -1;
						}
						expandedGroupPos = groupPosition;
						listView.expandGroup(groupPosition);
					}
					//如果即将进行展开操作，且 没有对GroupItem进行初始化，那么下载与之相应的子选项
					if(!isExpand && !groupItem.isInited){
						getData(groupPosition);
					}
				}
			}
		});
		
		adapter.setOnChildItemClickListener(new Register1Adapter.OnChildItemClickListener() {
			@Override
			public void onClick(int groupPosition,int childPosition, RegisterGroupItem groupItem,RegisterChildItem childItem) {
				// Tapping the option already chosen only closes the group and leaves later levels
				// untouched.
				if(childItem.id.equals(groupItem.valueId)){
					expandedGroupPos = -1;
					listView.collapseGroup(groupPosition);
				}else{
					groupItem.valueId = childItem.id;
					groupItem.valueName = childItem.name;
					//对后续所有的组进行处理（按规则，他们不能被选中点击且值要清空）
					for (int i = groupPosition+1; i < groupList.size(); i++) {
						RegisterGroupItem tmpGroupItem = groupList.get(i);
						if(tmpGroupItem!=null){
							tmpGroupItem.isInited = false;
							tmpGroupItem.valueId = "";
							tmpGroupItem.valueName = "";
							ArrayList<RegisterChildItem> tmpChildItmeList = new ArrayList<RegisterChildItem>();
							tmpChildItmeList.add(null);
							childList.set(i,tmpChildItmeList);
						}else{
							ArrayList<RegisterChildItem> tmpChildItmeList = new ArrayList<RegisterChildItem>();
							childList.set(i,tmpChildItmeList);
						}
					}
					listView.collapseGroup(groupPosition);
				}
			}
		});
		
	}
	
	/**
	 * Receives results posted by getData's worker thread. Message what 1 carries the loaded
	 * options in obj and the group position in arg1; it replaces that group's options and
	 * refreshes the adapter. Message what 2 only collapses the group at arg1 and is sent when
	 * nothing loaded or an exception occurred.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<RegisterChildItem> itemList = (ArrayList<RegisterChildItem>)msg.obj;
				int groupPosition = msg.arg1;
				L.e("itemList", "/"+itemList.size());
				childList.set(groupPosition,itemList);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				groupPosition = msg.arg1;
				listView.collapseGroup(groupPosition);
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * Builds the seven slots once: six levels plus a null spacer at position 3, each real group
	 * starting with a one-null option list. It must run after init, because it hands the lists to
	 * the adapter created there.
	 */
	private void initData(){
		//省
		groupList = new ArrayList<RegisterGroupItem>();
		childList = new ArrayList<ArrayList<RegisterChildItem>>();
		groupMap = new HashMap<Integer,RegisterGroupItem>();
		RegisterGroupItem groupItem = new RegisterGroupItem();
		groupItem.text = "请选择省份";
		groupItem.type = RegisterGroupItem.TYPE_PROVINCE;
		groupMap.put(groupItem.type, groupItem);
		groupList.add(groupItem);
		ArrayList<RegisterChildItem> tmpChildItmeList = new ArrayList<RegisterChildItem>();
		tmpChildItmeList.add(null);
		childList.add(tmpChildItmeList);
		//市
		RegisterGroupItem groupItem1 = new RegisterGroupItem();
		groupItem1.text = "请选择城市";
		groupItem1.type = RegisterGroupItem.TYPE_CITY;
		groupMap.put(groupItem1.type, groupItem1);
		groupList.add(groupItem1);
		ArrayList<RegisterChildItem> tmpChildItmeList1 = new ArrayList<RegisterChildItem>();
		tmpChildItmeList1.add(null);
		childList.add(tmpChildItmeList1);
		//区
		RegisterGroupItem groupItem2 = new RegisterGroupItem();
		groupItem2.text = "请选择区县";
		groupItem2.type = RegisterGroupItem.TYPE_DISTRICT;
		groupMap.put(groupItem2.type, groupItem2);
		groupList.add(groupItem2);
		ArrayList<RegisterChildItem> tmpChildItmeList2 = new ArrayList<RegisterChildItem>();
		tmpChildItmeList2.add(null);
		childList.add(tmpChildItmeList2);
		//放入一个空位置（仅为了让组列表大小与子列表大小一致）
		groupList.add(null);
		ArrayList<RegisterChildItem> tmpChildItmeList3 = new ArrayList<RegisterChildItem>();
		childList.add(tmpChildItmeList3);
		//学校
		RegisterGroupItem groupItem3 = new RegisterGroupItem();
		groupItem3.text = "请选择学校";
		groupItem3.type = RegisterGroupItem.TYPE_SCHOOL;
		groupMap.put(groupItem3.type, groupItem3);
		groupList.add(groupItem3);
		ArrayList<RegisterChildItem> tmpChildItmeList4 = new ArrayList<RegisterChildItem>();
		tmpChildItmeList4.add(null);
		childList.add(tmpChildItmeList4);
		//年级
		RegisterGroupItem groupItem4 = new RegisterGroupItem();
		groupItem4.text = "请选择年级";
		groupItem4.type = RegisterGroupItem.TYPE_GRADE;
		groupMap.put(groupItem4.type, groupItem4);
		groupList.add(groupItem4);
		ArrayList<RegisterChildItem> tmpChildItmeList5 = new ArrayList<RegisterChildItem>();
		tmpChildItmeList5.add(null);
		childList.add(tmpChildItmeList5);
		//班级
		RegisterGroupItem groupItem5 = new RegisterGroupItem();
		groupItem5.text = "请选择班级";
		groupItem5.type = RegisterGroupItem.TYPE_CLASS;
		groupMap.put(groupItem5.type, groupItem5);
		groupList.add(groupItem5);
		ArrayList<RegisterChildItem> tmpChildItmeList6 = new ArrayList<RegisterChildItem>();
		tmpChildItmeList6.add(null);
		childList.add(tmpChildItmeList6);
		adapter.setList(groupList, childList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}
	
	/**
	 * 选择下级数据（只有年级和班级会请求数据）
	 * @param groupPosition
	 */
	private void getData(final int groupPosition){
		// The group is read on the calling thread, then its options are fetched on a new thread,
		// and results reach the views only by messages to handler.
		final RegisterGroupItem item = groupList.get(groupPosition);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = null;
				try {
					// Only grade and class send a request, each using the id chosen one level up.
					// The other types leave jsonStr null.
					switch (item.type) {
					case RegisterGroupItem.TYPE_PROVINCE://省
						break;
					case RegisterGroupItem.TYPE_CITY://市 
						{
							String proId = groupMap.get(RegisterGroupItem.TYPE_PROVINCE).valueId;
						}
						break;
					case RegisterGroupItem.TYPE_DISTRICT://区 
						{
							String cityId = groupMap.get(RegisterGroupItem.TYPE_CITY).valueId;
						}
						break;
					case RegisterGroupItem.TYPE_SCHOOL://学校
						{
							String districtId = groupMap.get(RegisterGroupItem.TYPE_DISTRICT).valueId;
						}
						break;
					case RegisterGroupItem.TYPE_GRADE://年级
						{
							String schoolId = groupMap.get(RegisterGroupItem.TYPE_SCHOOL).valueId;
							jsonStr = RegisterRequestImpl.requestGrade(activity, schoolId);
						}
						break;
					case RegisterGroupItem.TYPE_CLASS://班级
						{
							String gradeId = groupMap.get(RegisterGroupItem.TYPE_GRADE).valueId;
							jsonStr = RegisterRequestImpl.requestClass(activity, gradeId);
						}
						break;
					default:
						return;
					}
					// The reply is a JSON object with result, msg and dataList, and each dataList
					// entry needs string id and name fields. Only a result equal to ok, ignoring
					// case, is parsed; any other result sends no message, so the group stays as it
					// was.
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msg = jsonObj.getString("msg");
					if("ok".equalsIgnoreCase(resultStr)){
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						List<RegisterChildItem> itemList = new ArrayList<RegisterChildItem>();
						RegisterChildItem childItem;
						for(int i=0;i<jsonArr.length();i++){
							JSONObject jObj = jsonArr.getJSONObject(i);
							childItem = new RegisterChildItem();
							childItem.id = jObj.getString("id");
							childItem.name = jObj.getString("name");
							itemList.add(childItem);
						}
						//没有数据
						if(itemList.size()<=0){
							Message msgObj = new Message();
							msgObj.what = 2;
							msgObj.arg1 = groupPosition;
							handler.sendMessage(msgObj);
						}else{
							item.isInited = true;
							Message msgObj = new Message();
							msgObj.what = 1;
							msgObj.obj = itemList;
							msgObj.arg1 = groupPosition;
							handler.sendMessage(msgObj);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msgObj = new Message();
					msgObj.what = 2;
					msgObj.arg1 = groupPosition;
					handler.sendMessage(msgObj);
				}
			}
		}).start();
	}
	
	/**
	 * 组列表中item是否可以被点击
	 * @param groupItem
	 * @return
	 */
	private boolean isItemClickable(RegisterGroupItem groupItem){
		boolean enable = false;
		switch (groupItem.type) {
		case RegisterGroupItem.TYPE_PROVINCE:
			enable = true;
			break;
		case RegisterGroupItem.TYPE_CITY:
			{
				String proId = groupMap.get(RegisterGroupItem.TYPE_PROVINCE).valueId;
				if(!UtilTools.isEmpty(proId)){
					enable = true;
				}
			}
			break;
		case RegisterGroupItem.TYPE_DISTRICT:
			{
				String cityId = groupMap.get(RegisterGroupItem.TYPE_CITY).valueId;
				if(!UtilTools.isEmpty(cityId)){
					enable = true;
				}
			}
			break;
		case RegisterGroupItem.TYPE_SCHOOL:
			{
				String districtId = groupMap.get(RegisterGroupItem.TYPE_DISTRICT).valueId;
				if(!UtilTools.isEmpty(districtId)){
					enable = true;
				}
			}
			break;
		case RegisterGroupItem.TYPE_GRADE:
			{
				String schoolId = groupMap.get(RegisterGroupItem.TYPE_SCHOOL).valueId;
				if(!UtilTools.isEmpty(schoolId)){
					enable = true;
				}
			}
			break;
		case RegisterGroupItem.TYPE_CLASS:
			{
				String gradeId = groupMap.get(RegisterGroupItem.TYPE_GRADE).valueId;
				if(!UtilTools.isEmpty(gradeId)){
					enable = true;
				}
			}
			break;
		}
		return enable;
	}
}
