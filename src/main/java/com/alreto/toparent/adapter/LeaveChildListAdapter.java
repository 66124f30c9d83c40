/*
 * Shows one row per child in the leave-request child list, with the class label, student name and
 * a round avatar. convert fills each row from an Ask4LeaveChildBean. The avatar address is the
 * bean's base URL followed by its image path. Glide shows the child icon while loading and again
 * if the load fails.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.Ask4LeaveChildBean;
import com.alreto.toparent.weiget.CircleImageView;

import java.util.List;

/**
 * 儿童列表
 */
public class LeaveChildListAdapter extends BaseQuickAdapter<Ask4LeaveChildBean, BaseViewHolder> {

    private Context mContext;

    public LeaveChildListAdapter(Context mContext, List datas) {
        super(R.layout.child_list_item_askleave,datas);
        this.mContext = mContext;
    }



    /**
     * Only defers to the superclass, so every row uses the single child_list_item_askleave layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, Ask4LeaveChildBean dataBean) {
        CircleImageView avatar=helper.getView(R.id.top_img);
        TextView name=helper.getView(R.id.name_tv);
        TextView classView=helper.getView(R.id.classes);
        // The unit and class names are joined with no separator, so unit "A" and class "3" show as
        // "A3"; a null part prints as the text "null".
        classView.setText(dataBean.getUnitName()+dataBean.getClassName());
        name.setText(dataBean.getStudentName());
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.user_icon_child)
                .error(R.drawable.user_icon_child)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The address is plain concatenation, so a base URL without a trailing slash runs straight
        // into the image path.
        Glide.with(mContext).load(dataBean.getBaseUrl()+dataBean.getImg()).apply(options).into(avatar);

    }
}
