/*
 * Binds a list of question items to recycled row views, showing the sender, time, title, answered
 * status, comment count and an optional picture. getView fills a ViewHolder for each row and
 * passes picture taps and comment-area taps to a Callback set by the owner. A picture comes from a
 * static WeakHashMap shared by all instances when it is cached there; otherwise Glide loads it
 * into the row. setImage and httpDownload fill that cache with a downscaled bitmap from a worker
 * thread, and the static recycle frees every cached bitmap.
 */
package com.jallalia.app.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.OnlineActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.OnlineItem;
import com.jallalia.app.android.util.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class OnlineAdapter extends BaseAdapter {

	private Context context;
	private List<OnlineItem> list;

	/**
	 * Static, so every OnlineAdapter shares it; with weak keys an entry can vanish once nothing
	 * else references its URL string, so every lookup must allow a null result.
	 */
	private static WeakHashMap<String, Bitmap> picsHashMap;
	/**
	 * Bound to the looper of the thread that constructs the adapter, and setImage posts its view
	 * update there.
	 */
	private Handler handler = new Handler();
	
	public OnlineAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<OnlineItem>();
		// Only the first instance creates the cache; later instances reuse it, and recycle empties
		// it rather than dropping it.
		if(picsHashMap == null) {
			picsHashMap = new WeakHashMap<String, Bitmap>(); 
		}
	}

	/**
	 * getView compares this with OnlineActivity.TYPE_MY_QUESTION; setType does not call
	 * notifyDataSetChanged, so rows already shown keep their old layout.
	 */
	private int type;
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Replaces the backing list by reference and does not notify, so a refresh needs
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	public void setList(List<OnlineItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OnlineItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its slot, not its item, when the list
		// changes.
		return position;
	}

	/**
	 * Kept in the row's tag so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView senderText;
		TextView timeText;
		TextView contentText;
		ImageView contentImg;
		View contentImgArea;
		View commentArea;
		TextView commentLabel;
		TextView statusText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_online_adapter, null);
			// Returning true consumes the touches delivered to the row view itself.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
			holder = new ViewHolder();
			holder.senderText = convertView.findViewById(R.id.senderText);
			holder.timeText = convertView.findViewById(R.id.timeText);
			holder.contentText = convertView.findViewById(R.id.contentText);
			holder.contentImg = convertView.findViewById(R.id.contentImg);
			holder.contentImgArea = convertView.findViewById(R.id.contentImgArea);
			holder.commentArea = convertView.findViewById(R.id.commentArea);
			holder.commentLabel = convertView.findViewById(R.id.commentLabel);
			holder.statusText = convertView.findViewById(R.id.statusText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OnlineItem item = getItem(position);

		// In TYPE_MY_QUESTION mode the sender line is hidden; otherwise it reads className -
		// username.
		if(type == OnlineActivity.TYPE_MY_QUESTION) {
			holder.senderText.setVisibility(View.GONE);
		} else {
			holder.senderText.setVisibility(View.VISIBLE);
			holder.senderText.setText(item.className + " - " +item.username);
		}
		holder.timeText.setText(item.createTime);
		holder.contentText.setText(item.title);
		
		// The placeholder and tag are reset on every bind because a recycled row still carries the
		// previous item's picture and URL, and setImage's posted update reads this tag to choose
		// the cached bitmap.
		holder.contentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.launcher));
		holder.contentImg.setTag(item.imgUrl);
		// Listeners are replaced on every bind so each one captures the current item; with a null
		// callback a tap does nothing.
		holder.contentImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(callback != null) {
					callback.onImageClick(item);
				}
			}
		});
		holder.commentArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(callback != null) {
					callback.onQuestionClick(item);
				}
			}
		});
		
		// Only the string "1" counts as answered; null or any other value takes the unanswered
		// branch.
		if("1".equals(item.isSolve)) {
			holder.statusText.setText("已解答");
			holder.statusText.setSelected(true);
		} else {
			holder.statusText.setText("未解答");
			holder.statusText.setSelected(false);
		}
		
		// Only a negative count blanks the label, so zero still shows as 0.
		if(item.num >= 0) {
			holder.commentLabel.setText(""+item.num);
		} else {
			holder.commentLabel.setText("");
		}
		// A null or empty URL hides the whole picture area.
		if(item.imgUrl != null && !"".equals(item.imgUrl)) {
			holder.contentImgArea.setVisibility(View.VISIBLE);
			if(picsHashMap == null) {
				picsHashMap = new WeakHashMap<String, Bitmap>();
			}
			// Only httpDownload fills this cache; on a miss Glide loads the URL straight into the
			// view without adding to it.
			Bitmap bm = picsHashMap.get(item.imgUrl);
			if(bm == null) {
				Glide
				.with(context)
				.load(item.imgUrl)
				.into(holder.contentImg);
			} else{
				holder.contentImg.setImageBitmap(bm);
			}
		} else {
			holder.contentImgArea.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Downloads on a new thread at a 120 dp target, then posts back to the handler's thread. The
	 * posted step looks up the view's current tag, not path, so a row rebound to another URL in
	 * the meantime gets that URL's cached bitmap, or nothing.
	 */
	private void setImage(final ImageView imageView, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int reqWidth = DeviceInfo.getPixelWithDpi(context, 120);
				int reqHeight = DeviceInfo.getPixelWithDpi(context, 120);
				httpDownload(path, reqWidth, reqHeight);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String tmpPath = (String) imageView.getTag();
						Bitmap bm = picsHashMap.get(tmpPath);
						if(bm != null) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Issues the GET twice: the first response is decoded with inJustDecodeBounds only to read the
	 * size, and the second is decoded with the computed sample size. On failure it prints the
	 * stack trace and returns null with nothing cached.
	 */
	private Bitmap httpDownload(String path, int reqWidth, int reqHeight) {
		try {
			HttpGet httpRequest = null;
			httpRequest = new HttpGet(path);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
			InputStream is = bufferedHttpEntity.getContent();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			// Calculate inSampleSize
			final int imgWidth = opts.outWidth;
			final int imgHeight = opts.outHeight;
			int inSampleSize = 1;
			// The sample size follows the shorter side. Example: a 240 px target and a 1000x600
			// image give round(600/240) = round(2.5) = 3, which decodes to about 333x200. An image
			// within the target keeps 1, and BitmapFactory treats a rounded 0 as 1.
			if (imgHeight > reqHeight || imgWidth > reqWidth) {
				if (imgWidth > imgHeight) {
					inSampleSize = Math.round((float) imgHeight / reqHeight);
				} else {
					inSampleSize = Math.round((float) imgWidth / reqWidth);
				}
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = inSampleSize;

			entity = httpclient.execute(httpRequest).getEntity();
			bufferedHttpEntity = new BufferedHttpEntity(entity);
			Bitmap bitmap = BitmapFactory.decodeStream(bufferedHttpEntity.getContent(), null, opts);
			
			// A null decode result is stored too, and readers treat it as a miss.
			picsHashMap.put(path, bitmap);
			
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Recycles every cached bitmap and empties the cache shared by all instances, so no view may
	 * still draw one of them afterwards.
	 */
	public static void recycle() {
		if(picsHashMap != null) {
			Set<String> keySet = picsHashMap.keySet();
			for(String key: keySet) {
				Bitmap bm = picsHashMap.get(key);
				if(bm != null) {
					bm.recycle();
				}
			}
			picsHashMap.clear();
		}
	}

	/**
	 * The owner implements this to handle picture taps and comment-area taps for the tapped item.
	 */
	public interface Callback {
		void onImageClick(OnlineItem item);
		void onQuestionClick(OnlineItem item);
	}

	private Callback callback;

	public Callback getCallback() {
		return callback;
	}
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
