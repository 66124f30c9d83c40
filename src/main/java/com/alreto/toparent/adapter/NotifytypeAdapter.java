/*
 * Binds home message list entries to rows of adapter_item_notifytype, and each row shows only the
 * entry's title. The list parameter is a raw type, so any element that is not a ListBean fails
 * with a ClassCastException when convert receives it.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.HomeMsgList;

import java.util.List;

public class NotifytypeAdapter extends BaseQuickAdapter<HomeMsgList.MsgPageBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private int width ;
    public NotifytypeAdapter(Context context, List datas, int width) {
        super(R.layout.adapter_item_notifytype, datas);
        this.mContext = context;
        this.width = width ;

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeMsgList.MsgPageBean.ListBean data) {
        // The title view id comes from butterknife's R class, not the app's R, so the layout's
        // view must carry that id for getView to find it.
        TextView msgtitle = helper.getView(butterknife.R.id.title) ;
        msgtitle.setText(data.getTitle());
    }
}
