/*
 * Drives an image-picker grid with an optional trailing "add" cell and optional delete buttons on
 * each image, and reports taps to a single onItemClickListener. When isAdd is set, getCount and
 * getItem treat position list.size() as an extra add slot. getView draws that slot as the add
 * button unless AlbumHelper's shared selection has reached its limit. The constructor empties the
 * list it is given and keeps that same list, so callers fill that list and then refresh the
 * adapter.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;

import java.util.List;

/**
 * 图片选择器gridview适配器
 */
public class ImgGVAdapter extends BaseAdapter {
    List<ImageItem> list;
    Context c;
    /** 是否显示删除按钮 */
    boolean isDelete = false;
    /** 是否显示“添加”按钮 */
    boolean isAdd = false;
    int wh = 0;
	/**
	 * Default add icon. It can be replaced with setAddImgId before the grid is drawn.
	 */
	int addImgId =R.drawable.photo_add;
    String addImgTextStr = "";

    public ImgGVAdapter(Context c,List<ImageItem> list,boolean isDelete,boolean isAdd,int wh){
        this.wh = wh;
        this.c = c;
        // Any images already in the caller's list are dropped here, and the adapter then shares
        // that emptied list with the caller.
        list.clear();
        this.list = list;
        this.isDelete = isDelete;
        this.isAdd = isAdd;
    }

    public int getAddImgId() {
        return addImgId;
    }

    public void setAddImgId(int addImgId) {
        this.addImgId = addImgId;
    }

    public String getAddImgText() {
        return addImgTextStr;
    }

    public void setAddImgText(String addImgTextStr) {
        this.addImgTextStr = addImgTextStr;
    }

    /**
     * Both the getter and the setter lock on the adapter. The listener may still be null, so each
     * click checks it first.
     */
    public synchronized onItemClickListener getClickListener() {
        return clickListener;
    }

    public synchronized void setOnItemClickListener(
            onItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    onItemClickListener clickListener;

    public interface onItemClickListener
    {
        void onImageClick(ImageItem imageItem,int position);
        void onDeleteClick(ImageItem imageItem,int position);
        void onAddClick();
    }

    @Override
    public int getCount() {
        // For example, 3 images with isAdd set give 4 cells, and the add cell is at index 3.
        return isAdd?(list.size() + 1):list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add slot has no backing item, so a new empty ImageItem is returned on each call.
        if(isAdd && position == list.size())
            return new ImageItem();
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(c).inflate(R.layout.img_gv, parent, false);
            holder.img = convertView.findViewById(R.id.img);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.addImgText=convertView.findViewById(R.id.addImgText);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view may have had its image hidden by the limit branch below, so the image is
        // made visible again first.
        holder.img.setVisibility(View.VISIBLE);
        if(isAdd && position == list.size()){
            //如果超出最大可选数则隐藏“+”添加按钮
            if(AlbumHelper.tempSelectBitmap.size()>=AlbumHelper.num){
                holder.delete.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
                return convertView;
            }

            holder.delete.setVisibility(View.GONE);


            Glide.with(c).load(addImgId).into(holder.img);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null)
                        clickListener.onAddClick();
                }
            });
            // isEmpty is used here, so a label of only spaces also hides the text.
            if(ImgGVAdapter.isEmpty(addImgTextStr)){
                holder.addImgText.setVisibility(View.GONE);
            }else{
                holder.addImgText.setVisibility(View.VISIBLE);
                holder.addImgText.setText(addImgTextStr);
            }
        }else{
            holder.addImgText.setVisibility(View.GONE);
            final ImageItem item = list.get(position);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(c).load(item.getImagePath()).into(holder.img);
            if(isDelete){
                holder.delete.setVisibility(View.VISIBLE);
            }else{
                holder.delete.setVisibility(View.GONE);
            }
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again by position when the click happens, not captured
                    // when the view was bound.
                    if(clickListener != null)
                        clickListener.onDeleteClick(list.get(position),position);
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null)
                        clickListener.onImageClick(list.get(position),position);
                }
            });
        }
        return convertView;
    }
    private class ViewHolder{
        public ImageView img;
        public ImageView delete;
        public TextView addImgText;
    }
    /**
     * Returns true for null, for an empty string, or for text that is only whitespace; "  " gives
     * true.
     */
    public static boolean isEmpty(String str){
        //str.trim()为去掉首尾空格
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }
}
