/*
 * Second registration step: the user picks a grade and then a class for the school named in the
 * intent, and all values so far are passed on to Register4Activity. The expandable list has two
 * groups, grade at position 0 and class at position 1, and each starts with one null child.
 * Opening the grade group for the first time runs getData on a worker thread. getData fills
 * gradeMap from each grade item to its class list and posts the grades to handler, which puts them
 * in group 0. Picking a grade swaps group 1's children for that grade's classes and clears any
 * class choice. expandedGroupPos keeps at most one group open at a time.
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

public class Register3Activity extends BaseFragmentActivity implements View.OnClickListener
{
	private TextView tipText;
	private TextView backText;
	private TextView nextText;
	private TextView callText;
	private ExpandableListView listView;
	private Register1Adapter adapter;
	
	private List<RegisterGroupItem> groupList;
	private List<ArrayList<RegisterChildItem>> childList;
	/**
	 * The grade items posted to group 0 are the same objects used as keys here, so the grade child
	 * the user taps is the key that gradeMap.get looks up to find its classes.
	 */
	private HashMap<RegisterChildItem,ArrayList<RegisterChildItem>> gradeMap;
	
	private String provindeId,cityId,cityName;
	private String schoolId,schoolName;
	private String selectedGradeId,selectedGradeName;
	private String selectedClassId,selectedClassName;
	/**
	 * -1 means no group is open; otherwise it holds the position of the one open group.
	 */
	private int expandedGroupPos=-1;
	/**
	 * Set only by a what=1 message, so a failed or empty fetch leaves it false and the grade group
	 * fetches again the next time it is opened.
	 */
	private boolean isInited = false;
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_register3);
		Intent intent = getIntent();
		if(intent != null)
		{
			provindeId = intent.getStringExtra("ProvinceId");
			cityId = intent.getStringExtra("CityId");
			cityName = intent.getStringExtra("CityName");
			schoolId = intent.getStringExtra("SchoolId");
			schoolName = intent.getStringExtra("SchoolName");
		}
		init();
		initData();
	}
	
	@SuppressLint("NewApi")
	private void init()
	{
		tipText = activity.findViewById(R.id.tipText);
		if(!UtilTools.isEmpty(cityName) && !UtilTools.isEmpty(schoolName))
		{
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(cityName+"    "+schoolName);
		}
		backText = activity.findViewById(R.id.backText);
		nextText = activity.findViewById(R.id.nextText);
		backText.setOnClickListener(this);
		nextText.setOnClickListener(this);
		callText = activity.findViewById(R.id.callText);
		callText.setText("没找到您的班级？请联系客服人员 >");
		callText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		callText.setOnClickListener(this);
		listView = activity.findViewById(R.id.listView);
		adapter = new Register1Adapter(activity);
		listView.setAdapter(adapter);
		adapter.setOnGroupItemClickListener(new Register1Adapter.OnGroupItemClickListener()
		{
			@Override
			public void onClick(int groupPosition,boolean isExpand,RegisterGroupItem groupItem)
			{
				// The class group ignores taps until a grade has been chosen; see isItemClickable.
				if(isItemClickable(groupItem))
				{
					L.e("1","1");
					if(isExpand)
					{
						L.e("1","2/"+expandedGroupPos);
						expandedGroupPos=-1;
						listView.collapseGroup(groupPosition);
					}
					else
					{
						L.e("1","3/"+expandedGroupPos);
						// Closes the group that is already open before expanding this one, so at
						// most one group stays open.
						if(expandedGroupPos != -1)
						{
							listView.collapseGroup(expandedGroupPos);
							expandedGroupPos=-1;
						}
						expandedGroupPos = groupPosition;
						listView.expandGroup(groupPosition);
					}
					// Fetches only when the grade group is being opened and no data has loaded
					// yet.
					if(!isExpand && !isInited && groupPosition==0)
					{
						getData();
					}
				}
			}
		});
		adapter.setOnChildItemClickListener(new Register1Adapter.OnChildItemClickListener()
		{
			@Override
			public void onClick(int groupPosition,int childPosition,RegisterGroupItem groupItem,RegisterChildItem childItem)
			{
				// Tapping the value that is already chosen collapses the group and changes
				// nothing; the "-1" placeholder rows are ignored by the next branch.
				if(childItem.id.equals(groupItem.valueId))
				{
					expandedGroupPos=-1;
					listView.collapseGroup(groupPosition);
				}
				else if(!"-1".equals(childItem.id))
				{
					groupItem.valueId=childItem.id;
					groupItem.valueName=childItem.name;
					switch(groupPosition)
					{
						case 0:
							selectedGradeId=childItem.id;
							selectedGradeName=childItem.name;
							selectedClassId=null;
							selectedClassName=null;
							// initData always adds two groups, so this test holds for this screen.
							if(groupList.size()>1)
							{
								ArrayList<RegisterChildItem> tmpChildItmeList = gradeMap.get(childItem);
								childList.set(1,tmpChildItmeList);
								RegisterGroupItem tmpGroupItem = groupList.get(1);
								tmpGroupItem.valueId="";
								tmpGroupItem.valueName="";
								listView.expandGroup(1);
								expandedGroupPos=1;
							}
							break;
						case 1:
							selectedClassId=childItem.id;
							selectedClassName=childItem.name;
							break;
					}
					listView.collapseGroup(groupPosition);
				}
			}
		});
	}
	
	private void initData()
	{
		groupList = new ArrayList<RegisterGroupItem>();
		childList = new ArrayList<ArrayList<RegisterChildItem>>();
		gradeMap = new HashMap<RegisterChildItem,ArrayList<RegisterChildItem>>();
		RegisterGroupItem groupItem = new RegisterGroupItem();
		groupItem.text = "请选择年级";
		groupItem.type=RegisterGroupItem.TYPE_GRADE;
		groupList.add(groupItem);
		ArrayList<RegisterChildItem> tmpChildItmeList = new ArrayList<RegisterChildItem>();
		// Each group holds one null child until real data replaces it.
		tmpChildItmeList.add(null);
		childList.add(tmpChildItmeList);
		RegisterGroupItem groupItem1 = new RegisterGroupItem();
		groupItem1.text = "请选择班级";
		groupItem1.type=RegisterGroupItem.TYPE_CLASS;
		groupList.add(groupItem1);
		ArrayList<RegisterChildItem> tmpChildItmeList1 = new ArrayList<RegisterChildItem>();
		tmpChildItmeList1.add(null);
		childList.add(tmpChildItmeList1);
		adapter.setList(groupList, childList);
		adapter.notifyDataSetChanged();
	}
	
	private void getData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Runs on the worker thread; gradeMap is filled here, before the grade list is
					// posted.
					String jsonStr = RegisterRequestImpl.requestGradeAndClassInfo(activity,schoolId);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					if("ok".equalsIgnoreCase(resultStr))
					{
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						List<RegisterChildItem> itemList = new ArrayList<RegisterChildItem>();
						for(int i=0;i<jsonArr.length();i++)
						{
							JSONObject jObj = jsonArr.getJSONObject(i);
							RegisterChildItem item = new RegisterChildItem();
							item.id = jObj.getString("gradeId");
							item.name = jObj.getString("gradeName");
							final JSONArray jArr = jObj.getJSONArray("classInfoList");
							final ArrayList<RegisterChildItem> list = new ArrayList<RegisterChildItem>();
							for(int j=0;j<jArr.length();j++)
							{
								JSONObject obj = jArr.getJSONObject(j);
								RegisterChildItem tmpItem = new RegisterChildItem();
								tmpItem.id = obj.getString("classInfoId");
								tmpItem.name = obj.getString("classInfoName");
								list.add(tmpItem);
							}
							// A grade with no classes gets a single "-1" row, which the child
							// click handler ignores.
							if(list.size() <=0)
							{
								RegisterChildItem tmpItem = new RegisterChildItem();
								tmpItem.id = "-1";
								tmpItem.name="该年级下无班级信息";
								list.add(tmpItem);
							}
							gradeMap.put(item,list);
							itemList.add(item);
						}
						// An "ok" reply with no grades posts what=2, which collapses group 0. When
						// result is not "ok", nothing is posted and group 0 keeps its null row.
						if(itemList.size() <=0)
						{
							Message msg = new Message();
							msg.what=2;
							handler.sendMessage(msg);
						}
						else
						{
							Message msg = new Message();
							msg.what=1;
							msg.obj=itemList;
							// arg1 tells the handler which group's children to replace; 0 is the
							// grade group.
							msg.arg1=0;
							handler.sendMessage(msg);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Message msg = new Message();
					// arg1 is left at its default of 0, so the handler collapses the grade group.
					msg.what=2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private boolean isItemClickable(RegisterGroupItem groupItem)
	{
		boolean enable=false;
		switch(groupItem.type)
		{
			case RegisterGroupItem.TYPE_GRADE:
				enable = true;
				break;
			case RegisterGroupItem.TYPE_CLASS:
				// The class group becomes clickable only once a non-empty grade id is selected.
				enable = UtilTools.isEmpty(selectedGradeId)?false:true;
				break;
		}
		return enable;
	}
	
	@Override
	public void onClick(View view)
	{
		if(view==backText)
		{
			onBackKeyClicked();
		}
		else if(view==nextText)
		{
			// Both a grade and a class are required before moving on.
			if(UtilTools.isEmpty(selectedGradeId) || UtilTools.isEmpty(selectedClassId))
			{
				Toast.makeText(activity, "请选择班级", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(activity, Register4Activity.class);
				intent.putExtra("ProvinceId", provindeId);
				intent.putExtra("CityId", cityId);
				intent.putExtra("CityName", cityName);
				intent.putExtra("SchoolId", schoolId);
				intent.putExtra("SchoolName", schoolName);
				intent.putExtra("GradeId", selectedGradeId);
				intent.putExtra("GradeName", selectedGradeName);
				intent.putExtra("ClassId", selectedClassId);
				intent.putExtra("ClassName", selectedClassName);
				// Request code 10 is the value onActivityResult checks.
				activity.startActivityForResult(intent,10);
			}
		}
		else if(view==callText)
		{
			SupportConnector.connect(activity);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from Register4Activity is passed back as this screen's own result 1, so the
		// earlier screens close too.
		if(requestCode==10 && resultCode==1)
		{
			activity.setResult(1);
			activity.finish();
		}
	}
	
	@Override
	protected boolean onBackKeyClicked()
	{
		activity.finish();
		return false;
	}
	
	/**
	 * Runs on the main thread. A what=1 message marks the data as loaded and swaps the children of
	 * group arg1 for the posted list. A what=2 message collapses group arg1.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
				case 1:
					isInited = true;
					ArrayList<RegisterChildItem> itemList = (ArrayList<RegisterChildItem>)msg.obj;
					int groupPosition=msg.arg1;
					L.e("itemList",""+"/"+itemList.size());
					childList.set(groupPosition,itemList);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					groupPosition=msg.arg1;
					listView.collapseGroup(groupPosition);
					break;
				default:
					break;
			}
		};
	};
}
