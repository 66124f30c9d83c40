/*
 * Shows each category as its name plus an icon loaded with Glide, and falls back to a built-in
 * empty drawable when the item has no usable icon path.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.SafeAddTypeBean;

import java.util.List;

public class SchoolNearTypeAdapter extends BaseQuickAdapter<SafeAddTypeBean.DataBean, BaseViewHolder> {
    /**
     * This package-visible field hides the base adapter's mContext, and the Glide loads here are
     * tied to this context.
     */
    Context mContext;

    public SchoolNearTypeAdapter(List<SafeAddTypeBean.DataBean> dataBeans, Context context) {
        super(R.layout.list_item_safeaddtype, dataBeans);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeAddTypeBean.DataBean item) {
        helper.setText(R.id.safe_tv, item.getKeyname());

        // Null, the empty string and the literal text "null" all count as having no icon, and each
        // loads the placeholder.
        if (item.getRemarks() != null && !item.getRemarks().equals("")) {
            if (item.getRemarks().equals("null")) {
                Glide.with(mContext).load(R.drawable.empty).into((ImageView) helper.getView(R.id.safe_img));
            } else {
                // The icon URL is baseUrl and remarks joined with no separator, so base "B/" and
                // "x.png" give "B/x.png". A failed load shows the placeholder. Results skip the
                // memory cache but are cached on disk.
                RequestOptions options = new RequestOptions().error(R.drawable.empty).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(item.getBaseUrl() + item.getRemarks()).apply(options).into((ImageView) helper.getView(R.id.safe_img));
            }
        } else {
            Glide.with(mContext).load(R.drawable.empty).into((ImageView) helper.getView(R.id.safe_img));
        }
    }
}
