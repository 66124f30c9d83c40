/*
 * Binds service products to image tiles. The image comes from the item's base file path joined to
 * its source image, or a fallback drawable when the path is missing, empty or the text "null".
 * Tapping a tile that has a link opens H5Activity with a URL built by CommonUtils.isUrlWithParam,
 * plus query parameters for card need, ring binding, child binding and device status.
 * AppTools.isFastClick drops repeated quick taps.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

public class AllServiceAdapter extends BaseQuickAdapter<GoodListBean, BaseViewHolder> {


    private Activity activity;

    public AllServiceAdapter(Activity activity, List<GoodListBean> data) {
        super(R.layout.list_allservice_button, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodListBean item) {

        FrameLayout rootView = helper.getView(com.umeng.R.id.root);
        ImageView mainBgView = helper.getView(R.id.main_bg);


        // The image is used only if the image object exists and its path is non-null, non-empty
        // and not the literal string "null".
        if (item.getProductImageList() != null
                && item.getProductImageList().getSourceImage() != null
                && !item.getProductImageList().getSourceImage().equals("")
                && !item.getProductImageList().getSourceImage().equals("null")) {
            // Skips the memory cache but keeps every version in the disk cache, and shows
            // service_zw both while loading and on failure.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.service_zw)//加载图片时的图片
                    .error(R.drawable.service_zw)//加载失败的图片
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全尺寸

            Glide.with(activity)
                    .load(item.getBaseFilePath() + item.getProductImageList().getSourceImage())
                    .apply(options)
                    .into(mainBgView);
        } else {
            // The fallback also goes through Glide, so in a recycled row it replaces any earlier
            // request and image on the same view.
            Glide.with(activity)
                    .load(R.drawable.service_zw)
                    .into(mainBgView);
        }

        rootView.setOnClickListener(l -> {

            if (AppTools.isFastClick()) return;
            // A tile without a link does nothing when tapped.
            if (item.getLinkUrl() != null && !item.getLinkUrl().equals("")) {
                LogUtil.e(CommonUtils.isUrlWithParam(activity, item.getLinkUrl(), item.getUuid()));
                Intent intent = new Intent(activity, H5Activity.class);
                // Extra parameters are appended with '&', so the URL from isUrlWithParam needs to
                // already have a query part. isBindRing is always 0. The child-binding and payable
                // flags are read from SharedHelper at tap time, so they reflect the current stored
                // values.
                intent.putExtra("Url",
                        CommonUtils.isUrlWithParam(activity, item.getLinkUrl(), item.getUuid())
                                + "&isNeedCard=" + item.getNeedCard()
                                + "&isBindRing=0"
                                + "&isBindChild=" + new SharedHelper(activity).getBindChild()
                                + "&hasDevice=" + new SharedHelper(activity).getPayable());
                activity.startActivity(intent);
            }
        });

    }
}
