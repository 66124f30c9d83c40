/*
 * Shows hobbies as coloured cards in the add/delete layout, where tapping a card asks the listener
 * to remove that hobby. Binding mirrors HobbyAdapter: the name is set, ColorConfig.getColors
 * chooses the card and text colours from the item's index, and the card click calls
 * OnClickListener.delete with the bound item.
 */
package com.alreto.toparent.adapter;

import android.graphics.Color;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.utils.ColorConfig;
import com.alreto.toparent.utils.LogUtil;

import java.util.List;

public class HobbyAddDelAdapter extends BaseQuickAdapter<HobbyBean, BaseViewHolder> {
    private OnClickListener listener;

    public HobbyAddDelAdapter(List<HobbyBean> data, OnClickListener listener) {
        super(R.layout.list_item_hobby_add_del, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HobbyBean item) {
        helper.setText(R.id.tips, item.getName());
        CardView cardView = helper.getView(R.id.root);
        LogUtil.e("--->ADDDEL__>" + item.getIndex());
        ColorConfig.Colors colors = ColorConfig.getColors(item.getIndex());
        cardView.setCardBackgroundColor(Color.parseColor(colors.getColor1()));
        helper.setTextColor(R.id.tips, Color.parseColor(colors.getColor2()));
        // The listener gets the item captured at bind time; this adapter does not remove it from
        // its own data, so the list changes only if the caller does that.
        helper.getView(R.id.root).setOnClickListener(v -> {
            listener.delete(item);
        });
    }

    public interface OnClickListener {
        void delete(HobbyBean bean);
    }
}
