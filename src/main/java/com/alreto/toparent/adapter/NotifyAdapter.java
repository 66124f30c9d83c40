/*
 * Shows notice rows with a type icon, unread marker, readable time, title with student name,
 * content and sender line. The icon address is the base URL followed by the icon path, with
 * notify_class shown if the load fails. setRead is separate from binding. It sends the stored
 * token and a uuid through RequestUtils.setRead, and a failure is only logged. The width and icon
 * fields are stored at construction but not read by the shown code.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家長通知适配器
 */
public class NotifyAdapter extends BaseQuickAdapter<HomeMsgList.MsgPageBean.ListBean, BaseViewHolder> {

    private Activity mContext;
    private String icon;
    private int width;

    public NotifyAdapter(Activity mContext, List datas, int width, String iconUrl) {
        super(R.layout.adapter_item_notify, datas);
        this.mContext = mContext;
        this.width = width;
        this.icon = iconUrl;
    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeMsgList.MsgPageBean.ListBean dataBean) {
        ImageView typeImg = helper.getView(R.id.type_img);
        ImageView readImg = helper.getView(R.id.read_img);
        TextView creatTime = helper.getView(R.id.creatTime);
        TextView titleTv = helper.getView(R.id.title);
        TextView contentTv = helper.getView(R.id.content);
        LinearLayout senderLayout = helper.getView(R.id.linear_sender);
        TextView senderTv = helper.getView(R.id.sender);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.notify_class);
        Glide.with(mContext).load(dataBean.getBaseurl() + dataBean.getIcon()).apply(options).into(typeImg);
        // An isread of 0 shows the unread marker and 1 hides it. Any other value leaves the
        // visibility the recycled view already had.
        if (dataBean.getIsread() == 0) {
            readImg.setVisibility(View.VISIBLE);
        } else if (dataBean.getIsread() == 1) {
            readImg.setVisibility(View.GONE);
        }
        // Title "T" with student "S" becomes "T(S)"; a null or empty student name leaves the title
        // alone.
        String studentName = (dataBean.getStudentName() == null || dataBean.getStudentName().equals("")) ? "" : "(" + dataBean.getStudentName() + ")";
        creatTime.setText(DateTimeUtil.timeRead4Man2(dataBean.getCreatetime()));
        titleTv.setText(dataBean.getTitle() + studentName);
        // Without a sender, the content is shown as plain text and the sender row is hidden. With
        // a sender, the content is wrapped in grey font markup and the row reads "由<name>发送".
        if (dataBean == null || (dataBean.getSenderName() == null || dataBean.getSenderName().equals(""))) {
            contentTv.setText(dataBean.getContent());
            senderLayout.setVisibility(View.GONE);
        } else {
            // Html.fromHtml parses the whole string, so any tags inside the content itself are
            // rendered as markup too.
            contentTv.setText(Html.fromHtml("<font color=\"#666666\"> " + dataBean.getContent() + "</font>"));
            senderLayout.setVisibility(View.VISIBLE);
            senderTv.setText("由" + dataBean.getSenderName() + "发送");
        }
    }


    /**
     * Marks one notice read on the server by its uuid. It does not change the local bean or
     * refresh the row, so the unread marker stays until the list is reloaded.
     */
    public void setRead(String uuid) {
        Map params = new HashMap<>();
        SharedHelper sharedHelper = new SharedHelper(mContext);
        params.put("token", sharedHelper.getToken());
        params.put("uuid", uuid);
        RequestUtils.setRead(params, mContext, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult result) {
                result.isResult();
            }

            @Override
            public void onError(Throwable ex) {
                // An error is only written to the log and never reported to the caller.
                LogUtil.e(ex.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
