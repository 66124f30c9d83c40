/*
 * Lets the user pick up to maxNum images from the device's MediaStore and returns their file paths
 * to the caller. A worker thread reads every image id and path, marks the ones already listed in
 * the incoming CheckedImgList, and passes the list to handler, which loads it into the grid
 * adapter. Taps come back through the adapter callback: one opens a full-size preview, the other
 * toggles selection while keeping checkedImgList and the items' isChecked flags in step. The done
 * button returns PathList with result code 1.
 */
package com.jallalia.app.android;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.ImageSelectAdapter1;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.obj.ImageItem;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;

public class ImageSelectActivity extends BaseFragmentActivity {
	private int maxNum = 1;
	/**
	 * Holds file paths, not ids; it seeds the initial checks and is what the done button returns.
	 */
	private ArrayList<String> checkedImgList;
	private TextView backText;
	private TextView doneText;
	private GridView gridView;
	private ImageSelectAdapter1 adapter;
	/**
	 * Used only when maxNum is 1, so that checking a new image can uncheck the previous one
	 * without scanning the list.
	 */
	private ImageItem lastCheckedImageItem;
	private LoadingDialog loadingDialog;
	
	/**
	 * Only what 1 changes anything; other codes, such as the -1 and -2 that getData sends around
	 * its scan, fall through to default.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ArrayList<ImageItem> list = (ArrayList<ImageItem>)msg.obj;
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_select);
		Intent intent = getIntent();
		if (intent != null) {
			// With no MaxNum extra the screen works in single-choice mode.
			maxNum = intent.getIntExtra("MaxNum", 1);
			checkedImgList = intent.getStringArrayListExtra("CheckedImgList");
		}
		if (checkedImgList == null) {
			checkedImgList = new ArrayList<String>();
		}
		init();
		getData();
	}
	
	private void init() {
		loadingDialog = new LoadingDialog(activity);
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackKeyClicked();
			}
		});
		
		doneText = activity.findViewById(R.id.doneText);
		doneText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The list is sent even when it is empty; leaving through the back text instead
				// sets no result.
				Intent intent = new Intent();
				intent.putExtra("PathList", checkedImgList);
				activity.setResult(1, intent);
				activity.finish();
			}
		});
		
		gridView = activity.findViewById(R.id.gridView);
		
		adapter = new ImageSelectAdapter1(activity);
		gridView.setAdapter(adapter);
		adapter.setImageSelectCallback(new ImageSelectAdapter1.ImageSelectCallback() {
			
			@Override
			public void onViewImageClick(ImageItem item) {
				// The path is looked up again by MediaStore id; if no row is found, the path
				// stored in the item is used.
				Cursor cursor = null;
				try {
					ContentResolver cr = getContentResolver();
					String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
					cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=" + item.id, null, null);
					String path;
					if (cursor != null && cursor.moveToFirst()) {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  
					} else {
						path = item.path;
					}
					Intent intent = new Intent(activity, ImageViewActivity.class);
					intent.putExtra("Path", path);
					intent.putExtra("IsLocal", true);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			
			@Override
			public void onImageClick(ImageItem item) {
				// The flag is flipped before the path lookup, so every branch below sees the new
				// state and may still undo it.
				if (item.isChecked) {
					item.isChecked = false;
				} else {
					item.isChecked = true;
				}
				Cursor cursor = null;
				try {
					ContentResolver cr = getContentResolver();
					String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
					cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=" + item.id, null, null);
					String path;
					if (cursor != null && cursor.moveToFirst()) {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  
					} else {
						path = item.path;
					}
					// Single mode clears the old selection first; for example, tapping B while A
					// is checked unchecks A, empties the list and then adds only B's path.
					if (maxNum == 1) {
						if (lastCheckedImageItem != null) {
							lastCheckedImageItem.isChecked = false;
						}
						checkedImgList.clear();
						if (item.isChecked) {
							lastCheckedImageItem = item;
							checkedImgList.add(path);
						} else {
							lastCheckedImageItem = null;
						}
						adapter.notifyDataSetChanged();
					} else {
						// For an uncheck the path is removed; the contains check on add keeps a
						// path that was preselected from being listed twice.
						if (!item.isChecked) {
							checkedImgList.remove(path);
							adapter.notifyDataSetChanged();
						} else {
							if (checkedImgList.size() < maxNum) {
								if (!checkedImgList.contains(path)) {
									checkedImgList.add(path);
								}
								adapter.notifyDataSetChanged();
							} else {
								// Over the limit the toggle is reverted: with maxNum 3 and three
								// paths chosen, a fourth tap sets the item back to unchecked and
								// shows the limit toast.
								item.isChecked = false;
								adapter.notifyDataSetChanged();
								Toast.makeText(activity, "选择图片不可超过" + maxNum + "张", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					// A failed lookup leaves the toggled flag in place, and the grid is redrawn to
					// show it.
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		});
	}
	
	/**
	 * The whole external image table is read on a new thread and delivered in one message; the
	 * grid stays empty until then.
	 */
	private void getData() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				Cursor cur = null;
				try {
					handler.sendEmptyMessage(-1);
					ArrayList<ImageItem> list = new ArrayList<ImageItem>();
					ContentResolver cr = ImageSelectActivity.this.getContentResolver();
					String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
					// Rows are ordered by _ID, which fixes the order in which images appear in the
					// grid.
					cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
					if (cur.moveToFirst()) {
						int _idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
						int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
						do {
							String image_path = cur.getString(dataColumn);
							ImageItem item = new ImageItem();
							item.id = cur.getInt(_idColumn);
							item.path = image_path;
							// Runs on the worker thread; in single mode it also sets
							// lastCheckedImageItem, so the preselected image can be unchecked
							// later.
							checkImgChecked(item);
							list.add(item);
						} while (cur.moveToNext());
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cur != null) {
						cur.close();
					}
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}
	
	/**
	 * Matches by exact path string against the incoming list.
	 */
	private void checkImgChecked(ImageItem item) {
		if (checkedImgList.contains(item.path)) {
			item.isChecked = true;
			if (maxNum == 1) {
				lastCheckedImageItem = item;
			}
		} else {
			item.isChecked = false;
		}
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}
}
