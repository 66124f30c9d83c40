/*
 * Lists call-log entries, one row per entry with its creation time, number and a readable duration
 * that transTime builds from a count of seconds.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.FamilyPhoneBean;

import java.util.List;

public class FamilyPhoneRecodAdapter extends BaseQuickAdapter<FamilyPhoneBean.CalllogBean, BaseViewHolder> {

    private Activity activity;

    public FamilyPhoneRecodAdapter(Activity activity, List<FamilyPhoneBean.CalllogBean> data) {
        super(R.layout.list_item_deail_record, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyPhoneBean.CalllogBean item) {
        helper.setText(R.id.time, item.getCreatetime());
        helper.setText(R.id.duration, transTime(item.getDuration()));
        helper.setText(R.id.phone, item.getNumber());
    }

    /**
     * Splits seconds into hours, minutes and seconds with unit suffixes, leaving out leading units
     * that would be zero. 45 gives "45秒" and 90 gives "1分30秒". 3725 gives 1 hour with 125 left
     * over, so "1时2分5秒". Below an hour the % 3600 has no effect. Null or non-numeric input throws
     * NumberFormatException, which is caught and yields "0" with no unit.
     */
    private static String transTime(String time) {
        try {
            Long totalTime = Long.parseLong(time);
            String hour = "";
            String minute = "";
            String second = "";
            if (totalTime < 60) {
                return totalTime + "秒";
            } else {
                if (totalTime < 60 * 60) {
                    minute = totalTime % 3600 / 60 + "分";
                    second = totalTime % 3600 % 60 + "秒";
                    return minute + second;
                } else {
                    hour = totalTime / 3600 + "时";
                    minute = totalTime % 3600 / 60 + "分";
                    second = totalTime % 3600 % 60 + "秒";
                    return hour + minute + second;
                }
            }
        } catch (Exception e) {
            return String.valueOf(0);
        }
    }
}
