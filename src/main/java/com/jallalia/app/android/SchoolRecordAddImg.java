/*
 * Lets the user pick up to six images from the gallery or camera and uploads them for the
 * student's exam score, which is taken from the SchoolRecordSubject extra of the launching intent.
 * Picked paths collect in selectedImgPath through onActivityResult: request 111 replaces the list
 * with the picker's result, and request 222 appends one camera photo. The grid shows them, and the
 * add button is moved to the cell after the last image or hidden at the limit. uploadImage posts
 * to handler from a worker thread: 1 refreshes the school record fragment and closes, and 2 shows
 * the server message.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.SchoolRecordImgAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.fragment.SchoolRecordFragment_P;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.SchoolRecordSubject;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.PhotoSelectDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class SchoolRecordAddImg extends BaseFragmentActivity {

	SchoolRecordSubject schoolRecordSubject;
	private PhotoSelectDialog selectDialog;
	private View addArea;
	private TextView tipText;
	TextView backText;
	Button sendBtn;
	private Bitmap selectedBitmap;
	private ArrayList<String> selectedImgPath = new ArrayList<String>();
	private GridView imageGridView;
	private SchoolRecordImgAdapter imgAdapter;

	/**
	 * Passed to the picker as MaxNum and used to hide the add button once reached.
	 */
	public static final int maxImgNum = 6;

	LoadingDialog loadingDialog;

	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_p_sr_fragment_addimg);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message hides the dialog, including the -1 sent from the upload's finally
				// block, which matches no case but still closes the dialog after an exception.
				loadingDialog.hideDialog();
				switch (msg.what) {
				case 1:
					try {
						// Any exception from refreshing the fragment is caught, so the activity
						// still finishes and shows the success toast.
						SchoolRecordFragment_P.activityInstance.onRefresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
					SchoolRecordAddImg.this.finish();
					Toast.makeText(SchoolRecordAddImg.this.activity, "上传成功！",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					String msgString = (String) msg.obj;
					Toast.makeText(SchoolRecordAddImg.this.activity, msgString,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		init();
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uploads only when at least one image is selected; otherwise asks the user to add
				// one.
				if (selectedImgPath.size() > 0) {
					uploadImage();
				} else {
					Toast.makeText(activity, "请添加图片！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	Handler handler;

	private void uploadImage() {
		loadingDialog.showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The student id comes from the saved login info and goes into the upload with
					// the subject's examinationScoreId and every selected path.
					String studentId = LoginInfoHelper.getString(activity,
							"studentId");
					String jsonStr = RequestImpl.uploadImage(activity,
							studentId, schoolRecordSubject.examinationScoreId,
							selectedImgPath);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					if ("ok".equalsIgnoreCase(resultStr)) {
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
					// An exception sends no 1 or 2 message, so no toast appears and the screen
					// stays open.
					e.printStackTrace();
				} finally {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		}).start();

	}

	private void init() {
		schoolRecordSubject = (SchoolRecordSubject) getIntent().getExtras()
				.getSerializable("SchoolRecordSubject");
		backText = findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SchoolRecordAddImg.this.finish();
			}
		});
		loadingDialog = new LoadingDialog(activity);
		imageGridView = findViewById(R.id.gridView);
		sendBtn = findViewById(R.id.sendBtn);
		imgAdapter = new SchoolRecordImgAdapter(this);
		imgAdapter.setAllowDelete(true);
		imageGridView.setAdapter(imgAdapter);
		imgAdapter.setCallback(new SchoolRecordImgAdapter.Callback() {
			@Override
			public void onImageClick(String item) {
				Intent intent = new Intent(SchoolRecordAddImg.this,
						ImageViewActivity.class);
				intent.putExtra("Path", item);
				intent.putExtra("IsLocal", true);
				startActivity(intent);
			}

			@Override
			public void onDeleteClick(String item) {
				// Removes the first entry equal to this path.
				selectedImgPath.remove(item);
				imgAdapter.notifyDataSetChanged();

				// Below the limit the add button returns, and with no images left the tip text
				// shows again.
				if (selectedImgPath.size() < maxImgNum) {
					addArea.setVisibility(View.VISIBLE);
					if (selectedImgPath.size() <= 0)
						tipText.setVisibility(View.VISIBLE);
				}
				// Regrows the grid for four columns before moving the add button.
				UtilTools.setGridViewHeightBasedOnChildren(imageGridView, 4);

				setAddAreaPos();
			}
		});

		tipText = findViewById(R.id.tipText);
		addArea = findViewById(R.id.addArea);
		addArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (selectDialog == null) {
					selectDialog = new PhotoSelectDialog(
							SchoolRecordAddImg.this);
					selectDialog
							.setCallback(new PhotoSelectDialog.Callback() {
								@Override
								public void onChooseBtnClicked() {
									selectDialog.hideDialog();

									// The picker gets a copy of the current selection to
									// pre-check, and its result replaces the selection in
									// onActivityResult.
									ArrayList<String> checkedImgList = new ArrayList<String>();
									checkedImgList.addAll(selectedImgPath);

									Intent intent = new Intent(
											SchoolRecordAddImg.this,
											ImageSelectActivity.class);
									intent.putExtra("MaxNum", maxImgNum);
									intent.putExtra("CheckedImgList",
											checkedImgList);
									startActivityForResult(intent, 111);
								}

								@Override
								public void onCameraBtnClicked() {
									selectDialog.hideDialog();

									Intent intent = new Intent(
											SchoolRecordAddImg.this,
											PhotoTakeActivity.class);
									// The camera activity saves under this directory and returns
									// the file path in the "Path" extra.
									String path = UtilTools.getSDPath()
											+ "/ytt" + "/image/";
									intent.putExtra("Path", path);

									startActivityForResult(intent, 222);
								}
							});
				}
				selectDialog.showDialog();
			}
		});
	}

	// Places the add button in the grid cell after the last selected image
	private void setAddAreaPos() {
		// Cells are a quarter of the screen width minus 20dp; with 5 images the button goes to row
		// 5/4=1 and column 5%4=1, so top is 80dp+5dp and left is 5dp plus one cell width.
		DisplayMetrics dm = DeviceInfo.getDisplayMetrics(this);
		int cellWidth = (dm.widthPixels - DeviceInfo.getPixelWithDpi(this, 20))
				/ 4;
		int top = selectedImgPath.size()
				/ 4
				* (DeviceInfo.getPixelWithDpi(this, 80) + DeviceInfo
						.getPixelWithDpi(imageGridView.getContext(), 5));
		int left = selectedImgPath.size()
				% 4
				* (DeviceInfo.getPixelWithDpi(imageGridView.getContext(), 5) + cellWidth);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addArea
				.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		params.width = cellWidth;
		addArea.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 means the picker confirmed; its list replaces the selection rather than
		// adding to it.
		if (requestCode == 111 && resultCode == 1) {
			if (data != null) {
				ArrayList<String> pathList = data
						.getStringArrayListExtra("PathList");
				ArrayList<String> tmpImgItemList = new ArrayList<String>();
				// Copied into a new list that this activity then owns and hands to the adapter.
				for (int i = 0; i < pathList.size(); i++) {
					tmpImgItemList.add(pathList.get(i));
				}

				selectedImgPath = tmpImgItemList;
				imgAdapter.setList(selectedImgPath);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(imageGridView, 4);

				if (tmpImgItemList.size() > 0)
					tipText.setVisibility(View.GONE);
				if (tmpImgItemList.size() >= maxImgNum)
					addArea.setVisibility(View.GONE);

				setAddAreaPos();
			}
		} else if (requestCode == 222 && resultCode == 1) {
			if (data != null) {
				String path = data.getStringExtra("Path");
				// A camera result adds a single path to the current selection.
				selectedImgPath.add(path);
				imgAdapter.setList(selectedImgPath);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(imageGridView, 4);

				if (selectedImgPath.size() > 0)
					tipText.setVisibility(View.GONE);
				// Hides the add button once the selection reaches the limit.
				if (selectedImgPath.size() >= maxImgNum)
					addArea.setVisibility(View.GONE);

				setAddAreaPos();
			}
		}
	}
}
