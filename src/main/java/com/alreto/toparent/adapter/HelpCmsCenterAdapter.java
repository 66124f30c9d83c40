/*
 * Shows help-center tags as rows with an image and a keyname, loading each image with Glide into
 * help_img.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.HelpCenterBean;

import java.util.List;

/**
 * 帮助中心图片
 */
public class HelpCmsCenterAdapter extends BaseQuickAdapter<HelpCenterBean.ListTagBean, BaseViewHolder> {
    private Activity activity;

    public HelpCmsCenterAdapter(List<HelpCenterBean.ListTagBean> items, Activity activity) {
        super(R.layout.list_item_cms_helpcenter, items);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HelpCenterBean.ListTagBean item) {

        ImageView imgHelp = helper.getView(R.id.help_img);
        // No image path exists when remarks is null, empty or the literal string "null"; those
        // rows show the bundled user_icon_child drawable. mContext here is the context held by
        // BaseQuickAdapter.
        if (item.getRemarks() == null || item.getRemarks().equals("") || item.getRemarks().equals("null")) {
            Glide.with(mContext)
                    .load(R.drawable.user_icon_child)
                    .into(imgHelp);
        } else {
            // The same drawable serves as placeholder and error image, so a failed download looks
            // the same as a missing path. The memory cache is skipped while disk caching keeps
            // every variant, and dontAnimate stops the fade-in on rebind.
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.user_icon_child)
                    .error(R.drawable.user_icon_child)
                    .skipMemoryCache(true)
                    .dontAnimate()//防止闪烁
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // baseUrl and remarks are joined with no separator, so any slash between them must
            // already be part of one of the two values.
            Glide.with(mContext)
                    .load(item.getBaseUrl() + item.getRemarks())
                    .apply(requestOptions)
                    .into(imgHelp);
        }

        helper.setText(R.id.help_enter, item.getKeyname());
    }
}
