/*
 * Shows a week's duty roster as an expandable list, one group per day with that day's duty entries
 * as children. The date in curCalendar picks the week. onCreate, the refresh button and the prev,
 * current and next areas each call getData, which formats that date, then fetches and parses the
 * roster on a worker thread and posts the result to handler. handler runs on the main thread: it
 * toggles the loading dialog and hands the lists to the adapter, dropping any result whose request
 * number is no longer requestSeq.
 */
package com.jallalia.app.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.DutyAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.DutyDetailItem;
import com.jallalia.app.android.obj.DutyItem;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 值班表页面
 *
 */
public class DutyActivity extends BaseFragmentActivity implements OnClickListener {

	// 界面组件
	private TextView backText;
	private View refreshBtnArea;
	private TextView curText;
	private View nextArea;
	private View prevArea;
	private View curArea;
	private ExpandableListView listView;
	private LoadingDialog loadingDialog;

	/**
	 * Date whose week is shown. onClick moves it in place, and getData reads it each time it
	 * starts a request.
	 */
	private Calendar curCalendar;
	private DutyAdapter adapter;
	private List<DutyItem> groupList;
	private List<ArrayList<DutyDetailItem>> childList;
	// Number of the latest request; only its results reach the adapter.
	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duty);
		curCalendar = Calendar.getInstance();
		init();
		getData();
	}

	private void init() {
		loadingDialog = new LoadingDialog(activity);

		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});

		refreshBtnArea = activity.findViewById(R.id.refreshBtnArea);
		refreshBtnArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});

		curText = activity.findViewById(R.id.curText);
		curText.setText("当前日期 " + UtilTools.getCurWeek(curCalendar));

		prevArea = activity.findViewById(R.id.prevArea);
		nextArea = activity.findViewById(R.id.nextArea);
		curArea = activity.findViewById(R.id.curArea);
		prevArea.setOnClickListener(this);
		nextArea.setOnClickListener(this);
		curArea.setOnClickListener(this);

		listView = activity.findViewById(R.id.listView);
		adapter = new DutyAdapter(activity);
		listView.setAdapter(adapter);
	}

	/**
	 * Message codes: -1 shows the loading dialog and -2 hides it; 1 carries the parsed lists and 2
	 * a failure text. For codes 1 and 2, arg1 holds the request number.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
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
				// A reply from an earlier request is ignored. For example, after two quick taps
				// requestSeq is 3, so a late reply with arg1 2 is dropped and a slow old week
				// cannot overwrite the current one.
				if (msg.arg1 != requestSeq)
					break;
				Object[] lists = (Object[]) msg.obj;
				groupList = (List<DutyItem>) lists[0];
				childList = (List<ArrayList<DutyDetailItem>>) lists[1];
				adapter.setList(groupList, childList);
				adapter.notifyDataSetInvalidated();
				// Every day group is expanded, so its duties show without a tap.
				for (int i = 0; i < groupList.size(); i++)
					listView.expandGroup(i);
				break;
			case 2:
				if (msg.arg1 != requestSeq)
					break;
				adapter.setList(new ArrayList<DutyItem>(),
						new ArrayList<ArrayList<DutyDetailItem>>());
				adapter.notifyDataSetInvalidated();
				// msg.obj is null when the request or parsing threw, so the fixed failure text is
				// shown instead.
				Toast.makeText(activity, msg.obj != null ? (String) msg.obj : "获取值班数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void getData() {
		groupList = new ArrayList<DutyItem>();
		childList = new ArrayList<ArrayList<DutyDetailItem>>();
		// Incremented on the main thread before the worker starts, so the number captured here is
		// the one handler compares against.
		final int seq = ++requestSeq;
		// The date is read now, on the main thread, so later week moves don't change what this
		// request asks for.
		final String beginDate = UtilTools
				.getStringDateWithyyyyMMdd(curCalendar.getTime());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(-1);
					String jsonStr = RequestImpl.requestDutyList(activity,
							beginDate);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					// Only a result of "ok", in any case, updates the display. Otherwise the
					// lists are emptied and msg is shown.
					if ("ok".equalsIgnoreCase(resultStr)) {
						List<DutyItem> tmpGroupList = new ArrayList<DutyItem>();
						List<ArrayList<DutyDetailItem>> tmpChildList = new ArrayList<ArrayList<DutyDetailItem>>();

						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jObj = jsonArr.getJSONObject(i);
							if (jObj != null) {
								String weekName = jObj.getString("weekName");
								String dateName = jObj.getString("dateName");

								DutyItem item = new DutyItem();
								item.weekName = weekName;
								item.dateName = dateName;
								tmpGroupList.add(item);

								ArrayList<DutyDetailItem> ttmpChildList = new ArrayList<DutyDetailItem>();
								JSONArray dutyList = jObj
										.getJSONArray("dutyList");
								if (dutyList == null)
									continue;

								for (int j = 0; j < dutyList.length(); j++) {
									JSONObject json = (JSONObject) dutyList
											.get(j);
									// Missing keys keep these defaults: empty duty type, time "-",
									// state 0.
									String dutyType = "";
									String time = "-";
									int state = 0;
									if (json.has("dutyType"))
										dutyType = json.getString("dutyType");
									if (json.has("state"))
										state = json.getInt("state");
									if (json.has("time"))
										time = json.getString("time");

									DutyDetailItem detailItem = new DutyDetailItem();
									detailItem.time = time;
									detailItem.dutyType = dutyType;
									detailItem.state = state;
									ttmpChildList.add(detailItem);
								}
								tmpChildList.add(ttmpChildList);
							}
						}

						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = seq;
						// The parsed lists travel in msg.obj and are assigned on the main thread.
						msg.obj = new Object[] { tmpGroupList, tmpChildList };
						handler.sendMessage(msg);
					} else {
						handler.obtainMessage(2, seq, 0, msgStr).sendToTarget();
					}
				} catch (Exception e) {
					// Any exception, including a missing result or msg key, ends as a failure with
					// no text.
					handler.obtainMessage(2, seq, 0).sendToTarget();
				} finally {
					// Sent after the result message, so the dialog hides only after the list or
					// the error has been handled.
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

	@Override
	public void onClick(View view) {
		// Each area shifts curCalendar through UtilTools.weekAdd by 0, -1 or 1, then updates the
		// date label and reloads.
		if (view == curArea) {
			UtilTools.weekAdd(curCalendar, 0);
			curText.setText("当前日期 " + UtilTools.getCurWeek(curCalendar));
			getData();
		} else if (view == prevArea) {
			UtilTools.weekAdd(curCalendar, -1);
			curText.setText("当前日期 " + UtilTools.getCurWeek(curCalendar));
			getData();
		} else if (view == nextArea) {
			UtilTools.weekAdd(curCalendar, 1);
			curText.setText("当前日期 " + UtilTools.getCurWeek(curCalendar));
			getData();
		}
	}
}
