/*
 * Binds each leave tag to a card in a list: the tag's name is the card text, its index picks a
 * colour pair from ColorConfig, and tapping the card hands the tag to the OnSelectListener given
 * at construction.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.Ask4LeaveTagBean;
import com.alreto.toparent.utils.ColorConfig;
import com.alreto.toparent.utils.LogUtil;

import java.util.List;

public class Ask4LeaveFlagAdapter extends BaseQuickAdapter<Ask4LeaveTagBean, BaseViewHolder> {
    private  OnSelectListener listener;
    private  Activity activity;

    public Ask4LeaveFlagAdapter(@Nullable List<Ask4LeaveTagBean> data, Activity act,OnSelectListener listener) {
        super(R.layout.list_item_ask4leave_tag, data);
        activity=act;
        this.listener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Ask4LeaveTagBean item) {
        helper.setText(R.id.tips, item.getTagName());
        CardView cardView=helper.getView(R.id.root);
        LogUtil.e("--->Ask4LeaveFlagAdapter--->>"+item.getIndex());
        // The item's index selects the pair. The first colour fills the card background and the
        // second colours the label text, both parsed by Color.parseColor, so each must be a colour
        // string it accepts.
        ColorConfig.Colors colors= ColorConfig.getColors(item.getIndex());
        cardView.setCardBackgroundColor(Color.parseColor(colors.getColor1()));
        helper.setTextColor(R.id.tips,Color.parseColor(colors.getColor2()));
        helper.getView(R.id.root).setOnClickListener(v->{
            listener.onTagClick(item);
        });
    }
    public interface OnSelectListener{
        void onTagClick(Ask4LeaveTagBean item);
    }
}
