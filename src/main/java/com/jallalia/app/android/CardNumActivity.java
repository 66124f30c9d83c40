/*
 * Loads per-class card counts for the logged-in user and shows them in a list that cannot be
 * pulled to refresh or to load more. onCreate shows a loading dialog and runs getGroupDataRunnable
 * on a new thread. That thread requests the list with the stored token, fills groupList and, on
 * success, posts message 1 to childHandler, which gives the list to the adapter.
 */
package com.jallalia.app.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jallalia.app.android.adapter.CardNumAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.SendRequestImpl;
import com.jallalia.app.android.obj.UserChildCardItem;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardNumActivity extends BaseFragmentActivity {

	/**
	 * Static, so one list is shared by every instance of this activity for the life of the
	 * process; the runnable clears it before each refill.
	 */
	private static List<UserChildCardItem> groupList;
	private CardNumAdapter adapter;
	private XListView listView;
	private TextView backText;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_cardnum);
		listView = findViewById(R.id.listView);
		backText = findViewById(R.id.phonebackText);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		if (adapter == null) {
			adapter = new CardNumAdapter(activity);
		}
		if (groupList == null) {
			groupList = new ArrayList<UserChildCardItem>();
		}
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);// 设置 不能上拉
		listView.setPullRefreshEnable(false);// 设置 不能下拉
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.showDialog();
		new Thread(getGroupDataRunnable).start();
	}

	/**
	 * 获取各班卡片数据的请求
	 */
	Runnable getGroupDataRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String token = LoginInfoHelper.getString(
						getApplicationContext(), "token");
				String jsonStr = SendRequestImpl.requestCardList(activity,
						token);
				JSONObject jsonObj = new JSONObject(jsonStr);

				// Both keys are read with getString, so a reply missing "result" or "message"
				// throws; the catch below then hides the dialog and nothing is posted.
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("message");
				loadingDialog.hideDialog();
				groupList.clear();
				// The comparison ignores case, so "OK" also counts as success; any other result
				// leaves groupList cleared and sends no message, so the adapter is not told to
				// refresh.
				if ("ok".equalsIgnoreCase(resultStr)) {
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					// Each entry must carry total, className and cardstatusnum; a missing or
					// non-integer field ends the loop through the catch, keeping only the items
					// already added.
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject json = jsonArr.getJSONObject(i);
						UserChildCardItem cardItem = new UserChildCardItem();
						cardItem.setTotal(json.getInt("total"));
						cardItem.setClassName(json.getString("className"));
						cardItem.setCardstatusnum(json
								.getInt("cardstatusnum"));
						groupList.add(cardItem);
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				loadingDialog.hideDialog();
				e.printStackTrace();
			}
		}
	};

	/**
	 * 更新视图
	 */
	Handler childHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Runs on the thread that created the handler, after the background thread has
				// finished filling groupList.
				adapter.setList(groupList);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
}
