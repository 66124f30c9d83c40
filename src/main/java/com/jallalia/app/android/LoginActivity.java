/*
 * Drives the login screen. Two tabs pick a login type: "2" on the left and "1" on the right, each
 * with its own stored username and password that tabCheck restores. The login button saves the
 * type and the remember and auto-login choices in ConfigHelper, then login sends the request on a
 * worker thread and posts the outcome to handler. On success, handler marks the user logged in,
 * starts TimingService and opens MainActivity. onCreate skips the form when an earlier login still
 * counts, and cacheImg opens a dropdown of cached accounts for the current type from
 * UserCacheHelper.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.UserCacheHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.service.TimingService;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.UserCacheAdapter;
import com.jallalia.app.android.view.UserCacheDropDownView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements OnClickListener {
	private View tabLeftArea, tabRightArea, usernameArea;
	private TextView tabLeftText, tabRightText;
	private View leftLineImg, rightLineImg;
	private Button loginBtn;
	private LoadingDialog loadingDialog;
	private ImageView checkImg1, checkImg2, cacheImg;
	private TextView checkText1, checkText2;
	private EditText usernameEdit, passwordEdit;
	/**
	 * True when the left tab is active, which maps to login type "2"; false maps to "1", and every
	 * place that derives a type from it uses this mapping.
	 */
	private boolean isLeftChecked = false;
	private TextView registerText, usernameImg;
	private UserCacheDropDownView dropdownView;
	/**
	 * Built on the first cacheImg click together with dropdownView and reused on later clicks.
	 */
	private PopupWindow popup;

	/**
	 * Receives results from the login worker thread: -1 and -2 show and hide the loading dialog, 1
	 * is success and 2 is failure, each with the message to toast in obj.
	 */
	Handler handler = new Handler() {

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
				String msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				// onCreate checks this "logined" flag on the next launch to decide whether to
				// bypass the form.
				ConfigHelper.putString(activity, "logined", "1");
				// TimingService is started only if no instance is running, matched by its fully
				// qualified class name, so repeated logins do not start it twice.
				boolean isServiceRunning = UtilTools
						.isMyServiceRunning(
								activity,
								"com.jallalia.app.android.service.TimingService");
				if (!isServiceRunning) {
					Intent service = new Intent(activity, TimingService.class);
					startService(service);
					Log.e("TAG", ">>>>>>>>BroadcastReceiver:TimingService启动.....");
				}
				Intent intent = new Intent(activity, MainActivity.class);
				String url = "http://app.school-portal.example/appele/appIndex.html?userName="
						+ usernameEdit.getText().toString().trim();
				intent.putExtra("url", "http://app.school-portal.example/appele/appIndex.html?userName="
						+ usernameEdit.getText().toString().trim());
				// The same URL is also stored as "parentUrl", so it stays available after this
				// activity finishes.
				ConfigHelper.putString(activity, "parentUrl", url);
				activity.startActivity(intent);
				if (loadingDialog != null) {
					loadingDialog.hideDialog();
				}
				// Finishing removes the login screen from the back stack, so going back from
				// MainActivity does not return here.
				activity.finish();
				break;
			case 2:
				// Failure resets the flag, so the next launch shows the form again.
				ConfigHelper.putString(activity, "logined", "0");
				msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		// Push-notification flag from the launching intent, passed on to MainActivity when
		// auto-login goes ahead.
		boolean isNotify = false;
		Intent tmpintent = getIntent();
		if (tmpintent != null) {
			isNotify = tmpintent.getBooleanExtra("IsNotify", false);
		}
		boolean isLogin = false;
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.setLoadText("正在登录");
		init();
		String logined = ConfigHelper.getString(activity, "logined");
		String isAuto = ConfigHelper.getString(activity, "isAuto");
		// With MainActivity already running, a stored "logined" of "1" is enough; otherwise
		// "isAuto" must also be "1". For example, logined "1" and isAuto "0" with MainActivity not
		// running shows the form.
		if (MainActivity.isRunnging) {
			isLogin = "1".equals(logined);// 判断主进程已经开启
		} else {
			isLogin = "1".equals(logined) && "1".equals(isAuto); // 判断之前有没有登录过
		}
		if (isLogin) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("NeedLogin", true);
			// 推送消息
			intent.putExtra("IsNotify", isNotify);
			// CLEAR_TOP closes any activities above an existing MainActivity instead of stacking
			// another one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else {
			L.e("stop");
			// While the form is shown, push stays stopped until the next login; stopPush is called
			// only if push is currently running.
			if (!JPushInterface.isPushStopped(activity)) {
				JPushInterface.stopPush(activity);
			}
		}
	}

	private void init() {
		cacheImg = activity.findViewById(R.id.cacheImg);
		leftLineImg = activity.findViewById(R.id.leftLineImg);
		rightLineImg = activity.findViewById(R.id.rightLineImg);
		usernameArea = activity.findViewById(R.id.usernameArea);
		usernameImg = activity.findViewById(R.id.usernameImg);
		usernameEdit = activity.findViewById(R.id.usernameEdit);
		passwordEdit = activity.findViewById(R.id.passwordEdit);
		checkImg1 = activity.findViewById(R.id.checkImg1);
		checkText1 = activity.findViewById(R.id.checkText1);
		checkImg2 = activity.findViewById(R.id.checkImg2);
		checkText2 = activity.findViewById(R.id.checkText2);
		tabLeftArea = activity.findViewById(R.id.tabLeftArea);
		tabLeftText = activity.findViewById(R.id.tabLeftText);
		tabRightArea = activity.findViewById(R.id.tabRightArea);
		tabRightText = activity.findViewById(R.id.tabRightText);

		cacheImg.setOnClickListener(this);
		tabLeftArea.setOnClickListener(this);
		tabRightArea.setOnClickListener(this);
		checkImg1.setOnClickListener(this);
		checkText1.setOnClickListener(this);
		checkImg2.setOnClickListener(this);
		checkText2.setOnClickListener(this);

		loginBtn = activity.findViewById(R.id.loginBtn);
		registerText = activity.findViewById(R.id.registerText);
		// Draws the register link text underlined.
		registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HibirdActivity.class);
				intent.putExtra("url", "http://app.school-portal.example/xytjy/registerITT.html");
				intent.putExtra("title", "注册");
				activity.startActivity(intent);
			}
		});

		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so input made only of spaces counts as empty and leads
				// to the toast.
				String username = usernameEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				L.e("user", "/" + username + "/"
						+ isLeftChecked);
				if (!UtilTools.isEmpty(username)
						&& !UtilTools.isEmpty(password)) {
					// The type is saved before login because the worker thread reads "loginType"
					// back from ConfigHelper to choose which profile to store.
					String loginType = isLeftChecked ? "2" : "1";
					ConfigHelper.putString(activity, "loginType", loginType);
					// Credentials go under type-prefixed keys, for example "2username", only when
					// remember is checked, while isAuto is written every time.
					if (checkImg1.isSelected()) {
					ConfigHelper.putString(activity, loginType + "username",
							username);
					ConfigHelper.putString(activity, loginType + "password",
							password);
					UserCacheHelper.putUser(activity, loginType, username,
							password);
					}
					ConfigHelper.putString(activity, "isAuto", checkImg2.isSelected() ? "1" : "0");
					// 登录操作
					login(username, password, loginType);

				} else {
					Toast.makeText(activity, "请输入用户名或密码",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Any stored value other than "1", including none, selects the left tab (type "2"); the
		// same default appears wherever the type is read back.
		String loginTypeStr = ConfigHelper.getString(activity, "loginType");
		if (!"1".equals(loginTypeStr)) {
			loginTypeStr = "2";
		}
		// tabCheck fills the fields from that type's stored credentials and writes "loginType"
		// back.
		tabCheck("2".equals(loginTypeStr));
		if ("1".equals(ConfigHelper.getString(activity, "remember"))) {
			checkImg1.setSelected(true);
		} else {
			checkImg1.setSelected(false);
		}

		if ("1".equals(ConfigHelper.getString(activity, "isAuto"))) {
			checkImg2.setSelected(true);
		} else {
			checkImg2.setSelected(false);
		}

		// Hides cacheImg when the current type has no cached accounts.
		checkCacheImgEnable();
	}

	/**
	 * Handles the two checkboxes, the two tabs and the cached-account button; the register link
	 * and login button have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		if (v == checkImg1 || v == checkText1) {
			checkImg1.setSelected(!checkImg1.isSelected());
			// Auto-login requires remember. Unchecking remember while auto is on clicks auto off,
			// which writes "isAuto" as "0", and the branch below turns remember on when auto is
			// checked. Neither performClick loops, because after the first toggle the condition is
			// false.
			if (checkImg2.isSelected() && !checkImg1.isSelected()) {
				checkImg2.performClick();
			}
			ConfigHelper.putString(activity, "remember", checkImg1.isSelected() ? "1"
					: "0");
			String username = usernameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String loginType = isLeftChecked ? "2" : "1";
			if (checkImg1.isSelected()) {
				ConfigHelper.putString(activity, "loginType", loginType);
				// The fields are saved only when both are non-empty, so checking remember on an
				// empty form stores nothing.
				if (username != null && !"".equals(username) && password != null && !"".equals(password)) {
					ConfigHelper.putString(activity, loginType + "username", username);
					ConfigHelper.putString(activity, loginType + "password", password);
					UserCacheHelper.putUser(activity, loginType, username, password);
				}
			}
		} else if (v == checkImg2 || v == checkText2) {
			checkImg2.setSelected(!checkImg2.isSelected());
			if (checkImg2.isSelected() && !checkImg1.isSelected()) {
				checkImg1.performClick();
			}
			ConfigHelper.putString(activity, "isAuto", checkImg2.isSelected() ? "1"
					: "0");
		} else if (v == tabLeftArea) {
			// Saves the current tab's fields under their own type before tabCheck overwrites them
			// with the other type's stored values.
			saveUsernameAndPassword();
			tabCheck(true);
			checkCacheImgEnable();
		} else if (v == tabRightArea) {
			saveUsernameAndPassword();
			tabCheck(false);
			checkCacheImgEnable();
		} else if (v == cacheImg) {
			// Reads the type from ConfigHelper, which tabCheck keeps in step with the visible tab.
			String loginTypeStr = ConfigHelper.getString(activity, "loginType");
			if (!"1".equals(loginTypeStr)) {
				loginTypeStr = "2";
			}
			final ArrayList<String> cacheList = UserCacheHelper.getUserList(activity, loginTypeStr);

			//显示
			if (cacheList.size() > 0) {
				// The popup and its callbacks are built once; later clicks only refresh the list
				// and show it again.
				if (popup == null) {
					dropdownView = new UserCacheDropDownView(activity);
					dropdownView.setCallback(new UserCacheAdapter.Callback() {

						@Override
						public void onRemove(final String username) {
							// Closes the dropdown, deletes the account from the cache for the
							// current type and rechecks whether cacheImg should stay visible.
							popup.dismiss();
							String loginTypeStr = ConfigHelper.getString(activity, "loginType");
							if (!"1".equals(loginTypeStr)) {
								loginTypeStr = "2";
							}
							UserCacheHelper.removeUser(activity, loginTypeStr, username);
							cacheList.remove(username);
							dropdownView.setList(cacheList);
							checkCacheImgEnable();
						}

						@Override
						public void onClick(String username) {
							popup.dismiss();
							String loginTypeStr = ConfigHelper.getString(activity, "loginType");
							if (!"1".equals(loginTypeStr)) {
								loginTypeStr = "2";
							}
							// Fills both fields from the cached entry for the chosen username.
							String password = UserCacheHelper.getUser(activity, loginTypeStr, username);
							usernameEdit.setText(username);
							passwordEdit.setText(password);
						}
					});
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) usernameImg.getLayoutParams();
					// The popup is as wide as the username row minus the icon and its horizontal
					// margins. For example, a 600 px row, an 80 px icon and 10 px margins on each
					// side give 500 px.
					int width = usernameArea.getMeasuredWidth() - usernameImg.getMeasuredWidth() - params.leftMargin - params.rightMargin;
					popup = new PopupWindow(dropdownView, width, LayoutParams.WRAP_CONTENT);
					//让PopupWindow有感觉，否则不能自动关闭
					popup.setBackgroundDrawable(new BitmapDrawable());
					//设置非焦点可以关闭
					popup.setFocusable(true);
					popup.setOutsideTouchable(true);
				}
				// Clears cacheImg's selected state whenever the dropdown closes, including when
				// the user touches outside it.
				popup.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						cacheImg.setSelected(false);
					}
				});
				dropdownView.setList(cacheList);
				//作为下拉菜单显示在用户名输入框下方
				popup.showAsDropDown(usernameEdit);
				// The selected state marks the dropdown as open until the dismiss listener resets
				// it.
				cacheImg.setSelected(true);
			}
		}
	}

	/**
	 * Shows cacheImg only when UserCacheHelper holds at least one account for the type stored in
	 * ConfigHelper.
	 */
	private void checkCacheImgEnable() {
		String loginTypeStr = ConfigHelper.getString(activity, "loginType");
		if (!"1".equals(loginTypeStr)) {
			loginTypeStr = "2";
		}
		ArrayList<String> cacheList = UserCacheHelper.getUserList(activity, loginTypeStr);
		if (cacheList.size() > 0) {
			cacheImg.setVisibility(View.VISIBLE);
		} else {
			cacheImg.setVisibility(View.GONE);
		}
	}

	private void login(final String username, final String password,
			final String type) {
		// The dialog is shown on the UI thread before the worker starts, and the worker's finally
		// always posts -2 to hide it.
		loadingDialog.showDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String versionCode = DeviceInfo.getVersion(activity);
					String jsonStr = RequestImpl.requestLogin(activity,
							username, password, type, versionCode);
					JSONObject jsonObj = new JSONObject(jsonStr);
					// getString throws JSONException if "result" or "msg" is missing, which leads
					// to the catch and the generic failure message.
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					// "ok" in any letter case counts as success.
					if ("ok".equalsIgnoreCase(resultStr)) {
						JSONArray jsonArr = jsonObj
								.getJSONArray("dataList");
						// Only the first dataList entry is used; an empty array skips saving the
						// profile but still counts as success.
						if (jsonArr.length() > 0) {
							JSONObject jObj = jsonArr.getJSONObject(0);

							String userType = ConfigHelper.getString(activity,
									"loginType");
							// 清空
							LoginInfoHelper.clear(activity);
							// LoginInfoHelper is cleared just before, so no fields from an earlier
							// account remain. Type "1" then saves the teacher fields and any other
							// type the parent fields.
							if ("1".equals(userType)) {
								teacherLoginInfoSave(jObj);
							} else {
								parentLoginInfoSave(jObj);
							}
							LoginInfoHelper.putString(activity, "menuList", ""
									+ jObj.getString("menuList"));

						}

						// Runs on the worker thread before the success message is posted.
						RequestImpl.checkRegID(activity, true);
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
					// Any exception, including a missing or non-numeric JSON field, becomes
					// failure message 2 with fixed text.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "服务器或网络异常，登陆失败";
					handler.sendMessage(msg);
					e.printStackTrace();
				} finally {
					// Always posted last, so the dialog is hidden even after case 1 has already
					// finished the activity.
					handler.sendEmptyMessage(-2);
				}

			}

		}).start();
	}

	// 老师登陆信息保存
	private void teacherLoginInfoSave(JSONObject jObj) throws JSONException {
		// Numeric ids are stored as strings. getInt and getString throw if a required key is
		// missing, which turns the whole login into a failure, and "serviceType" is the only
		// optional key here.
		LoginInfoHelper.putString(activity, "sex", "" + jObj.getInt("sex"));
		LoginInfoHelper
				.putString(activity, "userId", "" + jObj.getInt("userId"));
		LoginInfoHelper.putString(activity, "teacherId",
				"" + jObj.getInt("teacherId"));
		LoginInfoHelper.putString(activity, "schoolId",
				"" + jObj.getInt("schoolId"));
		LoginInfoHelper.putString(activity, "schoolCode",
				jObj.getString("schoolCode"));
		LoginInfoHelper.putString(activity, "schoolName",
				jObj.getString("schoolName"));
		LoginInfoHelper.putString(activity, "name", jObj.getString("name"));
		LoginInfoHelper.putString(activity, "mobile", jObj.getString("mobile"));
		if (jObj.has("serviceType")) {
			LoginInfoHelper.putString(activity, "serviceType",
					jObj.getString("serviceType"));
		}
		LoginInfoHelper.putString(activity, "token", jObj.getString("token"));
	}

	// 家长登陆信息保存
	private void parentLoginInfoSave(JSONObject jObj) throws JSONException {
		// Every key is required except "serviceType" and "isShowDuty"; a missing one throws and
		// turns the login into a failure.
		LoginInfoHelper.putString(activity, "tags", jObj.getString("tags"));
		LoginInfoHelper.putString(activity, "gradeName", jObj.getString("gradeName"));
		LoginInfoHelper.putString(activity, "schoolName", jObj.getString("schoolName"));
		LoginInfoHelper.putString(activity, "className", jObj.getString("className"));
		LoginInfoHelper.putString(activity, "stuName", jObj.getString("stuName"));
		LoginInfoHelper.putString(activity, "stuUserName", jObj.getString("stuUserName"));
		LoginInfoHelper.putString(activity, "aliases", jObj.getString("aliases"));
		LoginInfoHelper.putString(activity, "parentName", jObj.getString("parentName"));
		LoginInfoHelper.putString(activity, "mobile", jObj.getString("mobile"));
		LoginInfoHelper.putString(activity, "gradeId", "" + jObj.getInt("gradeId"));
		LoginInfoHelper.putString(activity, "studentId", "" + jObj.getInt("studentId"));
		LoginInfoHelper.putString(activity, "schoolId", "" + jObj.getInt("schoolId"));
		LoginInfoHelper.putString(activity, "schoolCode", jObj.getString("schoolCode"));
		LoginInfoHelper.putString(activity, "classInfoId", "" + jObj.getInt("classInfoId"));
		if (jObj.has("serviceType")) {
			LoginInfoHelper.putString(activity, "serviceType", "" + jObj.getString("serviceType"));
		}
		if (jObj.has("isShowDuty")) {
			LoginInfoHelper.putString(activity, "isShowDuty", "" + jObj.getInt("isShowDuty"));
		}
		LoginInfoHelper.putString(activity, "token", jObj.getString("token"));
	}

	/**
	 * Does nothing unless remember is checked, and unlike the login button it saves even empty
	 * fields.
	 */
	private void saveUsernameAndPassword() {
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String loginType = isLeftChecked ? "2" : "1";
		if (checkImg1.isSelected()) {
			ConfigHelper.putString(activity, "loginType", loginType);
			ConfigHelper.putString(activity, loginType + "username", username);
			ConfigHelper.putString(activity, loginType + "password", password);
			UserCacheHelper.putUser(activity, loginType, username, password);
		}
	}

	/**
	 * Sets isLeftChecked and writes "loginType", so every later read of the type matches the
	 * visible tab. The left tab shows the register link, while the right hides it with INVISIBLE,
	 * which keeps its space.
	 */
	public void tabCheck(boolean isLeft) {
		isLeftChecked = isLeft;
		if (isLeft) {
			String loginType = "2";
			registerText.setVisibility(View.VISIBLE);
			tabLeftArea.setSelected(true);
			tabLeftText.setSelected(true);
			tabRightArea.setSelected(false);
			tabRightText.setSelected(false);
			usernameEdit.setHint("请输入家长用户名");
			leftLineImg.setVisibility(View.VISIBLE);
			rightLineImg.setVisibility(View.GONE);
			// Loads the stored credentials for type "2", replacing whatever the user had typed.
			usernameEdit.setText(ConfigHelper.getString(activity, loginType + "username"));
			passwordEdit.setText(ConfigHelper.getString(activity, loginType + "password"));
			ConfigHelper.putString(activity, "loginType", loginType);
		} else {
			String loginType = "1";
			registerText.setVisibility(View.INVISIBLE);
			tabLeftArea.setSelected(false);
			tabLeftText.setSelected(false);
			tabRightArea.setSelected(true);
			tabRightText.setSelected(true);
			usernameEdit.setHint("请输入教师用户名");
			leftLineImg.setVisibility(View.GONE);
			rightLineImg.setVisibility(View.VISIBLE);
			usernameEdit.setText(ConfigHelper.getString(activity, loginType + "username"));
			passwordEdit.setText(ConfigHelper.getString(activity, loginType + "password"));
			ConfigHelper.putString(activity, "loginType", loginType);
		}
	}

}
