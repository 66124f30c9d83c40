/*
 * Lists leave requests. Each row shows the student's avatar, a title built from the student name,
 * the creation date, the leave type, the start and end times and a coloured status. Tapping a row
 * opens AskLeaveDetailActivity for that request.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.home.ask4leave.AskLeaveDetailActivity;
import com.alreto.toparent.bean.Ask4LeaveRecordBean;

import java.util.List;

public class Ask4LeaveRecordAdapter extends BaseQuickAdapter<Ask4LeaveRecordBean, BaseViewHolder> {
    private Activity activity;

    public Ask4LeaveRecordAdapter(@Nullable List<Ask4LeaveRecordBean> data, Activity act) {
        super(R.layout.list_item_ask4leave_record_item, data);
        activity = act;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Ask4LeaveRecordBean item) {
        ImageView img = helper.getView(R.id.img);
        // An avatar path that is null, empty or the literal text "null" falls back to the bundled
        // child icon instead of a URL built from baseUrl plus the path.
        if (item.getImg()!=null&&!item.getImg().equals("")&&!item.getImg().equals("null")) {
            RequestOptions options = new RequestOptions().fitCenter().error(R.drawable.user_icon_child)
                    .circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(item.getBaseUrl()+item.getImg()).apply(options).into(img);
        } else {
            Glide.with(activity).load(R.drawable.user_icon_child).into(img);
        }
        helper.setText(R.id.title, item.getStudentName() + "的请假申请");
        // Only the part before the first space is shown, so a value of "A B" gives "A". A null
        // value, or one with no space, shows "暂无" instead.
        if(item.getCreateTime()!=null&&item.getCreateTime().contains(" ")) {
            helper.setText(R.id.time, item.getCreateTime().split(" ")[0]);
        }else {
            helper.setText(R.id.time,"暂无");
        }
        helper.setText(R.id.type, item.getLeaveType());
        helper.setText(R.id.start, item.getStartTime());
        helper.setText(R.id.end, item.getEndTime());
        // Status 0 is pending, 1 approved and 2 rejected; other values leave the status view as it
        // was bound before.
        switch (item.getStatus()) {
            case 0:
                helper.setText(R.id.status, "待审批");
                helper.setTextColor(R.id.status, Color.parseColor("#FFF8AF07"));
                break;
            case 1:
                helper.setText(R.id.status, "审批通过");
                helper.setTextColor(R.id.status, Color.parseColor("#FF00CBB4"));
                break;
            case 2:
                helper.setText(R.id.status, "审批不通过");
                helper.setTextColor(R.id.status, Color.parseColor("#FFE50303"));
                break;
        }
        helper.getView(R.id.root).setOnClickListener(v -> {
            // The detail screen receives the request uuid as "id", the base URL joined with the
            // avatar path as "stuImg", the voice path as "record" and the base URL on its own.
            Intent intent = new Intent(activity, AskLeaveDetailActivity.class);
            intent.putExtra("id", item.getUuid());
            intent.putExtra("stuImg", item.getBaseUrl()+item.getImg());
            intent.putExtra("record", item.getVoicePath());
            intent.putExtra("baseurl",item.getBaseUrl());
            activity.startActivity(intent);

        });
    }

}
