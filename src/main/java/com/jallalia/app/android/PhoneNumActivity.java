/*
 * Shows a two-level list of classes and their students' phone numbers. onStart calls getData,
 * which first shows any cached lists and then fetches the grade and class list on a background
 * thread. Every grade's classes are flattened into one group list. Tapping a group toggles it
 * while keeping at most one group expanded. The first expand of a group fetches its students;
 * later expands apply the group's checked state to its children. All background work reports
 * through childHandler: -1 and -2 show and hide loading, 1 means groups are loaded, 2 means one
 * group's students arrived, and 3 means refresh.
 */
package com.jallalia.app.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallalia.app.android.adapter.PhoneNumAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.impl.SendRequestImpl;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserGroupItem;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneNumActivity extends BaseFragmentActivity{

	
	private ExpandableListView listView;
	private PhoneNumAdapter adapter;
	private TextView backText;
	private LoadingDialog loadingDialog;
	/**
	 * Set when message 1 delivers the group list; after that, later onStart calls skip fetching.
	 */
	private boolean isInited = false;
	/**
	 * Index of the single expanded group, or -1 when none is expanded.
	 */
	private int expandedGroupPos = -1;
	/**
	 * These lists are static, so they are shared by every instance and outlive the activity.
	 * childList is index-aligned with groupList, one child list per group.
	 */
	private static List<UserGroupItem> groupList;
	private static List<ArrayList<UserChildItem>> childList;
	

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_phonenum);
		listView = findViewById(R.id.listView);

		backText = findViewById(R.id.phonebackText);
		backText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				activity.finish();		
			}
		});
		
		if(adapter==null) 
		{
			adapter = new PhoneNumAdapter(activity);
			adapter.setOnGroupItemClickListener(new PhoneNumAdapter.OnGroupItemClickListener() {

				// isExpand is the group's state before the tap, so true means the tap collapses
				// it.
				@SuppressLint("NewApi")
				@Override
				public void onClick(int groupPosition, boolean isExpand,
						UserGroupItem groupItem) {
					if(isExpand) 
					{
						expandedGroupPos = -1;
						listView.collapseGroup(groupPosition);
					} 
					else 
					{
						// Collapses the previously expanded group so only one stays open. For
						// example, with group 2 open, tapping group 5 collapses 2, expands 5 and
						// stores 5.
						if(expandedGroupPos!=-1) {
							listView.collapseGroup(expandedGroupPos);
							expandedGroupPos = -1;
						}
						expandedGroupPos = groupPosition;
						listView.expandGroup(groupPosition);
					}
					
					if(!isExpand) 
					{
						// A group whose students were never loaded is fetched from the server.
						// Otherwise its checked value is pushed onto the already loaded children.
						if(!groupItem.isInited) 
						{
							getChildData(groupItem,groupPosition,groupItem.checked==2);
						} 

						else 
						{

							setChildData(groupPosition, groupItem.checked);
						}
					}
				}
			});
		}
		if(groupList==null) 
		{
			groupList = new ArrayList<UserGroupItem>();
		}
		if(childList==null) 
		{
			childList = new ArrayList<ArrayList<UserChildItem>>();
		}
		listView.setAdapter(adapter);

		loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		getData();
	}

	public void getData() 
	{
		// Once the group list has loaded, later calls return at once.
		if(isInited)  
		{
			return;
		}
		// Both lists exist after onCreate, so cached data from an earlier visit is shown before
		// the new fetch completes.
		if(groupList!=null && childList!=null) 
		{
			adapter.setList(groupList,childList);
			adapter.notifyDataSetChanged();
		}
		new Thread(getGroupDataRunnable).start();
	}
	Runnable getGroupDataRunnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			childHandler.sendEmptyMessage(-1);
			try 
			{
				String jsonStr = SendRequestImpl.requestGradeAndClassList(activity);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");


				if("ok".equalsIgnoreCase(resultStr)) 
				{
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");

					List<UserGroupItem> tmpGroupList = new ArrayList<UserGroupItem>();
					List<ArrayList<UserChildItem>> tmpChildList = new ArrayList<ArrayList<UserChildItem>>();
					for(int i = 0;i<jsonArr.length();i++)
					{
						JSONObject jObj = jsonArr.getJSONObject(i);

						String gradeIdStr = jObj.getString("gradeId");

						String gradeNameStr = jObj.getString("gradeName");
						// classInfoList is read as a string and parsed separately; an empty string
						// adds no groups for that grade.
						String classInfoListStr = jObj.getString("classInfoList");
						if(classInfoListStr.length()>0) 
						{
							JSONArray jArr = new JSONArray(classInfoListStr);
							for(int j = 0;j<jArr.length();j++) 
							{
								JSONObject obj = jArr.getJSONObject(j);

								String classInfoIdStr = obj.getString("classInfoId");
								String classInfoNameStr = obj.getString("classInfoName");
								UserGroupItem groupItem = new UserGroupItem();
								groupItem.id = classInfoIdStr;
								groupItem.name = classInfoNameStr;
								// Every new group gets a child-list slot so childList stays
								// index-aligned with groupList; a fresh slot holds a single null
								// placeholder.
								if(childList!=null && childList.size()>j) 
								{
									tmpChildList.add(childList.get(j));
								}
								else 
								{
									ArrayList<UserChildItem> ttmpChildList = new ArrayList<UserChildItem>();
									ttmpChildList.add(null);
									tmpChildList.add(ttmpChildList);
								}
								tmpGroupList.add(groupItem);
							}
						}
					}
					// Both lists are replaced together, and message 1 then hands them to the
					// adapter.
					groupList = tmpGroupList;
					childList  = tmpChildList;
					Message msg = new Message();
					msg.what = 1;
					childHandler.sendMessage(msg);
				} 

			} catch (Exception e) 
			{
				e.printStackTrace();
			} finally {
				childHandler.sendEmptyMessage(-2);
			}
		}
	};


	/**
	 * A checked value of 1 returns immediately. 2 marks every child of the group checked, 0
	 * unchecks them all, and any other value leaves them unchanged. Message 3 then redraws the
	 * list.
	 */
	public void setChildData(final int groupPosition,final int checked) 
	{
		if(checked==1) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() 
			{
				childHandler.sendEmptyMessage(-1);
				try 
				{
					int count = adapter.getChildrenCount(groupPosition);
					for(int i=0;i<count;i++) 
					{
						UserChildItem item = adapter.getChild(groupPosition,i);
						if(checked==2) {
							item.checked = true;
						} else if(checked==0) {
							item.checked = false;
						}
					}
					childHandler.sendEmptyMessage(3);
				} catch (Exception e) 
				{
					e.printStackTrace();
				} finally {
					childHandler.sendEmptyMessage(-2);
				}
			}
		}).start();;
	}

	/**
	 * Fetches the students of one class by its id and posts them with message 2, using arg1 as the
	 * group position. A student without "studentPhoneNum" keeps phoneNum unset.
	 */
	public void getChildData(final UserGroupItem groupItem,final int groupPosition,final boolean checked) 
	{
		new Thread(new Runnable() {
			@Override
			public void run() 
			{
				childHandler.sendEmptyMessage(-1);
				try 
				{
					String jsonStr = SendRequestImpl.requestStudentList(activity, groupItem.id);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					if("ok".equalsIgnoreCase(resultStr)) 
					{
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						ArrayList<UserChildItem> tmpChildList = new ArrayList<UserChildItem>();
						for(int i = 0;i<jsonArr.length();i++) 
						{
							JSONObject jObj = jsonArr.getJSONObject(i);
							UserChildItem childItem = new UserChildItem();
							childItem.id = jObj.getString("studentId");
							childItem.name = jObj.getString("studentName");

							if(jObj.has("studentPhoneNum")) {
								childItem.phoneNum = jObj.getString("studentPhoneNum");
							}
							tmpChildList.add(childItem);
						}
						// An empty class gets one placeholder child with id "-1" and a no-students
						// label, so the expanded group is never blank.
						if(tmpChildList.size()<=0) 
						{
							UserChildItem childItem = new UserChildItem();
							childItem.id = "-1";
							childItem.name = "该班级下无学生信息";
							tmpChildList.add(childItem);
						}
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = groupPosition;
						msg.obj = tmpChildList;
						childHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					childHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}
	/**
	 * Runs on the main thread and applies all list changes coming from the worker threads.
	 */
	Handler childHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{				
			case -1:
				loadingDialog.showDialog();
				break;
			case -2:
				loadingDialog.hideDialog();
				break;			
			case 1:
				isInited = true;
				adapter.setList(groupList,childList);
				adapter.notifyDataSetChanged();
				break;
			// The group is marked inited and its child slot replaced, so the next expand goes to
			// setChildData instead of another fetch.
			case 2:
				ArrayList<UserChildItem> tmpChildList = (ArrayList<UserChildItem>) msg.obj;
				int groupPosition = msg.arg1;
				UserGroupItem groupItem = groupList.get(groupPosition);
				groupItem.isInited = true;
				childList.set(groupPosition, tmpChildList);
				if(tmpChildList.size()==1) 
				{
					UserChildItem item = tmpChildList.get(0);
				}
				adapter.notifyDataSetChanged();
				break;
			case 3:	
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

}
