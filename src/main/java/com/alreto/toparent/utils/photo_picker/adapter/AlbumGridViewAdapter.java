/*
 * Binds a list of ImageItem entries to grid cells, each an image with a selection CheckBox, and
 * reports taps to one OnItemClickListener. Items flagged isCamera show a camera icon with no
 * CheckBox. Other items load their picture through Glide and show as checked when selectedDataList
 * contains them. The adapter only reads both lists, so checks follow a selection only after the
 * caller changes selectedDataList and the grid rebinds.
 */
package com.alreto.toparent.utils.photo_picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;

import java.util.ArrayList;

public class AlbumGridViewAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();

    private Context mContext;
    /**
     * Screen metrics of the host Activity, read once in the constructor and used only by dipToPx.
     */
    private DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<ImageItem> dataList;
    /**
     * Items currently chosen; matched with List.contains, so a match depends on ImageItem
     * equality.
     */
    private ArrayList<ImageItem> selectedDataList;


    /**
     * mContext must be an Activity, because it is cast to reach the window manager. Both lists are
     * kept by reference.
     */
    public AlbumGridViewAdapter(Context mContext, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered; the holder stored as the view
        // tag avoids findViewById on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_picker_select_imageview, parent, false);
            holder.img = convertView.findViewById(R.id.img);
            holder.isSelect = convertView.findViewById(R.id.isSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        // Camera cells hide the CheckBox and set their own click listener, because a recycled view
        // may still carry a photo cell's listener.
        if (item.isCamera) {
            holder.isSelect.setVisibility(View.GONE);
            holder.img.setImageResource(R.drawable.ic_camera);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onCameraClick();
                }
            });
        } else {
            holder.isSelect.setVisibility(View.VISIBLE);
            String path = "camera_default";
            if (dataList != null && dataList.size() > position) {
                path = dataList.get(position).imagePath;
            }

            // Any path containing the placeholder marker shows a bundled drawable instead of a
            // file.
            if (path.contains("camera_default")) {
                // 替换为你自己相机拍的 drawable 图
                String drawableUrl = "drawable://2131230949";
                Glide.with(mContext).load(drawableUrl).into(holder.img);
            } else {
                holder.img.setTag(item.imagePath);
                Glide.with(mContext).load("file://" + item.imagePath).into(holder.img);
            }

            // 复用的情况下
            if (selectedDataList.contains(dataList.get(position))) {
                holder.isSelect.setChecked(true);
            } else {
                holder.isSelect.setChecked(false);
            }
            final CheckBox isSelectBox = holder.isSelect;
            // A CheckBox has already toggled when its click listener runs, so isChecked is the new
            // state. The box itself is passed so the listener can change it.
            holder.isSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was fixed at bind time; the bounds check drops clicks whose
                    // position no longer exists after the list shrank.
                    if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
                        mOnItemClickListener.onSelectClick(position, isSelectBox.isChecked(), isSelectBox);
                    }
                }
            });
            // A tap elsewhere on the cell passes the unchanged checked state along with the item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
                        mOnItemClickListener.onItemClick(position, isSelectBox.isChecked(), isSelectBox, item);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Converts dp to pixels, rounding to the nearest integer: dip 3 at density 1.5 gives 4.5 + 0.5
     * = 5.0, so 5 px.
     */
    public int dipToPx(int dip) {
        return (int) (dip * dm.density + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        // 点击选择框触发的事件
        public void onSelectClick(int position, boolean isChecked, CheckBox isSelectBox);

        // 点击拍照触发的事件
        public void onCameraClick();

        // 点击 item 触发的事件
        public void onItemClick(int position, boolean isChecked, CheckBox isSelectBox, ImageItem item);
    }


    /**
     * Caches a cell's child views and is attached to the inflated view with setTag.
     */
    private class ViewHolder {
        public ImageView img;
        public CheckBox isSelect;
    }

}
