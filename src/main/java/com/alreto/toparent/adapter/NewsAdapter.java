/*
 * Renders news rows in the same adapter_item_news layout as the visitor version, with a
 * 22-character title limit and no placeholder image. A tap first posts a REFRESH_NEWS_COUNT event
 * unless from is null or "visitor". It then passes the article to ImpCMS.redirectUrlNews with its
 * uuid, the code "04" and head and share flags.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.presenter.ImpCMS;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsAdapter extends BaseQuickAdapter<CmsBean.ArticlePageBean.ListBean, BaseViewHolder> {

    private Activity mContext;
    private String from;

    public NewsAdapter(Activity mContext, List datas, String from) {
        super(R.layout.adapter_item_news, datas);
        this.mContext = mContext;
        this.from = from;

    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsBean.ArticlePageBean.ListBean dataBean) {
        TextView count = helper.getView(R.id.count);
        ImageView icon = helper.getView(R.id.icon_img);
        TextView title = helper.getView(R.id.title);
        TextView creatTime = helper.getView(R.id.creat_time);
        LinearLayout linearLayout = helper.getView(R.id.lyaout_index);
        if (dataBean.getCreate_time() != null) {
            if (dataBean.getCreate_time().contains(" ")) {
                // Only the text before the first space is shown; a null time leaves the recycled
                // row's earlier text.
                creatTime.setText(dataBean.getCreate_time().split(" ")[0]);
            } else {
                creatTime.setText(dataBean.getCreate_time());
            }
        }
        if (dataBean.getName() != null) {
            // Names over 22 characters are cut to 22 plus "...", so a 30-character name shows as
            // 25 characters.
            if (dataBean.getName().length() > 22) {
                title.setText(dataBean.getName().substring(0, 22) + "...");
            } else {
                title.setText(dataBean.getName());
            }
        }
        count.setText("" + dataBean.getClick_num());
        if (dataBean.getImage_url() != null && !(dataBean.getImage_url().equals("null")) && !(dataBean.getImage_url().equals(""))) {
            // No placeholder, error image or cache options are set here, unlike the visitor list.
            RequestOptions options = new RequestOptions().fitCenter().dontAnimate();
            Glide.with(mContext).load(dataBean.getBaseFilePath() + dataBean.getImage_url()).apply(options).into(icon);

        } else {
            Glide.with(mContext).load(R.drawable.empty).into(icon);
        }
        linearLayout.setOnClickListener((v) -> {
            // A null or "visitor" from skips the event; any other value, such as "index", posts it
            // so that listeners refresh the news count.
            if (from != null && !(from.equals("visitor"))) {
                EventBus.getDefault().post(new EventConfig("REFRESH_NEWS_COUNT", ""));
            }
            // Both flags are integers in the bean, and any non-zero value counts as true: htmlHead
            // 2 gives hideHead true, and 0 gives false.
            boolean hideHead = dataBean.getHtmlHead() == 0 ? false : true;
            boolean isShard = dataBean.getIsShard() == 0 ? false : true;
            new ImpCMS().redirectUrlNews(mContext, dataBean.getUuid(), "04", hideHead, isShard, new SharedHelper(mContext), dataBean);
        });
    }

}
