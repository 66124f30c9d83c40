/*
 * Fills a horizontal strip of article slides: each cell loads the article image and, when tapped,
 * opens the article's link in H5Activity. Before it opens, the link gets the token, child id,
 * child name and unit id read from SharedHelper, so the web page receives the current session and
 * child.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

/**
 * Function:首页图文幻灯片
 */

public class HomeHorizontalAdapter extends BaseQuickAdapter<CmsBean.ArticlePageBean.ListBean, BaseViewHolder> {
    private Activity activity;
    /**
     * Same list instance that is handed to the base adapter.
     */
    private List<CmsBean.ArticlePageBean.ListBean> list;

    public HomeHorizontalAdapter(Activity activity, List<CmsBean.ArticlePageBean.ListBean> list) {
        super(R.layout.home_horizontal_adapter, list);
        this.activity = activity;
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsBean.ArticlePageBean.ListBean item) {
        ImageView imgHorizontal = helper.getView(R.id.img_horizontal);
        // An image is requested only when the address is non-null and is none of the placeholder
        // values: the literal text null, an empty string, or a bare media host address with or
        // without a trailing null. For any of these, no load is started for this cell.
        if (item.getImage_url() != null && !item.getImage_url().equals("null") && !item.getImage_url().equals("") && !item.getImage_url().equals("http://cdn.media.example/null") && !item.getImage_url().equals("http://files.media.example/null")&& !item.getImage_url().equals("http://cdn.media.example/") && !item.getImage_url().equals("http://files.media.example/")) {
            // The memory cache is skipped, but both source and decoded images are kept on disk.
            RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(item.getImage_url()).apply(options).into(imgHorizontal);
        }
        LogUtil.e(item.getImage_url());
        imgHorizontal.setOnClickListener(v -> {
            // Slides without a link ignore taps.
            if (item.getLink() != null && !item.getLink().equals("")) {
                Intent intent = new Intent(activity, H5Activity.class);
                // If the link already has a query string, the parameters are joined with &;
                // otherwise ? starts them. For example, page?id=1 becomes page?id=1&token=… and
                // page becomes page?token=….
                if (item.getLink().contains("?")) {
                    intent.putExtra("Url", item.getLink() + "&token="
                            + new SharedHelper(activity).getToken()
                            + "&studentUuid=" + new SharedHelper(activity).getChildId()
                            + "&studentName=" + new SharedHelper(activity).getChildName()
                            + "&schoolCode=" + new SharedHelper(activity).getUnitId());
                } else {
                    intent.putExtra("Url", item.getLink() + "?token="
                            + new SharedHelper(activity).getToken()
                            + "&studentUuid=" + new SharedHelper(activity).getChildId()
                            + "&studentName=" + new SharedHelper(activity).getChildName()
                            + "&schoolCode=" + new SharedHelper(activity).getUnitId());
                }
                intent.putExtra("showBackBar", true);
                activity.startActivity(intent);
            }

        });

    }
}
