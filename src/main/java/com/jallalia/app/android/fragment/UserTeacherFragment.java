/*
 * Shows a flat, checkable list of teachers with a header checkbox that is off, partial or fully
 * on. getData loads the list on a worker thread, and childHandler installs the result into the
 * static childList and the adapter on its own thread. Messages -1 and -2 show and hide the loading
 * dialog. The selection itself is tracked by the adapter through selectChildItem, and
 * getSelectedItem reads it back from there. The header state is recomputed after every item click.
 */
package com.jallalia.app.android.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.adapter.UserTeacherAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.impl.SendRequestImpl;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTeacherFragment extends BaseFragment {

	private ListView listView;
	private View checkArea;
	private ImageView checkImg;
	private Drawable checkDrawOff,checkDrawOn1, checkDrawOn2;
	private UserTeacherAdapter adapter;
	/**
	 * Static, so the teacher list loaded by one instance is reused by the next one.
	 */
	private static List<UserChildItem> childList;
	private LoadingDialog loadingDialog;
	
	private boolean isInited = false;
	private int allChecked = 0;//0-全不选；1-部分选中；2-全选
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_user_fragment_teacher, null);
		
		checkDrawOff = activity.getResources().getDrawable(R.drawable.user_check_off);
		checkDrawOn1 = activity.getResources().getDrawable(R.drawable.user_check_on1);
		checkDrawOn2 = activity.getResources().getDrawable(R.drawable.user_check_on2);
		checkArea = view.findViewById(R.id.checkArea);
		checkImg = view.findViewById(R.id.checkImg);
		checkArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Header clicks are ignored until the first successful load has set childList.
				if (childList == null) {
					return;
				}
				if (allChecked == 0) {
					allChecked = 2;
					checkImg.setImageDrawable(checkDrawOn2);
				} else {
					allChecked = 0;
					checkImg.setImageDrawable(checkDrawOff);
				}
				
				for (int i = 0; i < childList.size(); i++) {
					UserChildItem childItem = childList.get(i);
					if (childItem != null) {
						childItem.checked = (allChecked == 2)?true:false;
						// Each change is mirrored into the adapter, because getSelectedItem reads
						// the adapter's selection rather than these flags.
						adapter.selectChildItem(childItem, childItem.checked);
					}
				}
				
				adapter.notifyDataSetChanged();
			}
		});
		listView = view.findViewById(R.id.listView);
		
		if (adapter == null) {
			adapter = new UserTeacherAdapter(activity);
		
			adapter.setOnItemClickListener(new UserTeacherAdapter.OnItemClickListener() {
				@Override
				public void onClick(UserChildItem childItem) {
					// Derives the header state from every non-null teacher. For example, four
					// teachers with three checked give 1 and show the partial icon; all four
					// checked give 2.
					if (childItem.checked) {
						boolean isAllChecked = true;
						for (int i = 0; i < childList.size(); i++) {
							UserChildItem tmpChildItem = childList.get(i);
							if (tmpChildItem != null && !tmpChildItem.checked) {
								isAllChecked = false;
								break;
							}
						}
						
						if (isAllChecked) {
							allChecked = 2;
						} else {
							allChecked = 1;
						}
					} else {
						boolean isAllUnChecked = true;
						for (int i = 0; i < childList.size(); i++) {
							UserChildItem tmpChildItem = childList.get(i);
							if (tmpChildItem != null && tmpChildItem.checked) {
								isAllUnChecked = false;
								break;
							}
						}
						
						if (isAllUnChecked) {
							allChecked = 0;
						} else {
							allChecked = 1;
						}
					}
					
					if (allChecked == 0) {
						checkImg.setImageDrawable(checkDrawOff);
					} else if (allChecked == 1) {
						checkImg.setImageDrawable(checkDrawOn1);
					} else if (allChecked == 2) {
						checkImg.setImageDrawable(checkDrawOn2);
					}
				}
			});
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
		// Does not start loading; the teacher list is requested only when getData is called.
		super.onStart();
	}
	
	/*获取教师数据*/
	public void getData() {
		// A new instance first shows the cached static list, then always fetches a fresh one.
		if (!isInited) {
			if (childList != null) {
				adapter.setList(childList);
				adapter.notifyDataSetChanged();
			}
			new Thread(getDataRunnable).start();
		}
	}
	
	/*获取选择的数据*/
	public ArrayList<UserItem> getSelectedItem() {
		return adapter.getSelectedItemList();
	}
	
	Runnable getDataRunnable = new Runnable() {
		@Override
		public void run() {
			childHandler.sendEmptyMessage(-1);
			
			try {
				String jsonStr = SendRequestImpl.requestTeacherList(activity);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				jsonObj.getString("msg");
				// A result other than "ok", or a parse error, leaves the current list untouched;
				// the finally block still hides the dialog.
				if ("ok".equalsIgnoreCase(resultStr)) {
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					List<UserChildItem> tmpList = new ArrayList<UserChildItem>();
					
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jObj = jsonArr.getJSONObject(i);
						UserChildItem childItem = new UserChildItem();
						childItem.name = jObj.getString("teacherName");
						childItem.id = jObj.getString("teacherId");
						tmpList.add(childItem);
					}
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = tmpList;
					childHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				childHandler.sendEmptyMessage(-2);
			}
		}
	};

	Handler childHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isInited = true;
				// Replaces the shared list with the fetched teachers; allChecked and the header
				// icon are not reset here.
				childList = (List<UserChildItem>)msg.obj;
				adapter.setList(childList);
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
