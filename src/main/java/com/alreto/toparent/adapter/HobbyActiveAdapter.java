/*
 * Lists hobby items as colored cards. The item's index picks a color pair from ColorConfig: the
 * first color is the card background and the second the label text. A tap on the row reports the
 * item to an optional listener.
 */
package com.alreto.toparent.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.utils.ColorConfig;
import com.alreto.toparent.utils.LogUtil;

import java.util.List;

public class HobbyActiveAdapter extends BaseQuickAdapter<HobbyBean, BaseViewHolder> {

    private final OnClickListener listener;

    public HobbyActiveAdapter(List<HobbyBean> cardList, OnClickListener listener) {
        super(R.layout.list_item_hobby, cardList);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HobbyBean item) {
        helper.setText(R.id.tips, item.getName());
        CardView cardView = helper.getView(R.id.root);
        LogUtil.e("--->HobbyAdapter__>" + item.getIndex());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // ColorConfig has to return valid color strings for every index that appears.
        ColorConfig.Colors colors = ColorConfig.getColors(item.getIndex());
        cardView.setCardBackgroundColor(Color.parseColor(colors.getColor1()));
        helper.setTextColor(R.id.tips, Color.parseColor(colors.getColor2()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps are ignored.
                if (listener != null) {
                    listener.click(item);
                }
            }
        });
    }

    public interface OnClickListener {
        void click(HobbyBean bean);
    }
}
