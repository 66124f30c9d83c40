/*
 * Lists area entries from a registration area response, showing each entry's name in a single text
 * view.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.RegisterAreaBean;

import java.util.List;

public class AreaListAdapter extends BaseQuickAdapter<RegisterAreaBean.DataBean,BaseViewHolder> {
    private Context mContext;
    /**
     * Takes a raw List; each element must be a RegisterAreaBean.DataBean, or the cast into convert
     * fails with ClassCastException.
     */
    public AreaListAdapter(Context mContext,List data) {
        super(R.layout.adapter_item_area,data);
        this.mContext=mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Only delegates to the superclass, so the type logic is unchanged.
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegisterAreaBean.DataBean item) {
        TextView content = helper.getView(com.king.zxing.R.id.content);
        content.setText(item.getName());
    }
}
