/*
 * Edits a parent's name, mobile number and relationship, starting from the values passed in the
 * launching intent. The relationship is picked from a list that opens under relationshipArea, and
 * its five fixed options are built the first time it opens. On done, the trimmed inputs are
 * compared with the starting values: unchanged input just closes the screen, and changed input
 * goes to update. update sends the input on a worker thread and reports back through handler. A
 * successful reply returns the saved values to the caller as result code 1 and closes the screen;
 * a rejected one shows the server's message.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.Register2Adapter;
import com.jallalia.app.android.adapter.Register2Adapter.OnChildItemClickListener;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.TagHelper;
import com.jallalia.app.android.impl.InfoRequestImpl;
import com.jallalia.app.android.obj.RegisterChildItem;
import com.jallalia.app.android.util.KeyboardController;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 家长信息编辑
 * 
 * 
 */
public class EditParentActivity extends BaseFragmentActivity implements
		OnClickListener {

	private TextView backText, doneText;
	private TextView parentnameText;
	private EditText parentnameEdit;
	private TextView mobileText;
	private EditText mobileEdit;
	private TextView relationshipValueText;
	private View relationshipArea;
	private ImageView expandImg;
	private ListView listView;
	private Register2Adapter adapter;

	// data..
	private String parentName;
	/**
	 * Together with parentName above, these hold the values from the intent that done compares
	 * against; handler case 1 overwrites them with what was saved.
	 */
	private String mobile;
	private String relationshipName;
	private String relationshipId;
	/**
	 * Set by getData, so the option list is built only on the first open.
	 */
	private boolean isRelationshipInited = false;

	// 界面组件
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_parent);

		Intent intent = getIntent();
		if (intent != null) {
			parentName = intent.getStringExtra("ParentName");
			mobile = intent.getStringExtra("Mobile");
			// Any extra missing from the intent stays null.
			relationshipId = intent.getStringExtra("RelationshipId");
		}

		init();
		initData();
	}

	private void init() {

		////////////////////////////////////////////////////////////////
		// 界面初始化部分

		backText = activity.findViewById(R.id.backText);
		doneText = activity.findViewById(R.id.doneText);

		parentnameText = activity.findViewById(R.id.parentnameText);
		parentnameEdit = activity.findViewById(R.id.parentnameEdit);
		mobileText = activity.findViewById(R.id.mobileText);
		mobileEdit = activity.findViewById(R.id.mobileEdit);
		parentnameEdit.setText(parentName);
		mobileEdit.setText(mobile);
		// Typing is limited to the digits 0 to 9, with the phone keypad requested as the input
		// type.
		mobileEdit.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8',
						'9', '0' };
				return numberChars;
			}
		});

		backText.setOnClickListener(this);
		doneText.setOnClickListener(this);
		parentnameText.setOnClickListener(this);
		mobileText.setOnClickListener(this);

		relationshipArea = activity.findViewById(R.id.relationshipArea);
		relationshipValueText = (TextView) activity
				.findViewById(R.id.relationshipValuetext);
		relationshipValueText.setVisibility(View.VISIBLE);
		// The label comes from TagHelper for the passed-in id, before the option list exists.
		relationshipValueText.setText(TagHelper
				.getRelationshipText(relationshipId));
		relationshipArea.setOnClickListener(this);
		expandImg = activity.findViewById(R.id.expandImg);
		listView = activity.findViewById(R.id.listView);

		adapter = new Register2Adapter(activity);
		listView.setAdapter(adapter);
		// The selected id starts as the passed-in one, so if no other option is picked, done sends
		// it unchanged.
		adapter.setSelectedId(relationshipId);
		adapter.setOnChildItemClickListener(new OnChildItemClickListener() {
			@Override
			public void onClick(int childPosition, RegisterChildItem childItem) {
				// Tapping the option already chosen only closes the list. Any other option becomes
				// the selection, and its name becomes the label.
				if (childItem.id.equals(adapter.getSelectedId())) {
					expandImg.setSelected(false);
					listView.setVisibility(View.GONE);
				} else {
					relationshipValueText.setVisibility(View.VISIBLE);
					relationshipValueText.setText(childItem.name);
					adapter.setSelectedId(childItem.id);
					adapter.notifyDataSetChanged();
					expandImg.setSelected(false);
					listView.setVisibility(View.GONE);
				}
			}
		});

		loadingDialog = new LoadingDialog(activity);
	}

	private void initData() {
		ArrayList<RegisterChildItem> tmpChildItmeList = new ArrayList<RegisterChildItem>();
		// The adapter starts with one null entry; getData replaces the list when the relationship
		// area is first opened.
		tmpChildItmeList.add(null);
		adapter.setList(tmpChildItmeList);
		adapter.notifyDataSetChanged();
	}

	private void getData() {
		ArrayList<RegisterChildItem> list = new ArrayList<RegisterChildItem>();

		RegisterChildItem item = new RegisterChildItem();
		// The options are ids 1 to 4 and then 0, each named by TagHelper.
		item.id = "1";
		item.name = TagHelper.getRelationshipText(item.id);
		list.add(item);

		item = new RegisterChildItem();
		item.id = "2";
		item.name = TagHelper.getRelationshipText(item.id);
		list.add(item);

		item = new RegisterChildItem();
		item.id = "3";
		item.name = TagHelper.getRelationshipText(item.id);
		list.add(item);

		item = new RegisterChildItem();
		item.id = "4";
		item.name = TagHelper.getRelationshipText(item.id);
		list.add(item);

		item = new RegisterChildItem();
		item.id = "0";
		item.name = TagHelper.getRelationshipText(item.id);
		list.add(item);

		adapter.setList(list);
		adapter.notifyDataSetChanged();
		UtilTools.setListViewHeightBasedOnChildren(listView);
		isRelationshipInited = true;
	}

	@Override
	public void onClick(View v) {
		if (v == backText) {
			onBackKeyClicked();
		} else if (v == doneText) {
			clearFocus();

			String parentNameStr = parentnameEdit.getText().toString().trim();
			String mobileStr = mobileEdit.getText().toString().trim();
			String relationshipIdStr = adapter.getSelectedId();

			// Only the mobile number is required; an empty name is allowed and will be sent.
			if (UtilTools.isEmpty(mobileStr)) {
				Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}

			// One differing field is enough to send all three. A null starting value, as from a
			// missing extra, always counts as changed, because the trimmed input is never null.
			boolean isDirty = false;
			if (!parentNameStr.equals(parentName)) {
				isDirty = true;
			}
			if (!mobileStr.equals(mobile)) {
				isDirty = true;
			}
			if (!relationshipIdStr.equals(relationshipId)) {
				isDirty = true;
			}

			if (isDirty) {
				// The fields are updated by handler case 1 once the request succeeds, so it sends
				// the new name and relationship id back.
				update(parentNameStr, mobileStr, relationshipIdStr);
			} else {
				// Nothing changed, so the screen closes without setting a result.
				activity.finish();
			}
		} else if (v == parentnameText) {
			parentnameEdit.requestFocus();
			KeyboardController.showKeyboard(activity);
		} else if (v == mobileText) {
			mobileEdit.requestFocus();
			KeyboardController.showKeyboard(activity);
		} else if (v == relationshipArea) {
			KeyboardController.hideKeyboard(activity);
			// The selected state of expandImg doubles as the open flag for the option list.
			if (expandImg.isSelected()) {
				listView.setVisibility(View.GONE);
				expandImg.setSelected(false);
			} else {
				listView.setVisibility(View.VISIBLE);
				expandImg.setSelected(true);
				if (!isRelationshipInited) {
					getData();
				}
			}
		}
	}

	private Handler handler = new Handler() {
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
				// Shows the server's msg, then stores and returns the saved values: the name and
				// relationship id as they were sent, and the relationship name and mobile as the
				// server reported them.
				String msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				Bundle bundle = msg.getData();
				relationshipName = bundle.getString("RelationshipName");
				mobile = bundle.getString("Mobile");
				parentName = bundle.getString("ParentName");
				relationshipId = bundle.getString("RelationshipId");

				Intent data = new Intent();
				data.putExtra("ParentName", parentName);
				data.putExtra("RelationshipId", relationshipId);
				data.putExtra("RelationshipName", relationshipName);
				data.putExtra("Mobile", mobile);
				// Result code 1 and these four extras are what the caller gets back.
				activity.setResult(1, data);
				activity.finish();
				break;
			case 2:
				// A rejection leaves the screen open with its input intact, so the user can
				// correct it and retry.
				msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void update(final String parentnameStr, final String mobileStr,
			final String relationshipIdStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(-1);
					String jsonStr = InfoRequestImpl.requestStudentEdit(
							activity, parentnameStr, mobileStr,
							relationshipIdStr);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					if ("ok".equalsIgnoreCase(resultStr)) {
						// Only an ok result reads data. relationshipName and mobile must be
						// present in it, or the exception path is taken.
						JSONObject jObj = jsonObj.getJSONObject("data");
						String relationshipName = jObj.getString("relationshipName");
						String mobile = jObj.getString("mobile");

						Bundle data = new Bundle();
						data.putString("RelationshipName", relationshipName);
						data.putString("Mobile", mobile);
						data.putString("ParentName", parentnameStr);
						data.putString("RelationshipId", relationshipIdStr);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = msgStr;
						msg.setData(data);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = msgStr;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// A failed request or a bad reply is only logged; no toast appears and the
					// screen stays open.
					e.printStackTrace();
				} finally {
					// Queued after any result message, so the dialog hides once the outcome has
					// been handled.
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
}
