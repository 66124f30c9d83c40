/*
 * Handles JPush broadcasts by action. A registration id is uploaded on a background thread, and
 * when the server answers ok it is checked again through RequestImpl.checkRegID. A received
 * notification is tested for a non-empty JSON extra; if it passes, the extra is rebroadcast while
 * MainActivity is in front and its id is confirmed to the server. When that confirmation fails,
 * receive logs in again with stored credentials, rewrites the login store and retries the
 * confirmation once. Opening a notification starts MainActivity with the notification's extras.
 */
package com.jallalia.app.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jallalia.app.android.MainActivity;
import com.jallalia.app.android.SendActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.SettingHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.Settings;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.NotifyHelper;
import com.jallalia.app.android.util.UtilTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// printBundle walks this bundle's keys before any branch runs, so every broadcast handled
		// here must carry extras.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			final String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// The network calls run on a new thread because onReceive runs on the main thread. Any
			// exception, including a reply that is not JSON, is swallowed and nothing is retried.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String versionName = DeviceInfo.getVersion(context);

						String rsp = RequestImpl.requestUploadReg(context, regId,
								versionName);
						JSONObject json = new JSONObject(rsp);
						String result = json.getString("result");
						// msg is read only so that a reply missing it throws and ends the attempt
						// the same way a failure does.
						json.getString("msg");
						if ("ok".equalsIgnoreCase(result)) {
							L.e("upload reg", "/success");
							// This runs only when result equals ok, ignoring case.
							RequestImpl.checkRegID(context, false);
						}
					} catch (Exception e) {
					}
				}
			}) .start();

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED"
				.equals(intent.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString("cn.jpush.android.MESSAGE"));
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
	        processMessage(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Intent i = new Intent(context, MainActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP reuses a
			// running MainActivity and drops any activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// IsNotify travels alongside the copied JPush extras so MainActivity can tell it was
			// opened from a notification.
			i.putExtra("IsNotify", true);
			context.startActivity(i);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
				.getAction())) {
			// Reads the flag from the intent rather than the bundle, and falls back to false when
			// it is absent.
			boolean connected = intent.getBooleanExtra(
					"cn.jpush.android.CONNECTION_CHANGE", false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is read with getInt and the connection flag with getBoolean;
			// every other key is read with getString.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Decides whether the EXTRA string is a JSON object with at least one key, and forwards and
	 * confirms only in that case. For example, an extra of {} parses but has length 0, so json
	 * stays false and nothing is sent. An extra of {"id":"7"} sets json true, is broadcast if
	 * MainActivity is in front, and confirms id 7.
	 */
	private void processMessage(Context context , Bundle bundle) {
		// The notification text is passed along in the broadcast but plays no part in the
		// decision.
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		boolean json = false;
		String json_message = bundle.getString("cn.jpush.android.EXTRA");
		// When UtilTools.isEmpty reports the extra empty, parsing is skipped and json stays false.
		if (!UtilTools.isEmpty(json_message)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json_message);
				// The constructor either returns an object or throws, so only an empty object
				// fails this test; malformed text goes to the catch instead.
				if (jsonObject == null || jsonObject.length()<=0) {
					json = false;
				} else {
					json = true;
				}
			} catch (JSONException e) {
				json = false;
			}
		}
		// The intent is built whenever MainActivity is in front but sent only when json is true.
		// No system notification is posted here in either case.
		if(MainActivity.isForeground) {
			Intent messageIntent = new Intent("com.jallalia.app.android.jpush.MESSAGE_RECEIVED_ACTION");
			messageIntent.putExtra("message", message);
			messageIntent.putExtra("extras", json_message);
			if (json) {
				context.sendBroadcast(messageIntent);
			}
		}
		
		// Confirmation does not depend on whether MainActivity is in front.
		if(json) {
			JSONObject jsonObject;
			try {
				// The extra is parsed a second time; a missing id key throws and skips
				// confirmation silently.
				jsonObject = new JSONObject(json_message);
				if (jsonObject != null && jsonObject.length()>0) {
					String id = jsonObject.getString("id");
					receive(context, id);
				}
			} catch (JSONException e1) {
			}
		} 
	}
	
	// 处理自定义消息
    private void processCustomMessage(Context context , Bundle bundle) {
        // Uses the same JSON test as processMessage, then applies the settings. With message
        // alerts on, a non-empty JSON message is rebroadcast when MainActivity or SendActivity is
        // in front. Otherwise it is shown as a system notification, but only if running in the
        // background is also enabled.
        String message = bundle.getString("cn.jpush.android.MESSAGE");
		boolean json = false;
		String json_message = bundle.getString("cn.jpush.android.EXTRA");
		if (!UtilTools.isEmpty(json_message)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json_message);
				if (jsonObject == null || jsonObject.length()<=0) {
					json = false;
				} else {
					json = true;
				}
			} catch (JSONException e) {
				json = false;
			}
		}
        // Settings are read fresh on each call through a new SettingHelper.
        SettingHelper settingHelper = new SettingHelper(context);
        if (settingHelper.getSetting(Settings.SETTING_MESSAGE_ALERT)) {
    		if (MainActivity.isForeground || SendActivity.isForeground) {
    			Intent messageIntent = new Intent("com.jallalia.app.android.jpush.MESSAGE_RECEIVED_ACTION");
    			messageIntent.putExtra("message", message);
    			messageIntent.putExtra("extras", json_message);
    			if (json) {
    				context.sendBroadcast(messageIntent);
    			}
    		} else {
    			if (settingHelper.getSetting(Settings.SETTING_RUN_BACKGROUND)) {
                	if (json) {
                		NotifyHelper.notify(context , "您有新消息...", message);
                	}
    			}
    		}
        }
        
        // Confirmation happens whatever the alert settings say, so a message is still acknowledged
        // with alerts turned off.
        if(json) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json_message);
				if (jsonObject != null && jsonObject.length()>0) {
					String id = jsonObject.getString("id");
					receive(context, id);
				}
			} catch (JSONException e1) {
			}
		} 
    }
    
    /**
     * Reads each field that receive later stores and discards the values, so a missing or wrongly
     * typed field throws before LoginInfoHelper.clear wipes the stored login. A userType of 1
     * checks the first set of fields; any other value checks the second set.
     */
    private static void requireLoginFields(JSONObject jobj, String userType) throws JSONException {
        if ("1".equals(userType)) {
            jobj.getInt("sex");
            jobj.getInt("userId");
            jobj.getInt("teacherId");
            jobj.getInt("schoolId");
            jobj.getString("schoolCode");
            jobj.getString("schoolName");
            jobj.getString("name");
            jobj.getString("mobile");
            jobj.getString("token");
        } else {
            jobj.getString("tags");
            jobj.getString("gradeName");
            jobj.getString("schoolName");
            jobj.getString("className");
            jobj.getString("stuName");
            jobj.getString("stuUserName");
            jobj.getString("aliases");
            jobj.getString("parentName");
            jobj.getString("mobile");
            jobj.getInt("gradeId");
            jobj.getInt("studentId");
            jobj.getInt("schoolId");
            jobj.getString("schoolCode");
            jobj.getInt("classInfoId");
            // isShowDuty is optional, matching the conditional write in receive.
            if (jobj.has("isShowDuty")) {
                jobj.getInt("isShowDuty");
            }
            jobj.getString("token");
        }
        // menuList is required for both user types.
        jobj.getString("menuList");
    }

    /**
     * Confirms delivery of a message id on a background thread and does nothing for an empty id.
     * Every failure, whether network or JSON, is swallowed without a report.
     */
    private void receive(final Context context , final String id) {
		if (!UtilTools.isEmpty(id)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String rsp = RequestImpl.requestConfirmReceive(context, id);
						JSONObject json = new JSONObject(rsp);
						String result = json.getString("result");
						json.getString("msg");
						if ("ok".equalsIgnoreCase(result)) {
							L.e("confirm received", "/success");
						} else {
		                    // 确认失败时重新登录,然后再次确认
				            String username = ConfigHelper.getString(context, ConfigHelper.getString(context, "loginType") + "username");
				            String password = ConfigHelper.getString(context, ConfigHelper.getString(context, "loginType") + "password");
				            String type = ConfigHelper.getString(context, "loginType");
				            String versionName = DeviceInfo.getVersion(context);
				            // Logging in again uses the same stored type and the current app
				            // version name.
				            String rsp1 = RequestImpl.requestLogin(context, username, password ,type, versionName);
				            JSONObject json1 = new JSONObject(rsp1);
				            String result1 = json1.getString("result");
				            json1.getString("msg");
				            if ("ok".equalsIgnoreCase(result1)) {
				            	JSONArray jsonArray = json1.getJSONArray("dataList");
				            	// With an empty dataList the stored login is left unchanged, but
				            	// the confirmation is still retried below.
				            	if (jsonArray.length()>0) {
				            		JSONObject jobj = jsonArray.getJSONObject(0);
				            		String userType = ConfigHelper.getString(context, "loginType");
				            		// Checks every needed field first, so a bad reply throws here
				            		// and the old login info is kept rather than partly rewritten.
				            		requireLoginFields(jobj, userType);
		    						// Clears before writing so that optional keys from the
		    						// previous login, such as serviceType or isShowDuty, do not
		    						// linger when the new reply omits them.
		    						LoginInfoHelper.clear(context);
		    						if ("1".equals(userType)) {
		    				            // Integer fields are stored as decimal text; for example,
		    				            // a userId of 42 becomes "42".
		    				            LoginInfoHelper.putString(context, "sex", jobj.getInt("sex")+"");
		    			                LoginInfoHelper.putString(context, "userId", jobj.getInt("userId")+"");
		    							LoginInfoHelper.putString(context, "teacherId", jobj.getInt("teacherId")+"");
		    							LoginInfoHelper.putString(context, "schoolId", jobj.getInt("schoolId")+"");
		    							LoginInfoHelper.putString(context, "schoolCode", jobj.getString("schoolCode"));
		    							LoginInfoHelper.putString(context, "schoolName", jobj.getString("schoolName"));
		    							LoginInfoHelper.putString(context, "name", jobj.getString("name"));
		    							LoginInfoHelper.putString(context, "mobile", jobj.getString("mobile"));
		    							LoginInfoHelper.putString(context, "token", jobj.getString("token"));
		    							// serviceType is optional and is written only when the
		    							// reply includes it.
		    							if (jobj.has("serviceType")) {
		    								LoginInfoHelper.putString(context, "serviceType", jobj.getString("serviceType"));
		    							}
		    						} else {
		    				            LoginInfoHelper.putString(context, "tags" , jobj.getString("tags"));
	    					            LoginInfoHelper.putString(context, "gradeName" , jobj.getString("gradeName"));
	    					            LoginInfoHelper.putString(context, "schoolName" , jobj.getString("schoolName"));
	    					            LoginInfoHelper.putString(context, "className" , jobj.getString("className"));
	    					            LoginInfoHelper.putString(context, "stuName" , jobj.getString("stuName"));
	    					            LoginInfoHelper.putString(context, "stuUserName" , jobj.getString("stuUserName"));
	    					            LoginInfoHelper.putString(context, "aliases" , jobj.getString("aliases"));
	    					            LoginInfoHelper.putString(context, "parentName" , jobj.getString("parentName"));
	    					            LoginInfoHelper.putString(context, "mobile" , jobj.getString("mobile"));
	    					            LoginInfoHelper.putString(context, "gradeId" , jobj.getInt("gradeId")+"");
	    					            LoginInfoHelper.putString(context, "studentId" , jobj.getInt("studentId")+"");
	    					            LoginInfoHelper.putString(context, "schoolId" , jobj.getInt("schoolId")+"");
	    					            LoginInfoHelper.putString(context, "schoolCode" , jobj.getString("schoolCode"));
	    					            LoginInfoHelper.putString(context, "classInfoId" , jobj.getInt("classInfoId")+"");
	    					            if (jobj.has("serviceType")) {
	    					            	LoginInfoHelper.putString(context, "serviceType", jobj.getString("serviceType"));
	    					            }
	    					            if (jobj.has("isShowDuty")) {
	    					            	LoginInfoHelper.putString(context, "isShowDuty", jobj.getInt("isShowDuty")+"");
	    					            }
	    					            LoginInfoHelper.putString(context, "token", jobj.getString("token"));
		    						}
				                    LoginInfoHelper.putString(context, "menuList" , jobj.getString("menuList"));			            		
				            	}
				            	
								// A single retry of the confirmation; if it fails again, nothing
								// more is done and no error is reported.
								String rsp2 = RequestImpl.requestConfirmReceive(context, id);
								JSONObject json2 = new JSONObject(rsp2);
								String result2 = json2.getString("result");
								json2.getString("msg");
								if ("ok".equalsIgnoreCase(result2)) {
									L.e("confirm received", "/success");
								}
				            }	
						}
					} catch (Exception e) {
					}
				}
			}) .start();
		}
    }
}
