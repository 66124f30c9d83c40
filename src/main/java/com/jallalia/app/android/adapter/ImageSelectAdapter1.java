/*
 * Works like ImageSelectAdapter: items are shown in reverse order, with a check overlay and two
 * tap targets sent to ImageSelectCallback. Here, though, images are loaded through Universal Image
 * Loader from a file URI, and views are looked up on each bind without a holder. The listeners
 * capture the final item of each bind.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.ImageItem;

import java.util.ArrayList;

public class ImageSelectAdapter1 extends BaseAdapter {
    private Context context;
    private ArrayList<ImageItem> list;
    /**
     * Built once per adapter: the launcher image is shown while loading, images are cached in
     * memory and on disk, and they are drawn with a corner radius of 0.
     */
    DisplayImageOptions options;

    public ImageSelectAdapter1(Context context) {
        this.context = context;
        list = new ArrayList<ImageItem>();
        options = new DisplayImageOptions.Builder()
               .showStubImage(R.drawable.launcher)
               .cacheInMemory()
               .cacheOnDisc()
               .displayer(new RoundedBitmapDisplayer(0))
               .build();
    }

    public void setList(ArrayList<ImageItem> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * With 4 items, position 0 maps to index 3 and position 3 to index 0, so the newest entry
     * appears first.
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_image_select_item1, null);
        }
        final ImageItem item = (ImageItem) getItem(position);
        ImageView imageView = convertView.findViewById(R.id.image);
        // Clears a recycled view's old bitmap so it does not show while the new one loads. The tag
        // stores the path this view now belongs to.
        imageView.setImageBitmap(null);
        imageView.setTag(item.path);
        ImageView viewImg = convertView.findViewById(R.id.viewImg);
        View checkArea = convertView.findViewById(R.id.checkArea);

        if (item.isChecked) {
            checkArea.setVisibility(View.VISIBLE);
        } else {
            checkArea.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imageSelectCallback != null) {
                    imageSelectCallback.onImageClick(item);
                }
            }
        });
        viewImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imageSelectCallback != null) {
                    imageSelectCallback.onViewImageClick(item);
                }
            }
        });

        // Logs the path on every bind.
        Log.i("", ">>>>>>>path:" + item.path);
        ImageLoader.getInstance().displayImage("file://" + item.path, imageView, options);
        return convertView;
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
