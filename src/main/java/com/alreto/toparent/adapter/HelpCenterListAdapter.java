/*
 * Lists help articles by name; tapping one hands it to ImpCMS.redirectUrlNews along with its uuid,
 * the code "04", two display flags and a SharedHelper for the activity.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.presenter.ImpCMS;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

/**
 * 帮助中心列表信息
 */
public class HelpCenterListAdapter extends BaseQuickAdapter<CmsBean.ArticlePageBean.ListBean, BaseViewHolder> {

    private Activity activity;

    public HelpCenterListAdapter(List<CmsBean.ArticlePageBean.ListBean> items, Activity activity) {
        super(R.layout.list_item_help_list, items);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CmsBean.ArticlePageBean.ListBean item) {

        helper.setText(R.id.tips, item.getName());
        helper.getView(R.id.tips).setOnClickListener(l -> {
            // The bean stores both flags as integers; any nonzero value counts as true and zero as
            // false, so 2 behaves the same as 1.
            boolean htmlHead = item.getHtmlHead() != 0;
            boolean shard = item.getIsShard() != 0;
            new ImpCMS().redirectUrlNews(activity, item.getUuid(), "04", htmlHead, shard, new SharedHelper(activity), item);
        });
    }
}
