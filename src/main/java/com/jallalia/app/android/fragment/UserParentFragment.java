/*
 * Lets the user pick classes and students from an expandable list in which each group is a class
 * and its children are that class's students. Each group keeps a check state: 0 for none, 1 for
 * partial, 2 for all, and -1 for a class with no students. A worker thread loads the class list,
 * and further workers load each class's students the first time that class is expanded. Results
 * reach childHandler as messages. The handler swaps the static groupList and childList and
 * refreshes the adapter. The click listeners keep each group's state consistent with its children,
 * and checkGroupAllCheck keeps the header checkbox consistent with the groups.
 */
package com.jallalia.app.android.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.adapter.UserParentAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.impl.SendRequestImpl;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserGroupItem;
import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserParentFragment extends BaseFragment {

	private ExpandableListView listView;
	private View checkArea;
	private ImageView checkImg;
	private Drawable checkDrawOff,checkDrawOn1, checkDrawOn2;
	private UserParentAdapter adapter;
	/**
	 * Static, so the loaded classes and students are shared by every instance and outlive a
	 * recreated fragment; index i of groupList always pairs with index i of childList.
	 */
	private static List<UserGroupItem> groupList;
	private static List<ArrayList<UserChildItem>> childList;
	private LoadingDialog loadingDialog;
	
	private boolean isInited = false;
	private int expandedGroupPos = -1;
	/**
	 * Stays at its last extreme value while groups are partly checked, because checkGroupAllCheck
	 * only writes 0 or 2.
	 */
	private int allChecked = 0;//0-全不选；2-全选
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_user_fragment_parent, null);
		
		checkDrawOff = activity.getResources().getDrawable(R.drawable.user_check_off);
		checkDrawOn1 = activity.getResources().getDrawable(R.drawable.user_check_on1);
		checkDrawOn2 = activity.getResources().getDrawable(R.drawable.user_check_on2);
		checkArea = view.findViewById(R.id.checkArea);
		checkImg = view.findViewById(R.id.checkImg);
		checkArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header toggles between all and none: any value other than 0 switches to 0.
				if (allChecked == 0) {
					allChecked = 2;
					checkImg.setImageDrawable(checkDrawOn2);
				} else {
					allChecked = 0;
					checkImg.setImageDrawable(checkDrawOff);
				}
				
				// Groups marked -1 (no students) keep -1, so a header click never makes an empty
				// class selectable.
				for (int i = 0; i < groupList.size(); i++) {
					UserGroupItem groupItem = groupList.get(i);
					if (groupItem != null && groupItem.checked != -1) {
						groupItem.checked = allChecked;
					}
				}
				
				// Only the expanded group's children are updated here; collapsed groups are
				// brought into line by setChildData when they are expanded next.
				if (expandedGroupPos != -1) {
					UserGroupItem groupItem = groupList.get(expandedGroupPos);
					ArrayList<UserChildItem> tmpChildItem = childList.get(expandedGroupPos);
					for (int i = 0; i < tmpChildItem.size(); i++) {
						UserChildItem childItem = tmpChildItem.get(i);
						if (childItem != null) {
							childItem.checked = (groupItem.checked == 2)?true:false;
						}
					}
				}
				
				checkGroupAllCheck();
				adapter.notifyDataSetChanged();
			}
		});
		listView = view.findViewById(R.id.listView);
		
		if (adapter == null) {
			adapter = new UserParentAdapter(activity);
			
			adapter.setOnGroupItemClickListener(new UserParentAdapter.OnGroupItemClickListener() {
						
						@Override
						@SuppressLint("NewApi")
						public void onClick(int groupPosition, boolean isExpand, UserGroupItem groupItem) {
							// isExpand is the state before the click. At most one group is open:
							// opening a group first collapses the one in expandedGroupPos.
							if (isExpand) {
								expandedGroupPos = -1;
								//收缩
								listView.collapseGroup(groupPosition);
							} else {
								//展开
								
								if (expandedGroupPos != -1) {
									listView.collapseGroup(expandedGroupPos);
									expandedGroupPos = -1;
								}
								
								expandedGroupPos = groupPosition;
								listView.expandGroup(groupPosition);
							}
							
							// On first expansion the students are fetched with the group's
							// all-checked flag; after that, setChildData reapplies the group
							// state.
							if (!isExpand) {
								//加载班级学生数据

								if (!groupItem.isInited) {
									getChildData(groupItem, groupPosition, (groupItem.checked==2)?true:false);
								} else {
									setChildData(groupPosition, groupItem.checked);
								}
							}
						}
					});
			
			adapter.setOnChildItemClickListener(new UserParentAdapter.OnChildItemClickListener() {
						@Override
						public void onClick(int groupPosition,
								int childPosition, UserGroupItem groupItem,
								UserChildItem childItem) {
							
							// Recomputes the group state from all non-null children. For example,
							// three students with two checked after the click give 1, and all
							// three checked give 2. When no child is left checked, the state is 0.
							if (childItem.checked) {
								ArrayList<UserChildItem> tmpChildList = childList.get(groupPosition);
								boolean isAllChecked = true;
								for (int i = 0; i < tmpChildList.size(); i++) {
									UserChildItem tmpChildItem = tmpChildList.get(i);
									if (tmpChildItem != null && !tmpChildItem.checked) {
										isAllChecked = false;
										break;
									}
								}
								
								if (isAllChecked) {
									groupItem.checked = 2;
								} else {
									groupItem.checked = 1;
								}
							} else {
								ArrayList<UserChildItem> tmpChildList = childList.get(groupPosition);
								boolean isAllUnChecked = true;
								for (int i = 0; i < tmpChildList.size(); i++) {
									UserChildItem tmpChildItem = tmpChildList.get(i);
									if (tmpChildItem != null && tmpChildItem.checked) {
										isAllUnChecked = false;
										break;
									}
								}
								
								if (isAllUnChecked) {
									groupItem.checked = 0;
								} else {
									groupItem.checked = 1;
								}
							}
							
							checkGroupAllCheck();
							adapter.notifyDataSetChanged();
						}
					});
			
			adapter.setOnGroupCheckImgClickListener(new UserParentAdapter.OnGroupCheckImgClickListener() {
						
						@Override
						@SuppressLint("NewApi")
						public void onClick(UserGroupItem groupItem, int groupPosition,
								boolean checked, boolean isExpand) {
							// Copies the new check value onto every loaded child of this group,
							// including collapsed ones, so that the children match the group's new
							// state.
							ArrayList<UserChildItem> tmpChildList = childList.get(groupPosition);
							for (int i = 0; i < tmpChildList.size(); i++) {
								UserChildItem childItem = tmpChildList.get(i);
								if (childItem != null) {
									childItem.checked = checked;
								}
							}
							
							checkGroupAllCheck();
							adapter.notifyDataSetChanged();
						}
					});
		}
		
		// Creates the shared lists once if absent, so that getSelectedItem and checkGroupAllCheck
		// can iterate them before any data has arrived.
		if (groupList == null) {
			groupList = new ArrayList<UserGroupItem>();
		}
		if (childList == null) {
			childList = new ArrayList<ArrayList<UserChildItem>>();
		}
		
		listView.setAdapter(adapter);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadingDialog = new LoadingDialog(activity);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		getData();
	}
	
	/*获取年级班级数据*/
	public void getData() {
		// isInited belongs to the instance, so a new fragment first shows the cached static lists
		// and then always reloads them from the server.
		if (!isInited) {
			if (groupList != null && childList != null) {
				adapter.setList(groupList, childList);
				adapter.notifyDataSetChanged();
			}
			new Thread(getGroupDataRunnable).start();
		}
	}
	
	/*设置班级下学生的选择状态*/
	public void setChildData(final int groupPosition, final int checked) {
		// State 1 (partial) leaves the individual child flags alone; 0 or 2 forces every child to
		// match. For a -1 group, neither branch changes any child.
		if (checked != 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					childHandler.sendEmptyMessage(-1);
					try {
						// Reads the children through the adapter; message 3 then refreshes the
						// list on the handler's thread.
						int count = adapter.getChildrenCount(groupPosition);
						for (int i = 0; i < count; i++) {
							UserChildItem item = adapter.getChild(groupPosition, i);
							if (checked == 2) {
								item.checked = true;
							} else if (checked == 0) {
								item.checked = false;
							}
						}
						
						childHandler.sendEmptyMessage(3);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						childHandler.sendEmptyMessage(-2);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Flattens the server's grades into one list of classes. The grade fields are read only
	 * through getString, which throws when a key is absent, so a malformed grade aborts the whole
	 * load and leaves the old lists in place.
	 */
	Runnable getGroupDataRunnable = new Runnable() {
		@Override
		public void run() {
			childHandler.sendEmptyMessage(-1);
			
			try {
				String jsonStr = SendRequestImpl.requestGradeAndClassList(activity);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				jsonObj.getString("msg");
				
				if ("ok".equalsIgnoreCase(resultStr)) {
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					List<UserGroupItem> tmpGroupList = new ArrayList<UserGroupItem>();
					List<ArrayList<UserChildItem>> tmpChildList = new ArrayList<ArrayList<UserChildItem>>();
					
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jObj = jsonArr.getJSONObject(i);
						jObj.getString("gradeId");
						jObj.getString("gradeName");
					
						String classInfoListStr = jObj.getString("classInfoList");
						// classInfoList arrives as a JSON string and is parsed again; an empty
						// string means the grade adds no classes.
						if (classInfoListStr.length() > 0) {
							JSONArray jArr = new JSONArray(classInfoListStr);
							for (int j = 0; j < jArr.length(); j++) {
								JSONObject obj = jArr.getJSONObject(j);
								String classInfoIdStr = obj.getString("classInfoId");
								String classInfoNameStr = obj.getString("classInfoName");
								
								UserGroupItem groupItem = new UserGroupItem();
								groupItem.id = classInfoIdStr;
								groupItem.name = classInfoNameStr;
								
								// Looks up the class id in the previous groupList, so that
								// students already loaded for a class survive a refresh even if
								// the class moved to another position.
								int oldPos = -1;
								for (int k = 0; groupList != null && k < groupList.size(); k++) {
									UserGroupItem oldItem = groupList.get(k);
									if (oldItem != null && classInfoIdStr.equals(oldItem.id)) {
										oldPos = k;
										break;
									}
								}
								if (oldPos != -1 && childList != null && childList.size() > oldPos) {
									tmpChildList.add(childList.get(oldPos));
								} else {
									// A class not seen before gets a one-element list holding
									// null, which the null checks in the listeners skip until the
									// real students arrive.
									ArrayList<UserChildItem> ttmpChildList = new ArrayList<UserChildItem>();
									ttmpChildList.add(null);
									tmpChildList.add(ttmpChildList);
								}
								
								tmpGroupList.add(groupItem);
							}
						}
					}
					
					// Both lists are swapped together on the worker thread; message 1 makes the
					// main thread rebind the adapter. A result other than "ok" changes nothing and
					// only hides the dialog.
					groupList = tmpGroupList;
					childList = tmpChildList;
					
					Message msg = new Message();
					msg.what = 1;
					childHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				childHandler.sendEmptyMessage(-2);
			}
		}
	};
	
	/**
	 * Loads one class's students on a worker thread; the group's position travels in arg1 so that
	 * the handler can replace that slot of childList.
	 */
	public void getChildData(final UserGroupItem groupItem, final int groupPosition, final boolean checked) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				childHandler.sendEmptyMessage(-1);
				
				try {
					String jsonStr = SendRequestImpl.requestStudentList(activity, groupItem.id);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					jsonObj.getString("msg");
					if ("ok".equalsIgnoreCase(resultStr)) {
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						ArrayList<UserChildItem> tmpChildList = new ArrayList<UserChildItem>();
								
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jObj = jsonArr.getJSONObject(i);
							UserChildItem childItem = new UserChildItem();
							childItem.id = jObj.getString("studentId");
							childItem.name = jObj.getString("studentName");
							childItem.checked = checked;
							tmpChildList.add(childItem);
						}
						
						// An empty class gets one placeholder child with id "-1". The handler
						// recognises it by that id and marks the group -1.
						if (tmpChildList.size() <= 0) {
							UserChildItem childItem = new UserChildItem();
							childItem.id = "-1";
							childItem.name = "该班级下无学生信息";
							childItem.checked = checked;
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
				} finally {
					childHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}
	
	/*获取选择的child数据*/
	public ArrayList<UserItem> getSelectedItem() {
		// Returns fully checked classes as their UserGroupItem, and returns students only from
		// partly checked classes. For example, class A at 2 adds A itself; class B at 1 with
		// student x checked and y unchecked adds only x. Groups at 0 or -1 add nothing.
		ArrayList<UserItem> tmpSelectItemList = new ArrayList<UserItem>();
		
		for (int i = 0; i < groupList.size(); i++) {
			UserGroupItem groupItem = groupList.get(i);
			if (groupItem.checked == 2) {
				tmpSelectItemList.add(groupItem);
				continue;
			} else if (groupItem.checked == 1) {
				List<UserChildItem> tmpList = childList.get(i);
				for (int j = 0; j < tmpList.size(); j++) {
					UserChildItem childItem = tmpList.get(j);
					if (childItem.checked) {
						tmpSelectItemList.add(childItem);
					}
				}
			}
		}
		
		return tmpSelectItemList;
	}
	
	/**
	 * Sets the header to 2 only when every group is 2, and to 0 when no group is 1 or 2; otherwise
	 * it leaves allChecked and the icon unchanged. An empty groupList counts as all checked.
	 */
	private void checkGroupAllCheck() {
		boolean isAllChecked = true;
		for (int i = 0; i < groupList.size(); i++) {
			UserGroupItem tmpGroupItem = groupList.get(i);
			if (tmpGroupItem.checked != 2) {
				isAllChecked = false;
				break;
			}
		}
		if (isAllChecked) {
			allChecked = 2;
			checkImg.setImageDrawable(checkDrawOn2);
		} else {
			boolean isAllNotChecked = true;
			for (int i = 0; i < groupList.size(); i++) {
				UserGroupItem tmpGroupItem = groupList.get(i);
				if (tmpGroupItem.checked == 1 || tmpGroupItem.checked == 2) {
					isAllNotChecked = false;
					break;
				}
			}
			if (isAllNotChecked) {
				allChecked = 0;
				checkImg.setImageDrawable(checkDrawOff);
			}
		}
	}
	
	/**
	 * Created while the fragment is constructed, so messages run on that thread's looper. Each
	 * worker sends -1 first and -2 in its finally block, so the loading dialog closes even when
	 * the request fails.
	 */
	Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://组列表
				isInited = true;
				adapter.setList(groupList, childList);
				adapter.notifyDataSetChanged();
				break;
			case 2://子列表
				{
					@SuppressWarnings("unchecked")
					ArrayList<UserChildItem> tmpChildList = (ArrayList<UserChildItem>)msg.obj;
					int groupPosition = msg.arg1;
					UserGroupItem groupItem = groupList.get(groupPosition);
					groupItem.isInited = true;
					
					// Replaces the placeholder list, which holds a single null, with the fetched
					// students at the position recorded when the request was sent.
					childList.set(groupPosition, tmpChildList);
					
					if (tmpChildList.size() == 1) {
						if ("-1".equals(tmpChildList.get(0).id)) {
							groupItem.checked = -1;
							
							checkGroupAllCheck();
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 3://子列表选择状态已更新
				adapter.notifyDataSetChanged();
				break;
			case -1:
				loadingDialog.showDialog();
				break;
			case -2:
				loadingDialog.hideDialog();
				break;
			}
		}
	};
	
}
