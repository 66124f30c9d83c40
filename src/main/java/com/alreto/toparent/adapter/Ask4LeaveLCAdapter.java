/*
 * Renders the approval chain of a leave request as a vertical timeline, one row per approver. When
 * the approver is the logged-in user, the row shows that user's stored avatar and hides the
 * opinion, label and job views. Otherwise it loads the approver's avatar from baseUrl plus the
 * avatar path, shows the opinion and maps approvalType to a coloured status word. Every row then
 * sets the dashed connector lines above and below it, using the item's position against the size
 * of the list held in data.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.AskLeaveDetailBean;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DashLineVerticalView;

import java.util.List;

public class Ask4LeaveLCAdapter extends BaseQuickAdapter<AskLeaveDetailBean.ApprovalListBean, BaseViewHolder> {
    private Activity activity;
    private List<AskLeaveDetailBean.ApprovalListBean> data;
    public Ask4LeaveLCAdapter(@Nullable List<AskLeaveDetailBean.ApprovalListBean> data, Activity act) {
        super(R.layout.list_item_splc, data);
        activity=act;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AskLeaveDetailBean.ApprovalListBean item) {
        TextView content=helper.getView(R.id.content);
        TextView text=helper.getView(R.id.shenpi_tv);
        TextView job=helper.getView(R.id.job);
        TextView status=helper.getView(R.id.status);
        ImageView img=helper.getView(R.id.img);
        // Both avatar sources share these options: a round crop, the child icon while loading and
        // on error, no memory cache but full disk caching.
        RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.user_icon_child).error(R.drawable.user_icon_child)
                .circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        if(item.getIsMe().equals("1")){//审批人是当前登录用户时，显示当前用户的头像
            Glide.with(activity).load(new SharedHelper(activity).getCurrenUserAvatar())
                    .apply(options)
                    .into(img);
            helper.setText(R.id.name,item.getApprovalUserName());
            content.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            job.setVisibility(View.GONE);
        }else {
            //否则显示审批用户的头像
            if (item.getAvatarUrl()!=null&&!item.getAvatarUrl().equals("") ) {
                if(!item.getAvatarUrl().equals("null")) {
                    Glide.with(activity).load(item.getBaseUrl() + item.getAvatarUrl())
                            .apply(options)
                            .into(img);
                }
            }
            content.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            content.setText(CommonUtils.trans(item.getOpinion()));
            job.setVisibility(View.VISIBLE);
            status.setVisibility(View.VISIBLE);
            // Status codes are 0 pending, 1 agreed and 2 disagreed; any other value leaves the
            // status text and colour as they were.
            switch (item.getApprovalType()){
                case 0:
                    status.setText("待审批");
                    status.setTextColor(Color.parseColor("#FFF8AF07"));
                    break;
                case 1:
                    status.setText("同意");
                    status.setTextColor(Color.parseColor("#FF00CBB4"));
                    break;
                case 2:
                    status.setText("不同意");
                    status.setTextColor(Color.parseColor("#FFE50303"));
                    break;
            }
        }
        helper.setText(R.id.name,item.getApprovalUserName());
        helper.setText(R.id.time,item.getApprovalTime());
        LogUtil.e(item.toString());
        DashLineVerticalView top=helper.getView(R.id.top);
        DashLineVerticalView low=helper.getView(R.id.low);
        int mtop;
        int mlow;
        // Positions are compared against data.size()-1, so item.getPosition() must hold the row's
        // index in this same list.
        int max=data.size()-1;
        // The values 4 and 0 are View.INVISIBLE and View.VISIBLE. With three rows, row 0 hides its
        // top line, row 2 hides its bottom line and row 1 shows both; a single row hides both
        // lines.
        if(data.size()>1) {
            if (item.getPosition() == 0) {
                mtop = 4;//不存在
                mlow = 0;//存在
            } else if (item.getPosition() == max) {
                mtop = 0;
                mlow = 4;
            } else {
                mtop = 0;
                mlow = 0;
            }
        }else {
            mtop = 4;//不存在
            mlow = 4;
        }
        top.setVisibility(mtop);
        low.setVisibility(mlow);
    }

}
