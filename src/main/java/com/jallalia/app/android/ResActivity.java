/*
 * Shows a paged, pull-to-refresh list of resource items from the server, lets the user toggle
 * items, and returns the checked ones to the caller. refreshData and nextPageData set pageIndex
 * and call getRecordData, which fetches and parses on a worker thread and reports to parentHandler
 * on the main thread. Page 1 replaces resList directly, while later pages are staged in resListTmp
 * and appended by the handler. init must run before the first fetch because it creates the
 * handler, dialog, list view and adapter that the worker and handler use.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.ResListAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.ResItem;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResActivity extends BaseFragmentActivity {
	private ArrayList<ResItem> resList;
	private ArrayList<ResItem> resListTmp;
	private ResListAdapter adapter;
	private Handler parentHandler;
	private int pageIndex = 1;
	private LoadingDialog loadingDialog;
	private XListView listView;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_res);
		
        // Starts with an empty list so the handler has something to append to and hand to the
        // adapter before page 1 replaces it.
        resList = new ArrayList<ResItem>();

		
        init();
        
        refreshData();
	}
	
	private void init()
	{
		TextView backText = findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				onBackKeyClicked();
			}
		});
		
		TextView confirmText = findViewById(R.id.confirmText);
		confirmText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Joins the checked ids with commas, with no comma before the first; ids a, b, c
				// give "a,b,c", and no checked items give an empty string.
				ArrayList<ResItem> checkedList = adapter.getCheckedRes();
				StringBuilder resIds = new StringBuilder();
				for (int i = 0;i < checkedList.size();i++)
				{
					ResItem item = checkedList.get(i);
					if (i > 0) {
						resIds.append(",");
					}
					resIds.append(item.id);
				}
				Intent data = new Intent();
				data.putExtra("ResIds", resIds.toString());
				data.putExtra("ResList", checkedList);
				
				// Result code 1 carries both the joined id string and the checked items
				// themselves.
				activity.setResult(1, data);		
				activity.finish();
			}
		});
		
		// -1/-2 show/hide the loading dialog, 1 shows the loaded page
		parentHandler = new Handler()
        {
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case -1:
					loadingDialog.showDialog();
					break;
				case -2:
					loadingDialog.hideDialog();
					break;
				case 1:
					String msgStr = (String)msg.obj;
					// Only later pages append resListTmp; page 1 was already assigned to resList
					// on the worker thread, so appending it would duplicate it. An empty later
					// page shows the server message as a toast.
					if (msg.arg1 > 1)
					{
						resList.addAll(resListTmp);
						if (resListTmp.size() <= 0)Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
					}
					
					List<ResItem> tmpResList = resList;
					
					
					adapter.setList(tmpResList);
					adapter.notifyDataSetChanged();
					
					break;
				// Case 4 is a server reply whose result is not "ok"; case 5 is any thrown
				// exception while fetching or parsing.
				case 4:
				case 5:
					// arg1 is the failed page number, so the next load-more asks for it again.
					if (msg.arg1 > 1 && pageIndex == msg.arg1) pageIndex--;
					if (msg.obj != null) Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
        };
        
		loadingDialog = new LoadingDialog(activity);
		
		listView = activity.findViewById(R.id.listView);
		// Pulling down restarts at page 1, and loading more advances one page.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
			@Override
			public void onLoadMore() {
				nextPageData();
			}
			
		});
		adapter = new ResListAdapter(activity);
		listView.setAdapter(adapter);
		adapter.setCallback(new ResListAdapter.Callback(){
			@Override
			public void onItemClick(ResItem item) {
				// Toggles the flag on the item itself; the confirm button later collects checked
				// items through the adapter.
				item.checked = !item.checked;
				adapter.notifyDataSetChanged();
			}
			
		});
		
	}
	
	public void refreshData()
	{
		// Any refresh resets paging, so the next load-more asks for page 2.
		pageIndex = 1;
		getRecordData(pageIndex);
	}
	
	public void nextPageData()
	{
		// Increments before the request; if page 3 fails, the failure handler steps pageIndex back
		// to 2 so the next load-more asks for 3 again.
		pageIndex++;
		getRecordData(pageIndex);
	}
	
	/**
	 * The parameter shadows the field, so the worker keeps the page it was started with even if a
	 * refresh changes the field meanwhile.
	 */
	public void getRecordData(final int pageIndex){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{     
					// Shows the loading dialog before the network call.
					if (parentHandler != null)parentHandler.sendEmptyMessage(-1);
					
					String jsonStr = RequestImpl.requestResList(activity,pageIndex);					
					L.e("/"+jsonStr);
					
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					
					ArrayList<ResItem> tmpResList = new ArrayList<ResItem>();
					
					if ("ok".equalsIgnoreCase(resultStr))
					{							
						
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						for (int i = 0;i < jsonArr.length();i++)
						{
							JSONObject jObj = jsonArr.getJSONObject(i);
							
							ResItem item = new ResItem();
							item.id = jObj.getString("id");
							item.title = jObj.getString("title");
							item.coverPic = jObj.getString("coverPic");
							item.recType = jObj.getString("recType");
							item.price = jObj.getString("price");
							tmpResList.add(item);
						}
						
						// Page 1 replaces the whole list; other pages are staged for the handler
						// to append on the main thread.
						if (pageIndex == 1)
						{
							resList = tmpResList;
						}
						else
						{
							resListTmp = tmpResList;
						}
						
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = pageIndex;
						msg.obj = msgStr;
						
						parentHandler.sendMessage(msg);							
					}
					else
					{
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = pageIndex;
						msg.obj = msgStr;
						
						parentHandler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace(); 
					Message msg = new Message();
					msg.what = 5;
					msg.arg1 = pageIndex;
					// This text is shown as a toast by the case 5 branch.
					msg.obj = "网络连接失败或服务器异常";
					
					parentHandler.sendMessage(msg);
				}
				finally
				{
					// Runs on success and failure alike, so the dialog is always hidden
					// afterwards.
					if (parentHandler != null)
					{
						parentHandler.sendEmptyMessage(-2);
						parentHandler.sendEmptyMessage(4);
					}
					// Posted to the main thread because the list view's refresh and load-more
					// indicators and refresh time must be updated there.
					parentHandler.post(new Runnable(){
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
		}).start();
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}
}
