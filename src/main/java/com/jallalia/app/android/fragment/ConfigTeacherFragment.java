/*
 * Shows the logged-in teacher's name, phone and school, and lets the teacher replace the head
 * image. Profile JSON comes from the "ConfigTeacher" cache first and then from the network.
 * showData stores it in tmpData and posts analyzeRunnable to childHandler. That runnable pulls the
 * first entry into a Bundle and sends message 1, which fills the views. A new image comes from the
 * gallery or the camera through onActivityResult. It is previewed at once and uploaded on a worker
 * thread, and childHandler shows the outcome as a Toast.
 */
package com.jallalia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigTeacherFragment extends BaseFragment {
	private PhotoSelectDialog selectDialog;
	private ImageView headImg;
	private TextView nameText;
	private TextView phoneText;
	private TextView classInfoText;
	private Button editBtn;

	/**
	 * Set true the first time any profile, cached or fetched, reaches the views. From then on
	 * getData only shows the cache.
	 */
	private boolean isInited = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity,
				R.layout.activity_main_fragment_config_teacher, null);
		editBtn = view.findViewById(R.id.editBtn);

		nameText = view.findViewById(R.id.nameText);
		classInfoText = view.findViewById(R.id.classInfoText);
		phoneText = view.findViewById(R.id.phoneText);
		headImg = view.findViewById(R.id.headImg);
		// The photo dialog is built on the first click and reused on every later click.
		headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectDialog == null) {
					selectDialog = new PhotoSelectDialog(activity);

					selectDialog.setCallback(new PhotoSelectDialog.Callback() {

						@Override
						public void onChooseBtnClicked() {
							selectDialog.hideDialog();
							Intent intent = new Intent(activity,
									ImageSelectActivity.class);
							// Passes the one-image limit and the currently held paths under
							// "CheckedImgList".
							intent.putExtra("MaxNum", maxImgNum);
							intent.putExtra("CheckedImgList", imgPathList);
							// Request codes 111 (gallery) and 222 (camera) must match the branches
							// in onActivityResult.
							activity.startActivityForResult(intent, 111);
						}

						@Override
						public void onCameraBtnClicked() {
							selectDialog.hideDialog();
							Intent intent = new Intent(activity,
									PhotoTakeActivity.class);
							// The camera is told to save under this folder below the storage path
							// returned by getSDPath.
							String path = UtilTools.getSDPath()
									+ "/xyt/image/";
							intent.putExtra("Path", path);
							activity.startActivityForResult(intent, 222);
						}

					});

				}

				selectDialog.showDialog();
			}
		});

		// The initial head image is loaded from the server URL built for the teacherId stored in
		// login info.
		new ImageLoader(headImg, InfoRequestImpl.getHeadImageUrl(activity,
				true, LoginInfoHelper.getString(activity, "teacherId")));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	public static final int maxImgNum = 1;

	/**
	 * Holds the chosen image paths. Only the first entry is used as the head image.
	 */
	private ArrayList<String> imgPathList = new ArrayList<String>();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 with non-null data counts; anything else leaves the image as it was.
		// The gallery branch replaces the list wholesale, and getHeadImagePath copes if the
		// returned list is null.
		if (requestCode == 111 && resultCode == 1) {
			if (data != null) {
				ArrayList<String> pathList = data
						.getStringArrayListExtra("PathList");
				imgPathList = pathList;
				onPicSelected();
			}
		} else if (requestCode == 222 && resultCode == 1) {
			if (data != null) {
				String path = data.getStringExtra("Path");

				// The camera returns one path, so the list is rebuilt to hold just that path.
				imgPathList.clear();
				imgPathList.add(path);
				onPicSelected();
			}
		}
	}

	private String getHeadImagePath() {
		if (imgPathList == null) {
			imgPathList = new ArrayList<String>();
		}

		// For example ["a.jpg", "b.jpg"] gives "a.jpg", and an empty list gives null.
		return imgPathList.size() <= 0 ? null : imgPathList.get(0);
	}

	private void onPicSelected() {
		String path = getHeadImagePath();
		L.e("path", "/" + path);
		// The local preview is set before the upload starts, so it shows whether or not the upload
		// succeeds.
		new ImageLoader(headImg, path);

		new Thread(uploadRunnable).start();
	}

	/**
	 * Runs on a worker thread. An "ok" result sends message 3 and anything else sends message 2,
	 * both carrying the server's msg text for a Toast.
	 */
	Runnable uploadRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// -1 is sent before the path check and -2 in finally, so each -1 is matched by a
				// -2. This holds even when a null path returns early.
				parentHandler.sendEmptyMessage(-1);
				String path = getHeadImagePath();
				if (path == null)
					return;

				String jsonStr = InfoRequestImpl.requestUploadHeadImage(
						activity, path);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");

				if ("ok".equalsIgnoreCase(resultStr)) {

					Message msg = new Message();
					msg.what = 3;
					msg.obj = msgStr;

					childHandler.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = msgStr;

					childHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 2;
				// Fixed error text used when the request or parsing throws, including a reply
				// missing "result" or "msg".
				msg.obj = "网络连接失败或服务器异常";

				childHandler.sendMessage(msg);
			} finally {
				parentHandler.sendEmptyMessage(-2);
			}
		}

	};

	/**
	 * showData only posts the parse, so on the first call isInited is still false here and a
	 * network fetch starts as well. Once any data has been shown, later calls display the cache
	 * only.
	 */
	public void getData() {
		String cacheData = CacheHelper.getString(activity, "ConfigTeacher");
		if (!UtilTools.isEmpty(cacheData)) {
			showData(cacheData);
		}

		if (!isInited) {
			new Thread(getDataRunnable).start();
		}

	}

	private Runnable getDataRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String jsonStr = InfoRequestImpl
						.requestTeacherInfo(activity);

				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				// getString throws when "msg" is absent, so such a reply is neither cached nor
				// shown. Only "ok" replies are cached.
				jsonObj.getString("msg");

				if ("ok".equalsIgnoreCase(resultStr)) {
					CacheHelper.putString(activity, "ConfigTeacher",
							jsonStr);

					showData(jsonStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Written by whichever thread calls showData, including the fetch worker. analyzeRunnable
	 * parses whatever value was written last.
	 */
	private String tmpData;

	private void showData(String data) {
		tmpData = data;
		// Dropping a pending parse before posting means back-to-back calls produce a single parse
		// of the latest data.
		childHandler.removeCallbacks(analyzeRunnable);
		childHandler.post(analyzeRunnable);
	}

	private Runnable analyzeRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				JSONObject jsonObj = new JSONObject(tmpData);
				String resultStr = jsonObj.getString("result");
				jsonObj.getString("msg");

				if ("ok".equalsIgnoreCase(resultStr)) {
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					// Only the first dataList entry is used. An empty array leaves the views
					// unchanged.
					if (jsonArr.length() > 0) {
						JSONObject jObj = jsonArr.getJSONObject(0);

						Bundle data = new Bundle();
						data.putInt("id", jObj.optInt("id"));
						data.putInt("sex", jObj.optInt("sex"));
						data.putInt("userId", jObj.optInt("userId"));
						data.putInt("schoolId", jObj.optInt("schoolId"));
						data.putString("name", jObj.optString("name"));
						data.putString("mobile", jObj.optString("mobile"));

						// A missing schoolName becomes "", which the handler treats as nothing to
						// show.
						if (jObj.has("schoolName")) {
							data.putString("schoolName",
									jObj.getString("schoolName"));
						} else {
							data.putString("schoolName", "");
						}
						Message msg = new Message();
						msg.what = 1;
						msg.setData(data);

						childHandler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Bound to the looper of the thread that constructed the fragment, and every view update in
	 * this class passes through it. Message 1 fills the profile views, while 2 and 3 show msg.obj
	 * as a Toast.
	 */
	private Handler childHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				isInited = true;
				Bundle data = msg.getData();

				data.getInt("id");
				data.getInt("sex");
				data.getInt("userId");
				data.getInt("schoolId");
				String name = data.getString("name");
				String mobile = data.getString("mobile");
				String schoolName = data.getString("schoolName");
				// classInfoText is made visible only for a non-empty school name. Otherwise it
				// keeps its current visibility and text.
				if (!UtilTools.isEmpty(schoolName)) {
					classInfoText.setVisibility(View.VISIBLE);
					classInfoText.setText(schoolName);
				}
				
				nameText.setText(name);
				phoneText.setText(mobile);

			}
				break;
			case 2: {
				String msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();

			}
				break;
			case 3: {
				String msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
			}
				break;
			}
		}

	};

}
