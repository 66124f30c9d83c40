/*
 * Collects a parent's registration details for a school, grade and class chosen earlier and passed
 * in as intent extras: a phone number used as the user name, parent and child names, a password
 * entered twice, the relationship to the child and acceptance of the terms. Network calls run on
 * short-lived background threads that report back to the handler by message code, so all dialog,
 * toast and navigation work happens on the main thread. When the phone field loses focus, the user
 * name is checked with the server. The done button validates the form and then registers. On
 * success it opens RegisterConfirmActivity with request 10, and finishes with result 1 once that
 * screen returns 1.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.Register2Adapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.SupportConnector;
import com.jallalia.app.android.config.TagHelper;
import com.jallalia.app.android.impl.RegisterRequestImpl;
import com.jallalia.app.android.obj.RegisterChildItem;
import com.jallalia.app.android.util.KeyboardController;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class Register4Activity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
	// Base
	private boolean isRelationshipInited = false;
	/**
	 * Shown by handler message -1 and hidden by -2, which both background requests send around
	 * their work.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Location and class fields read from the launching intent, and any of them may be null. The
	 * names fill the tip line, schoolId, gradeId and classId go into the register request, and all
	 * of them are forwarded to the confirm screen on success.
	 */
	private String provinceId;
	private String cityId;
	private String cityName;
	private String schoolId;
	private String schoolName;
	private String gradeId;
	private String gradeName;
	private String classId;
	private String className;
	// View
	private TextView tipText;
	private ListView listView;
	private TextView callText;
	private TextView backText;
	private View confirmArea;
	private View relationshipArea;
	private ImageView checkImg;
	private ImageView expandImg;
	private TextView doneText;
	private TextView parentnameText;
	private EditText parentnameEdit;
	private TextView childnameText;
	private EditText childnameEdit;
	private TextView relationshipText;
	private TextView relationshipValueText;
	private TextView password1Text;
	private EditText password1Edit;
	private TextView password2Text;
	private EditText password2Edit;
	private TextView phonenumText;
	private EditText phonenumEdit;
	// Adapter
	private Register2Adapter adapter;
	// Choose
	private String selectedRelationshipId;
	
	/**
	 * handler
	 */
	private Handler handler = new Handler() {
		// Created with the no-argument Handler constructor as a field, so it is bound to the
		// looper of the thread that builds the activity, normally the main thread. Codes -1 and -2
		// show and hide the loading dialog, 1 and 2 mean the name check passed or failed, 3 is a
		// successful registration and 4 a refused one. Codes 1 to 4 carry the server's msg text in
		// obj.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					loadingDialog.showDialog();
					break;
				case -2:
					loadingDialog.hideDialog();
					break;
				case 1: {
					String msgStr = (String) msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT)
							.show();
				}
					break;
				case 2: {
					String msgStr = (String) msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT)
							.show();
					// A taken or refused user name is wiped from the field.
					phonenumEdit.setText("");
				}
					break;
				case 3: {
					String msgStr = (String) msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT)
							.show();
					// These defaults apply only if the message carries no bundle; register always
					// attaches one.
					String username = "";
					String parentname = "";
					String childname = "";
					String relationshipId = "";
					Bundle data = msg.getData();
					if (data != null) {
						username = data.getString("UserName");
						parentname = data.getString("ParentName");
						childname = data.getString("ChildName");
						relationshipId = data.getString("RelationshipId");
					}
					// Every location extra received in onCreate is passed on together with the
					// submitted user details, so the confirm screen has the full summary.
					Intent intent = new Intent(activity, RegisterConfirmActivity.class);
					intent.putExtra("ProvinceId", provinceId);
					intent.putExtra("CityId", cityId);
					intent.putExtra("CityName", cityName);
					intent.putExtra("SchoolId", schoolId);
					intent.putExtra("SchoolName", schoolName);
					intent.putExtra("GradeId", gradeId);
					intent.putExtra("GradeName", gradeName);
					intent.putExtra("ClassId", classId);
					intent.putExtra("ClassName", className);
					// UserInfo
					intent.putExtra("UserName", username);
					intent.putExtra("ParentName", parentname);
					intent.putExtra("ChildName", childname);
					intent.putExtra("RelationshipId", relationshipId);
					// Request code 10 is matched in onActivityResult, where result 1 closes this
					// screen too.
					activity.startActivityForResult(intent, 10);
				}
					break;
				case 4: {
					String msgStr = (String) msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT)
							.show();
				}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register4);

		// getStringExtra gives null for a missing key, and init treats that as empty when deciding
		// on the tip line.
		Intent intent = getIntent();
		if (intent != null) {
			provinceId = intent.getStringExtra("ProvinceId");
			cityId = intent.getStringExtra("CityId");
			cityName = intent.getStringExtra("CityName");
			schoolId = intent.getStringExtra("SchoolId");
			schoolName = intent.getStringExtra("SchoolName");
			gradeId = intent.getStringExtra("GradeId");
			gradeName = intent.getStringExtra("GradeName");
			classId = intent.getStringExtra("ClassId");
			className = intent.getStringExtra("ClassName");
		}

		init();
		initData();
	}

	private void init() {
		tipText = activity.findViewById(R.id.tipText);
		// The tip line appears only when the city, school and class names are all non-empty;
		// otherwise it keeps its layout visibility.
		if (!UtilTools.isEmpty(cityName) && !UtilTools.isEmpty(schoolName) && !UtilTools.isEmpty(className)) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(cityName + "    " + schoolName + "    " + className);
		}
		
		listView = activity.findViewById(R.id.listView);
		adapter = new Register2Adapter(activity);
		listView.setAdapter(adapter);
		// Tapping the relationship that is already selected only collapses the list. Any other
		// item becomes the selection that the done button checks; its name is shown, and the list
		// collapses with the arrow reset.
		adapter.setOnChildItemClickListener(new Register2Adapter.OnChildItemClickListener() {
			@Override
			public void onClick(int childPosition, RegisterChildItem childItem) {
				if (childItem.id.equals(adapter.getSelectedId())) {
					expandImg.setSelected(false);
					listView.setVisibility(View.GONE);
				} else {
					// Choose
					selectedRelationshipId = childItem.id;
					// View
					relationshipValueText.setVisibility(View.VISIBLE);
					relationshipValueText.setText(childItem.name);
					// Adapter
					adapter.setSelectedId(childItem.id);
					adapter.notifyDataSetChanged();
					// View
					expandImg.setSelected(false);
					listView.setVisibility(View.GONE);
				}
			}
		});
		loadingDialog = new LoadingDialog(activity);
		
		callText = activity.findViewById(R.id.callText);
		callText.setText("不知道怎么填？请联系客服人员 >");
		// setFlags replaces the paint flags with just the underline flag rather than adding it to
		// the existing ones.
		callText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		callText.setOnClickListener(this);
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(this);
		
		confirmArea = activity.findViewById(R.id.confirmArea);
		relationshipArea = activity.findViewById(R.id.relationshipArea);
		checkImg = activity.findViewById(R.id.checkImg);
		checkImg.setOnClickListener(this);
		expandImg = activity.findViewById(R.id.expandImg); 
		relationshipArea.setOnClickListener(this);
		confirmArea.setOnClickListener(this);
		doneText = activity.findViewById(R.id.doneText);
		// Validation stops at the first failed check with a toast, in this order: phone, password
		// length, both passwords present, passwords equal, child name, relationship, terms
		// accepted. register runs only when all of them pass.
		doneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check
				clearFocus();
				// Values are trimmed, so input made only of spaces counts as empty.
				String username = phonenumEdit.getText().toString().trim();
				String parentname = parentnameEdit.getText().toString().trim();
				String childname = childnameEdit.getText().toString().trim();
				// Check username
				if (UtilTools.isEmpty(username)) {
					Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Check password
				String password1 = password1Edit.getText().toString().trim();
				String password2 = password2Edit.getText().toString().trim();
				// Accepted lengths are 6 to 18 inclusive after trimming: 5 or 19 characters are
				// refused, while 6 and 18 pass.
				if (password1.length() < 6 || password1.length() > 18) {
					Toast.makeText(activity, "密码最少为6位, 并少于18位", Toast.LENGTH_SHORT).show();
					return;
				}
				if (UtilTools.isEmpty(password1) || UtilTools.isEmpty(password2)) {
					Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The two entries are compared after trimming, so entries that differ only in
				// outer spaces count as equal.
				if (!password1.equals(password2)) {
					Toast.makeText(activity, "两次密码输入的不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				// Check childname
				if (UtilTools.isEmpty(childname)) {
					Toast.makeText(activity, "请输入孩子的姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				// Check relationship
				if (UtilTools.isEmpty(selectedRelationshipId)) {
					Toast.makeText(activity, "请选择与孩子的关系", Toast.LENGTH_SHORT).show();
					return;
				}
				// Check confirmed
				if (!checkImg.isSelected()) {
					// The selected state of checkImg stands for acceptance of the terms; it is set
					// by tapping the image or by the result of ConfirmActivity.
					Toast.makeText(activity, "请阅读使用条款", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the trimmed first password is sent; the second entry served just for the
				// equality check.
				register(username, parentname, childname, selectedRelationshipId, password1, schoolId, gradeId, classId);
			}
		});
		
		parentnameText = activity.findViewById(R.id.parentnameText);
		childnameText = activity.findViewById(R.id.childnameText);
		password1Text = activity.findViewById(R.id.password1Text);
		password2Text = activity.findViewById(R.id.password2Text);
		phonenumText = activity.findViewById(R.id.phonenumText);
		parentnameText.setOnClickListener(this);
		childnameText.setOnClickListener(this);
		password1Text.setOnClickListener(this);
		password2Text.setOnClickListener(this);
		phonenumText.setOnClickListener(this);
		relationshipText = activity.findViewById(R.id.relationshipText);
		relationshipValueText = activity.findViewById(R.id.relationshipValuetext);
		
		parentnameEdit = activity.findViewById(R.id.parentnameEdit);
		childnameEdit = activity.findViewById(R.id.childnameEdit);
		password1Edit = activity.findViewById(R.id.password1Edit);
		password2Edit = activity.findViewById(R.id.password2Edit);
		phonenumEdit = activity.findViewById(R.id.phonenumEdit);
		parentnameEdit.setOnFocusChangeListener(this);
		childnameEdit.setOnFocusChangeListener(this);
		password1Edit.setOnFocusChangeListener(this);
		password2Edit.setOnFocusChangeListener(this);
		phonenumEdit.setOnFocusChangeListener(this);
		// Limits typed input to the ten digits while asking for a phone keyboard.
		phonenumEdit.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
			@Override
			protected char[] getAcceptedChars() {
				return new char[] {
						'1','2','3','4','5','6','7','8','9','0'
				};
			}
		});
	}
	
	private void initData() {
		// Until the list is expanded for the first time, the adapter holds a one-item list whose
		// only element is null; getData replaces it.
		ArrayList<RegisterChildItem> tmpChildItmeList = new ArrayList<RegisterChildItem>();
		tmpChildItmeList.add(null);
		adapter.setList(tmpChildItmeList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean onBackKeyClicked() {
		// Finishes without setting a result, so the caller receives the default canceled result.
		activity.finish();
		return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the phone field losing focus starts a server check, and every such loss of focus
		// starts a new request, even when the number is unchanged or empty.
		if (!hasFocus && v != parentnameEdit && v != childnameEdit
				&& v != password1Edit && v != password2Edit) {
			if (v == phonenumEdit) {
				String username = phonenumEdit.getText().toString().trim();
				checkUsername(username);
			}
		}
	}

	/**
	 * Tapping a field's label moves focus to its edit and opens the keyboard, so the label acts as
	 * part of the field.
	 */
	@Override
	public void onClick(View v) {
		if (v == parentnameText) {
			parentnameEdit.requestFocus();
			KeyboardController.showKeyboard(activity);
		} else if (v == childnameText) {
			childnameEdit.requestFocus();
			KeyboardController.showKeyboard(activity);
		} else if (v == password1Text) {
			password1Edit.requestFocus();
			KeyboardController.showKeyboard(activity);
		} else if (v == password2Text) {
			password2Edit.requestFocus();
			KeyboardController.showKeyboard(activity);
		} else if (v == phonenumText) {
			phonenumEdit.requestFocus();
			KeyboardController.showKeyboard(activity);
		} else if (v == backText) {
			onBackKeyClicked();
		} else if (v == checkImg) {
			checkImg.setSelected(!checkImg.isSelected());
		} else if (v == confirmArea) {
			clearFocus();
			Intent intent = new Intent(activity, ConfirmActivity.class);
			// The terms screen receives the current acceptance state and, under request 20,
			// returns the new one.
			intent.putExtra("Confirmed", checkImg.isSelected());
			activity.startActivityForResult(intent, 20);
		} else if (v == relationshipArea) {
			KeyboardController.hideKeyboard(activity);
			// The selected state of expandImg mirrors whether the relationship list is open. The
			// keyboard is hidden first so it does not cover the list.
			if (expandImg.isSelected()) {
				listView.setVisibility(View.GONE);
				expandImg.setSelected(false);
			} else {
				listView.setVisibility(View.VISIBLE);
				expandImg.setSelected(true);
				// The relationship options are built only on the first opening; later openings
				// reuse them and keep the selection.
				if (!isRelationshipInited) {
					getData();
				}
			}
		} else if (v == callText) {
			SupportConnector.connect(activity);
		}
	}
	
	/**
	 * Builds the fixed relationship options with ids 1, 2, 3, 4 and 0 in that order, labels each
	 * one through TagHelper, sizes the list view to fit all rows and marks the list as loaded.
	 */
	private void getData() {
		// Clears the adapter's selection; selectedRelationshipId is not touched here and stays
		// null until an item is tapped.
		adapter.setSelectedId(null);
		// Data
		ArrayList<RegisterChildItem> list = new ArrayList<RegisterChildItem>();
		RegisterChildItem item = new RegisterChildItem();
		item.id = "1";
		item.name = TagHelper.getRelationshipText(item.id);
		list.add(item);
		RegisterChildItem item1 = new RegisterChildItem();
		item1.id = "2";
		item1.name = TagHelper.getRelationshipText(item1.id);
		list.add(item1);
		RegisterChildItem item2 = new RegisterChildItem();
		item2.id = "3";
		item2.name = TagHelper.getRelationshipText(item2.id);
		list.add(item2);
		RegisterChildItem item3 = new RegisterChildItem();
		item3.id = "4";
		item3.name = TagHelper.getRelationshipText(item3.id);
		list.add(item3);
		RegisterChildItem item4 = new RegisterChildItem();
		item4.id = "0";
		item4.name = TagHelper.getRelationshipText(item4.id);
		list.add(item4);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		// Set
		UtilTools.setListViewHeightBasedOnChildren(listView);
		
		isRelationshipInited = true;
	}
	
	/**
	 * register
	 */
	private void register(final String username, final String parentname, final String childname,
			final String relationshipId, final String password, final String schoolId,
			final String gradeId, final String classinfoId) {
		// Runs the request off the main thread and sends every UI effect through the handler. -1
		// is posted first and -2 in finally, so the loading dialog is hidden after a success, a
		// refusal or an exception alike.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(-1);
					String jsonStr = RegisterRequestImpl.requestRegister(activity, username, parentname, childname,
							relationshipId, password, schoolId, gradeId, classinfoId);
					JSONObject jsonObj = new JSONObject(jsonStr);
					// getString throws if result or msg is missing. The catch then only prints the
					// stack trace, so no toast appears and the dialog is simply hidden.
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					// Any casing of ok counts as success. The entered details travel in the
					// message bundle because the handler builds the next screen's intent from
					// them.
					if ("ok".equalsIgnoreCase(resultStr)) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = msgStr;
						Bundle data = new Bundle();
						data.putString("UserName", username);
						data.putString("ParentName", parentname);
						data.putString("ChildName", childname);
						data.putString("RelationshipId", relationshipId);
						msg.setData(data);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = msgStr;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	/**
	 * check username
	 */
	private void checkUsername(final String username) {
		// Follows the same thread and dialog pattern as register.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(-1);
					String jsonStr = RegisterRequestImpl.requestCheckUsername(activity, username);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					boolean sameNameBol = jsonObj.getBoolean("sameName");
					// The name passes only when result is ok and sameName is false. For example,
					// ok with sameName true goes out as code 2, which also clears the phone field.
					// A missing sameName makes getBoolean throw, so nothing is reported.
					if ("ok".equalsIgnoreCase(resultStr) && !sameNameBol) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = msgStr;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = msgStr;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterConfirmActivity sets result 1 whenever it closes, so after a successful
		// registration, closing the summary also closes this form with result 1 for its caller.
		if (requestCode == 10 && resultCode == 1) {
			activity.setResult(1);
			activity.finish();
		} else if (requestCode == 20 && resultCode == 1) {
			// The extra defaults to false if it is absent.
			boolean confirmed = data.getBooleanExtra("Confirmed", false);
			checkImg.setSelected(confirmed);
		}
	}
	
}
