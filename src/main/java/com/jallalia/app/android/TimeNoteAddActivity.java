/*
 * Lets the user write a diary entry of text plus up to maxImgNum local images and send it to the
 * server. Images come from the album picker (request 111, which returns the whole new selection)
 * or the camera (request 222, which returns one path to append). Each change refreshes the
 * adapter, the grid height, the tip text and the position of the "add" tile. Sending runs
 * saveDiary on a worker thread, which writes resultStr and msgStr into fields and then posts to
 * handler on the main thread.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.SchoolRecordImgAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.PhotoSelectDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class TimeNoteAddActivity extends BaseFragmentActivity {
	/**
	 * Cap on attached images; it is passed to the album picker, and the add tile is hidden once
	 * the cap is reached.
	 */
	public static final int maxImgNum = 6;
	private Bitmap selectedBitmap;
	private PhotoSelectDialog selectDialog;
	private TextView tipText;
	private View addArea;
	EditText contentET;
	
	/**
	 * Current attachment paths in display order; its size decides the add tile's grid cell and
	 * whether the tile and the tip are shown.
	 */
	private ArrayList<String> selectedImgPath = new ArrayList<String>();
	TextView backText;
	Button sendBtn;
	private GridView imageGridView;
	private SchoolRecordImgAdapter imgAdapter;
	public static boolean isForeground = false;
	LoadingDialog loadingDialog;
	String resultStr;
	String msgStr;
	Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_note_add);
		// Runs on the main thread; every message first closes the loading dialog opened in
		// uploadImage.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loadingDialog.hideDialog();
				switch(msg.what){
				// Success closes this screen and asks the diary list to reload, which needs
				// TimeNoteActivity.instance to be set.
				case 1:
					finish();
					TimeNoteActivity.instance.onRefresh();
					
					break;
				// uploadImage's finally block posts this code after every attempt, including a
				// successful one, so the server message is also toasted after code 1. On a non-ok
				// result with an empty message, a default upload-failure text is shown instead.
				case -1:
					if(!"ok".equalsIgnoreCase(resultStr)){
						if(msgStr == null || msgStr.equals("")){
							msgStr="上传失败！";
						}
					}
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		init();
		
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending is refused only when there are no images and the text is empty; text
				// alone or images alone are accepted.
				if(selectedImgPath.size()<=0 && contentET.getText().toString().equals("")){
					Toast.makeText(activity, "请添加图片！", Toast.LENGTH_SHORT).show();
				}else{
					uploadImage();
				}
			}
		});
	}
	
	private void uploadImage(){
		// Hidden again by handler, which gets at least the -1 message from the finally block
		// below.
		loadingDialog.showDialog();
		new Thread(new Runnable() {
			public void run() {
				try {
					String studentId = LoginInfoHelper.getString(activity,
							"studentId");
					String writeTime = UtilTools
							.getSystemTime("yyyy-MM-dd HH:mm:ss");
					String content = contentET.getText().toString();
					// Blocking network call, which is why it runs on this worker thread; contentET
					// is also read from here.
					String json = RequestImpl.saveDiary(activity,
							studentId, writeTime, content, selectedImgPath);
					// A non-JSON reply or a missing "result" or "msg" key throws into the catch,
					// so only the -1 message is posted and the toast shows msgStr as last set.
					JSONObject obj1 = new JSONObject(json);
					resultStr = obj1.getString("result");
					msgStr = obj1.getString("msg");// 返回的状态信息

					if ("ok".equalsIgnoreCase(resultStr)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = msgStr;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					
				}
			}
		}).start();
	}
	
	private void init(){
		backText = findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentET = findViewById(R.id.contentET);
		loadingDialog = new LoadingDialog(activity);
		imageGridView = findViewById(R.id.gridView);
		sendBtn = findViewById(R.id.sendBtn);
		
		imgAdapter = new SchoolRecordImgAdapter(this);
		imgAdapter.setAllowDelete(true);	// 可以删除
		imageGridView.setAdapter(imgAdapter);
		
		imgAdapter.setCallback(new SchoolRecordImgAdapter.Callback(){			
			@Override
			public void onImageClick(String path) {
				Intent openImg = new Intent(TimeNoteAddActivity.this, ImageViewActivity.class);
				openImg.putExtra("Path", path);
				openImg.putExtra("IsLocal", true);	// 是本地图片
				startActivity(openImg);
			}

			@Override
			public void onDeleteClick(String path) {	// 删除图片
				// Removes the first matching path; the tile comes back below the cap, and the tip
				// comes back when nothing is left.
				selectedImgPath.remove(path);
				imgAdapter.notifyDataSetChanged();
				
				if(selectedImgPath.size() < maxImgNum){
					addArea.setVisibility(View.VISIBLE);
					if(selectedImgPath.size() <= 0){
						tipText.setVisibility(View.VISIBLE);
					}
				}
				// The column count 4 must match numColumns in setAddAreaPos.
				UtilTools.setGridViewHeightBasedOnChildren(imageGridView, 4);
				setAddAreaPos(); // 设置“添加”按钮的位置
			}
		});
		
		tipText = findViewById(R.id.tipText);
		addArea = findViewById(R.id.addArea);
		addArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built once on first tap and reused after that.
				if (selectDialog == null) {
					selectDialog = new PhotoSelectDialog(TimeNoteAddActivity.this);
					selectDialog.setCallback(new PhotoSelectDialog.Callback() {
						
						@Override
						public void onChooseBtnClicked() {
							// 进入选择相册页面
							selectDialog.hideDialog();
							
							// The copy lets the picker pre-check the current selection; the list
							// it returns replaces selectedImgPath in onActivityResult.
							ArrayList<String> tmpImgItemList = new ArrayList<String>();	// 当前已选图片的副本
							tmpImgItemList.addAll(selectedImgPath);
							Intent intent = new Intent(TimeNoteAddActivity.this, ImageSelectActivity.class);
							intent.putExtra("MaxNum", maxImgNum);
							intent.putExtra("CheckedImgList", tmpImgItemList);
							startActivityForResult(intent, 111);
						}
						
						@Override
						public void onCameraBtnClicked() {// 进入照相页面
							selectDialog.hideDialog();
							Intent intent = new Intent(TimeNoteAddActivity.this, PhotoTakeActivity.class);
							String storagePath = UtilTools.getSDPath() + "/ytt/image/";
							intent.putExtra("Path", storagePath);
							startActivityForResult(intent, 222);
						}
					});
				}
				selectDialog.showDialog();
			}
		});
		
	}
	/**
	 * 设置添加的位置
	 */
	private void setAddAreaPos(){
		// Places the add tile in the grid cell just after the last image by setting its margins in
		// the RelativeLayout. Column width is the screen width minus 20 dp, split over 4 columns.
		// Example: with 5 images, row = 5 / 4 = 1 and state = 5 % 4 = 1, so x = imgSpace +
		// imgWidth and y = imgSpace + imgHeight (second cell of the second row). With 4 images,
		// the tile wraps to x = 0 on the next row.
		DisplayMetrics display = DeviceInfo.getDisplayMetrics(this);
		int scrWidth = display.widthPixels;
		int imgSpace = DeviceInfo.getPixelWithDpi(imageGridView.getContext(), 5);
		int imgHeight = DeviceInfo.getPixelWithDpi(this, 80);
		int numColumns = 4;
		int imgWidth = (scrWidth - DeviceInfo.getPixelWithDpi(this, 20)) / numColumns;
		
		// 设置当前“添加”按钮要置于的位置
		int row = selectedImgPath.size() / numColumns;
		int state = selectedImgPath.size() % numColumns;
		int y = row * (imgSpace + imgHeight);
		int x = state * (imgSpace + imgWidth);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)addArea.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		params.width = imgWidth;
		addArea.setLayoutParams(params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 is handled; any other result leaves the selection unchanged.
		if(requestCode == 111 && resultCode == 1){	// 从相册选择图片回来
			if (data != null) {
				ArrayList<String> pathArr = data.getStringArrayListExtra("PathList");	
				ArrayList<String> tmpImgItemList = new ArrayList<String>();	//保存从ImageSelectActivity回传的值
				for(int i=0; i<pathArr.size(); i++){
					tmpImgItemList.add(pathArr.get(i));
				}
				
				// The whole list is replaced, so images deselected in the picker are dropped too,
				// and the adapter is pointed at the new list.
				selectedImgPath = tmpImgItemList; 
				imgAdapter.setList(selectedImgPath);
				imgAdapter.notifyDataSetChanged();	
				UtilTools.setGridViewHeightBasedOnChildren(imageGridView, 4);
				
				if (tmpImgItemList.size() > 0) {
					tipText.setVisibility(View.GONE); // 隐藏提示文字
				}
				if (tmpImgItemList.size() >= maxImgNum) {
					addArea.setVisibility(View.GONE);
				} 
				setAddAreaPos();
			}
		}else if(requestCode == 222 && resultCode == 1){	// 从照相界面回来
			if(data != null){
				String path = data.getStringExtra("Path");
				// Appends without checking the cap; the add tile is hidden at the cap, so the
				// camera can only be reached below it.
				selectedImgPath.add(path); // 添加到ArrayList对象中
				imgAdapter.setList(selectedImgPath);
				imgAdapter.notifyDataSetChanged();	
				UtilTools.setGridViewHeightBasedOnChildren(imageGridView , 4);
				
				if (selectedImgPath.size() > 0) {
					tipText.setVisibility(View.GONE); // 隐藏提示文字
				}
				if (selectedImgPath.size() >= maxImgNum) {
					addArea.setVisibility(View.GONE);
				}
				
				setAddAreaPos(); // 设置“添加”按钮的位置
			}
		}
	}

}
