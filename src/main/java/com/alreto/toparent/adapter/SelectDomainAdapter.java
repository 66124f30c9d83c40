/*
 * Lists area entries by name and reports the tapped entry to the listener given at construction,
 * passing the bound item itself.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.RegisterAreaBean;

import java.util.List;

public class SelectDomainAdapter extends BaseQuickAdapter<RegisterAreaBean.DataBean, BaseViewHolder> {

    private Activity context;
    private onSelecrDomainListener listener;

    public SelectDomainAdapter(List<RegisterAreaBean.DataBean> data, Activity activity,onSelecrDomainListener listener) {
        super(R.layout.adapter_item_area, data);
        this.context=activity;
        this.listener=listener;

    }

    @Override
    protected void convert(BaseViewHolder helper, final RegisterAreaBean.DataBean item) {
        TextView index = helper.getView(R.id.content);
        LinearLayout linearLayout = helper.getView(R.id.lyaout_index);

        index.setText(item.getName());

        // The lambda captures the item of this binding, so a recycled row reports the entry it
        // currently shows. The listener must be non-null.
        linearLayout.setOnClickListener(v -> listener.onChangeArea(item));
    }
    public interface  onSelecrDomainListener{
        /**
         * Receives the tapped data object itself, not a copy or a position.
         */
        void onChangeArea(RegisterAreaBean.DataBean bean);
    }

}
