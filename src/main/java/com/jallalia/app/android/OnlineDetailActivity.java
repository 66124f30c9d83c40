/*
 * Shows one question with its answers and lets the user post a reply made of text, picked or
 * photographed images and chosen resources. onCreate reads the question and list type from the
 * intent, builds the views in init, then getData fetches the answers on a worker thread and posts
 * what 1 to parentHandler, which binds them to the adapter on the main thread. detailList and
 * resList are parallel lists: each answer's resources sit at the same index in resList. Sending
 * inserts a local reply at index 0 before reply posts it; on failure that entry is removed again.
 * A successful reply sets isDirty, so the back key returns result 1.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.adapter.ClassSpaceSendImgAdapter;
import com.jallalia.app.android.adapter.OnlineDetailAdapter;
import com.jallalia.app.android.adapter.OnlineDetailAdapter2;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.impl.OnlineRequestImpl;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.obj.OnlineDetailItem;
import com.jallalia.app.android.obj.OnlineItem;
import com.jallalia.app.android.obj.ResItem;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.KeyboardController;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.KeyboardListenRelativeLayout;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.PhotoSelectDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineDetailActivity extends BaseFragmentActivity {
	
	/**
	 * List type from the "Type" extra, defaulting to OnlineActivity.TYPE_ALL_QUESTION;
	 * getHeaderView hides the sender line when it equals TYPE_MY_QUESTION.
	 */
	private int type;
	private OnlineItem curItem;
	/**
	 * Answers shown under the header. resList must stay index-aligned with it, so every insert or
	 * removal touches both lists at the same position, as the send button and removeLocalReply do.
	 */
	private List<OnlineDetailItem> detailList;
	private List<ArrayList<ResItem>> resList;
	/**
	 * Resources chosen through ResActivity for the next reply; each pick replaces the list rather
	 * than adding to it, and it is cleared after a successful send.
	 */
	private ArrayList<ResItem> selectedResList;
	/**
	 * Set on the worker thread after the server accepts a reply; onBackKeyClicked then reports
	 * result 1 to the caller.
	 */
	private boolean isDirty = false;
	
	private TextView backText;
	private ListView listView;
	private View replyArea;
	private View replyResArea;
	private KeyboardListenRelativeLayout relativeLayout;
	private GridView gridView;
	private TextView tipText;
	private TextView resTipText;
	private EditText replyEdit;
	private Button replyBtn;
	private View addArea;
	private View addResArea;
	private View resArea;
	
	private OnlineDetailAdapter2 adapter;
	private LoadingDialog loadingDialog;
	private ClassSpaceSendImgAdapter imgAdapter;
	/**
	 * Images attached to the reply draft. A gallery result replaces the list, a camera result
	 * appends to it, and setAddAreaPos uses its size to place the add button.
	 */
	private ArrayList<ClassSpaceImageItem> imgItemList;
	private View emptyArea;
	
	/**
	 * Last bitmap stored by setImage; onDestroy recycles it.
	 */
	private Bitmap curBitmap;
	/**
	 * Resource id string from ResActivity, sent unchanged with the answer. A send is allowed when
	 * this, the trimmed text or the image list is non-empty.
	 */
	private String selectedResIds;
	
	/**
	 * Passed as "MaxNum" to ImageSelectActivity to cap the gallery selection.
	 */
	public static final int maxImgNum = 1;
	private PhotoSelectDialog selectDialog;
	
	/**
	 * Created on the main thread, so worker threads route every view change through it: -1 and -2
	 * show and hide the loading dialog around each request, 1 rebinds the lists to the adapter, 2
	 * toasts msg.obj, and 3 clears the composer after a successful reply.
	 */
	Handler parentHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case -1 : loadingDialog.showDialog(); break;
			case -2 : loadingDialog.hideDialog(); break;
			case 1 : 
				L.e("detailList", "/" + detailList.size());
				// The empty placeholder is only ever hidden here, never shown again, so it stays
				// gone once any answer has appeared.
				if(detailList.size()>0) {
					emptyArea.setVisibility(View.GONE);
				}
				// The adapter is handed the current list references each time because getData
				// swaps in new list objects rather than filling the old ones.
				adapter.setList(detailList, resList);
				adapter.notifyDataSetChanged(); 
				break;
			case 2 : 
				String msgStr = (String)msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				break;
			// sent after an answer request whose result is "ok". The composer is then cleared and
			// the server's msg shown.
			case 3 :
				imgItemList.clear();
				replyEdit.setText("");
				selectedResIds = null;
				selectedResList.clear();
				imgAdapter.setList(imgItemList);
				imgAdapter.notifyDataSetChanged();
				// Grid height is recomputed for three columns after clearing, so setAddAreaPos
				// below puts the add button back in the first cell.
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				if(imgItemList.size()<=0) {
					tipText.setVisibility(View.VISIBLE);
				}
				if(imgItemList.size()<1) {
					addArea.setVisibility(View.VISIBLE);
				}
				setAddAreaPos();
				
				msgStr = (String)msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_detail);
		
		// curItem feeds getHeaderView and both requests, which all dereference it, so the
		// "Question" extra must be present.
		Intent intent = activity.getIntent();
		if(intent != null) {
			curItem = (OnlineItem)intent.getSerializableExtra("Question");
			type = intent.getIntExtra("Type", OnlineActivity.TYPE_ALL_QUESTION);
		}
		// The lists are created before init because the adapter callbacks and the send button read
		// them.
		detailList = new ArrayList<OnlineDetailItem>();
		resList = new ArrayList<ArrayList<ResItem>>();
		selectedResList = new ArrayList<ResItem>();
		imgItemList = new ArrayList<ClassSpaceImageItem>();
		init();
		getData();
	}
	
	private void init() {
		loadingDialog = new LoadingDialog(activity);
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		emptyArea = activity.findViewById(R.id.emptyArea);
		emptyArea.setVisibility(View.VISIBLE);
		
		listView = activity.findViewById(R.id.listView);
		// The question header and a separator go in as non-selectable headers, so list positions
		// are offset by two from detailList indexes.
		View headerView = getHeaderView(curItem);
		View seperatorView = View.inflate(activity, R.layout.view_seperator, null);
		listView.addHeaderView(headerView, null, false);
		listView.addHeaderView(seperatorView, null, false);
		adapter = new OnlineDetailAdapter2(activity);
		listView.setAdapter(adapter);
		adapter.setCallback(new OnlineDetailAdapter2.Callback() {			
			@Override
			public void onImageClick(OnlineDetailItem item) {
				Intent intent = new Intent(activity, ImageViewActivity.class);
        		intent.putExtra("Path", item.imgUrl);
        		intent.putExtra("IsLocal", item.isLocal);
        		activity.startActivity(intent);
			}

			@Override
			public void onResClick(ResItem item) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("StartUrl", RequestImpl.requestResDetailUrl(activity, item.id));
				activity.startActivity(intent);
			}
		});
		replyResArea = activity.findViewById(R.id.replyResArea);
		relativeLayout=activity.findViewById(R.id.keyboardRelativeLayout);
		// State -2 shows the resource row and -3 hides it; both are posted with zero delay so the
		// change runs in a later main-loop pass instead of inside the listener call.
		relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			public void onKeyboardStateChanged(int state) {
				switch(state) {
					case -2:
					parentHandler.postDelayed(new Runnable(){
						@Override
						public void run() {
							showEdit();
						}}, 0);
					break;
					case -3:
						parentHandler.postDelayed(new Runnable(){
							@Override
							public void run() {
								hideEdit();
							}}, 0);
					break;
				}
			}
		});
		gridView = activity.findViewById(R.id.gridView);
		imgAdapter = new ClassSpaceSendImgAdapter(activity);
		imgAdapter.setAllowDelete(true);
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
				imgItemList.remove(item);
				imgAdapter.setList(imgItemList);
				imgAdapter.notifyDataSetChanged();
				if(imgItemList.size()<=0) {
					tipText.setVisibility(View.VISIBLE);
				}
				if(imgItemList.size()<1) {
					addArea.setVisibility(View.VISIBLE);
				}
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				setAddAreaPos();
			}
		});
		tipText = activity.findViewById(R.id.tipText);
		tipText.setVisibility(View.VISIBLE);
		resTipText = activity.findViewById(R.id.resTipText);
		resTipText.setVisibility(View.VISIBLE);
		addArea = activity.findViewById(R.id.addArea);
		addResArea = activity.findViewById(R.id.addResArea);
		replyArea = activity.findViewById(R.id.replyArea);
		replyEdit = activity.findViewById(R.id.replyEdit);
		replyBtn = activity.findViewById(R.id.replyBtn);
		
		replyBtn.setText("发送");
		replyArea.setVisibility(View.VISIBLE);
		resArea = activity.findViewById(R.id.resArea);
		// The resource area is shown only when the stored loginType is "1".
		String userType = ConfigHelper.getString(activity, "loginType");
		if("1".equals(userType)) {
			resArea.setVisibility(View.VISIBLE);
		} else {
			resArea.setVisibility(View.GONE);
		}
		
		// Hides the keyboard, then opens a PhotoSelectDialog built on first use and reused.
		// Gallery starts request 111 with the current paths as CheckedImgList; camera starts
		// request 222 with a save directory under the SD path.
		addArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardController.hideKeyboard(activity);
				clearFocus();
				if(selectDialog == null) {
					selectDialog = new PhotoSelectDialog(activity);
					selectDialog.setCallback(new PhotoSelectDialog.Callback(){

						@Override
						public void onChooseBtnClicked() {
							selectDialog.hideDialog();
							ArrayList<String> checkedImgList = new ArrayList<String>();
							for(int i=0; i<imgItemList.size(); i++) {
								ClassSpaceImageItem item = imgItemList.get(i);
								checkedImgList.add(item.path);
							}
							Intent intent = new Intent(activity, ImageSelectActivity.class);
							intent.putExtra("MaxNum", maxImgNum);
							intent.putExtra("CheckedImgList", checkedImgList);
							activity.startActivityForResult(intent, 111);
						}

						@Override
						public void onCameraBtnClicked() {
							selectDialog.hideDialog();
							Intent intent = new Intent(activity, PhotoTakeActivity.class);
							String path = UtilTools.getSDPath() + "/xyt/image/";
							intent.putExtra("Path", path);
							activity.startActivityForResult(intent, 222);
						}
					});
				}
				selectDialog.showDialog();
			}
		});
		
		// Resource picking uses request 333; its result lands in onActivityResult.
		addResArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ResActivity.class);
				activity.startActivityForResult(intent, 333);
			}
		});
		
		replyBtn.setOnClickListener(new View.OnClickListener() {
			// Builds a local reply with id "-1", a fixed sender name and empty time, showing only
			// the first image as a local path. It goes to index 0 of detailList, with a clone of
			// selectedResList at index 0 of resList, so clearing selectedResList after success
			// does not empty the row that is already shown.
			@Override
			public void onClick(View v) {
				replyEdit.clearFocus();
				String contentStr = replyEdit.getText().toString().trim();
				KeyboardController.hideKeyboard(activity);
				if(!UtilTools.isEmpty(contentStr) || imgItemList.size()>0 || !UtilTools.isEmpty(selectedResIds)) {
					OnlineDetailItem item = new OnlineDetailItem();
					item.id = "-1";
					item.username = "我";
					item.title = contentStr;
					item.createTime = "";
					if(imgItemList.size() > 0) {
						item.imgUrl = imgItemList.get(0).path;
						item.isLocal = true;
					}
					if(detailList != null) {
						detailList.add(0, item);
					}
					if(resList != null) {
						resList.add(0, (ArrayList<ResItem>)selectedResList.clone());
					}
					Message msg = new Message();
					msg.what = 1;
					parentHandler.sendMessage(msg);
					// reply reads detailList.get(0), so it must run after the insert above.
					reply(contentStr);
				}
			}
		});
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		if(isDirty) {
			activity.setResult(1);
		}
		activity.finish();
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 111 && resultCode == 1) {
			if(data != null) {
				ArrayList<String> pathList = data.getStringArrayListExtra("PathList");
				ArrayList<ClassSpaceImageItem> tmpImgItemList = new ArrayList<ClassSpaceImageItem>();
				for(int i=0; i<pathList.size(); i++) {
					ClassSpaceImageItem item = new ClassSpaceImageItem();
					item.path = pathList.get(i);
					tmpImgItemList.add(item);
				}
				imgItemList = tmpImgItemList;
				imgAdapter.setList(tmpImgItemList);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				if(tmpImgItemList.size()>0) {
					tipText.setVisibility(View.GONE);
				}
				if(tmpImgItemList.size()>=1) {
					addArea.setVisibility(View.GONE);
				}
				setAddAreaPos();
			}
		} else if(requestCode == 222 && resultCode == 1) {
			if(data != null) {
				String path = data.getStringExtra("Path");
				ClassSpaceImageItem item = new ClassSpaceImageItem();
				item.path = path;
				imgItemList.add(item);
				imgAdapter.setList(imgItemList);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				if(imgItemList.size()>0) {
					tipText.setVisibility(View.GONE);
				}
				if(imgItemList.size()>=1) {
					addArea.setVisibility(View.GONE);
				}
				setAddAreaPos();
			}
		} else if(requestCode == 333 && resultCode == 1) {
			if(data != null) {
				String resIds = data.getStringExtra("ResIds");
				ArrayList<ResItem> tmpResList = (ArrayList<ResItem>)data.getSerializableExtra("ResList");
				selectedResIds = resIds;
				selectedResList = tmpResList;
				if(selectedResList == null) {
					selectedResList = new ArrayList<ResItem>();
				}
			}
		}
	}
	
	private void reply(final String contentStr) {
		// The local entry is captured before the thread starts, so removeLocalReply can find it
		// with indexOf even if the list has changed meanwhile.
		final OnlineDetailItem localItem = detailList.get(0);
		new Thread(new Runnable(){	
			@Override
			public void run() {
				parentHandler.sendEmptyMessage(-1);
				try {
					ArrayList<String> checkedImgList = new ArrayList<String>();
					for(int i=0; i<imgItemList.size(); i++) {
						ClassSpaceImageItem item = imgItemList.get(i);
						checkedImgList.add(item.path);
					}
					
					String jsonStr = OnlineRequestImpl.requestAnswer(activity, curItem.id, contentStr, checkedImgList, selectedResIds);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					if("ok".equalsIgnoreCase(resultStr)) {
						isDirty = true;
						Message msg = new Message();
						msg.what = 3;
						msg.obj = msgStr;
						parentHandler.sendMessage(msg);
					} else {
						removeLocalReply(localItem, msgStr);
					}
				} catch(Exception e) {
					e.printStackTrace();
					removeLocalReply(localItem, "发送失败");
				} finally {
					parentHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}
	
	/**
	 * Runs on the main thread through post. The same index is removed from both lists to keep them
	 * aligned; if the entry is no longer found, nothing is removed but the lists are still rebound
	 * and the toast still shown.
	 */
	private void removeLocalReply(final OnlineDetailItem item, final String msgStr) {
		parentHandler.post(new Runnable(){
			public void run() {
				int idx = detailList.indexOf(item);
				if(idx >= 0) {
					detailList.remove(idx);
					resList.remove(idx);
				}
				adapter.setList(detailList, resList);
				adapter.notifyDataSetChanged();
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Runs the detail request on a worker thread. On "ok", each answerList entry becomes an item:
	 * "id" is required, other missing fields become "", and every resource needs id, title and
	 * coverPic. Any missing required key throws, is logged, and leaves the old lists unchanged.
	 * New lists replace the old ones before what 1 is sent. Without answerList, what 1 just
	 * rebinds the existing lists; a non-ok result shows nothing but still hides the dialog.
	 */
	private void getData() {
		new Thread(new Runnable(){	
			@Override
			public void run() {
				parentHandler.sendEmptyMessage(-1);
				try {
					String jsonStr = OnlineRequestImpl.requestQuestionDetailList(activity, curItem.id);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					if("ok".equalsIgnoreCase(resultStr)) {
						jsonObj = jsonObj.getJSONObject("data");
						if(jsonObj.has("answerList")) {
							JSONArray jsonArr = jsonObj.getJSONArray("answerList");
							List<OnlineDetailItem> tmpList = new ArrayList<OnlineDetailItem>();
							List<ArrayList<ResItem>> tmpResList = new ArrayList<ArrayList<ResItem>>();
							for(int i=0; i<jsonArr.length(); i++) {
								JSONObject jObj = jsonArr.getJSONObject(i);
								OnlineDetailItem item = new OnlineDetailItem();
								item.id = jObj.getString("id");
								if(jObj.has("title")) {
									item.title = jObj.getString("title");
								} else {
									item.title = "";
								}
								if(jObj.has("createTime")) {
									item.createTime = jObj.getString("createTime");
								} else {
									item.createTime = "";
								}
								if(jObj.has("userName")) {
									item.username = jObj.getString("userName");
								} else {
									item.username = "";
								}
								if(jObj.has("userId")) {
									item.userId = jObj.getString("userId");
								} else {
									item.userId = "";
								}
								if(jObj.has("url")) {
									item.imgUrl = jObj.getString("url");
								} else {
									item.imgUrl = "";
								}
								
								// an answer without recResList gets an empty resource list.
								JSONArray jarr = jObj.has("recResList") ? jObj.getJSONArray("recResList") : new JSONArray();
								ArrayList<ResItem> resListTmp = new ArrayList<ResItem>();
								for(int j=0; j<jarr.length(); j++) {
									JSONObject obj = jarr.getJSONObject(j);
									ResItem resItem = new ResItem();
									resItem.id = obj.getString("id");
									resItem.title = obj.getString("title");
									resItem.coverPic = obj.getString("coverPic");
									resListTmp.add(resItem);
								}
								tmpResList.add(resListTmp);
								tmpList.add(item);
							}
							detailList = tmpList;
							resList = tmpResList;
							Message msg = new Message();
							msg.what = 1;
							msg.obj = msgStr;
							parentHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 1;
							parentHandler.sendMessage(msg);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					parentHandler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}
	
	/**
	 * Reuses a list-row layout to show the question itself: status hidden, name blank, sender
	 * shown as "className - username" except for TYPE_MY_QUESTION. A launcher drawable is set
	 * first; a null or empty imgUrl hides the image area, otherwise Glide loads the URL. Tapping
	 * opens ImageViewActivity with IsLocal false.
	 */
	private View getHeaderView(OnlineItem item) {
		View view = View.inflate(activity, R.layout.activity_online_adapter2, null);
		TextView senderText = view.findViewById(R.id.senderText);
		TextView timeText = view.findViewById(R.id.timeText);
		TextView contentText = view.findViewById(R.id.contentText);
		ImageView contentImg = view.findViewById(R.id.contentImg);
		View contentImgArea = view.findViewById(R.id.contentImgArea);
		TextView statusText = view.findViewById(R.id.statusText);
		TextView nameText = view.findViewById(R.id.nameText);
		
		statusText.setVisibility(View.GONE);
		nameText.setText("");
		if(type == OnlineActivity.TYPE_MY_QUESTION) {
			senderText.setVisibility(View.GONE);
		} else {
			senderText.setVisibility(View.VISIBLE);
			senderText.setText(item.className + " - " + item.username);	
		}
		timeText.setText(item.createTime);
		contentText.setText(item.title);
		
		contentImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.launcher));
		contentImg.setTag(item.imgUrl);
		contentImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImageViewActivity.class);
        		intent.putExtra("Path", item.imgUrl);
        		intent.putExtra("IsLocal", false);
        		activity.startActivity(intent);
			}
		});
		if(item.imgUrl == null || "".equals(item.imgUrl)) {
			contentImgArea.setVisibility(View.GONE);
		} else {
			contentImgArea.setVisibility(View.VISIBLE);
			Glide.with(this).load(item.imgUrl).into(contentImg);
		}
		return view;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the downloaded bitmap only if it exists and is still live, then calls the
		// static OnlineDetailAdapter.recycle.
		if(curBitmap != null && !curBitmap.isRecycled()) {
			curBitmap.recycle();
			curBitmap = null;
		}
		OnlineDetailAdapter.recycle();
	}

	/**
	 * Downloads the image at screen size on a new thread, stores it in curBitmap, and posts the
	 * result to the main thread before setting it on the view.
	 */
	private void setImage(final ImageView imageView, final String path) {
		new Thread(new Runnable(){
			public void run() {
				DisplayMetrics dm = DeviceInfo.getDisplayMetrics(activity);
				int reqWidth = dm.widthPixels;
				int reqHeight = dm.heightPixels;
				curBitmap = httpDownload(path, reqWidth, reqHeight);
				parentHandler.post(new Runnable(){
					public void run() {
						imageView.setImageBitmap(curBitmap);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Decodes in two passes. The first reads only the bounds; the sample size comes from the
	 * image's shorter side divided by the matching screen side. Example: a 4000x3000 image on a
	 * 1080x1920 screen exceeds it, width is larger, so round(3000/1920) = round(1.56) = 2 and the
	 * decode is 2000x1500. A ratio under 1.5 rounds to 1, giving no downsampling. The request is
	 * then sent again and the new body decoded with that size. URL or IO errors return null.
	 */
	private Bitmap httpDownload(final String path, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		try {
			HttpGet httpRequest = new HttpGet(path);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();  
            BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity); 
            InputStream is = bufferedHttpEntity.getContent(); 
            // first pass only reads the image bounds
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);
            int imgWidth = opts.outWidth;
            int imgHeight = opts.outHeight;
            int inSampleSize = 1;
            if(imgHeight > reqHeight || imgWidth > reqWidth) {
            	if(imgWidth > imgHeight) {
            		inSampleSize = Math.round((float)imgHeight / (float)reqHeight);  
            	} else {
            		inSampleSize = Math.round((float)imgWidth / (float)reqWidth);   
            	}
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = inSampleSize;
            entity = httpclient.execute(httpRequest).getEntity();
            bufferedHttpEntity = new BufferedHttpEntity(entity); 
			bitmap = BitmapFactory.decodeStream(bufferedHttpEntity.getContent(),null,opts);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}   
		return bitmap;  
	}
	
	/**
	 * Shows the resource row; driven by the keyboard listener in init.
	 */
	private void showEdit(){
		replyResArea.setVisibility(View.VISIBLE);
	}
	
	public void hideEdit(){
		replyResArea.setVisibility(View.GONE);
	}
	
	/**
	 * Places the add button in the next free cell of the three-column grid. cellWidth is (screen
	 * width − 20dp) / 3; the row is size/3 times (120dp + 5dp) and the column is size%3 times (5dp
	 * + cellWidth). With 0 images both margins are 0; with 1, top is 0 and left is one gap plus
	 * one cell; with 3, top is one row and left is 0.
	 */
	private void setAddAreaPos() {
		DisplayMetrics dm = DeviceInfo.getDisplayMetrics(activity);
		int cellWidth = (dm.widthPixels - DeviceInfo.getPixelWithDpi(activity, 20)) / 3;
		int top = imgItemList.size()/3 * (DeviceInfo.getPixelWithDpi(activity, 120) + DeviceInfo.getPixelWithDpi(gridView.getContext(), 5));
		int left = imgItemList.size()%3 * (DeviceInfo.getPixelWithDpi(gridView.getContext(), 5) + cellWidth);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addArea.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		params.width = cellWidth;
		addArea.setLayoutParams(params);
	}
}
