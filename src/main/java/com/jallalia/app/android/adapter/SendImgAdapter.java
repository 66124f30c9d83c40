/*
 * Supplies the rows for a set of image paths attached to an outgoing message, each row showing the
 * image and a delete button that may be hidden. getView binds one path per row: a null path shows
 * the launcher drawable, and any other path is passed to ImageLoader together with the row's
 * ImageView. Taps on the image or on the delete button pass that row's path to the Callback, if
 * one is set. setList and setAllowDelete only change fields, so the caller must notify the adapter
 * before visible rows change.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class SendImgAdapter extends BaseAdapter {
	/**
	 * Static, so every instance shares one map; the constructor creates it only when none exists
	 * yet.
	 */
	private static WeakHashMap<String, Bitmap> cache = null;
	
	private Context context;
    private ArrayList<String> list;
    private Callback  callback;
    private boolean  allowDelete=false;

    public SendImgAdapter(Context c) {
    	context = c;
    	list = new ArrayList<String>();
        if(cache==null){
        	cache = new WeakHashMap<String, Bitmap>();
        }
    }

    public void setAllowDelete(boolean allowDelete) {
		this.allowDelete = allowDelete;
	}

	/**
	 * Keeps the caller's list by reference rather than copying it.
	 */
	public void setList(ArrayList<String> list) {
        this.list = list;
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

    public View getView(int position,View convertView,ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.send_message_image_adapter, null);
		}
		
		//data
		final String item = (String) getItem(position);
		
		//init
		ImageView img = convertView.findViewById(R.id.image);
		ImageView deleteImg = convertView.findViewById(R.id.deleteImg);
		// Set on every bind rather than only at inflation, so a recycled row picks up the current
		// flag.
		if(allowDelete){
			deleteImg.setVisibility(View.VISIBLE);
		}else{
			deleteImg.setVisibility(View.GONE);
		}
		
		//listener
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if(callback!=null){
					callback.onImageClick(item);
				}
			}
		});
		
		deleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if(callback!=null){
					callback.onDeleteClick(item);
				}
			}
		});
		
		//set
		if(item==null){
			img.setImageDrawable(context.getResources().getDrawable(R.drawable.launcher));
		}else{
			new ImageLoader(img, item);
		}
		 
        return convertView;
    }

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback{
    	/**
    	 * 删除图片
    	 */
    	public void onDeleteClick(String path);
    	
    	/**
    	 * 图片点击
    	 */
    	public void onImageClick(String path);
    }
}
