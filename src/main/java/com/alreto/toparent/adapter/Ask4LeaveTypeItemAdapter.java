/*
 * Binds a list of selectable leave options, each drawn with a checked or unchecked box from its
 * isCheck flag. Taps go to the OnClickListener together with the dataType fixed at construction.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.AskLeaveItemBean;

import java.util.List;

public class Ask4LeaveTypeItemAdapter extends BaseQuickAdapter<AskLeaveItemBean, BaseViewHolder> {

    Activity activity;
    OnClickListener listener;
    /**
     * Passed back unchanged on every click, so a listener shared by several lists can tell which
     * one the tap came from.
     */
    int dataType;

    public Ask4LeaveTypeItemAdapter(@Nullable List<AskLeaveItemBean> data, Activity act, OnClickListener listener, int type) {
        super(R.layout.list_item_ask4leave_select_item, data);
        activity = act;
        this.listener = listener;
        this.dataType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AskLeaveItemBean item) {
        // The box only mirrors isCheck and the adapter never changes it, so a tap shows only after
        // the listener updates the bean and the list is refreshed.
        if (item.isCheck()) {
            Glide.with(activity).load(R.drawable.ck_check).into((ImageView) helper.getView(R.id.check));
        } else {
            Glide.with(activity).load(R.drawable.ck_default).into((ImageView) helper.getView(R.id.check));
        }
        helper.setText(R.id.tips, item.getName());
        helper.getView(R.id.root).setOnClickListener(v -> {
            listener.click(item, dataType);
        });
    }

    public interface OnClickListener {
        void click(AskLeaveItemBean bean, int dataType);
    }
}
