/*
 * Shows help-center categories, each row with a header and two quick links. Tapping the header
 * opens HelpListActivity with the category key under "data" and its name under "title". Tapping
 * either link logs the item and opens H5Activity on that link's URL, with an empty title and
 * showBackBar set to true. The activity passed to the constructor starts all three intents.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.mine.help.HelpListActivity;
import com.alreto.toparent.bean.HelperCenterItemBean;
import com.alreto.toparent.utils.LogUtil;

import java.util.List;

/**
 * 帮助中心
 */
public class HelpCenterAdapter extends BaseQuickAdapter<HelperCenterItemBean, BaseViewHolder> {

    private Activity activity;

    public HelpCenterAdapter(List<HelperCenterItemBean> items, Activity activity) {
        super(R.layout.list_item_helpcenter_main, items);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HelperCenterItemBean item) {
        helper.setText(R.id.help_enter, item.getItemName());

        helper.setText(R.id.tips1, item.getItem1Name());
        helper.setText(R.id.tips2, item.getItem2Name());


        // Listeners are replaced on each bind, so the intent always carries the key and name of
        // the item currently bound to this row.
        helper.getView(R.id.help_enter).setOnClickListener(l -> {
            Intent intent = new Intent(activity, HelpListActivity.class);
            intent.putExtra("data", item.getKey());
            intent.putExtra("title", item.getItemName());
            activity.startActivity(intent);
        });

        // The two link handlers differ only in the URL getter they read: item1Url belongs to tips1
        // and item2Url to tips2.
        helper.getView(R.id.tips1).setOnClickListener(l -> {
            LogUtil.e(item.toString());
            Intent intent = new Intent(activity, H5Activity.class);
            intent.putExtra("title", "");
            intent.putExtra("Url", item.getItem1Url());
            intent.putExtra("showBackBar", true);
            activity.startActivity(intent);
        });

        helper.getView(R.id.tips2).setOnClickListener(l -> {
            LogUtil.e(item.toString());
            Intent intent = new Intent(activity, H5Activity.class);
            intent.putExtra("title", "");
            intent.putExtra("Url", item.getItem2Url());
            intent.putExtra("showBackBar", true);
            activity.startActivity(intent);
        });
    }
}
