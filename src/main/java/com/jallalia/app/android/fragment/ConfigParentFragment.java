/*
 * Shows the parent account's profile (relationship name, school and class, phone, head image) and
 * lets the user edit it or replace the head image. Profile JSON comes first from the cache and
 * then from a background request in getDataRunnable. Both go through showData, which has
 * analyzeRunnable parse the JSON on childHandler's thread into a message that childHandler applies
 * to the views and fields. A new head image comes back through onActivityResult, which
 * ConfigFragment forwards here, and is uploaded on a new thread, with the result shown as a toast.
 * imgPathList is shared by the picker intent, the result handling and the upload.
 */
package com.jallalia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.EditParentActivity;
import com.jallalia.app.android.ImageSelectActivity;
import com.jallalia.app.android.PhotoTakeActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.CacheHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.InfoRequestImpl;
import com.jallalia.app.android.util.ImageLoader;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.PhotoSelectDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConfigParentFragment extends BaseFragment {
	
	/**
	 * Sent to the image picker as its limit; only the first path in imgPathList is used as the
	 * head image.
	 */
	public static final int maxImgNum = 1;

	private String parentName;
	private String mobile;
	private String relationshipId;
	private String relationshipName;
	
	private TextView nameText;
	private ImageView headImg;
	private TextView classInfoText;
	private TextView phoneText;
	private View editBtnArea;
	
	private PhotoSelectDialog selectDialog;
	
	/**
	 * Holds the latest JSON passed to showData for analyzeRunnable. It can be written from the
	 * fetch thread and read on childHandler's thread.
	 */
	private String tmpData;
	
	/**
	 * Becomes true once any profile message is applied, including one parsed from the cache; after
	 * that, getData starts no more network fetches.
	 */
	private boolean isInited = false;
	
	private ArrayList<String> imgPathList;
	
	public ConfigParentFragment() {
		imgPathList = new ArrayList<String>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_main_fragment_config_parent, null);
		
		editBtnArea = view.findViewById(R.id.editBtnArea);
		
		nameText = view.findViewById(R.id.nameText);
		classInfoText = view.findViewById(R.id.classInfoText);
		phoneText = view.findViewById(R.id.phoneText);
		headImg = view.findViewById(R.id.headImg);
		
		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog and its callback are created on the first tap and reused afterwards.
				if(selectDialog==null){
					selectDialog = new PhotoSelectDialog(activity);
					selectDialog.setCallback(new PhotoSelectDialog.Callback() {
						@Override
						public void onChooseBtnClicked() {
							selectDialog.hideDialog();
							Intent intent = new Intent(activity, ImageSelectActivity.class);
							intent.putExtra("MaxNum", maxImgNum);
							intent.putExtra("CheckedImgList", imgPathList);
							// These requests are started on the activity, so their results reach
							// this fragment only through ConfigFragment.onActivityResult.
							activity.startActivityForResult(intent, 111);
						}
						@Override
						public void onCameraBtnClicked() {
							selectDialog.hideDialog();
							Intent intent = new Intent(activity, PhotoTakeActivity.class);
							String path = UtilTools.getSDPath()+"/xyt/image/";
							intent.putExtra("Path", path);
							activity.startActivityForResult(intent, 222);
						}
					});
				}
				
				selectDialog.showDialog();
			}
		});
		new ImageLoader(headImg, InfoRequestImpl.getHeadImageUrl(activity, false, LoginInfoHelper.getString(activity, "studentId")));
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		editBtnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, EditParentActivity.class);
				intent.putExtra("ParentName", parentName);
				intent.putExtra("RelationshipId", relationshipId);
				intent.putExtra("Mobile", mobile);
				activity.startActivityForResult(intent, 30);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 1 with non-null data is applied; any other result leaves the fields and
		// views unchanged. The edited values are what the edit button sends next time.
		if(requestCode==30
		 &&resultCode==1){
			if(data!=null){
				parentName = data.getStringExtra("ParentName");
				mobile = data.getStringExtra("Mobile");
				relationshipId = data.getStringExtra("RelationshipId");
				relationshipName = data.getStringExtra("RelationshipName");
				
				phoneText.setText(mobile);
				nameText.setText(relationshipName);
			}
		}
		else if(requestCode==111
			  &&resultCode==1){
			if(data!=null){
				ArrayList<String> pathList = data.getStringArrayListExtra("PathList");
				// The extra may be null; getHeadImagePath later replaces a null list with an empty
				// one.
				imgPathList = pathList;
				onPicSelected();
			}
		}
		else if(requestCode==222
			  &&resultCode==1){
			if(data!=null){
				String path = data.getStringExtra("Path");
				// A camera result replaces the whole selection with the single new path.
				imgPathList.clear();
				imgPathList.add(path);
				onPicSelected();
			}
		}
	}
	
	private String getHeadImagePath(){
		if(imgPathList==null){
			imgPathList = new ArrayList<String>();
		}
		
		if(imgPathList.size()<=0){
			return null;
		}
		else{
			return imgPathList.get(0);
		}
	}
	
	private void onPicSelected(){
		String path = getHeadImagePath();
		
		L.e("path", "/"+path);
		new ImageLoader(headImg, path);
		
		// The upload runs on its own thread because it makes a network request, and it reports
		// back through childHandler.
		new Thread(uploadRunnable).start();
	}
	
	private void showData(String data){
		tmpData = data;
		
		// Removing a pending run first means that when cache and server data arrive close
		// together, only one parse runs, and it reads the latest tmpData.
		childHandler.removeCallbacks(analyzeRunnable);
		childHandler.post(analyzeRunnable);
	}
	
	Runnable uploadRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				// -1 and -2 bracket the upload for the parent handler. The finally block sends -2
				// on every path, including the early return when no image path exists.
				parentHandler.sendEmptyMessage(-1);
				
				String path = getHeadImagePath();
				if(path==null){
					return;
				}
				
				String jsonStr = InfoRequestImpl.requestUploadHeadImage(activity, path);
				
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");
				
				// A "result" of "ok", in any case, gives message 3 and anything else gives message
				// 2; both show the server's msg as a toast. A response missing result or msg
				// throws and ends in the fixed failure toast.
				if("ok".equalsIgnoreCase(resultStr)){
					Message msg = new Message();
					msg.what = 3;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}
				else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "网络连接失败或服务器异常";
				childHandler.sendMessage(msg);
			}
			finally{
				parentHandler.sendEmptyMessage(-2);
			} 
		}
	};
	
	private Runnable analyzeRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				JSONObject jsonObj = new JSONObject(tmpData);
		    	
		    	String resultStr = jsonObj.getString("result");
		    	// Throws when "msg" is absent, so such a response is dropped in the same way as
		    	// malformed JSON.
		    	jsonObj.getString("msg");
	    	
		    	if("ok".equalsIgnoreCase(resultStr)) {
		    		JSONObject jObj = jsonObj.getJSONObject("dataList");
    		    	Bundle data = new Bundle();
    		    	
    		    	// schoolName and relationshipId default to "" when absent; optString also
    		    	// returns "" for the other missing keys.
    		    	if(jObj.has("schoolName")){
    		    		data.putString("schoolName", jObj.getString("schoolName"));
    		    	}
    		    	else{
    		    		data.putString("schoolName", "");
    		    	}
    		    	
    		    	data.putString("gradeName", jObj.optString("gradeName"));
    		    	data.putString("relationshipName", jObj.optString("relationshipName"));
    		    	if(jObj.has("relationshipId")){
    		    		data.putString("relationshipId", jObj.getString("relationshipId"));
    		    	}
    		    	else{
    		    		data.putString("relationshipId", "");
    		    	}
    		    	data.putString("className", jObj.optString("className"));
    		    	data.putString("stuName", jObj.optString("stuName"));
    		    	data.putString("parentName", jObj.optString("parentName"));
    		    	data.putString("mobile", jObj.optString("mobile"));
    		    	
    		    	Message msg = new Message();
    		    	msg.what = 1;
    		    	msg.setData(data);
    				childHandler.sendMessage(msg);
		    	}
			}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
		}
	};
	
	private Runnable getDataRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				String jsonStr = InfoRequestImpl.requestStudentInfo(activity);
		    	
		    	JSONObject jsonObj = new JSONObject(jsonStr);
		    	
		    	String resultStr = jsonObj.getString("result");
		    	@SuppressWarnings("unused")
				String msgStr = jsonObj.getString("msg");
	    	
		    	if("ok".equalsIgnoreCase(resultStr)) {
		    		// Only successful responses are cached, so a failed request leaves the
		    		// previous cache for the next getData.
		    		CacheHelper.putString(activity, "ConfigParent", jsonStr);
		    		
		    		showData(jsonStr);
		    	}
			}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
		}
	};
	
	private Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isInited = true;

				Bundle data = msg.getData();
				String gradeName = data.getString("gradeName");
				relationshipName = data.getString("relationshipName");
				relationshipId = data.getString("relationshipId");
				String schoolName = data.getString("schoolName");
				String className = data.getString("className");
				String stuName = data.getString("stuName");
				parentName = data.getString("parentName");
				mobile = data.getString("mobile");
				
				
				// School and class are joined only when a school name exists: "North" and "3A"
				// give "North, 3A", while an empty school gives just "3A".
				String classInfo;
				if(!UtilTools.isEmpty(schoolName)){
					classInfo = schoolName+", "+className;
				}
				else{
					classInfo = className;
				}
				
				// The name line shows relationshipName; parentName and mobile are kept for the
				// edit screen's extras.
				nameText.setText(relationshipName);
				classInfoText.setText(classInfo);
				phoneText.setText(mobile);
				
				break;
			case 2:
			case 3:
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Cached data is shown at once, and the server is queried only until a profile has been shown.
	 * On the first call both run, because isInited is set only later, when childHandler handles
	 * message 1.
	 */
	public void getData() {
		String cacheData = CacheHelper.getString(activity, "ConfigParent");
		if(!UtilTools.isEmpty(cacheData)){
			showData(cacheData);
		}
		
		if(!isInited){
			new Thread(getDataRunnable).start();
		}
	}
}
