/*
 * Shows the message tags as coloured cards. Each DataBean supplies its label text, and its index
 * selects a colour pair from ColorConfig. The first colour of the pair fills the card and the
 * second colours the text. Tapping a card passes its bean to the OnSelectListener given at
 * construction.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.graphics.Color;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.LeaveMsgFlagBean;
import com.alreto.toparent.utils.ColorConfig;

import java.util.List;

/**
 * 家長留言選擇標签
 */
public class LeaveMsgAdapter extends BaseQuickAdapter<LeaveMsgFlagBean.DataBean, BaseViewHolder> {
    /**
     * Stored at construction but not read by the shown code.
     */
    private Activity activity;
    private OnSelectListener listener;

    public LeaveMsgAdapter(List<LeaveMsgFlagBean.DataBean> datas, Activity activity,OnSelectListener listener) {
        super(R.layout.list_item_ask4leave_tag,datas);
        this.activity = activity;
        this.listener=listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, LeaveMsgFlagBean.DataBean dataBean) {
        helper.setText(R.id.tips,dataBean.getKeyname());
        CardView cardView=helper.getView(R.id.root);
        ColorConfig.Colors colors=ColorConfig.getColors(dataBean.getIndex());
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so both
        // ColorConfig strings must be colour strings such as "#RRGGBB".
        cardView.setCardBackgroundColor(Color.parseColor(colors.getColor1()));
        helper.setTextColor(R.id.tips, Color.parseColor(colors.getColor2()));
        // The listener is called without a null check, so it must be supplied at construction.
        helper.getView(R.id.root).setOnClickListener((v)->{
            listener.onTagClick(dataBean);
        });
    }

    public interface OnSelectListener{
        void onTagClick(LeaveMsgFlagBean.DataBean bean);
    }
}
