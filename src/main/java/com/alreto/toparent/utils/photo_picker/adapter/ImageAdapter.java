/*
 * Feeds a sticky-header photo grid in which each cell shows an image with a CheckBox and each
 * header shows a day label. Per-position check states live in the checks array. Each cell's
 * CheckBox change listener writes to that array, and taps go to one OnItemClickListener. Header
 * ids come from parsing each item's getDate() string with the same year-month-day pattern that
 * strToDateLong formats with, so cells group by the day named in that string. Position 0 gets a
 * fixed header label.
 */
package com.alreto.toparent.utils.photo_picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.jallalia.app.android.R;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Grid adapter that also supplies day headers to StickyGridHeadersSimpleAdapter. Items whose getDate()
 * strings parse to the same day share a header id.
 */
public class ImageAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * The list being shown. It may become null through setData, in which case getCount reports 0.
     */
    private ArrayList<ImageItem> fileInfo;
    private Context mContext;

    private DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<ImageItem> selectedDataList;

    /**
     * Checked state per position. The array is sized in the constructor. setData replaces the
     * list and grows this array when the new list is longer, keeping existing states.
     */
    private boolean[] checks;
    /**
     * mContext must be an Activity for the metrics cast, and fileInfo must be non-null here
     * because checks is sized from it.
     */
    public ImageAdapter(Context mContext, ArrayList<ImageItem> fileInfo, ArrayList<ImageItem> selectedDataList) {
        this.mContext = mContext;
        this.fileInfo = fileInfo;
        this.selectedDataList = selectedDataList;
        checks = new boolean[fileInfo.size()];
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public void setData(ArrayList<ImageItem> fileInfo) {
        this.fileInfo = fileInfo;
        // The array never shrinks. Checks for positions past a shorter list survive and reappear
        // if a later list is long enough again.
        if (fileInfo != null && fileInfo.size() > checks.length) {
            checks = Arrays.copyOf(checks, fileInfo.size());
        }
    }

    @Override
    public int getCount() {
        if (fileInfo != null && fileInfo.size() > 0) {
            return fileInfo.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ImageItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the cell does not receive layout params from the grid
            // at inflation.
            convertView = View.inflate(mContext, R.layout.item_image, null);
            holder.ivImage = convertView.findViewById(R.id.iv_image);
            holder.isSelect = convertView.findViewById(R.id.isSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Camera cells hide the CheckBox and set their own click listener, because a recycled view
        // may carry a photo cell's listener.
        if (fileInfo.get(pos).isCamera) {
            holder.isSelect.setVisibility(View.GONE);
            holder.ivImage.setImageResource(R.drawable.ic_camera);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onCameraClick();
                }
            });
        } else {
            holder.isSelect.setVisibility(View.VISIBLE);
            // The change listener must be swapped before setChecked. A recycled CheckBox still
            // holds the previous position's listener, and setChecked would fire it and overwrite
            // that other position's entry in checks.
            holder.isSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checks[pos] = isChecked;
                }
            });
            // Restores this position's stored state; the new listener fires only if the box's
            // state actually changes and then writes the same value back.
            holder.isSelect.setChecked(checks[pos]);

            if (fileInfo != null && fileInfo.size() > 0) {
                // Glide loads from a File built directly from imagePath.
                File file = new File(fileInfo.get(pos).imagePath);
                Glide.with(mContext).load(file).into(holder.ivImage);
            }

            final CheckBox isSelectBox1 = holder.isSelect;
            // The CheckBox has already toggled when onClick runs, so isChecked is the new state.
            // The box is passed so the listener can change it.
            holder.isSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos was fixed at bind time; the bounds check drops clicks whose position no
                    // longer exists after the list shrank.
                    if (fileInfo != null && mOnItemClickListener != null && pos < fileInfo.size()) {
                        mOnItemClickListener.onSelectClick(pos, isSelectBox1.isChecked(), isSelectBox1);
                    }
                }
            });
            // A tap elsewhere on the cell passes the current, untoggled checked state and the item
            // at pos.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileInfo != null && mOnItemClickListener != null && pos < fileInfo.size()) {
                        mOnItemClickListener.onItemClick(pos, isSelectBox1.isChecked(), isSelectBox1, fileInfo.get(pos));
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivImage;
        public CheckBox isSelect;
    }

    @Override
    public long getHeaderId(int position) {
        // Date strings naming the same day parse to the same millisecond value, so their items
        // share one header.
        return getTimeId(fileInfo.get(position).getDate());
    }

    /**
     * Parses with the year-month-day pattern in the default locale and time zone and returns epoch
     * milliseconds at the start of that day. A ParseException is caught and its stack trace
     * printed.
     */
    public long getTimeId(String time) {
        SimpleDateFormat sf = null;
        sf = new SimpleDateFormat("yyyy年MM月dd日");

        Date date = null;
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    /**
     * Formats epoch milliseconds with the pattern getTimeId parses, so for a zero-padded date
     * string s, strToDateLong(getTimeId(s)) equals s.
     */
    public String strToDateLong(long strTime) {
        Date date = new Date(strTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = View.inflate(mContext, R.layout.item_time_header, null);
            headerViewHolder.tvTimeHeader = convertView.findViewById(R.id.tv_time_header);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // Position 0 shows a fixed label, and every other header shows its item's raw date string.
        if (position == 0) {
            headerViewHolder.tvTimeHeader.setText("拍照");
        } else {
            headerViewHolder.tvTimeHeader.setText(fileInfo.get(position).getDate());
        }
        return convertView;
    }

    /**
     * Caches the header's text view and is attached to the header view with setTag.
     */
    class HeaderViewHolder {
        public TextView tvTimeHeader;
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
}
