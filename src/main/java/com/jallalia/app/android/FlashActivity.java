/*
 * Shows a full-screen splash page, obtains runtime permissions, optionally checks the server for a
 * different app version, and then always opens NavigationActivity and finishes. The permission
 * result goes to hasPermissionsToDo, which either starts checkUpdate on a worker thread or waits
 * one second through goWhereWait. The worker thread reports back through handler: message 1
 * carries the update text plus a Bundle with the download URL and shows a dialog, and message 2
 * moves straight on. Every path, including dialog buttons, the back key and exceptions, ends in
 * goWhere.
 */
package com.jallalia.app.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.SettingHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.service.DownloadService;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.UtilTools;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlashActivity extends BaseFragmentActivity {
	/**
	 * Built in onCreate and posted to from the checkUpdate thread, so dialog work runs on the
	 * thread that created it; what 1 shows the update dialog and what 2 calls goWhere.
	 */
	Handler handler;
	/**
	 * Read by the key and button listeners so each of them can dismiss the same dialog before
	 * leaving the page.
	 */
	AlertDialog mWin;
	/**
	 * Set before the first check starts, so a repeated call of hasPermissionsToDo falls back to
	 * the timed exit instead of starting a second request.
	 */
	private boolean updateChecked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rest of onCreate is skipped on this branch, so handler stays null and no permission
		// request or update check runs for this instance.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			//activity被带到前台时直接关闭当前activity
			finish();
		} else {
			// The window feature has to be requested before setContentView, which is why this
			// comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			StatService.trackCustomEvent(this, "onCreate", "");
			MobclickAgent.openActivityDurationTrack(false);
			setContentView(R.layout.activity_flash);
			
			//第一个页面读取第一次引导页内容
			ConfigHelper.putBoolean(activity, "htmlFirst", true);
			handler = new Handler() {
				@SuppressWarnings("deprecation")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						// obj holds the server's top-level msg text, which is rendered as HTML
						// below; the Bundle holds updateUrl, which may be empty because it was
						// read with optString.
						final String msgStr = (String)msg.obj;
						final Bundle data = msg.getData();
						final String updateUrl = data.getString("updateUrl");
						final String versionCode = data.getString("versionCode");
						
						DisplayMetrics dm = new DisplayMetrics();    
						getWindowManager().getDefaultDisplay().getMetrics(dm);  
						int screenWidth = dm.widthPixels;
						int screenHeigh = dm.heightPixels;  
                        AlertDialog.Builder builder = new AlertDialog.Builder(FlashActivity.this.activity);
                        // The dialog is created from an empty builder; its whole content is the
                        // inflated update_mess view that is installed into its window after
                        // show().
                        mWin = builder.create();
                        mWin.setOnKeyListener(new DialogInterface.OnKeyListener(){
    						@Override
    						public boolean onKey(DialogInterface dialog,
    								int keyCode, KeyEvent event) {
    							// Because the dialog is not cancelable, back would otherwise do
    							// nothing; here it dismisses and leaves the page, and returning
    							// false still lets the event pass on.
    							if (keyCode == KeyEvent.KEYCODE_BACK && mWin != null && mWin.isShowing())
    							{
    								Log.i("", ">>>>>>>>>KeyEvent.KEYCODE_BACK");
    								mWin.dismiss();
    								goWhere();
    							}
    							return false;
    						}
                        });
                        // Taps outside and the back key cannot close the dialog silently, so one
                        // of the three exits that call goWhere is always used.
                        mWin.setCancelable(false);
                        mWin.show();
                        final View showtext = View.inflate(FlashActivity.this,R.layout.update_mess, null);
        				TextView textmsg = showtext.findViewById(R.id.textmsg);
        				textmsg.setText(Html.fromHtml(msgStr));
        				Button cancel_bt = showtext.findViewById(R.id.cancelbu);
        				cancel_bt.setOnClickListener(new View.OnClickListener() {
        					@Override
        					public void onClick(View arg0) {
        						mWin.dismiss();
        						goWhere();
        					}
        				});
        				Button sure_bt = showtext.findViewById(R.id.surebu);
        				sure_bt.setOnClickListener(new View.OnClickListener() {
        					@Override
        					public void onClick(View arg0) {
        						// The download service is started with DownloadUrl and the page is
        						// left at once, without waiting for the download to begin or
        						// finish.
        						mWin.dismiss();
        						//要做下载
        						Intent intent = new Intent(activity, DownloadService.class);
        						intent.putExtra("DownloadUrl", updateUrl);
        						activity.startService(intent);
        						goWhere();
        					}
        				});
        				mWin.getWindow().setContentView(showtext);
        				// Integer division runs first, so a 1080 by 1920 screen gives 1080/3 = 360
        				// times 2 = 720 wide and 640 times 2 = 1280 high.
        				mWin.getWindow().setLayout(screenWidth/3*2, screenHeigh/3*2);
						
						break;
					case 2:
						goWhere();
						break;
					default:
						break;
					}
				}
			};
			
			//检查并请求所需权限
			if (isHasPremiss("android.permission.WRITE_EXTERNAL_STORAGE") && isHasPremiss("android.permission.READ_EXTERNAL_STORAGE") 
					&& isHasPremiss("android.permission.CAMERA") && isHasPremiss("android.permission.RECORD_AUDIO")
					&& isHasPremiss("android.permission.ACCESS_COARSE_LOCATION")) {
				hasPermissionsToDo();
			} else {
				new RxPermissions(this)
					.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_COARSE_LOCATION")
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean granted)
								throws Exception {
							// A refusal only adds a toast; both branches continue to the same next
							// step, so startup never stops on denied permissions.
							if (granted) {
								hasPermissionsToDo();
							} else {
								ToastUtil.showToast(FlashActivity.this, "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
								hasPermissionsToDo();
							}
						}
						
					});
			}
		}
	}
	
	private void hasPermissionsToDo() {
		//检查自动更新的配置
		if (new SettingHelper(activity).getSetting(3)) {
			if (!updateChecked) {
				updateChecked = true;
				checkUpdate();
			} else {
				goWhereWait();
			}
		} else {
			goWhereWait();
		}
	}
	
	private boolean isHasPremiss(String prim) {
		return ContextCompat.checkSelfPermission(
				this, prim) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Does network and JSON work off the main thread and hands every outcome except an unchanged
	 * version back to handler: no network, a result other than "ok", or an empty dataList all send
	 * message 2.
	 */
	private void checkUpdate(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					if (!UtilTools.isNetWorkConnected(FlashActivity.this)) {
						handler.sendEmptyMessage(2);
					} else {
						//请求服务器的版本号
						String jsonStr=RequestImpl.requestCheckUpdate(activity);
						Log.i("", ">>>>>>>>>>>>requestCheckUpdate版本刷新");
						JSONObject jsonObj = new JSONObject(jsonStr);
						String resultStr = jsonObj.getString("result");
						String msgStr = jsonObj.getString("msg");
						// The result field is compared without regard to case, so "OK" and "ok"
						// both count as success.
						if ("ok".equalsIgnoreCase(resultStr)) {
							JSONArray jsonArr = jsonObj.getJSONArray("dataList");
							if (jsonArr.length() > 0) {
								JSONObject jObj=jsonArr.getJSONObject(0);
								String versionCode = jObj.getString("versionCode");
								// This is a plain string comparison with the installed version, so
								// any difference, not only a higher server version, brings up the
								// dialog.
								if (!versionCode.equals((DeviceInfo.getVersion(activity)))) {
									Message msg=new Message();
									msg.what=1;
									msg.obj=msgStr;
									Bundle data = new Bundle();
									data.putString("updateUrl", jObj.optString("updateUrl"));
									data.putString("versionCode", versionCode);
									msg.setData(data);
									handler.sendMessage(msg);
								}else{
									// When versions match there is no message; the page is left
									// directly from this worker thread.
									goWhere();
								}
							} else {
								handler.sendEmptyMessage(2);
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					Message msg=new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}catch(Error e){
					e.printStackTrace();
					Message msg=new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	//等待1秒，跳转到下个界面
	private void goWhereWait() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				goWhere();
			}
		};
		// A single task runs once after 1000 ms and calls goWhere on the timer's thread.
		timer.schedule(task, 1000);
	}
	
	@Override
	protected void onPause() {
		// onPageEnd here and onPageStart in onResume bracket the time this page is visible under
		// the same page name.
		MobclickAgent.onPageEnd("引导图");
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("引导图");
		super.onResume();
	}
	
	/**
	 * The shared exit point: every path through this page ends here, starting NavigationActivity
	 * and finishing this.activity.
	 */
	private void goWhere(){
		Intent in = new Intent(this, NavigationActivity.class);
		startActivity(in);
		
		this.activity.finish();
	}
}
