/*
 * Shows recently used service goods, one per row. Each row shows a large image, the goods name and
 * a validity range. A tap opens the goods link in H5Activity with account and device flags added
 * as query parameters. Start and expiry times are cut to their first space-separated part before
 * display.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.bean.GoodListBean;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

public class RecentServiceAdapter extends BaseQuickAdapter<GoodListBean, BaseViewHolder> {

    private Activity activity;

    public RecentServiceAdapter(List<GoodListBean> datas, Activity activity) {
        super(R.layout.layout_mine_recent_list_item, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodListBean data) {
        LinearLayout goods_ll = helper.getView(R.id.root);
        ImageView img = helper.getView(R.id.main_bg);
        // The error drawable is used when the image fails to load. With the memory cache skipped
        // and all disk caching on, rebinding reads from disk.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(R.drawable.mine_kq_bg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // getProductImageList() is dereferenced directly here, so each item must carry a non-null
        // image list object.
        Glide.with(activity).load(data.getBaseFilePath() + data.getProductImageList().getBigImage()).apply(options).into(img);
        helper.setText(R.id.name, data.getGoods_name());
        String after = "";
        String before = "";
        // A value such as "A B" keeps only "A". A null or empty value passes through unchanged,
        // and null appears as "null" in the range text built below.
        if (data.getBeginTime() != null && !data.getBeginTime().equals("")) {
            before = data.getBeginTime().split(" ")[0];
        } else {
            before = data.getBeginTime();
        }

        if (data.getExpireTime() != null && !data.getExpireTime().equals("")) {
            after = data.getExpireTime().split(" ")[0];
        } else {
            after = data.getExpireTime();
        }

        helper.setText(R.id.dis, "有效期:" + before + "~" + after);
        goods_ll.setOnClickListener(ll -> {
            // The tap is ignored when AppTools.isFastClick() returns true.
            if (AppTools.isFastClick()) return;
            // Only a non-null, non-empty link opens a page; otherwise the tap does nothing.
            if (data.getLinkUrl() != null && !data.getLinkUrl().equals("")) {
                Intent home_h5 = new Intent(activity, H5Activity.class);
                // CommonUtils.isUrlWithParam combines the link with the goods uuid. Four
                // parameters are then appended with "&": isNeedCard from the item, isBindRing
                // fixed at 0, and isBindChild and hasDevice read from SharedHelper.
                String url = CommonUtils.isUrlWithParam(activity, data.getLinkUrl(), data.getUuid()) + "&isNeedCard=" + data
                        .getNeedCard() + "&isBindRing=" + 0 +"&isBindChild="+new SharedHelper(activity).getBindChild() +"&hasDevice="+new SharedHelper(activity).getPayable();
                home_h5.putExtra("Url", url);
                activity.startActivity(home_h5);
            }
        });
    }



}
