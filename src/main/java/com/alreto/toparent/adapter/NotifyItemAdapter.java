/*
 * Binds each notification category row: the icon, type name, content, an unread badge and a
 * readable creation time. A tap on the row opens NotifyListActivity for that category. The
 * activity given to the constructor serves both as Glide's lifecycle owner and as the context for
 * starting the next screen. Rows are recycled, so every view whose state differs by item is set on
 * each bind.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.home.notify.NotifyListActivity;
import com.alreto.toparent.bean.NotifyItemBean;
import com.alreto.toparent.utils.DateTimeUtil;

import java.util.List;

public class NotifyItemAdapter extends BaseQuickAdapter<NotifyItemBean.DataBean, BaseViewHolder> {

    private Activity activity;
    public NotifyItemAdapter(List<NotifyItemBean.DataBean> datas, Activity activity) {
        super(R.layout.adapter_item_notify_new, datas);
        this.activity = activity ;
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyItemBean.DataBean data) {
        TextView time = helper.getView(R.id.time) ;
        TextView type = helper.getView(R.id.type) ;
        TextView content = helper.getView(R.id.content) ;
        ImageView icon = helper.getView(R.id.imgs) ;
        LinearLayout root = helper.getView(R.id.root) ;
        TextView notify_num = helper.getView(R.id.notify_num);
        // An icon path that is null, empty or the literal text "null" counts as absent and shows
        // the bell drawable instead. A present path is appended to the base URL, and the user icon
        // is shown if that load fails.
        if(data.getIconPath()!=null && !data.getIconPath().equals("") && !data.getIconPath().equals("null")){
            RequestOptions options = new RequestOptions().
                    error(R.drawable.user_icon_parent).dontAnimate();
            Glide.with(activity).load(data.getBaseUrl()+data.getIconPath()).apply(options).into(icon) ;
        }else{
            Glide.with(activity).load(R.drawable.notify_bells_white).into(icon);
        }
        type.setText(data.getMsgTypeName());
        content.setText(data.getContent());
        // Badge rule: zero or less hides the badge with GONE so it takes no space. 1 to 99 shows
        // the count padded with spaces, so 7 becomes " 7 ". Anything above 99, such as 150, shows
        // "99+".
        if (data.getIsreadNum() > 0) {
            notify_num.setVisibility(View.VISIBLE);
            if (data.getIsreadNum() > 99) {
                notify_num.setText("99+");
            } else {
                notify_num.setText(" " + data.getIsreadNum() + " ");
            }
        } else {
            notify_num.setVisibility(View.GONE);
        }
        // DateTimeUtil.timeRead4Man formats the raw creation time for display.
        time.setText(DateTimeUtil.timeRead4Man(data.getCreatetime()));
        // The listener is replaced on every bind, so it always captures the data of the row
        // currently shown.
        root.setOnClickListener(v -> {
            Intent home_notify = new Intent(activity, NotifyListActivity.class);
            // The message type is turned into a string by appending "" because the receiving
            // screen reads "keyId" as text.
            home_notify.putExtra("keyId", data.getMsgType()+"");
            home_notify.putExtra("icon", data.getBaseUrl()+data.getIconPath());
            home_notify.putExtra("titleName",data.getMsgTypeName());
            activity.startActivity(home_notify);
        });
    }
}
