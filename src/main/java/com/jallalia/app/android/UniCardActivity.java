/*
 * Shows the logged-in student's card details and a paged list of consumption records. getCardInfo
 * sets the page number (1 for a fresh load, incremented for load-more), fetches that page on a
 * worker thread and posts one of four outcome codes to handler. handler either passes the JSON to
 * parseJsonData or shows an error and undoes the page increment. Page 1 fills the header fields
 * and replaces the list; later pages are appended.
 */
package com.jallalia.app.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.RecordAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.obj.UniCardRecord;
import com.jallalia.app.android.util.MyHttpClient;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniCardActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Static reference set in onCreate and used as the Context for the dialog, the toasts and the
	 * worker thread.
	 */
	public static UniCardActivity instance = null;
	private LinearLayout refreshBtnArea;
	private XListView lvRecord;
	private TextView txtCardNum;
	private TextView txtName;
	private TextView txtBalance;

	private RecordAdapter recordAdapter;
	private LoadingDialog loadingDialog;
	private Handler handler;
	/**
	 * Last requested page, starting at 1; the worker, handler and parser all read it.
	 */
	private int page = 1;
	
	
	/**
	 * Outcome codes that getCardInfo's worker posts to handler.
	 */
	private final static int NO_NETWORK = -1;
	private final static int SUCCESS = 1;
	private final static int ERROR = 2;
	private final static int FAIL = 3;
	
	private TextView backText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_unicard);
		instance = this;
		
		initView();

		// handler must be assigned before getCardInfo below, because the worker gets its Message
		// from it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loadingDialog.hideDialog();
				lvRecord.stopLoadMore();
				switch (msg.what) {
				case NO_NETWORK:
					// Undoes a failed load-more's increment so the next attempt asks for the same
					// page; page never drops below 1.
					if (page > 1)
						page--;
					break;
				case SUCCESS: {
					String json = (String) msg.obj;
					Log.e("UniCardJson", json);
					lvRecord.setVisibility(View.VISIBLE);
					parseJsonData(json);
					break;

				}
				case ERROR: {
					// A failed first page hides the list, while a failed later page keeps the rows
					// already shown.
					if (page == 1)
						lvRecord.setVisibility(View.GONE);
					else
						lvRecord.setVisibility(View.VISIBLE);
					String errorMsg = (String) msg.obj;
					Toast.makeText(instance, errorMsg, Toast.LENGTH_SHORT)
							.show();
					if (page > 1)
						page--;
					break;
				}
				case FAIL:
					Toast.makeText(instance,
							"加载数据失败，请重试",
							Toast.LENGTH_SHORT).show();
					if (page > 1)
						page--;
					break;
				}
			}
		};

		getCardInfo(false);
	}

	private void initView() {
		
		backText = findViewById(R.id.backText);
		refreshBtnArea = findViewById(R.id.refreshBtnArea);
		lvRecord = findViewById(R.id.lvRecord);
		txtCardNum = findViewById(R.id.txtCardNum);
		txtName = findViewById(R.id.txtName);
		txtBalance = findViewById(R.id.txtBalance);

		backText.setOnClickListener(this);
		refreshBtnArea.setOnClickListener(this);

		loadingDialog = new LoadingDialog(instance);
		loadingDialog.setLoadText("拼命加载中");
		loadingDialog.setCancelable(true);

		recordAdapter = new RecordAdapter();
		lvRecord.setPullRefreshEnable(false);
		lvRecord.setPullLoadEnable(true);
		lvRecord.setAdapter(recordAdapter);
		lvRecord.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				getCardInfo(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backText:
			finish();
			break;
		case R.id.refreshBtnArea:
			getCardInfo(false);
			break;
		}
	}

	private void getCardInfo(boolean isLoadMore) {
		// Load-more skips the dialog and asks for the next page; any other call starts over at
		// page 1. E.g. after pages 1 and 2, load-more requests page 3, and if that fails handler
		// sets page back to 2.
		if (isLoadMore)
			page++;
		else {
			loadingDialog.showDialog();
			page = 1;
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				String userId = LoginInfoHelper
						.getString(instance, "studentId"); // 当前登录用户的StudentId
				params.add(new BasicNameValuePair("studentId", userId));
				params.add(new BasicNameValuePair("page", page + ""));
				MyHttpClient client = new MyHttpClient(instance);
				String json = client.doGet("http://school.example/schoolApi/"
						+ "api-android-student/consumeLog!list.do", params);
				Message msg = handler.obtainMessage();

				// An empty response is treated as having no network.
				if (json.equals("")) {
					msg.what = NO_NETWORK;
					msg.sendToTarget();
				} else {
					try {
						JSONObject obj = new JSONObject(json);
						// Only a "result" of exactly "ok" (case-sensitive) counts as success;
						// otherwise the server's "msg" is shown.
						if ("ok".equals(obj.getString("result"))) {
							msg.what = SUCCESS;
							msg.obj = json;
							msg.sendToTarget();
						} else {
							msg.what = ERROR;
							msg.obj = obj.getString("msg");
							msg.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = FAIL;
						msg.sendToTarget();
					}
				}

			}
		};

		thread.start();

	}

	private void parseJsonData(String json) {
		try {
			JSONObject root = new JSONObject(json);
			JSONArray jarray = root.getJSONArray("dataList");
			// On page 1, the first dataList element supplies the card number, name and balance,
			// and the loop below still reads it as a record. An empty dataList on page 1 throws
			// here and lands in the catch.
			if (page == 1) {
				JSONObject obj = jarray.getJSONObject(0);
				txtCardNum.setText(obj.getString("cardNo"));
				txtName.setText(obj.getString("name"));
				txtBalance.setText(obj.getString("balance"));
			}
			
			List<UniCardRecord> tmpList = new ArrayList<UniCardRecord>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				UniCardRecord record = new UniCardRecord();
				record.setTime(obj.getString("time"));
				record.setMoney(obj.getString("money"));
				tmpList.add(record);
			}
			// Clearing only on page 1 makes a fresh load replace the list, while load-more appends
			// to it.
			if (page == 1) {
				recordAdapter.clear();
			}
			recordAdapter.addAll(tmpList);
			if (page == 1)
				lvRecord.setSelection(0);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(instance, "解析数据出错", Toast.LENGTH_SHORT).show();
			// A parse failure on a later page also undoes the page increment.
			if (page > 1)
				page--;
		}
	}

}
