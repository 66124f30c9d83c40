/*
 * Lists homework entries with time, title and a content line that starts with the sender in
 * brackets. It also takes a one-character subject label from the title.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.HomeWorkBean;

import java.util.List;

public class HomeWorkItemAdapter extends BaseQuickAdapter<HomeWorkBean.DataBean, BaseViewHolder> {
    private Activity activity;

    public HomeWorkItemAdapter(List<HomeWorkBean.DataBean> data, Activity activity) {
        super(R.layout.list_item_homework, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkBean.DataBean item) {
        helper.setText(R.id.time, item.getCreatetime());
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content, "[" + item.getSenderName() + "] " + item.getContent());
        TextView subject = helper.getView(R.id.subject);
        // The label is the first character after the first opening parenthesis, so Homework(Math)
        // gives M. A title that ends in ( or has two opening parentheses in a row makes split or
        // substring throw; the exception is caught and logged, and no label is set.
        if (item.getTitle() != null && !item.getTitle().equals("") && item.getTitle().contains("(")) {
            try {
                subject.setText(item.getTitle().split("\\(")[1].substring(0, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            subject.setText("");
        }
    }
}
