/*
 * Shows one page-based list of online questions for the given type and loads pages on a background
 * thread. getData starts getDataRunnable only while isInited is false. The runnable parses the
 * JSON reply into OnlineItem objects and sends messages to childHandler. childHandler shows or
 * hides the loading dialog and gives the merged list to the adapter on the handler's thread. Every
 * reload path (pull to refresh, refreshData, a detail result, setInited(false)) sets the page back
 * to 1 and clears isInited before calling getData.
 */
package com.jallalia.app.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jallalia.app.android.ImageViewActivity;
import com.jallalia.app.android.OnlineActivity;
import com.jallalia.app.android.OnlineDetailActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.adapter.OnlineAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.impl.OnlineRequestImpl;
import com.jallalia.app.android.obj.OnlineItem;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OnlineQuestionFragment extends BaseFragment{
	/**
	 * Question type, passed to the adapter, to the list request and to the detail screen.
	 */
	private int type = 0;
	private LoadingDialog loadingDialog;
	private XListView listView;
	private List<OnlineItem> itemList = new ArrayList<OnlineItem>();
	/**
	 * Holds the items of a page after the first, from the worker thread until childHandler appends
	 * them to itemList.
	 */
	private List<OnlineItem> itemListTmp;
	private OnlineAdapter adapter;
	/**
	 * While true, getData does nothing; childHandler sets it after each successful page, and every
	 * reload path clears it first.
	 */
	private boolean isInited = false;
	private int pageIndex = 1;
	
	public OnlineQuestionFragment(){
		this.type = 0;
		itemList = new ArrayList<OnlineItem>();
	}
	
	public OnlineQuestionFragment(int type){
		this.type = type;
		itemList = new ArrayList<OnlineItem>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_online_fragment, null);
		listView = view.findViewById(R.id.listView);
		if(adapter == null){
			adapter = new OnlineAdapter(activity);
		}
		adapter.setType(this.type);
		// Image taps open the remote URL in the viewer; question taps open the detail screen with
		// request code 333, which onActivityResult watches.
		adapter.setCallback(new OnlineAdapter.Callback() {
			@Override
			public void onImageClick(OnlineItem item) {
				Intent intent = new Intent(activity, ImageViewActivity.class);
				intent.putExtra("Path", item.imgUrl);
				intent.putExtra("IsLocal", false);
				activity.startActivity(intent);
			}
			
			@Override
			public void onQuestionClick(OnlineItem item) {
				Intent intent = new Intent(activity, OnlineDetailActivity.class);
				intent.putExtra("Question", item);
				intent.putExtra("Type", type);
				activity.startActivityForResult(intent, 333);
			}
		});
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
        // Refresh restarts at page 1; load more moves, e.g., from page 2 to 3, and the worker
        // steps back to 2 if page 3 fails.
        listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				isInited = false;
				getData();
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				isInited = false;
				getData();
			}
		});
		return view;
	}
	
	public void refreshData(){
		pageIndex = 1;
		isInited = false;
		getData();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the all-questions type loads when the fragment is created; other types wait for
		// refreshData, a pull or a detail result.
		if(this.type == OnlineActivity.TYPE_ALL_QUESTION){
			getData();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(activity);
		}
	}
	
	public void getData(){
		if(!isInited){
			new Thread(getDataRunnable).start();
		}
	}
	
	Runnable getDataRunnable = new Runnable() {
		@Override
		public void run() {
			// Message -1 shows the loading dialog on the handler's thread before the network call
			// blocks this worker thread.
			childHandler.sendEmptyMessage(-1);
			boolean loaded = false;
			try {
				String jsonStr = OnlineRequestImpl.requestQuestionList(activity, type, pageIndex);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");
				if("ok".equalsIgnoreCase(resultStr)){
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					List<OnlineItem> tmpList = new ArrayList<OnlineItem>();
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jObj = jsonArr.getJSONObject(i);
						OnlineItem item = new OnlineItem();
						// The id field is required: if it is absent, getString throws and the
						// whole page is dropped through the catch, while the other fields fall
						// back to "" or 0.
						item.id = jObj.getString("id");
						if(jObj.has("title")){
							item.title = jObj.getString("title");
						}else{
							item.title = "";
						}
						if(jObj.has("createTime")){
							item.createTime = jObj.getString("createTime");
						}else{
							item.createTime = "";
						}
						if(jObj.has("userName")){
							item.username = jObj.getString("userName");
						}else{
							item.username = "";
						}
						if(jObj.has("isSolve")){
							item.isSolve = jObj.getString("isSolve");
						}else{
							item.isSolve = "";
						}
						if(jObj.has("className")){
							item.className = jObj.getString("className");
						}else{
							item.className = "";
						}
						if(jObj.has("url")){
							item.imgUrl = jObj.getString("url");
						}else{
							item.imgUrl = "";
						}
						if(jObj.has("num")){
							item.num = jObj.getInt("num");
						}else{
							item.num = 0;
						}
						tmpList.add(item);
					}
					// Page 1 replaces the whole list; later pages are kept apart so childHandler
					// can append them.
					if(pageIndex == 1){
						itemList = tmpList;
					}else{
						itemListTmp = tmpList;
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
					loaded = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Rolls the page back after a failure or a non-ok result, so the next load more
				// asks for the same page again.
				if(!loaded && pageIndex > 1){
					pageIndex--;
				}
				childHandler.sendEmptyMessage(-2);
				// Runs after every attempt, successful or not, so both pull indicators always stop
				// and the header shows the time of this attempt.
				childHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.stopRefresh();
				        listView.stopLoadMore();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String dateStr = sdf.format(new Date());
						listView.setRefreshTime(dateStr);
					}
				});
			}
		}
	};
	
	Handler childHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case -2:{
					// 结束读取
					if(loadingDialog == null){
						loadingDialog = new LoadingDialog(activity);
					}
					loadingDialog.hideDialog();
					break;
				}
				case -1:{
					// 正在读取
					if(loadingDialog == null){
						loadingDialog = new LoadingDialog(activity);
					}
					loadingDialog.showDialog();
					break;
				}
				// Marks the list loaded. For pages after the first it appends the new items, and
				// it shows the server message as a toast when that page came back empty.
				case 1:{
					isInited = true;
					String msgStr = (String) msg.obj;
					if(pageIndex > 1){
						itemList.addAll(itemListTmp);
						if(itemListTmp.size()<=0){
							Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
						}
					}
					List<OnlineItem> tmpItemList = itemList;
					adapter.setList(tmpItemList);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	};
	
	/**
	 * Passing false also sets the page back to 1, so the next getData reloads from the start;
	 * passing true makes getData do nothing.
	 */
	public void setInited(boolean isInited){
		this.isInited = isInited;
		if(!this.isInited){
			pageIndex = 1;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 333 is the request code used for the detail screen; result code 1 reloads the list from
		// page 1.
		if(requestCode == 333 && resultCode == 1){
			pageIndex = 1;
			isInited = false;
			getData();
		}
	}
}
