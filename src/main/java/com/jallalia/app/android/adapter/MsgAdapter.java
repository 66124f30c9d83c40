/*
 * Shows a list of message records as reusable rows, each record paired by index with its own list
 * of replies. getView inflates a row once, keeps its child views in a ViewClass stored as the
 * view's tag, and then on every call fills texts, images, the sound panel and buttons. It also
 * re-attaches click and touch handlers that capture the current record and forward to optional
 * listener interfaces set by the host. One MediaPlayer and the message it plays are shared by all
 * rows, so starting a clip stops the previous one. The swipe start and end x positions are also
 * shared across rows.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalia.app.android.Image_List_Activity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.TagHelper;
import com.jallalia.app.android.impl.InfoRequestImpl;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.obj.Msg;
import com.jallalia.app.android.obj.Reply;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.ImageCatchAdapter;
import com.jallalia.app.android.util.ImageLoader;
import com.jallalia.app.android.util.IntentSerializableObj;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.ActionButton;
import com.jallalia.app.android.view.MyGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read resources and login info, and start the image viewer activity.
	 */
	private Context context;

	/**
	 * One Msg per row; getCount is its size, so it must not be null.
	 */
	private List<Msg> recordList;

	/**
	 * Replies for each message, matched to recordList by index; getView reads
	 * replyList.get(position), so it needs an entry for every message position.
	 */
	private List<ArrayList<Reply>> replyList;

	/**
	 * Each listener field is optional; every handler below checks it for null and does nothing
	 * when it is unset.
	 */
	private OnMsgLongClickListener onMsgLongClickListener;

	private OnReplyButtonClickListener onReplyButtonClickListener;

	private OnConfirmButtonClickListener onConfirmButtonClickListener;

	public OnRevokeButtonClickListener onRevokeButtonClickListener;

	private OnImageClickListener onImageClickListener;

	private OnCountTextClickListener onCountTextClickListener;

	private OnItemFlingListener onItemFlingListener;

	/**
	 * X of the last ACTION_DOWN on any row's message area, compared with endX on release.
	 */
	private int startX;

	private int endX;

	/**
	 * Minimum horizontal travel in pixels for a swipe; the constructor replaces the default 50
	 * with 30dp converted for the device density.
	 */
	private int range = 50;

	/**
	 * The adapter's single player; null when no clip has been started or after stopPlaying
	 * released it.
	 */
	private MediaPlayer mPlayer = null;

	/**
	 * Message whose clip was last started; used to clear its playing flag when another clip
	 * starts. stopPlaying does not reset it.
	 */
	private Msg mPlayingMsg = null;

	/**
	 * Starts with empty lists so getCount is 0 until setList is called.
	 */
	public MsgAdapter(Context context) {
		this.context = context;
		recordList = new ArrayList<Msg>();
		replyList = new ArrayList<ArrayList<Reply>>();
		range = DeviceInfo.getPixelWithDpi(context, 30);
	}

	/**
	 * Keeps the caller's lists as given and does not call notifyDataSetChanged; the list view is
	 * not refreshed until the host calls it.
	 */
	public void setList(List<Msg> recordList, List<ArrayList<Reply>> replyList) {
		this.recordList = recordList;
		this.replyList = replyList;
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Msg getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewClass viewClass;
		// Only a new row is inflated and looked up; a recycled row gets the same ViewClass back
		// from its tag, so the setup below runs once per row view.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_main_fragment_message_adapter_msg, null);
			viewClass = new ViewClass();
			viewClass.titleArea = convertView.findViewById(R.id.titleArea);
			viewClass.xiaoxiArea = convertView.findViewById(R.id.xiaoxiArea);
			viewClass.headImg = (ImageView) convertView
					.findViewById(R.id.headImg);
			viewClass.nameText = (TextView) convertView
					.findViewById(R.id.nameText);
			viewClass.contentText = (TextView) convertView
					.findViewById(R.id.contentText);
			viewClass.schoolNameText = (TextView) convertView
					.findViewById(R.id.schoolNameText);
			viewClass.revokeArea = convertView
					.findViewById(R.id.revokeArea);
			viewClass.revokeText = (TextView) convertView
					.findViewById(R.id.revokeText);
			viewClass.timeText = (TextView) convertView
					.findViewById(R.id.timeText);
			viewClass.contentImgArea = convertView
					.findViewById(R.id.contentImgArea);
			viewClass.gridView = (MyGridView) convertView
					.findViewById(R.id.gridView);
			// Each row owns one image grid adapter and one reply adapter, created here and
			// refilled with new data on every bind.
			viewClass.adapterImg = new ImageCatchAdapter(context);
			// 为多图片加上点击事件
			viewClass.adapterImg.setCallback(new myOnclickImage());
			viewClass.gridView.setAdapter(viewClass.adapterImg);

			// 声音区域
			viewClass.contentSoundArea = convertView
					.findViewById(R.id.contentSoundArea);
			viewClass.soundArea = convertView.findViewById(R.id.soundArea);
			viewClass.soundImg = (ImageView) convertView
					.findViewById(R.id.soundImg);

			viewClass.replyBtn = (ActionButton) convertView
					.findViewById(R.id.replyBtn);
			// The reply button's icon and label are fixed, while the confirm button's label is set
			// per record further down.
			viewClass.replyBtn.setImage(R.drawable.reply_icon);
			viewClass.replyBtn.setText("回复");
			viewClass.replyBtn.setSelected(true);
			viewClass.confirmBtn = (ActionButton) convertView
					.findViewById(R.id.confirmBtn);
			viewClass.confirmBtn.setImage(R.drawable.confirm_btn_icon_res);
			viewClass.confirmBtn.setTextColor(context.getResources().getColor(
					R.drawable.confirm_btn_text_res));
			viewClass.typeBtn = convertView.findViewById(R.id.typeBtn);
			viewClass.showText = (TextView) convertView
					.findViewById(R.id.showText);
			viewClass.showText.setText("查看全部回复 >");

			viewClass.listView = (ListView) convertView
					.findViewById(R.id.listView);
			viewClass.adapter = new ReplyAdapter(context);
			viewClass.listView.setAdapter(viewClass.adapter);

			viewClass.countText = (TextView) convertView
					.findViewById(R.id.countText);
			viewClass.closeBtn = (Button) convertView
					.findViewById(R.id.closeBtn);
			viewClass.closeBtn.setText("收起");

			convertView.setTag(viewClass);
		} else {
			viewClass = (ViewClass) convertView.getTag();
		}

		final Msg record = getItem(position);
		// Reads the reply list at the same index as the record.
		final List<Reply> list = replyList.get(position);

		// Turns the record's comma-separated thumbnail and full-size paths into grid items; a null
		// imgUrl gives an empty list.
		ArrayList<ClassSpaceImageItem> imgList = SplitImgPath(record.imgUrl,
				record.originalImageUrl);

		// The grid is refilled only when there are images; otherwise it is just hidden.
		if (imgList.size() > 0) {
			viewClass.gridView.setVisibility(View.VISIBLE);
			viewClass.adapterImg.setList(imgList);
			viewClass.adapterImg.notifyDataSetChanged();
			viewClass.contentImgArea.setVisibility(View.VISIBLE);
		} else {
			viewClass.gridView.setVisibility(View.GONE);
		}

		// Every bind resets the row to collapsed, so a recycled or redrawn row always starts with
		// replies folded and the close button hidden.
		record.isExpand = false;
		viewClass.adapter.setIsExpand(false);
		viewClass.adapter.setList(list);
		viewClass.adapter.notifyDataSetChanged();
		// The reply list sits inside an outer list row, so its height is computed from its
		// children after the data changes.
		UtilTools.setListViewHeightBasedOnChildren(viewClass.listView);

		viewClass.nameText.setText(record.senderName);
		// 获取学校名称
		viewClass.schoolNameText.setText(LoginInfoHelper.getString(context,
				"schoolName"));
		viewClass.contentText.setText(Html.fromHtml(record.content));

		// 显示与隐藏声音面板
		if (record.fileCount > 0) {
			viewClass.contentSoundArea.setVisibility(View.VISIBLE);
		} else {
			viewClass.contentSoundArea.setVisibility(View.GONE);
		}

		// 声音动画
		viewClass.soundImg.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.sound_1));
		final ImageView soundImg = viewClass.soundImg;
		// The icon follows the isPlaying flag stored on the Msg, so a recycled row shows the state
		// of the record it now holds.
		if (record.isPlaying) {// 录音是否在播放
			soundImg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.sound_2));
		} else {
			soundImg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.sound_1));
		}

		// 声音点击播放
		viewClass.soundArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping a clip that is playing releases the player. Otherwise the flag and icon
				// switch to playing at once, before the stream is prepared.
				if (record.isPlaying) {
					record.isPlaying = false;

					stopPlaying();

					soundImg.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.sound_1));
				} else {
					record.isPlaying = true;
					soundImg.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.sound_2));
					// The sound URL is built from this record's messageID.
					String url = "http://api.school.example/schoolApi/sound!readSound.do?notificationId="
							+ record.messageID;

					startPlaying(url, soundImg, record);

				}
			}
		});

		final TextView contentText = viewClass.contentText;
		viewClass.contentText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Passes the displayed text, which is the HTML content as rendered. Returning true
				// consumes the long press in every case, even when no listener is set.
				if (onMsgLongClickListener != null) {
					String text = contentText.getText().toString();
					onMsgLongClickListener.onLongClick(record, text);
				}
				return true;
			}
		});

		viewClass.timeText.setText(record.timeStr);

		viewClass.typeBtn.setText(TagHelper.getTagText(UtilTools
				.parseInt(record.tagId)));

		// For affiliationType "0" the name becomes "我" (me) in green, and counts replace the
		// confirm button. For example, sendCount 30, readCount 12 and replyCount 5 render as
		// 接收人:30人 已确认:12人 回复:5次, with the numbers in green.
		if ("0".equals(record.affiliationType)) {
			viewClass.nameText.setText("我");
			viewClass.nameText.setTextColor(0xFF61B74B);
			viewClass.confirmBtn.setVisibility(View.GONE);
			viewClass.countText.setVisibility(View.VISIBLE);
			viewClass.countText
					.setText(Html
							.fromHtml(String
									.format("接收人:<font color='#61b74b'>%d</font>人 　 已确认:<font color='#61b74b'>%d</font>人　 回复:<font color='#61b74b'>%d</font>次",
											record.sendCount, record.readCount,
											record.replyCount)));
		} else {
			// On other senders' messages the confirm button shows only when isShowRead is exactly
			// 1.
			viewClass.nameText.setText(record.senderName);
			if (record.isShowRead == 1) {
				viewClass.confirmBtn.setVisibility(View.VISIBLE);
			} else {
				viewClass.confirmBtn.setVisibility(View.GONE);
			}
			viewClass.countText.setVisibility(View.GONE);
		}

		// 自己发出的消息在一小时内显示撤回
		if ("0".equals(record.affiliationType)
				&& (System.currentTimeMillis() - record.timeMillis) / 1000.0
						/ 60.0 / 60.0 < 1) {
			// Elapsed milliseconds are turned into hours as a double. A message sent 45 minutes
			// ago gives 2,700,000 / 1000 / 60 / 60 = 0.75 and shows the revoke area; 90 minutes
			// gives 1.5 and hides it. INVISIBLE keeps its space in the layout.
			viewClass.revokeArea.setVisibility(View.VISIBLE);
		} else {
			viewClass.revokeArea.setVisibility(View.INVISIBLE);
		}

		// The reply button shows only when canReply is the string "1".
		if ("1".equals(record.canReply)) {
			viewClass.replyBtn.setVisibility(View.VISIBLE);
		} else {
			viewClass.replyBtn.setVisibility(View.GONE);
		}

		// The confirm button is selected with "已确认" only when isRead is "1"; any other value,
		// including null, shows "未确认".
		if ("1".equals(record.isRead)) {
			viewClass.confirmBtn.setSelected(true);
			viewClass.confirmBtn.setText("已确认");
		} else {
			viewClass.confirmBtn.setSelected(false);
			viewClass.confirmBtn.setText("未确认");
		}

		// Because isExpand was just reset, the "view all replies" link shows whenever
		// localReplyCount is above 3.
		if (record.localReplyCount > 3 && !record.isExpand) {
			viewClass.showText.setVisibility(View.VISIBLE);
		} else {
			viewClass.showText.setVisibility(View.GONE);
		}

		if (record.isExpand) {
			viewClass.closeBtn.setVisibility(View.VISIBLE);
		} else {
			viewClass.closeBtn.setVisibility(View.GONE);
		}

		// The loader is created only for its effect of fetching the sender's head image into
		// headImg.
		new ImageLoader(viewClass.headImg, InfoRequestImpl.getHeadImageUrl(
				context, true, record.senderID));

		viewClass.revokeArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onRevokeButtonClickListener != null) {
					onRevokeButtonClickListener.onClick(record.messageID);
				}
			}
		});

		// Logs each focus change and tells the revoke listener when the revoke text loses focus.
		viewClass.revokeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				L.e("xxxx","/"+hasFocus);
				if(!hasFocus){
					if(onRevokeButtonClickListener != null){
						onRevokeButtonClickListener.onLoseFocus();
					}
				}
			}
		});

		// Final copies let the anonymous handlers reach this row's views; all handlers are
		// replaced on each bind, so they act on the record currently shown.
		final Button closeBtn = viewClass.closeBtn;
		final TextView showText = viewClass.showText;
		final ReplyAdapter adapter = viewClass.adapter;

		// Expanding changes only the flag, these two views and the reply adapter, without running
		// getView again.
		viewClass.showText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record.isExpand = true;
				closeBtn.setVisibility(View.VISIBLE);
				showText.setVisibility(View.GONE);
				adapter.setIsExpand(true);
				adapter.notifyDataSetChanged();
			}
		});

		viewClass.closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record.isExpand = false;
				closeBtn.setVisibility(View.GONE);
				showText.setVisibility(View.VISIBLE);
				adapter.setIsExpand(false);
				adapter.notifyDataSetChanged();
			}
		});

		// Passes the record, its reply list and this row's reply adapter to the host.
		viewClass.replyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onReplyButtonClickListener != null) {
					onReplyButtonClickListener.onClick(record, list, adapter);
				}
			}
		});

		viewClass.countText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onCountTextClickListener != null) {
					onCountTextClickListener.onClick(record.messageID);
				}
			}
		});

		// The button itself is passed so the host can change its state after confirming.
		final ActionButton confirmBtn = viewClass.confirmBtn;
		viewClass.confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onConfirmButtonClickListener != null) {
					onConfirmButtonClickListener.onClick(confirmBtn, record);
				}
			}
		});

		final View tmpRevokeArea = viewClass.revokeArea;
		final View titleArea = viewClass.titleArea;
		// A swipe compares the x at down with the x at up or cancel. With range 60, down at 300
		// and up at 200 gives -100 < -60 and direction -1. Up at 380 gives +80 > 60 and direction
		// 1. Smaller moves report nothing. Returning true keeps the whole gesture in this area.
		viewClass.xiaoxiArea.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 手指按下屏幕时
					startX = (int) event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					endX = (int) event.getX();
					// 手指向左
					if (endX - startX < -range) {
						if (onItemFlingListener != null) {
							onItemFlingListener.onFling(titleArea,
									tmpRevokeArea, -1, record);
						}
					} else if (endX - startX > range) { // 手指向右
						if (onItemFlingListener != null) {
							onItemFlingListener.onFling(titleArea,
									tmpRevokeArea, 1, record);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP)
						;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 手指移动时
				}
				return true;
			}
		});
		return convertView;
	}

	/**
	 * The getter and setter pairs only store or return the host's callbacks; setting null turns a
	 * callback off.
	 */
	public OnMsgLongClickListener getOnMsgLongClickListener() {
		return onMsgLongClickListener;
	}

	public void setOnMsgLongClickListener(
			OnMsgLongClickListener onMsgLongClickListener) {
		this.onMsgLongClickListener = onMsgLongClickListener;
	}

	public OnReplyButtonClickListener getOnReplyButtonClickListener() {
		return onReplyButtonClickListener;
	}

	public void setOnReplyButtonClickListener(
			OnReplyButtonClickListener onReplyButtonClickListener) {
		this.onReplyButtonClickListener = onReplyButtonClickListener;
	}

	public OnConfirmButtonClickListener getOnConfirmButtonClickListener() {
		return onConfirmButtonClickListener;
	}

	public void setOnConfirmButtonClickListener(
			OnConfirmButtonClickListener onConfirmButtonClickListener) {
		this.onConfirmButtonClickListener = onConfirmButtonClickListener;
	}

	public OnRevokeButtonClickListener getOnRevokeButtonClickListener() {
		return onRevokeButtonClickListener;
	}

	public void setOnRevokeButtonClickListener(
			OnRevokeButtonClickListener onRevokeButtonClickListener) {
		this.onRevokeButtonClickListener = onRevokeButtonClickListener;
	}

	public OnCountTextClickListener getOnCountTextClickListener() {
		return onCountTextClickListener;
	}

	public void setOnCountTextClickListener(
			OnCountTextClickListener onCountTextClickListener) {
		this.onCountTextClickListener = onCountTextClickListener;
	}

	public OnImageClickListener getOnImageClickListener() {
		return onImageClickListener;
	}

	public void setOnImageClickListener(
			OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public OnItemFlingListener getOnItemFlingListener() {
		return onItemFlingListener;
	}

	public void setOnItemFlingListener(
			OnItemFlingListener onItemFlingListener) {
		this.onItemFlingListener = onItemFlingListener;
	}

	/**
	 * Holder for one row's child views and its two adapters, kept in the row's tag.
	 */
	class ViewClass {
		View xiaoxiArea;
		View titleArea;
		ImageView headImg, soundImg;
		TextView nameText, contentText, timeText, countText, schoolNameText;
		View contentImgArea;
		View contentSoundArea, soundArea;
		ActionButton replyBtn, confirmBtn;
		View revokeArea;
		TextView revokeText;
		Button typeBtn, closeBtn;
		ListView listView;
		TextView showText;
		ReplyAdapter adapter;

		MyGridView gridView;
		ImageCatchAdapter adapterImg;
	}

	/**
	 * Collects path2, the full-size URL, of every grid image in order and opens
	 * Image_List_Activity. It passes the tapped item's id, which SplitImgPath set to its index in
	 * the split string.
	 */
	class myOnclickImage implements ImageCatchAdapter.Callback {
		@Override
		public void onImageClick(ArrayList<ClassSpaceImageItem> list,
				ClassSpaceImageItem item) {
			ArrayList<String> imgList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				imgList.add(list.get(i).path2);
			}
			IntentSerializableObj tem = new IntentSerializableObj();
			tem.imagPaths = imgList;
			Intent in = new Intent(context, Image_List_Activity.class);
			in.putExtra("isCanSave", true);
			in.putExtra("path", tem);
			in.putExtra("id", item.id);
			context.startActivity(in);
		}
	}

	public interface OnMsgLongClickListener {
		public void onLongClick(Msg msg, String text);
	}

	public interface OnReplyButtonClickListener {
		public void onClick(Msg msg, List<Reply> replies, ReplyAdapter adapter);
	}

	public interface OnConfirmButtonClickListener {
		public void onClick(ActionButton confirmBtn, Msg msg);
	}

	/**
	 * onClick gets the message id when the revoke area is tapped; onLoseFocus fires when the
	 * revoke text loses focus.
	 */
	public interface OnRevokeButtonClickListener {
		public void onClick(String messageId);
		public void onLoseFocus();
	}

	public interface OnCountTextClickListener {
		public void onClick(String messageId);
	}

	public interface OnImageClickListener {
		public void onClick(String url);
	}

	/**
	 * direction is -1 for a left swipe and 1 for a right one; the row's title and revoke views are
	 * passed along with the message.
	 */
	public interface OnItemFlingListener {
		public void onFling(View titleArea, View revokeArea, int direction, Msg msg);
	}

	/**
	 * Thumbnails and originals are matched by index. An entry starting with "/" gets the first
	 * base address and any other gets the second. With path "a.jpg,,/b.jpg" and path2 "A.jpg", the
	 * empty entry is skipped, giving item 0 (a.jpg, A.jpg) and item 2 (/b.jpg, path2 null).
	 * String.split also drops trailing empty entries.
	 */
	private ArrayList<ClassSpaceImageItem> SplitImgPath(String path,
			String path2) {
		ArrayList<ClassSpaceImageItem> result = new ArrayList<ClassSpaceImageItem>();
		if (path != null) {
			String[] imgPath = path.split(",");
			String[] imgPath2 = path2 != null ? path2.split(",") : new String[0];
			for (int i = 0; i < imgPath.length; i++) {
				if (imgPath[i] != null && imgPath[i].length() > 0) {
					ClassSpaceImageItem imgItem = new ClassSpaceImageItem();
					imgItem.id = i;
					if (imgPath[i].startsWith("/")) {
						imgItem.path = "http://api.school.example/schoolApi"
								+ imgPath[i];
					} else {
						imgItem.path = "http://cdn.school.example/"
								+ imgPath[i];
					}
					if (i < imgPath2.length) {
						if (imgPath2[i].startsWith("/")) {
							imgItem.path2 = "http://api.school.example/schoolApi"
									+ imgPath2[i];
						} else {
							imgItem.path2 = "http://cdn.school.example/"
									+ imgPath2[i];
						}
					}
					result.add(imgItem);
				}
			}
		}
		return result;
	}

	private void startPlaying(String url, final ImageView soundImg,
			final Msg msg) {
		// Only one player exists per adapter. A clip that is still playing is stopped and its
		// message reset before the tapped one starts.
		if (mPlayer != null) {
			stopPlaying();
			// If a different message was playing, its flag is cleared and the whole list redraws
			// so its row shows the idle icon.
			if (mPlayingMsg != null && mPlayingMsg != msg) {
				mPlayingMsg.isPlaying = false;
				notifyDataSetChanged();
			}
		}
		{
			// A new player is created for every start, and the message is recorded before
			// preparation finishes.
			mPlayer = new MediaPlayer();
			mPlayingMsg = msg;
			try {
				mPlayer.setDataSource(url);
				// prepareAsync() returns at once; playback starts when the stream at the URL is
				// ready.
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener. The player is released and the row reset to idle.
				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						stopPlaying();
						soundImg.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.sound_1));
						msg.isPlaying = false;
						return true;
					}
				});
				mPlayer.prepareAsync();
				// At the end of a clip the player is released and both the icon and the flag
				// return to idle.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopPlaying();
						soundImg.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.sound_1));
						msg.isPlaying = false;
					}
				});
			} catch (IOException e) {
				// setDataSource failed, so the flag and icon set by the tap are rolled back to
				// idle.
				stopPlaying();
				soundImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.sound_1));
				msg.isPlaying = false;
			}
		}
	}

	/**
	 * Releases the native player and clears the field so later checks see nothing playing; it does
	 * nothing if already stopped.
	 */
	private void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

}
