/*
 * Shows a checkable, letter-indexed and text-filterable list of teachers loaded from the server.
 * getData starts a background thread that posts messages to childHandler: -1 shows the loading
 * dialog, 1 replaces the static childList, buckets and sorts it and hands it to the adapter, and
 * -2 hides the dialog. markAndSortData gives each item a sortLetters bucket before sorting, which
 * the side bar uses to jump and the filter box narrows by name or spelling. A tri-state allChecked
 * is driven both by the header check area and by item clicks. getSelectedItem records the
 * adapter's selection through ContactsHelper under "teacher", the same key markAndSortData checks.
 */
package com.jallalia.app.android.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.ContactsHelper;
import com.jallalia.app.android.impl.SendRequestImpl;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.sortlistview.CharacterParser;
import com.jallalia.app.android.sortlistview.ClearEditText;
import com.jallalia.app.android.sortlistview.PinyinComparator;
import com.jallalia.app.android.sortlistview.SideBar;
import com.jallalia.app.android.sortlistview.SortAdapter;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTeacherFragment1 extends BaseFragment {
	
	/**
	 * Becomes true only when a successful list arrives in childHandler case 1; while false, every
	 * getData call shows the cached list and fetches again.
	 */
	private boolean isInited = false;
	/**
	 * Static, so a list loaded by one instance is shown at once by the next instance's getData
	 * before its own refresh finishes.
	 */
	private static List<UserChildItem> childList;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ClearEditText mClearEditText;
	private SideBar sideBar;
	private TextView dialog;
	private ListView listView;
	private SortAdapter adapter;
	
	private View checkArea;
	private ImageView checkImg;
	private Drawable checkDrawOff;
	private Drawable checkDrawOn1;
	private Drawable checkDrawOn2;
	private LoadingDialog loadingDialog;
	/**
	 * 0 means none checked, 1 some, 2 all.
	 */
	private int allChecked = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_user_fragment_teacher1, null);
		
		checkDrawOff = activity.getResources().getDrawable(R.drawable.user_check_off);
		checkDrawOn1 = activity.getResources().getDrawable(R.drawable.user_check_on1);
		checkDrawOn2 = activity.getResources().getDrawable(R.drawable.user_check_on2);
		
		checkArea = view.findViewById(R.id.checkArea);
		checkImg = view.findViewById(R.id.checkImg);
		checkArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(allChecked == 0){//当前处于未选择状态，点击全选
					allChecked = 2;
					checkImg.setImageDrawable(checkDrawOn2);
				}else{//当前处于选中状态（无论全选还是部分选），点击之后全部不选
					allChecked = 0;
					checkImg.setImageDrawable(checkDrawOff);
				}
				// The new header state is written to every item, both its checked flag and the
				// adapter's selection; the null check covers a click before any list has loaded.
				for(int i = 0; childList != null && i < childList.size(); i ++){
					UserChildItem childItem = childList.get(i);
					if(childItem != null){
						childItem.checked = allChecked == 2;
						adapter.selectChildItem(childItem,childItem.checked);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
				
		pinyinComparator = new PinyinComparator();
		
		sideBar = view.findViewById(R.id.sidrbar);
		dialog = view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no item carries that letter, and the list
				// then stays where it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		
		listView = view.findViewById(R.id.listView);
		
		// The adapter is created once per fragment instance, so a recreated view rebinds the same
		// adapter with its listener and selections intact.
		if(adapter == null){
			adapter = new SortAdapter(activity);
			adapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
				@Override
				public void onClick(UserChildItem childItem) {
					// After one item toggles, only the opposite state needs scanning: e.g. three
					// items, two checked, one is unchecked, the scan still finds a checked item,
					// so allChecked becomes 1 rather than 0.
					if(childItem.checked){
						boolean isAllChecked = true;
						for(int i = 0; i < childList.size(); i ++){
							UserChildItem tmpChildItem = childList.get(i);
							if(tmpChildItem != null && !tmpChildItem.checked){
								isAllChecked = false;
								break;
							}
						}
						if(isAllChecked){
							allChecked = 2;
						}else{
							allChecked = 1;
						}
					}else{
						boolean isAllUnChecked = true;
						for(int i = 0; i < childList.size(); i ++){
							UserChildItem tmpChildItem = childList.get(i);
							if(tmpChildItem != null && tmpChildItem.checked){
								isAllUnChecked = false;
								break;
							}
						}
						if(isAllUnChecked){
							allChecked = 0;
						}else{
							allChecked = 1;
						}
					}
				}
			});
		}
		listView.setAdapter(adapter);
		
		mClearEditText = view.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Filtering runs on every change to the text, not only when typing ends.
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// childHandler calls loadingDialog on messages -1 and -2, so getData must not run before
		// this point.
		loadingDialog = new LoadingDialog(activity);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	public void getData(){
		if(!isInited){
			// The cached static list is bucketed and shown immediately, then refreshed by the
			// thread.
			if(childList != null){
				markAndSortData();
				adapter.setList(childList);
				adapter.notifyDataSetChanged();
			}
			new Thread(getDataRunnable).start();
		}
	}
	Runnable getDataRunnable = new Runnable(){
		@Override
		public void run() {
			// childHandler handles its messages on the thread that created it, so the dialog and
			// adapter are only touched there while this runnable runs on a worker thread.
			childHandler.sendEmptyMessage(-1);
			try{
				String jsonStr = SendRequestImpl.requestTeacherList(activity);
				JSONObject jsonObj = new JSONObject(jsonStr);
				// getString throws JSONException when "result" or "msg" is absent, which lands in
				// the catch; the value of "msg" is discarded, so only its presence matters.
				String resultStr = jsonObj.getString("result");
				jsonObj.getString("msg");
				// Any result other than "ok" (in any letter case) posts no data, leaving childList
				// unchanged and isInited false.
				if("ok".equalsIgnoreCase(resultStr)){
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					List<UserChildItem> tmpList = new ArrayList<UserChildItem>();
					for(int i = 0; i < jsonArr.length(); i ++){
						JSONObject jObj = jsonArr.getJSONObject(i);
						UserChildItem childItem = new UserChildItem();
						childItem.name = jObj.getString("teacherName");
						childItem.id = jObj.getString("teacherId");
						tmpList.add(childItem);
					}
					// The list is built entirely on the worker thread and handed over whole, so
					// childList is only replaced inside the handler.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = tmpList;
					childHandler.sendMessage(msg);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Sent from finally so the dialog hides after success, a non-ok result or an
				// exception alike.
				childHandler.sendEmptyMessage(-2);
			}
		}
	};
	
	Handler childHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				loadingDialog.showDialog();
				break;
			case -2:
				loadingDialog.hideDialog();
				break;
			case 1:
				isInited = true;
				childList = (List<UserChildItem>)msg.obj;
				markAndSortData();
				adapter.setList(childList);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	/**
	 * Mutates and sorts childList in place and requires it to be non-null. An item already known
	 * to ContactsHelper under "teacher" gets "@" whatever its name, a name whose spelling starts
	 * with z gets "Z", and one starting with a digit gets "#".
	 */
	private void markAndSortData(){
		for(int i = 0; i < childList.size(); i ++){
			//汉字转换成拼音
			String sortString = characterParser.getSelling(childList.get(i).name).substring(0, 1).toUpperCase();
			if(ContactsHelper.isExists(activity, "teacher", childList.get(i))){
				childList.get(i).sortLetters = "@";
			}else if(sortString.matches("[a-zA-Z]")){
				childList.get(i).sortLetters = sortString.toUpperCase();
			}else{
				childList.get(i).sortLetters = "#";
			}
		}
		Collections.sort(childList, pinyinComparator);
	}
	
	/**
	 * Each selected item is stored with putContact under "teacher", so on the next markAndSortData
	 * those teachers fall into the "@" bucket.
	 */
	public ArrayList<UserItem> getSelectedItem(){
		ArrayList<UserItem> userItems = adapter.getSelectedItemList();
		for(int i = 0; i < userItems.size(); i ++){
			ContactsHelper.putContact(activity, "teacher",userItems.get(i));
		}
		return adapter.getSelectedItemList();
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){
		// Before the first load there is nothing to filter and the adapter keeps its current list.
		if(childList == null){
			return;
		}
		List<UserChildItem> filterDateList = new ArrayList<UserChildItem>();

		if(TextUtils.isEmpty(filterStr)){
			// An empty filter uses childList itself, so the sort below reorders the shared list
			// rather than a copy.
			filterDateList = childList;
		}else{
			filterDateList.clear();
			for(UserChildItem sortModel : childList){
				String name = sortModel.name;
				// An item matches when its name contains the text or its spelling starts with it;
				// both tests are case-sensitive, so "zh" matches a spelling beginning "zh" but not
				// "Zh".
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		//根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

}
