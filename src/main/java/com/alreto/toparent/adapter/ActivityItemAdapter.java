/*
 * Binds home module entries to list rows: an icon loaded with Glide from the entry's base URL
 * joined to its source image path, and the module name as text.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.HomeMoudleInfo;

import java.util.List;

public class ActivityItemAdapter extends BaseQuickAdapter<HomeMoudleInfo.DataBean, BaseViewHolder> {

    /**
     * Activity passed to Glide.with, so the image loads are tied to that activity's lifecycle.
     */
    private Activity activity;

    public ActivityItemAdapter(Activity activity, List<HomeMoudleInfo.DataBean> data) {
        super(R.layout.list_item_activity_service_item, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMoudleInfo.DataBean item) {
        ImageView icon = helper.getView(butterknife.R.id.icon);
        TextView text = helper.getView(butterknife.R.id.text);
        // DiskCacheStrategy.ALL keeps both the original download and the resized result on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // The base URL and image path are joined with no separator added, so any needed slash must
        // already be part of one of them.
        Glide.with(activity)
                .load(item.getBaseUrl()+item.getImage_list().getSourceImage())
                .apply(options)
                .into(icon);

        text.setText(item.getModule_name());
    }
}
