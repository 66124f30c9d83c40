/*
 * Builds and sends a new question made of text and at most maxImgNum images. Images come either
 * from the picker (request 111), which replaces the list, or from the camera (request 222), which
 * adds one. After each change the grid height is recomputed, and the add tile is placed in the
 * next free cell or hidden. Sending runs uploadRunnable on a new thread, which reports back
 * through childHandler. On success the form is reset and an OnlineActivity host is notified.
 */
package com.jallalia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.ImageSelectActivity;
import com.jallalia.app.android.ImageViewActivity;
import com.jallalia.app.android.OnlineActivity;
import com.jallalia.app.android.PhotoTakeActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.adapter.ClassSpaceSendImgAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.impl.OnlineRequestImpl;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.PhotoSelectDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class OnlineSendFragment extends BaseFragment {
	/**
	 * Upper limit on attached images: it is passed to the picker as MaxNum, and the add tile is
	 * hidden once the count reaches it.
	 */
	public static final int maxImgNum = 1;
	/**
	 * Trimmed text saved on the UI thread when send is tapped, then read by uploadRunnable on its
	 * worker thread.
	 */
	private String curContentStr;
	private LoadingDialog loadingDialog;
	private TextView tipText;
	private EditText contentEdit;
	private Button sendBtn;
	private ArrayList<ClassSpaceImageItem> imgItemList;
	private GridView gridView;
	private ClassSpaceSendImgAdapter imgAdapter;
	private View addArea;
	private PhotoSelectDialog selectDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_online_fragment_send, null);
		loadingDialog = new LoadingDialog(activity);
		
		tipText = view.findViewById(R.id.tipText);
		tipText.setVisibility(View.VISIBLE);
		
		contentEdit = view.findViewById(R.id.contentEdit);
		sendBtn = view.findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String contentStr = contentEdit.getText().toString().trim();
				// Empty or whitespace-only text only shows a prompt and starts no upload.
				if(UtilTools.isEmpty(contentStr)){
					Toast.makeText(activity, "请写点什么吧", Toast.LENGTH_SHORT).show();
				}else{
					curContentStr = contentStr;
					new Thread(uploadRunnable).start();
				}
			}
		});
		
		gridView = view.findViewById(R.id.gridView);
		imgAdapter = new ClassSpaceSendImgAdapter(activity);
		imgAdapter.setAllowDelete(true); // 可删除
		gridView.setAdapter(imgAdapter);
		gridView.setVisibility(View.VISIBLE);
		imgAdapter.setCallback(new ClassSpaceSendImgAdapter.Callback() {
			@Override
			public void onImageClick(ClassSpaceImageItem item) {
				Intent intent = new Intent(activity, ImageViewActivity.class);
				intent.putExtra("Path", item.path);
				intent.putExtra("IsLocal", true);
				activity.startActivity(intent);
			}
			@Override
			public void onDeleteClick(ClassSpaceImageItem item) {
				// After a removal the tip comes back when no images are left, and the add tile
				// comes back when the count drops below the limit.
				imgItemList.remove(item);
				imgAdapter.setList(imgItemList);
				imgAdapter.notifyDataSetChanged();
				if(imgItemList.size()<=0){
					tipText.setVisibility(View.VISIBLE);
				}
				if(imgItemList.size()<OnlineSendFragment.maxImgNum){
					addArea.setVisibility(View.VISIBLE);
				}
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				setAddAreaPos(); // 调整位置
			}
		});
		
		addArea = view.findViewById(R.id.addArea);
		addArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Created once and reused; its callback reads imgItemList when a button is
				// clicked, so it sees the list as it is at that moment.
				if(selectDialog == null){
					selectDialog = new PhotoSelectDialog(activity);
					selectDialog.setCallback(new PhotoSelectDialog.Callback() {
						@Override
						public void onChooseBtnClicked() {
							selectDialog.hideDialog();
							// The current paths go to the picker along with the limit; the list it
							// returns in PathList replaces the attached images.
							ArrayList<String> checkedImgList = new ArrayList<String>();
							for(int i=0;i<imgItemList.size();i++){
								ClassSpaceImageItem item = imgItemList.get(i);
								checkedImgList.add(item.path);
							}
							Intent intent = new Intent(activity, ImageSelectActivity.class);
							intent.putExtra("MaxNum", OnlineSendFragment.maxImgNum);
							intent.putExtra("CheckedImgList", checkedImgList);
							activity.startActivityForResult(intent, 111);
						}
						@Override
						public void onCameraBtnClicked() {
							selectDialog.hideDialog();
							Intent intent = new Intent(activity, PhotoTakeActivity.class);
							// Capture directory under the SD path; the camera activity returns the
							// saved file in the Path extra.
							String path = UtilTools.getSDPath() + "/xyt/image/";
							intent.putExtra("Path", path);
							activity.startActivityForResult(intent, 222);
						}
					});
				}
				selectDialog.showDialog();
			}
		});
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	
	/**
	 * Clears the text and the images. It runs on creation and after a successful send; with an
	 * empty list the tip and add tile are shown and the tile moves to the first cell.
	 */
	private void init(){
		this.curContentStr = "";
		this.contentEdit.setText("");
		
		ArrayList<ClassSpaceImageItem> tmpImgItemList = new ArrayList<ClassSpaceImageItem>();
		imgItemList = tmpImgItemList;
		
		imgAdapter.setList(tmpImgItemList);
		imgAdapter.notifyDataSetChanged();
		if(tmpImgItemList.size()<=0){
			tipText.setVisibility(View.VISIBLE);
		}
		if(tmpImgItemList.size()<OnlineSendFragment.maxImgNum){
			addArea.setVisibility(View.VISIBLE);
		}
		UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
		setAddAreaPos();
	}
	
	/**
	 * Places the add tile in a three-column grid: cellWidth = (screen width − 20dp) / 3, row
	 * height 120dp + 5dp, column step cellWidth + 5dp. For example, at 1080px and density 3,
	 * cellWidth = (1080 − 60) / 3 = 340. With 1 image the tile goes to row 0, column 1, so left =
	 * 15 + 340 = 355 and top = 0. With 3 images, top = 360 + 15 = 375 and left = 0.
	 */
	private void setAddAreaPos(){
		DisplayMetrics dm = DeviceInfo.getDisplayMetrics(activity);
		int cellWidth = (dm.widthPixels - DeviceInfo.getPixelWithDpi(activity, 20)) / 3;
		
		int top = (imgItemList.size() / 3) * (DeviceInfo.getPixelWithDpi(activity, 120) + DeviceInfo.getPixelWithDpi(gridView.getContext(), 5));
		int left = imgItemList.size() % 3 * (DeviceInfo.getPixelWithDpi(gridView.getContext(), 5) + cellWidth);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addArea.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		params.width = cellWidth;
		addArea.setLayoutParams(params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 111 && resultCode == 1){
			if(data!=null){
				// The picker result replaces the whole list, so images removed in the picker
				// disappear here too.
				ArrayList<String> pathList = data.getStringArrayListExtra("PathList");
				ArrayList<ClassSpaceImageItem> tmpImgItemList = new ArrayList<ClassSpaceImageItem>();
				for(int i=0;i<pathList.size();i++){
					ClassSpaceImageItem item = new ClassSpaceImageItem();
					item.path = pathList.get(i);
					tmpImgItemList.add(item);
				}
				imgItemList = tmpImgItemList;
				imgAdapter.setList(tmpImgItemList);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				if(tmpImgItemList.size()>0){
					tipText.setVisibility(View.GONE);
				}
				if(tmpImgItemList.size()>=OnlineSendFragment.maxImgNum){
					addArea.setVisibility(View.GONE);
				}
				setAddAreaPos();
			}
		}else if(requestCode == 222 && resultCode == 1){
			if(data!=null){
				String path = data.getStringExtra("Path");
				ClassSpaceImageItem item = new ClassSpaceImageItem();
				item.path = path;
				// A camera shot is appended to the existing list, unlike a picker result.
				imgItemList.add(item);
				imgAdapter.setList(imgItemList);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				if(imgItemList.size()>0){
					tipText.setVisibility(View.GONE);
				}
				if(imgItemList.size()>=OnlineSendFragment.maxImgNum){
					addArea.setVisibility(View.GONE);
				}
				setAddAreaPos();
			}
		}
    }
	
	Runnable uploadRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The reply's result field chooses the message: ok leads to 3 and anything else to
				// 2, both carrying the server's msg. An exception sends 2 with a fixed
				// network-failure text, and the finally block always sends -2 to hide the dialog.
				childHandler.sendEmptyMessage(-1);
				ArrayList<String> pathList = new ArrayList<String>();
				for(int i=0;i<imgItemList.size();i++){
					ClassSpaceImageItem item = imgItemList.get(i);
					pathList.add(item.path);
				}
				String jsonStr = OnlineRequestImpl.requestSendNew(activity, curContentStr, pathList);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");
				if("ok".equalsIgnoreCase(resultStr)){
					Message msg = new Message();
					msg.what = 3;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "网络连接失败或服务器异常";
				childHandler.sendMessage(msg);
			} finally {
				childHandler.sendEmptyMessage(-2);
			}
		}
	};
	
	/**
	 * Runs on the thread that created the fragment: -1 and -2 show and hide the loading dialog, 2
	 * shows the failure text, and 3 handles success.
	 */
	Handler childHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case -2:{
					// 结束读取
					loadingDialog.hideDialog();
					break;
				}
				case -1:{
					// 正在读取
					loadingDialog.showDialog();
					break;
				}
				case 2:{
					// 发送失败
					String msgStr = (String) msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
					break;
				}
				// Shows the server message, resets the form through init, and then notifies the
				// host if it is an OnlineActivity.
				case 3:{
					String msgStr = (String) msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
					init();
					if(activity instanceof OnlineActivity){
						((OnlineActivity)activity).sendQuestionCallback();
					}
					break;
				}
			}
		}
	};
}
