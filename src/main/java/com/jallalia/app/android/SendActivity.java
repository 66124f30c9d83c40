/*
 * Builds the screen for writing and sending a message: the user picks recipients, one of four
 * tags, text, up to six images and an optional voice recording. Recipient, image and recording
 * choices come back through onActivityResult, keyed by the request codes 10, 20, 111, 222 and 333.
 * Pressing send checks the inputs. If images are attached, each one is first handed to QiniuUpload
 * with mHandler; otherwise the request runs on a worker thread at once. Worker threads never touch
 * views directly: they post what codes to childHandler, which shows or hides the loading dialog,
 * toasts the server message and closes the screen on success.
 */
package com.jallalia.app.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.SendImgAdapter;
import com.jallalia.app.android.adapter.SendTagAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.TagHelper;
import com.jallalia.app.android.impl.SendRequestImpl;
import com.jallalia.app.android.obj.Msg;
import com.jallalia.app.android.obj.SendTagItem;
import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.util.CopyHelper;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.QiniuUpload;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.ChoicePickerDialog;
import com.jallalia.app.android.view.FlowLayout;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.PhotoSelectDialog;
import com.jallalia.app.android.view.SendUserView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 留言板填写页
 * 
 */
public class SendActivity extends BaseFragmentActivity implements
		OnClickListener {
	private TextView backText;
	private ImageView userImg;
	private GridView gridView;
	private SendTagAdapter adapter;
	private FlowLayout flowLayout;
	private EditText contentEdit;
	private Button deleteBtn;
	private Button cancelBtn;
	private View addArea;
	private View soundArea;
	private TextView userLabelText;
	private TextView sendText;
	private GridView imageGridView;
	private SendImgAdapter imgAdapter;
	/**
	 * Recipient index returned by the picker for request code 10, or -1 if absent; it is passed
	 * unchanged to SendRequestImpl.sendMessage.
	 */
	private int selectedIndex;
	/**
	 * Full recipient list, which can be longer than the number of chips shown in flowLayout (at
	 * most five); stays null until a picker result arrives.
	 */
	private ArrayList<UserItem> selectedItemList;
	private List<SendTagItem> tagList;
	/**
	 * The recipient chip currently highlighted for deletion, paired with selectedUser; both are
	 * null or both are set together.
	 */
	private SendUserView selectedUserView = null;
	private UserItem selectedUser = null;
	private View deleteArea;
	private TextView deleteUserText;
	private LinearLayout addSource;
	private View addVideo;
	private Toast toast;
	/**
	 * Static so other classes can read it; it is true from onResume until onStop and is checked
	 * after a successful send.
	 */
	public static boolean isForeground = false;
	/**
	 * Message passed in the "ReMsg" extra; when present, resend() prefills the content and tag
	 * from it.
	 */
	private Msg remsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		Intent intent = getIntent();
		if (intent != null) {
			 remsg = (Msg) intent.getSerializableExtra("ReMsg");
		}
		init();
		initSendImgSource();
	}

	/**
	 * Sets up the attached-image grid; the delete callback edits selectedImgPath directly and then
	 * re-enables and moves the add buttons.
	 */
	private void initSendImgSource() {
		imageGridView = findViewById(R.id.imageGridView);
		imgAdapter = new SendImgAdapter(activity);
		imgAdapter.setAllowDelete(true);
		imageGridView.setAdapter(imgAdapter);
		imageGridView.setVisibility(View.VISIBLE);
		addSource = findViewById(R.id.addSource);
		imgAdapter.setCallback(new SendImgAdapter.Callback() {

			@Override
			public void onImageClick(String item) {
				Intent intent = new Intent(activity, ImageViewActivity.class);
				intent.putExtra("Path", item);
				intent.putExtra("IsLocal", true);
				activity.startActivity(intent);
			}

			@Override
			public void onDeleteClick(String item) {
				selectedImgPath.remove(item);
				imgAdapter.setList(selectedImgPath);
				imgAdapter.notifyDataSetChanged();
				if (selectedImgPath.size() < maxImgNum) {
					addArea.setVisibility(View.VISIBLE);
				}
				setAddAreaPos();
			}
		});
	}

	/**
	 * Positions the add-image and add-video block as if it were the next cell of a four-column
	 * grid with 100dp rows. Each cell is a quarter of the screen width. Example on a 1080px-wide
	 * screen (cell 270px): with 5 images, top = 5/4 = 1 row (100dp) and left = 5%4 × 270 = 270px.
	 */
	private void setAddAreaPos() {
		DisplayMetrics dm = DeviceInfo.getDisplayMetrics(activity);
		int cellWidth = dm.widthPixels / 4;
		int top = 0;
		int left = 0;
		// With exactly 3 images the block would begin in the last column, but it needs two cells
		// plus 20dp, so it is moved to the start of the second row.
		if (selectedImgPath.size() == 3) {
			top = DeviceInfo.getPixelWithDpi(activity, 100);
			left = 0;
		} else {
			top = (selectedImgPath.size() / 4)
					* DeviceInfo.getPixelWithDpi(activity, 100);
			left = (selectedImgPath.size() % 4) * (cellWidth);
		}
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) addSource
				.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		// The block holds two square cells (image and video) plus 20dp, so its width is set to fit
		// both.
		params.width = cellWidth * 2 + DeviceInfo.getPixelWithDpi(activity, 20);
		LinearLayout.LayoutParams addImageLay = (android.widget.LinearLayout.LayoutParams) addArea
				.getLayoutParams();
		addImageLay.width = cellWidth;
		addImageLay.height = cellWidth;
		addArea.setLayoutParams(addImageLay);
		LinearLayout.LayoutParams addVideoLay = (android.widget.LinearLayout.LayoutParams) addVideo
				.getLayoutParams();
		addVideoLay.width = cellWidth;
		addVideoLay.height = cellWidth;
		addVideo.setLayoutParams(addVideoLay);
		addSource.setLayoutParams(params);
	}

	private ChoicePickerDialog pickerDialog;
	private LoadingDialog loadingDialog;
	private ImageView soundImage;
	private ImageView soundDeleteImg;
	private String selectedSoundPath;

	/**
	 * Finds all views and wires their listeners, builds the fixed tag list, then calls resend().
	 * resend() must run last because it needs contentEdit, tagList and adapter to exist.
	 */
	private void init() {
		loadingDialog = new LoadingDialog(activity);
		soundImage = activity.findViewById(R.id.soundImage);
		soundDeleteImg = (ImageView) activity
				.findViewById(R.id.soundDeleteImg);
		soundImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the recorder with the current recording path so it can be replayed; the
				// result comes back as request code 333, the same code used by soundArea.
				Intent intent = new Intent(activity, RecordActivity.class);
				intent.putExtra("SoundPath", selectedSoundPath);
				intent.putExtra("IsLocal", true);
				activity.startActivityForResult(intent, 333);
			}
		});
		soundDeleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("确认要删除附件吗？");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								File file = new File(selectedSoundPath);
								if (file != null) {
									file.deleteOnExit();
								}
								// Clearing the path means the next send passes null as the
								// recording, and the add icon and hidden delete button return the
								// view to its empty state.
								selectedSoundPath = null;
								soundImage.setImageDrawable(getResources().getDrawable(R.drawable.img_add));
								soundDeleteImg.setVisibility(View.GONE);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		userLabelText = activity.findViewById(R.id.userLabelText);
		userLabelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label only opens the recipient editor when there is something to edit;
				// checkUserListArea underlines it in exactly this case.
				if (selectedItemList != null && selectedItemList.size() > 0) {
					Intent intent = new Intent(activity, SendUserActivity.class);
					intent.putExtra("SelectedItemList", selectedItemList);
					activity.startActivityForResult(intent, 20);
				}
			}
		});
		addVideo = activity.findViewById(R.id.addVideo);
		addArea = activity.findViewById(R.id.addArea);
		addArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The photo dialog is created once and reused; its callbacks read selectedImgPath
				// when they run, so they always see the current list.
				if (selectDialog == null) {
					selectDialog = new PhotoSelectDialog(activity);
					selectDialog.setCallback(new PhotoSelectDialog.Callback() {
						@Override
						public void onChooseBtnClicked() {
							selectDialog.hideDialog();
							ArrayList<String> checkedImgList = new ArrayList<String>();
							checkedImgList.addAll(selectedImgPath);
							Intent intent = new Intent(activity,
									ImageSelectActivity.class);
							// The picker receives the current selection and the limit, and its
							// result (code 111) replaces the whole list rather than appending to
							// it.
							intent.putExtra("MaxNum", maxImgNum);
							intent.putExtra("CheckedImgList", checkedImgList);
							activity.startActivityForResult(intent, 111);
						}

						@Override
						public void onCameraBtnClicked() {
							selectDialog.hideDialog();
							// The camera opens only while below maxImgNum, because its result
							// (code 222) is appended without a further limit check.
							if (selectedImgPath.size() < maxImgNum) {
								Intent intent = new Intent(activity,
										PhotoTakeActivity.class);
								String path = UtilTools.getSDPath() + "/xyt/image/";
								intent.putExtra("Path",path);
								activity.startActivityForResult(intent, 222);
							}
						}
					});
				}
				selectDialog.showDialog();
			}
		});
		soundArea = activity.findViewById(R.id.soundArea);
		soundArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RecordActivity.class);
				activity.startActivityForResult(intent, 333);
			}
		});
		contentEdit = activity.findViewById(R.id.contentEdit);
		contentEdit.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The paste menu holds a single entry and is built on the first long press only;
				// the listener is attached again on every press.
				if (pickerDialog == null) {
					pickerDialog = new ChoicePickerDialog(activity);
					ArrayList<String> list = new ArrayList<String>();
					list.add(0, "粘贴");
					pickerDialog.setList(list);
				}
				pickerDialog
						.setOnSelectListener(new ChoicePickerDialog.OnSelectListener() {
							@Override
							public void onSelect(Object obj, int position) {
								// Inserts the clipboard text at the cursor start instead of
								// replacing the field's content.
								if (position == 0) {
									int index = contentEdit
											.getSelectionStart();
									Editable editable = contentEdit
											.getEditableText();
									editable.insert(index,
											CopyHelper.getCopyText(activity));
								}
							}
						});
				pickerDialog.showDialog();
				return true;
			}
		});
		deleteArea = activity.findViewById(R.id.deleteArea);
		deleteUserText = activity.findViewById(R.id.deleteUserText);
		deleteBtn = activity.findViewById(R.id.deleteBtn);
		cancelBtn = activity.findViewById(R.id.cancelBtn);
		// Removes the highlighted recipient from both the chips and selectedItemList, then refills
		// the chip row so it keeps showing as many recipients as possible.
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteArea.setVisibility(View.GONE);
				if (selectedUserView != null) {
					selectedUserView.setChecked(false);
					flowLayout.removeView(selectedUserView);
					if (selectedItemList != null) {
						selectedItemList.remove(selectedUser);
					}
					selectedUserView = null;
					selectedUser = null;

					// 补上列表中下一个未显示的接收人
					int index = flowLayout.getChildCount() - 1;
					if (index < flowLayout.getChildCount() && index >= 0) {
						SendUserView userView = (SendUserView) flowLayout
								.getChildAt(index);
						if (userView != null) {
							UserItem childItem = (UserItem) userView.getTag();
							// Example: recipients A–G with chips A–E shown. Deleting B leaves list
							// A,C,D,E,F,G and chips A,C,D,E. The last chip E is at list index 3,
							// so F (index 4) is added as a new chip.
							index = selectedItemList.indexOf(childItem);
							if (index + 1 < selectedItemList.size()) {
								UserItem ci = selectedItemList.get(index + 1);
								addUserView(ci);
							}
						}
					}
				}
				checkUserListArea();
			}
		});
		// Cancel only clears the highlight; the recipient stays in the list.
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteArea.setVisibility(View.GONE);
				if (selectedUserView != null) {
					selectedUserView.setChecked(false);
					selectedUserView = null;
					selectedUser = null;
				}
			}
		});
		sendText = activity.findViewById(R.id.sendText);
		sendText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendTagItem checkTag = adapter.getCheckedTagItem();
				String contentStr = contentEdit.getText().toString();
				// Checks run in order: recipients, then tag, then text. Only the first failing
				// check is reported.
				if (selectedItemList == null || selectedItemList.size() == 0) {
					toastText("请选择接收人！");
				} else if (checkTag == null) {
					toastText("请选择标签！");
				} else if (UtilTools.isEmpty(contentStr)) {
					toastText("请输入内容！");
				} else {
					loadingDialog.showDialog();
					// Resets the static sb field of QiniuUpload before the uploads for this send
					// begin.
					QiniuUpload.sb = null;
					if(selectedImgPath.size() > 0){
						boolean isLast = false;
						// Each upload is told whether it is the last one and how many images there
						// are in total; the resulting paths arrive later in mHandler.
						for(int i = 0;i<selectedImgPath.size();i++){
							if(i==selectedImgPath.size()-1){
								isLast = true;
							}
							QiniuUpload.upload(selectedImgPath.get(i),mHandler, isLast,selectedImgPath.size());
						}
					}else{
						// Without images the request is sent straight away, with an empty image
						// string and the current recording path, which may be null.
						new Thread(
								new Runnable() {
									@Override
									public void run() {
										try {
											// The network call runs off the main thread, so
											// loading-dialog changes go through childHandler.
											childHandler.sendEmptyMessage(-1);
											String jsonStr = SendRequestImpl
													.sendMessage(
															activity,
															selectedIndex,1,
															contentEdit.getText()
																	.toString(),
															adapter.getCheckedTagItem().id,
															1,
															selectedItemList,
															"",
															selectedSoundPath);
											JSONObject jsonObj = new JSONObject(
													jsonStr);
											String resultStr = jsonObj
													.getString("result");
											String msgStr = jsonObj
													.getString("msg");
											// The server reply is JSON whose "result" is compared
											// case-insensitively with "ok". Its "msg" is shown in
											// both outcomes; a parse or network exception only
											// prints a stack trace.
											if ("ok"
													.equalsIgnoreCase(resultStr)) {
												if(isForeground){
													MainActivity.isForeground=true;
												}
												Message msg = new Message();
												msg.what = 1;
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
										}finally{
											// Sent in every outcome, so the loading dialog is
											// hidden even when an exception is thrown.
											childHandler.sendEmptyMessage(-2);
										}
									}
								}).start();
					}
				}
			}
		});
		flowLayout = activity.findViewById(R.id.flowLayout);
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		userImg = activity.findViewById(R.id.userImg);
		userImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, UserActivity.class);
				activity.startActivityForResult(intent, 10);
			}
		});
		gridView = activity.findViewById(R.id.gridView);
		adapter = new SendTagAdapter(activity);
		// Four fixed tags with ids 1–4 and names from TagHelper, laid out in a single row of four
		// columns.
		tagList = new ArrayList<SendTagItem>();
		SendTagItem item = new SendTagItem();
		item.id = 1;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		item = new SendTagItem();
		item.id = 2;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		item = new SendTagItem();
		item.id = 3;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		item = new SendTagItem();
		item.id = 4;
		item.name = TagHelper.getTagText(item.id);
		tagList.add(item);
		gridView.setNumColumns(4);
		adapter.setList(tagList);
		gridView.setAdapter(adapter);
		resend();
	}

	/**
	 * Restores only the text and tag of the earlier message; recipients, images and recording are
	 * not restored.
	 */
	private void resend() {
		if (remsg != null) {
			contentEdit.setText(remsg.content);
			for (int i = 0; i < tagList.size(); i++) {
				SendTagItem item = tagList.get(i);
				// The tag id is compared as a string because remsg.tagId is matched against
				// item.id converted to text; every other tag is unchecked, so at most one stays
				// checked.
				if (remsg.tagId.equals(item.id + "")) {
					item.checked = true;
				} else {
					item.checked = false;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

	// 选择接收人、图片、录音的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 is the recipient picker opened from userImg; besides the list, it also sets
		// selectedIndex.
		if (requestCode == 10 && resultCode == 1) {
			selectedIndex = data.getIntExtra("SelectedIndex", -1);
			selectedItemList = (ArrayList<UserItem>) data
					.getSerializableExtra("SelectedItemList");
			flowLayout.removeAllViews();
			L.e("selectedItemList.size()", "/" + selectedItemList.size());
			// Only the first five recipients get chips; the others stay in selectedItemList and
			// are shown later by the delete button's refill.
			int count = selectedItemList.size() > 5 ? 5 : selectedItemList
					.size();
			for (int i = 0; i < count; i++) {
				UserItem childItem = selectedItemList.get(i);
				addUserView(childItem);
			}
			checkUserListArea();
		} else if (requestCode == 20 && resultCode == 1) {
			selectedItemList = (ArrayList<UserItem>) data
					.getSerializableExtra("SelectedItemList");
			flowLayout.removeAllViews();
			L.e("selectedItemList.size()", "/" + selectedItemList.size());
			int count = selectedItemList.size() > 5 ? 5 : selectedItemList
					.size();
			for (int i = 0; i < count; i++) {
				UserItem childItem = selectedItemList.get(i);
				addUserView(childItem);
			}
			checkUserListArea();
		} else if (requestCode == 111 && resultCode == 1) {
			if (data != null) {
				ArrayList<String> pathList = data.getStringArrayListExtra("PathList");
				ArrayList<String> tmpImgItemList = new ArrayList<String>();
				for (int i = 0; i < pathList.size(); i++) {
					tmpImgItemList.add(pathList.get(i));
				}
				selectedImgPath = tmpImgItemList;
				imgAdapter.setList(selectedImgPath);
				imgAdapter.notifyDataSetChanged();
				if (selectedImgPath.size() >= maxImgNum) {
					addArea.setVisibility(View.GONE);
				} else {
					addArea.setVisibility(View.VISIBLE);
				}
				setAddAreaPos();
			}
		} else if (requestCode == 222 && resultCode == 1){
			if(data != null){
				String path = data.getStringExtra("Path");
				// Code 222 is the camera; its single path is appended to the current images.
				selectedImgPath.add(path);
				imgAdapter.setList(selectedImgPath);
				imgAdapter.notifyDataSetChanged();
				// At maxImgNum (6) images the add area is hidden, so no further image can be
				// added.
				if (selectedImgPath.size() >= maxImgNum) {
					addArea.setVisibility(View.GONE);
				} else {
					addArea.setVisibility(View.VISIBLE);
				}
				setAddAreaPos();
			}
		} else if (requestCode == 333 && resultCode == 1) {
			if(data != null){
				String soundPath = data.getStringExtra("SoundPath");
				selectedSoundPath = soundPath;
				soundImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_luyin_play));
				soundDeleteImg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Each chip carries its UserItem as its tag, which the click handler and the delete refill
	 * both read back.
	 */
	private void addUserView(UserItem childItem) {
		SendUserView view = new SendUserView(activity);
		view.setText(childItem.name);
		view.setOnClickListener(this);
		view.setTag(childItem);
		flowLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof SendUserView) {
			SendUserView userView = (SendUserView) v;
			// Checked before the current highlight is cleared, so tapping the highlighted chip
			// removes the highlight, while tapping another chip moves it.
			boolean flag = (userView == selectedUserView);
			UserItem childItem = (UserItem) userView.getTag();
			if (selectedUserView != null) {
				selectedUserView.setChecked(false);
				selectedUserView = null;
				selectedUser = null;
			}
			if (!flag) {
				userView.setChecked(true);
				selectedUserView = userView;
				selectedUser = childItem;
			}
			checkDeleteArea();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isForeground = false;
	}

	public static final int maxImgNum = 6;
	private PhotoSelectDialog selectDialog;
	private Bitmap selectedBitmap;
	private ArrayList<String> selectedImgPath = new ArrayList<String>();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the delete bar with the recipient's name only while a chip is highlighted.
	 */
	private void checkDeleteArea() {
		if (selectedUserView == null || selectedUser == null) {
			deleteArea.setVisibility(View.GONE);
			deleteUserText.setText("");
		} else {
			deleteArea.setVisibility(View.VISIBLE);
			deleteUserText.setText(selectedUser.name);
		}
	}

	/**
	 * setPaintFlags replaces all flags, so the anti-alias branch also removes the underline when
	 * the recipient list is empty.
	 */
	private void checkUserListArea() {
		if (selectedItemList != null && selectedItemList.size() > 0) {
			userLabelText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else {
			userLabelText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
		}
	}

	/**
	 * Reuses one Toast, so a new message replaces the visible text instead of being queued after
	 * it.
	 */
	private void toastText(String text) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * Runs on the main thread. -1 and -2 show and hide the loading dialog. 1 toasts the server
	 * message, sets result 1 and finishes; 2 only toasts the message, leaving the form for another
	 * attempt.
	 */
	Handler childHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String msgStr = (String) msg.obj;
				toastText(msgStr);
				activity.setResult(1);
				activity.finish();
				break;
			case -1:
				loadingDialog.showDialog(); 
				break;
			case -2:
				loadingDialog.hideDialog(); 
				break;
			case 2:
				msgStr = (String) msg.obj;
				toastText(msgStr);
				break;
			}
		}
	};

	/**
	 * Receives QiniuUpload results: what 0 reports a failed upload, and what 1 carries the
	 * comma-separated uploaded image paths.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingDialog.hideDialog(); 
				Toast.makeText(activity, "图片上传失败，请重新尝试！", Toast.LENGTH_SHORT).show();
				toastText("图片上传失败，请重新尝试！");
				break;
			case 1:
				loadingDialog.hideDialog(); 
				String imagePath = (String) msg.obj;
				// The request is sent only when the number of comma-separated paths equals the
				// number of selected images. Example: 3 images need "a,b,c"; a string with two
				// entries shows the failure toast instead.
				if(imagePath.split(",").length == selectedImgPath.size()){
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								childHandler.sendEmptyMessage(-1);
								// Same request and reply handling as the no-image path, except
								// that the joined uploaded paths are sent as the image string.
								String jsonStr = SendRequestImpl
										.sendMessage(
												activity,
												selectedIndex,1,
												contentEdit.getText().toString(),
												adapter.getCheckedTagItem().id,
												1,
												selectedItemList,
												imagePath,
												selectedSoundPath);
								JSONObject jsonObj = new JSONObject(
										jsonStr);
								String resultStr = jsonObj
										.getString("result");
								String msgStr = jsonObj.getString("msg");
								if ("ok".equalsIgnoreCase(resultStr)) {
									if(isForeground){
										MainActivity.isForeground=true;
									}
									Message msg = new Message();
									msg.what = 1;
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
							}finally{
								childHandler.sendEmptyMessage(-2);
							}
						}
					}).start();
				}else{
					toastText("图片上传失败，请重新尝试！");
				}
				
				break;
			default:
				break;
			}
		}
	};
}
