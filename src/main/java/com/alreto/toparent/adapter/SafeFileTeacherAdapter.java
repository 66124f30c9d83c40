/*
 * Lists recipients of an item by name with a read or unread state. A read row gets dark text, the
 * suffix "已读" (read) and an open-eye icon. Every other row gets grey text, "未读" (unread) and a
 * closed-eye icon. The list passed in is handed to the base adapter and also kept in a field.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.SafeFileBean;

import java.util.ArrayList;

public class SafeFileTeacherAdapter extends BaseQuickAdapter<SafeFileBean.RepListBean, BaseViewHolder> {

    private Activity activity;
    /**
     * This field holds the same list reference that the base adapter displays. Inside convert, the
     * parameter named data hides it.
     */
    private ArrayList<SafeFileBean.RepListBean> data;

    public SafeFileTeacherAdapter(ArrayList<SafeFileBean.RepListBean> datas, Activity activity) {
        super(R.layout.list_item_safefeile_teacher, datas);
        this.activity = activity;
        this.data = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeFileBean.RepListBean data) {
        ImageView img = helper.getView(R.id.isRead_img);
        TextView teacher = helper.getView(R.id.teacher_tv);
        // Only isread equal to 1 counts as read. Any other value, such as 0 or 2, takes the unread
        // branch.
        if (data.getIsread() == 1) {
            teacher.setText(data.getName() + "已读");
            teacher.setTextColor(Color.parseColor("#333333"));
            // Glide uses the base adapter's inherited mContext, not the stored activity.
            Glide.with(mContext).load(R.mipmap.eyeopen).into(img);
        } else {
            teacher.setText(data.getName() + "未读");
            teacher.setTextColor(Color.parseColor("#9B9B9B"));
            Glide.with(mContext).load(R.mipmap.eyeclose).into(img);
        }
    }

}
