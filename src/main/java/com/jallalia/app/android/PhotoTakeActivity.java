/*
 * Full-screen camera screen that reads a directory path from the launching intent's "Path" extra,
 * lets the user take, retake or accept a photo, and returns the saved file's full path.
 * CameraPreview does the capture and reports back through the handler. The handler's messages
 * switch the ok, retake and take buttons and record the file name, and the ok button joins the
 * path and that name into the result. As the preview reports a new angle, the button icons switch
 * to one of four drawable sets.
 */
package com.jallalia.app.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.view.CameraPreview;

public class PhotoTakeActivity extends BaseFragmentActivity{
	Activity activity;
	CameraPreview cameraPreView;
	ImageView okBtn;
	ImageView cancelBtn;
	ImageView retakeBtn;
	ImageView takeImgBtn;
	private String path;
	private String fileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title and full-screen requests come before setContentView, since window features
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);     
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
		                    WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.photo_take);
		activity=this;
		Intent intent = getIntent();
		if (intent != null) {
			// path stays null when there is no intent; it is passed as is to takePicture and later
			// placed in front of the stored file name.
			path = intent.getStringExtra("Path");
		}
		L.e("path", "/"+path);
		init();
	}
	
	private void init(){
		cameraPreView=activity.findViewById(R.id.cameraView);
		
		// Swap button icons to match the device orientation
		cameraPreView.setOnAngleChangeListener(new CameraPreview.OnAngleChangeListener() {
			
			@Override
			public void onAngleChange(int pre, int angle) {
				Log.e("angleChange", "/"+angle);
				// Only the angles 0, 90, -90 and 180 change the icons; any other value leaves the
				// current set in place.
				switch(angle){
				case 90:
					okBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ok_2_res));
					cancelBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.cancel_2_res));
					retakeBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.re_2_res));
					takeImgBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.take_2_res));
					break;
				case -90:
					okBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ok_4_res));
					cancelBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.cancel_4_res));
					retakeBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.re_4_res));
					takeImgBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.take_4_res));
					break;
				case 180:
					okBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ok_3_res));
					cancelBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.cancel_3_res));
					retakeBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.re_3_res));
					takeImgBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.take_3_res));
					break;
				case 0:
					okBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ok_1_res));
					cancelBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.cancel_1_res));
					retakeBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.re_1_res));
					takeImgBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.take_1_res));
					break;
				}
			}
		});
		okBtn=activity.findViewById(R.id.okBtn);
		cancelBtn=activity.findViewById(R.id.cancelBtn);
		retakeBtn=activity.findViewById(R.id.retakeBtn);
		takeImgBtn=activity.findViewById(R.id.takeImgBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
				Log.e("angle","/"+cameraPreView.angle);
				
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns result code 1 with the full photo path under "Path". This relies on the
				// handler having stored fileName from message 100 after the shot.
				Intent data=new Intent();
				data.putExtra("Path", path+fileName);
				activity.setResult(1,data);
				activity.finish();
			}
		});
		retakeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Puts the buttons back in their pre-capture state, the reverse of what message -1
				// does, before the preview starts again.
				okBtn.setVisibility(View.GONE);
				retakeBtn.setVisibility(View.GONE);
				takeImgBtn.setVisibility(View.VISIBLE);
				cameraPreView.reTake();
			}
		});
		takeImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("path", "/"+path);
				// The preview reports success, failure and the saved file name back through the
				// handler passed here.
				cameraPreView.takePicture(path, handler);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cameraPreView!=null){
			// Releases the camera preview when the screen is destroyed.
			cameraPreView.destory();
		}
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

	
	// -2: capture failed, -1: picture taken, 100: saved file name
	Handler handler=new Handler(){
		// The handler is created on the main thread as a field of the activity, so this runs on
		// the main thread and may change button visibility directly.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case -2:
				Toast.makeText(activity, "拍照异常", Toast.LENGTH_LONG).show();
				break;
			case -1:
				okBtn.setVisibility(View.VISIBLE);
				takeImgBtn.setVisibility(View.GONE);
				retakeBtn.setVisibility(View.VISIBLE);
				break;
			case 100:
				String fn=(String)msg.obj;
				// A null or empty name is ignored, so fileName keeps any earlier value.
				if(fn!=null&&!"".equals(fn)){
					fileName=fn;
				}
				break;
			}
		}
	};
}
