/*
 * Lists images queued for sending, each with a thumbnail and a delete button. Taps on either are
 * forwarded with the row's item to the Callback. allowDelete decides whether the delete buttons
 * are shown on the next bind. Images are loaded by handing each ImageView and item path to a new
 * ImageLoader.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class ClassSpaceSendImgAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ClassSpaceImageItem> list;
    /**
     * Static, so one map is shared by every instance; it is created by the first constructor call.
     */
    private static WeakHashMap<String, Bitmap> cache = null;
    private boolean allowDelete = false;

    /**
     * Takes effect only when rows are next bound by getView.
     */
    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public ClassSpaceSendImgAdapter(Context context) {
        this.context = context;
        list = new ArrayList<ClassSpaceImageItem>();
        if (cache == null) {
            cache = new WeakHashMap<String, Bitmap>();
        }
    }

    public void setList(ArrayList<ClassSpaceImageItem> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_class_space_adapter_img, null);
        }
        final ClassSpaceImageItem item = (ClassSpaceImageItem) getItem(position);

        ImageView imageView = convertView.findViewById(R.id.image);
        ImageView deleteImg = convertView.findViewById(R.id.deleteImg);

        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (allowDelete) {
            deleteImg.setVisibility(View.VISIBLE);
        } else {
            deleteImg.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so that a recycled view reports the item it now
        // shows, not an earlier one.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (callback != null) {
                    callback.onImageClick(item);
                }
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDeleteClick(item);
                }
            }
        });
        // A null entry in the list shows the launcher drawable instead of loading a file.
        if (item == null) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.launcher));
        } else {
            //加载本地的图片
            new ImageLoader(imageView, item.path);
        }


        return convertView;
    }


    private Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        public void onDeleteClick(ClassSpaceImageItem item);

        public void onImageClick(ClassSpaceImageItem item);
    }


}
