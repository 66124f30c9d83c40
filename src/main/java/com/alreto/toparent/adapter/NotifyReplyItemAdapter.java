/*
 * Binds one reply per row: the replier's name with a full-width colon appended, the reply time and
 * the reply content. Each row uses the adapter_reply_item_notify layout.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.NotifyReply;

import java.util.List;

public class NotifyReplyItemAdapter extends BaseQuickAdapter<NotifyReply.DataBean.ReplyListBean, BaseViewHolder> {
    private Context mContext;

    public NotifyReplyItemAdapter(Context context, List<NotifyReply.DataBean.ReplyListBean> datas) {
        super(R.layout.adapter_reply_item_notify, datas);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NotifyReply.DataBean.ReplyListBean data) {
        ImageView user_img = helper.getView(R.id.user_img);
        TextView user_name = helper.getView(R.id.user_name);
        TextView creat_time = helper.getView(R.id.creat_time);
        AppCompatTextView content = helper.getView(R.id.content);
        // setText is skipped for a null name, so a recycled row keeps its earlier text; a non-null
        // name ends with "：".
        if (data.getReplyUserName() != null) {
            user_name.setText(data.getReplyUserName().toString() + "：");
        }
        // The time is set even when null; TextView shows null as empty text.
        creat_time.setText(data.getReplyTime());
        // Like the name, null content skips setText and leaves the view's current text.
        if (data.getReplyContent() != null) {
            content.setText(data.getReplyContent());
        }
    }
}
