/*
 * Shows the logged-in student's time diary entries in a paged pull-to-refresh list, with adding,
 * image viewing, long-press deletion and a guide overlay. diaryList and deleteDiary call the
 * server on background threads, change listDatas only through runOnUiThread, then signal handler.
 * The handler hides the loading dialog, ends the list's refresh state and, on success, notifies
 * the adapter. listDatas is shared by reference with TimeNoteAdapter, which reaches deleteDiary
 * through the static instance.
 */
package com.jallalia.app.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.TimeNoteImgAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.IsHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.TimeNote;
import com.jallalia.app.android.util.IntentSerializableObj;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeNoteActivity extends BaseFragmentActivity implements XListView.IXListViewListener{
	/**
	 * Set in onCreate; the adapter's delete confirmation calls deleteDiary through it, so it
	 * refers to the most recently created instance of this activity.
	 */
	static TimeNoteActivity instance = null;
	TextView backText;
	LinearLayout addNoteLL;
	LoadingDialog loadingDialog;
	TimeNoteAdapter adapter;
	XListView xListView;
	LinearLayout setBtnArea;
	Handler handler;
	String resultStr;
	String msgStr;
	/**
	 * The adapter holds this same list, so it is changed only on the main thread, ahead of a
	 * notifyDataSetChanged.
	 */
	List<TimeNote> listDatas = new ArrayList<TimeNote>();
	String writeTime = "";
	/**
	 * One-based number of the last requested page: onRefresh resets it to 1, onLoadMore increments
	 * it, and a failed later page rolls it back.
	 */
	int page = 1;
	
	AlertDialog itemDeleteDialog;
	
	String userId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_time_note);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message, including the -1 sent from each request's finally block, which
				// has no case below, hides the dialog and ends the list's refresh or load-more
				// state.
				loadingDialog.hideDialog();
				
				onLoad();
				switch(msg.what){
				// 1 means a list load or deletion succeeded; the data was already changed through
				// runOnUiThread, so notifying here redraws it, and the guide overlay may appear.
				case 1:
					showHintInfo(TimeNoteActivity.this);
					adapter.notifyDataSetChanged();
					break;
				// 2 means the server did not answer ok to a list request; pull-to-load is turned
				// off and the server's message is shown.
				case 2:
					xListView.setPullLoadEnable(false);
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		init();
		diaryList(String.valueOf(page));
	}
	
	/**
	 * Deletes one entry on the server, then drops the row at position from listDatas; a non-ok
	 * answer sends no message 1, so the list stays unchanged.
	 */
	private void deleteDiary(final String timeDiaryId, final int position)
	{
		loadingDialog.showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String jsonStr = RequestImpl.deleteDiary(activity, timeDiaryId);
					JSONObject jsonObj = new JSONObject(jsonStr);
					resultStr = jsonObj.getString("result");
					msgStr = jsonObj.getString("msg");
					
					if("ok".equalsIgnoreCase(resultStr))
					{
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Posted to the main queue ahead of message 1 below, so the row is
								// already gone when the adapter is notified.
								listDatas.remove(position);
							}
						});
						
						Message msg = new Message();
						msg.what = 1;
						msg.obj = jsonObj;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Sent after success, failure or an exception alike, so the loading dialog
					// opened above gets hidden.
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		}).start();		
	}
	
	/**
	 * Fetches one page of entries for the stored studentId and appends them; the parameter is the
	 * page number as a string, and entries are parsed off the main thread into a local list before
	 * the hand-over.
	 */
	private void diaryList(final String page){
		
		loadingDialog.showDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String studentId = LoginInfoHelper.getString(activity, "studentId");
					String jsonStr = RequestImpl.diaryList(activity, studentId,writeTime, page);
					JSONObject jsonObj = new JSONObject(jsonStr);
					resultStr = jsonObj.getString("result");
					msgStr = jsonObj.getString("message");
					if("ok".equalsIgnoreCase(resultStr))
					{
						// getString and getJSONArray throw on a missing key, so one incomplete
						// entry aborts the whole page through the catch below.
						JSONArray dataList = jsonObj.getJSONArray("timeDiaryList");
						List<TimeNote> timeNotes = new ArrayList<TimeNote>();
						for(int i=0;i<dataList.length();i++)
						{
							TimeNote timeNote = new TimeNote();
							JSONObject tmp = dataList.getJSONObject(i);
							timeNote.classInfoId = tmp.getString("classInfoId");
							timeNote.classInfoName = tmp.getString("classInfoName");
							timeNote.content = tmp.getString("content");
							timeNote.id = tmp.getString("id");
							timeNote.imageUrl = tmp.getString("imageUrl");
							timeNote.schoolId = tmp.getString("schoolId");
							timeNote.schoolName = tmp.getString("schoolName");
							timeNote.status = tmp.getString("status");
							timeNote.studentId = tmp.getString("studentId");
							timeNote.studentName = tmp.getString("studentName");
							timeNote.title = tmp.getString("title");
							timeNote.writeTime = tmp.getString("writeTime");
							
							timeNote.smallImageUrl = tmp.getString("smallImageUrl");
							// Thumbnail URLs fill the row's image grid; the full imageUrlList is
							// what Image_List_Activity receives when a thumbnail is tapped.
							JSONArray smallImageUrlList = tmp.getJSONArray("smallImageUrlList");
							for(int j=0;j<smallImageUrlList.length();j++)
							{
								timeNote.smallImageUrlList.add(smallImageUrlList.getString(j));
							}
							JSONArray imageUrlList = tmp.getJSONArray("imageUrlList");
							for(int j=0;j<imageUrlList.length();j++)
							{
								timeNote.imageUrlList.add(imageUrlList.getString(j));
							}
							
							timeNotes.add(timeNote);
						}
						
						// The list is the adapter's: it grows on the main thread, before the message below.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listDatas.addAll(timeNotes);
							}
						});
						
						Message msg = new Message();
						msg.what = 1;
						msg.obj = jsonObj;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 2;
						msg.obj = jsonObj;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed later page moves the counter back so the next load-more asks for
					// the same page again; page 1 never drops below 1.
					if (!"1".equals(page))
						TimeNoteActivity.this.page--;
				}finally{
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		}).start();		
	}
	
	private void init(){
		// loginType "1" picks teacherId, any other value studentId; userId only prefixes the guide
		// preference key.
		if("1".equals(ConfigHelper.getString(activity, "loginType"))){
			userId = LoginInfoHelper.getString(activity, "teacherId");
		}else{
			userId = LoginInfoHelper.getString(activity, "studentId");
		}
		showmain = findViewById(R.id.showmain);
		backText = findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setBtnArea = findViewById(R.id.setBtnArea);
		setBtnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		loadingDialog = new LoadingDialog(activity);
		xListView = findViewById(R.id.xListView);
		adapter = new TimeNoteAdapter(activity, listDatas);
		xListView.setAdapter(adapter);
		// Load-more starts enabled; only a non-ok list answer turns it off, and onRefresh does not
		// turn it back on.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		
		addNoteLL = findViewById(R.id.addNoteLL);
		addNoteLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addNote();
			}
		});
	}
	
	private void addNote(){
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, TimeNoteAddActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Called for every handler message: stops both the pull-down and pull-up indicators and stamps
	 * the current time as the last refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(new Date());
		xListView.setRefreshTime(dateStr);
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1 with an emptied list, so the fetched first page replaces the old rows
		// instead of being appended.
		page = 1;
		listDatas.clear();
		diaryList(String.valueOf(page));
	}

	@Override
	public void onLoadMore() {
		page = page + 1;
		diaryList(String.valueOf(page));
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		finish();
		return false;
	}
	
	public class TimeNoteAdapter extends BaseAdapter {
		Context context;
		List<TimeNote> list;
		public TimeNoteAdapter(Context context, List<TimeNote> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_time_note_item, null);
				holder = new ViewHolder();
				holder.bubbleBk = convertView.findViewById(R.id.bubbleBk);
				holder.writeTime = (TextView)convertView.findViewById(R.id.writeTime);
				holder.content = convertView.findViewById(R.id.content);
				holder.gridView = convertView.findViewById(R.id.gridView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Rows alternate between two bubble backgrounds: position 0 uses dhk_h, position 1
			// dhk_b, position 2 dhk_h again.
			if(position%2 == 0) {
				holder.bubbleBk.setBackgroundResource(R.drawable.dhk_h);
			}
			else {
				holder.bubbleBk.setBackgroundResource(R.drawable.dhk_b);
			}
			
			final TimeNote timeNote = (TimeNote) this.getItem(position);
			
			// Show only month and day
			String date = UtilTools.formatSplitDate(timeNote.writeTime, "yy-MM-dd");
			// With three hyphen-separated parts the year is dropped and month-day kept; otherwise
			// the formatted string is shown as is.
			String[] dates = date.split("-");
			if(dates.length>2)
				date = dates[1]+"-"+dates[2];
			holder.writeTime.setText(date+"");
			holder.content.setText(timeNote.content);
			// A new image adapter is made on every bind, so a recycled row never keeps the
			// previous entry's thumbnails.
			holder.imgAdapter = new TimeNoteImgAdapter(TimeNoteAdapter.this.context);
			holder.imgAdapter.setList(timeNote.smallImageUrlList);
			holder.gridView.setAdapter(holder.imgAdapter);
			UtilTools.setGridViewHeightBasedOnChildren(holder.gridView, 3);
			holder.imgAdapter.setCallback(new TimeNoteImgAdapter.Callback() {
				
				@Override
				public void onImageClick(String item) {
					IntentSerializableObj tem = new IntentSerializableObj();
					tem.imagPaths = timeNote.imageUrlList;
					Intent in = new Intent(TimeNoteAdapter.this.context, Image_List_Activity.class);
					in.putExtra("path", tem);
					in.putExtra("id", item);
					TimeNoteAdapter.this.context.startActivity(in);
				}
				
				@Override
				public void onDeleteClick(String item) {
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					
					// One dialog is shared by all rows; its buttons are replaced on each long
					// press, so they act on the row pressed last.
					if (itemDeleteDialog == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(TimeNoteAdapter.this.context);
						itemDeleteDialog = builder.create();
					}
					itemDeleteDialog.setMessage("确定要删除本条动态吗？");
					
					itemDeleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The entry is read at the captured position when the positive
									// button is tapped, and its id and position go to deleteDiary.
									TimeNote timeNote = (TimeNote) list.get(position);
									instance.deleteDiary(timeNote.id, position);
									
									dialog.dismiss();
								}
					});
					
					itemDeleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
					});
					itemDeleteDialog.show();
					
					return false;
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			LinearLayout bubbleBk;
			TextView writeTime;
			TextView content;
			GridView gridView;
			TimeNoteImgAdapter imgAdapter;
		}
	}
	
	private PopupWindow pw;
	private View showmain;

	// Shows the one-time guide overlay for this user
	public void showHintInfo(Context context) {
		// Defaults to true, so the guide shows after every successful load until this user taps
		// its image; the key is userId followed by _isGuideTimeNote.
		boolean isShow = IsHelper.getBoolean(activity,userId+ "_isGuideTimeNote", true);
		if (!isShow) {
			return;
		}
		View view = View.inflate(context, R.layout.time_note_hint_info, null);
		ImageView mHeadButton = view.findViewById(R.id.BottomImage);
		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(false);
		
		pw.showAtLocation(showmain, Gravity.CENTER, 0,0);

		mHeadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IsHelper.putBoolean(activity, userId+ "_isGuideTimeNote", false);
				addNote();
				pw.dismiss();
			}
		});
	}
}
