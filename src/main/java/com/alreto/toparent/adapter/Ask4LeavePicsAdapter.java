/*
 * Shows the pictures attached to a leave request. An item whose icon is "-1" acts as the add
 * button, and every other item is loaded as an image from its icon. The type string chooses how
 * real pictures respond: with "detail" a tap calls onPictureClick, and with any other value a long
 * press asks for confirmation before calling delete.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wildma.pictureselector.PictureSelector;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.ActivityItemBean;
import com.alreto.toparent.weiget.DialogUtil;

import java.util.List;

public class Ask4LeavePicsAdapter extends BaseQuickAdapter<ActivityItemBean, BaseViewHolder> {
    private OnDeleteListener listener;
    private String type;
    private Activity activity;
    private List<ActivityItemBean> data;

    public Ask4LeavePicsAdapter(String t, @Nullable List<ActivityItemBean> data, Activity activity, OnDeleteListener listener) {
        super(R.layout.list_item_ask4leave_plus, data);
        this.activity = activity;
        this.listener = listener;
        this.type = t;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActivityItemBean item) {
        ImageView pics = helper.getView(R.id.pics);
        ImageView img = helper.getView(R.id.img);
        FrameLayout plus = helper.getView(R.id.plus);
        if (item.getIcon().equals("-1")) {//添加图片按钮
            pics.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.plus).into(pics);
            // Opens the picture selector with request code 21. The chosen picture comes back to
            // the activity's result handling under that code, not through this adapter.
            plus.setOnClickListener(v -> PictureSelector.create(activity, 21)
                    .selectPicture(false, 120, 120, 1, 1));
        } else {
            pics.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getIcon()).into(img);
            // Items with id -1 get no listener at all, so they can be neither opened nor deleted.
            if (item.getId() != -1) {
                if(!type.equals("detail")){
                    plus.setOnLongClickListener(v -> {
                        // Cancel only closes the dialog; delete reports the item to the listener
                        // first and then closes it.
                        DialogUtil.showIOSDialog(activity, "提示", "您是否要删除该图片？", "取消", o -> {
                            DialogUtil.dismiss();
                        }, "删除", o -> {
                            listener.delete(item);
                            DialogUtil.dismiss();
                        });
                        // Returning false marks the long press as not consumed.
                        return false;
                    });
                }else {
                    plus.setOnClickListener(v -> {
                        listener.onPictureClick(item);
                    });
                }
            }
        }
    }

    public interface OnDeleteListener {
        void delete(ActivityItemBean item);
        void onPictureClick(ActivityItemBean item);
    }
}
