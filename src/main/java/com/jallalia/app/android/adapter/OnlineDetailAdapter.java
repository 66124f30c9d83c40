/*
 * Binds the replies to one question to recycled rows, each holding a single text line (username
 * link, reply text, time link) and an optional picture. getView builds the line from HTML anchors,
 * then rebuilds it so each link carries a MyURLSpan that draws it in a resource colour with no
 * underline. A picture comes from a static WeakHashMap shared by all instances when it is cached
 * there; otherwise Glide loads it, and picture taps go to the Callback. setImage and httpDownload
 * fill the cache from a worker thread with a downscaled bitmap read from a local file or a URL,
 * and recycle frees every cached bitmap.
 */
package com.jallalia.app.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.OnlineDetailItem;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.L;

import java.io.InputStream;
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
public class OnlineDetailAdapter extends BaseAdapter {

	private Context context;
	private List<OnlineDetailItem> list;

	/**
	 * Static, so every OnlineDetailAdapter shares it; weak keys let an entry vanish once its path
	 * string is no longer referenced elsewhere, so lookups must allow null.
	 */
	private static WeakHashMap<String, Bitmap> picsHashMap;
	/**
	 * Uses the looper of the thread that constructs the adapter, and setImage posts its view
	 * update there.
	 */
	private Handler handler = new Handler();
	
	public OnlineDetailAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<OnlineDetailItem>();
		// Only the first instance creates the cache; later ones reuse it.
		if(picsHashMap == null) {
			picsHashMap = new WeakHashMap<String, Bitmap>(); 
		}
	}

	/**
	 * Replaces the list by reference without notifying, so a refresh needs notifyDataSetChanged.
	 */
	public void setList(List<OnlineDetailItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OnlineDetailItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Kept in the row's tag so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView text;
		View contentImgArea;
		ImageView contentImg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_online_detail_adapter2, null);
			// Returning true consumes the touches delivered to the row view itself.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.contentImgArea = convertView.findViewById(R.id.contentImgArea);
			holder.contentImg = convertView.findViewById(R.id.contentImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OnlineDetailItem item = getItem(position);

		// Clearing first matters because append adds to whatever a recycled row still shows. The
		// hrefs, '1' for the username and 'time' for the timestamp, are later read by MyURLSpan to
		// choose colours.
		holder.text.setText("");
		holder.text.append(Html.fromHtml("<a href='1'><u>"+item.username+"</u></a>"));
		holder.text.append(" : ");
		holder.text.append(item.title);
		holder.text.append(" ");
		holder.text.append(Html.fromHtml("<a href='time'><u>"+item.createTime+"</u></a>"));
		
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());// 响应链接(必须的)
        CharSequence text = holder.text.getText(); // 清理超链接的下划线
        // The rebuilt copy holds the same characters, so each URLSpan's start and end taken from
        // sp apply unchanged to style. clearSpans also drops the underline spans from the <u>
        // tags, which leaves MyURLSpan as the only link styling.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.text.setText(style);
        }
		
		// The placeholder and tag are reset on every bind because a recycled row keeps the
		// previous item's picture and URL, and setImage's posted update reads this tag.
		holder.contentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.launcher));
		holder.contentImg.setTag(item.imgUrl);
		// The listener is replaced on every bind so it captures the current item; a null callback
		// ignores the tap.
		holder.contentImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(callback != null) {
					callback.onImageClick(item);
				}
			}
		});
		
		// A null or empty URL hides the picture area.
		if(item.imgUrl != null && !"".equals(item.imgUrl)) {
			holder.contentImgArea.setVisibility(View.VISIBLE);
			if(picsHashMap == null) {
				picsHashMap = new WeakHashMap<String, Bitmap>();
			}
			// Only httpDownload fills this cache; on a miss Glide loads the URL into the view
			// without caching it here.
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
	 * Loads on a new thread at a 120 dp target, then posts to the handler's thread. The posted
	 * step reads the view's current tag, not path, so a row rebound in the meantime shows the
	 * bitmap cached for its new URL, or nothing.
	 */
	private void setImage(final ImageView imageView, final String path, final boolean isLocal) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int reqWidth = DeviceInfo.getPixelWithDpi(context, 120);
				int reqHeight = DeviceInfo.getPixelWithDpi(context, 120);
				httpDownload(path, reqWidth, reqHeight, isLocal);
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
	 * When isLocal is true, path is a file decoded twice from disk; otherwise it is a URL fetched
	 * twice. In both cases the first decode only reads the bounds. Any exception prints a stack
	 * trace and returns null with nothing cached.
	 */
	private Bitmap httpDownload(String path, int reqWidth, int reqHeight, boolean isLocal) {
		Bitmap bitmap = null;
		try {
			if(isLocal) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				// Calculate inSampleSize
				final int imgWidth = opts.outWidth;
				final int imgHeight = opts.outHeight;
				int inSampleSize = 1;
				// The sample size follows the shorter side. Example: a 240 px target and an
				// 800x1200 image give round(800/240) = round(3.33) = 3, about 266x400, while an
				// image within the target keeps 1.
				if (imgHeight > reqHeight || imgWidth > reqWidth) {
					if (imgWidth > imgHeight) {
						inSampleSize = Math.round((float) imgHeight / reqHeight);
					} else {
						inSampleSize = Math.round((float) imgWidth / reqWidth);
					}
				}
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = inSampleSize;
				bitmap = BitmapFactory.decodeFile(path, opts);
			} else {
				HttpGet httpRequest = null;
				httpRequest = new HttpGet(path);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);
				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufferedHttpEntity;
				bufferedHttpEntity = new BufferedHttpEntity(entity);
				InputStream is = bufferedHttpEntity.getContent();
	
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, opts);
				// Calculate inSampleSize
				final int imgWidth = opts.outWidth;
				final int imgHeight = opts.outHeight;
				int inSampleSize = 1;
				// This is the same rule as the file branch, applied to the bounds read from the
				// first response.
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
				bitmap = BitmapFactory.decodeStream(bufferedHttpEntity.getContent(), null, opts);
			}
			
			// Cached under the path it was loaded from, even when the decode returned null, which
			// setImage's lookup then treats as a miss.
			picsHashMap.put(path, bitmap);
			
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Recycles every cached bitmap and empties the cache shared by all instances, so no view may
	 * still draw one afterwards.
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
	 * The owner implements this to handle a tap on a reply's picture.
	 */
	public interface Callback {
		void onImageClick(OnlineDetailItem item);
	}

	private Callback callback;

	public Callback getCallback() {
		return callback;
	}
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	 /**
	  * Stands in for each URLSpan so the links draw in fixed resource colours; the stored href
	  * decides the colour.
	  */
	 private class MyURLSpan extends ClickableSpan {
        private String mUrl;
 
        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        	
        	// Only the 'time' href gets the time colour; any other href, including the username's
        	// '1', gets the sender colour.
        	if("time".equalsIgnoreCase(mUrl)) {
        		ds.setUnderlineText(false); //去掉下划线
                ds.setColor(context.getResources().getColor(R.color.new_time_text_color)); //设置颜色
        	} else {
        		ds.setUnderlineText(false); //去掉下划线
                ds.setColor(context.getResources().getColor(R.color.sender_text_color)); //设置颜色
        	}
        }

        /**
         * A link tap only logs its href through L.e and does not reach the Callback.
         */
        @Override
        public void onClick(View widget) {
            L.e("url", "/" + mUrl);
        }
	}
}
