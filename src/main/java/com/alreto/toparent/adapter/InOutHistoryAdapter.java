/*
 * Renders each entry-exit history record as a row. A status label with a colour chosen by
 * accessType, the student's name, the time part of the arrival time and a face photo are shown.
 * Tapping the photo opens it alone in ShowSigleImgActivity. Rows come from the list given to the
 * base adapter, and convert is the only place that adds behaviour.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.bean.InOutList;

import java.util.ArrayList;
import java.util.List;

public class InOutHistoryAdapter extends BaseQuickAdapter<InOutList.DataBean, BaseViewHolder> {
    private Context mContext;

    /**
     * The list is untyped here and is passed straight to the base adapter with the history row
     * layout.
     */
    public InOutHistoryAdapter(Context context, List data) {
        super(R.layout.adapter_item_inoutschool_history, data);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, InOutList.DataBean data) {
        ImageView ruleImg = helper.getView(R.id.rule_img);
        ImageView img = helper.getView(R.id.img);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView ruleTv = helper.getView(R.id.rule_tv);
        TextView timeTv = helper.getView(R.id.time_tv);
        TextView statuesTv = helper.getView(R.id.statues_tv);
        RecyclerView recyclerView2 = helper.getView(R.id.recyclerView_contentinout);


        String type = "";
        // Only accessType 1 counts as entering school. Every other value, including 0, 2 or 3, is
        // shown as having left.
        if (data.getAccessType() == 1) {
            type = "进校";
        } else {
            type = "离校";
        }

        statuesTv.setText(data.getStudentName() + "已" + type);
        ImageView point = helper.getView(R.id.point);
        //进校
        if (data.getAccessType() == 1) {
            statuesTv.setBackgroundResource(R.mipmap.home_button);
        }
        //其他
        else {
            statuesTv.setBackgroundResource(R.mipmap.home_button_oragne);
        }

        nameTv.setText(data.getStudentName());
        // Index 11 is where the hour starts in a "yyyy-MM-dd HH:mm" string, so only "HH:mm" is
        // kept after "时间". A null value or one of 11 characters or fewer shows "时间 暂无".
        if (data.getArriveTime()!=null&&data.getArriveTime().length() > 11) {
            timeTv.setText("时间" + data.getArriveTime().substring(11, data.getArriveTime().length()));
        } else {
            timeTv.setText("时间 暂无");
        }

        if (data.getFaceUrl() != null && !data.getFaceUrl().equals("")) {
            // The default face is shown if the remote load fails. With no URL at all, the default
            // is loaded directly.
            RequestOptions options = new RequestOptions().error(R.drawable.default_face);//加载失败显示默认头像
            Glide.with(mContext).load(data.getFaceUrl()).apply(options).into(img);
        } else {
            Glide.with(mContext).load(R.drawable.default_face).into(img);
        }
        img.setOnClickListener(v -> {
            // A tap does nothing when there is no face URL. NEW_TASK is added because mContext is
            // a plain Context here.
            if (data.getFaceUrl() != null && !data.getFaceUrl().equals("")) {
                ArrayList<String> images = new ArrayList<>();
                images.add(data.getFaceUrl());
                Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                intent.putStringArrayListExtra("picture", images);
                intent.putExtra("currentPos", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        });

    }

}
