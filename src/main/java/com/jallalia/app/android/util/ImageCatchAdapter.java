/*
 * BaseAdapter for a grid of ClassSpaceImageItem thumbnails. Each cell inflates the shared image
 * layout, hides its delete control and starts an asynchronous load of item.path through the app's
 * ImageLoader. A tap on the image passes the whole list and the tapped item to the registered
 * Callback.
 */
package com.jallalia.app.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.util.ImageLoader;

import java.util.ArrayList;

/**
 * The images of one post in a grid; a tap reports the whole list and the tapped image.
 */
public class ImageCatchAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never null, because setList replaces null with an empty list and getCount then returns 0.
	 */
	private ArrayList<ClassSpaceImageItem> list = new ArrayList<ClassSpaceImageItem>();
	private Callback callback;

	public ImageCatchAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Images are loaded through the shared image loader, which keeps no bitmaps of its own here.
	 */
	public static void recycle() {
		// Clears the memory cache of the whole image loader, so cached bitmaps from every screen
		// are dropped, not only this grid's.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}

	public void setList(ArrayList<ClassSpaceImageItem> list) {
		this.list = list == null ? new ArrayList<ClassSpaceImageItem>() : list;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused. The listener and image are set again below on every call,
			// so a reused cell does not keep its old item.
			convertView = View.inflate(context, R.layout.activity_class_space_adapter_img, null);
		}
		final ClassSpaceImageItem item = list.get(position);
		ImageView imageView = convertView.findViewById(R.id.image);
		convertView.findViewById(R.id.deleteImg).setVisibility(View.GONE);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The callback is read at tap time, so one registered after binding still applies.
				if (callback != null) {
					callback.onImageClick(list, item);
				}
			}
		});
		// The constructor itself starts the load, and the object is not kept.
		new ImageLoader(imageView, item.path);
		return convertView;
	}

	public interface Callback {
		public void onImageClick(ArrayList<ClassSpaceImageItem> list, ClassSpaceImageItem item);
	}
}
