/*
 * Shows images in reverse list order, with a check overlay for selected items and two tap targets.
 * The taps go to ImageSelectCallback with the item. ViewHolder caches the views and the currently
 * bound item, so the listeners always report what the row shows now. Glide loads each image from
 * its path. The static bitmap cache is shared across instances and emptied by recycle.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.ImageItem;

import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;

public class ImageSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageItem> list;
    /**
     * Static and shared by every instance; recycle sets it to null, and the constructor or getView
     * creates it again.
     */
    private static WeakHashMap<String, Bitmap> cache = null;

    public ImageSelectAdapter(Context context) {
        this.context = context;
        list = new ArrayList<ImageItem>();
        if (cache == null) {
            cache = new WeakHashMap<String, Bitmap>();
        }
    }

    public void setList(ArrayList<ImageItem> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Reverses the order so the last list entry comes first: with 4 items, position 0 maps to
     * index 3 and position 3 to index 0.
     */
    public Object getItem(int position) {
        int count = getCount();
        return list.get(count - 1 - position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_image_select_item, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            holder.viewImg = convertView.findViewById(R.id.viewImg);
            holder.checkArea = convertView.findViewById(R.id.checkArea);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder's item is overwritten on each bind, and the listeners read it through
        // finalHolder at tap time, so recycled rows report the right item.
        holder.item = (ImageItem) getItem(position);

        if (holder.item.isChecked) {
            holder.checkArea.setVisibility(View.VISIBLE);
        } else {
            holder.checkArea.setVisibility(View.GONE);
        }
        final ViewHolder finalHolder = holder;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imageSelectCallback != null) {
                    imageSelectCallback.onImageClick(finalHolder.item);
                }
            }
        });
        holder.viewImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imageSelectCallback != null) {
                    imageSelectCallback.onViewImageClick(finalHolder.item);
                }
            }
        });


        // Recreates the map if recycle ran after this adapter was built.
        if (cache == null) {
            cache = new WeakHashMap<String, Bitmap>();
        }
        Bitmap bitmap = cache.get(finalHolder.item.path);

        // Glide loads only when a path is present.
        if (finalHolder.item.path != null) {

            Glide.with(context)
                    .load(finalHolder.item.path)
                    .into(holder.imageView);
        }



        return convertView;
    }

    class ViewHolder {
        ImageItem item;
        ImageView imageView;
        ImageView viewImg;
        View checkArea;
    }


    /**
     * Recycles each bitmap in the map that is not yet recycled, then clears the map and drops it.
     * Because the field is static, this affects every instance of the adapter.
     */
    public void recycle() {
        if (cache != null) {
            Set<String> keySet = cache.keySet();
            for (String key : keySet) {
                Bitmap bm = cache.get(key);
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
            cache.clear();
            cache = null;
        }
    }

    private ImageSelectCallback imageSelectCallback;

    public ImageSelectCallback getImageSelectCallback() {
        return imageSelectCallback;
    }

    public void setImageSelectCallback(ImageSelectCallback imageSelectCallback) {
        this.imageSelectCallback = imageSelectCallback;
    }

    public interface ImageSelectCallback {
        void onImageClick(ImageItem item);

        void onViewImageClick(ImageItem item);
    }
}
