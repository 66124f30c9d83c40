/*
 * Runs a change-password screen: the done button reads the old password and the new password typed
 * twice. It checks them locally, then calls InfoRequestImpl.requestUpdateaPassword on a background
 * thread. All UI effects go through handler by message code: -1 shows the loading dialog, -2 hides
 * it, 1 toasts and closes the screen, and 2 toasts an error.
 */
package com.jallalia.app.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.impl.InfoRequestImpl;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;

import org.json.JSONObject;

public class PasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView backText;
	private Button doneBtn;
	
	private EditText oldEdit;
	private EditText new1Edit;
	private EditText new2Edit;
	
	private  LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		init();
	}
	
	private void init() 
	{
		loadingDialog = new LoadingDialog(activity);
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(this);
		doneBtn = activity.findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(this);
		
		oldEdit = activity.findViewById(R.id.oldEdit);
		new1Edit = activity.findViewById(R.id.new1Edit);
		new2Edit = activity.findViewById(R.id.new2Edit);
	}
	
	/**
	 * An empty old or first new password stops here. An empty second entry is caught by the
	 * equality check instead; for example, new1 "abc" and new2 "" gives the mismatch message.
	 */
	private void updatePassword(String old,String new1,String new2) {
		if(UtilTools.isEmpty(old) || UtilTools.isEmpty(new1)) {
			Message msg = new Message();
    		msg.what = 2;
    		msg.obj = "请输入密码";
    		handler.sendMessage(msg);
    		return;
		}
		if(!new1.equals(new2)) {
			Message msg = new Message();
    		msg.what = 2;
    		msg.obj = "两次密码输入的不一致";
    		handler.sendMessage(msg);
    		return;
		}
		// The request runs off the main thread, and every UI change is posted back through
		// handler.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					handler.sendEmptyMessage(-1);
					String jsonStr = InfoRequestImpl.requestUpdateaPassword(activity, old, new1);
					JSONObject jsonObj = new JSONObject(jsonStr);
					// A missing "result" or "msg" key makes getString throw. That lands in the
					// catch, so no toast appears and only the dialog is hidden.
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					// Success is a case-insensitive "ok"; any other result toasts the server's msg
					// text.
					if("ok".equalsIgnoreCase(resultStr)) {

						Message msg = new Message();
						msg.what = 1;
						msg.obj = msgStr;
						Bundle data = new Bundle();
						// The new password travels in the message's data bundle under the key
						// "Password".
						data.putString("Password", new1);
						msg.setData(data);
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
					// The finally block runs after success, failure or exception, so every -1 is
					// paired with a -2. On success, -2 is queued after message 1.
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View view) 
	{
		if(view==backText) {
			onBackKeyClicked();
		} else if(view==doneBtn) {
			String old = oldEdit.getText().toString();
			String new1 = new1Edit.getText().toString();
			String new2 = new2Edit.getText().toString();
			updatePassword(old,new1,new2);
		}
	}

	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		// Closes the screen and returns true.
		return true;
	}
	
	

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case -1:
				loadingDialog.showDialog();
				break;
				
			case -2:
				loadingDialog.hideDialog();
				break;
				
			// On success, the server's message is toasted and the screen closes.
			case 1:
				String msgStr = (String) msg.obj;
				String password = msg.getData().getString("Password");
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
				
			case 2:
				msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
}
