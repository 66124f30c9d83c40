/*
 * Renders news rows for the visitor screen, showing the date, a shortened title, the click count
 * and a thumbnail. A tap opens NewsActivity. The activity gets either the article link as "Url" or
 * the article uuid, plus the bean itself and share and top-bar flags. The from field is stored but
 * not read; the intent's "from" extra is always "index_banner".
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.bean.CmsBean;

import java.util.List;

public class News4VistorAdapter extends BaseQuickAdapter<CmsBean.ArticlePageBean.ListBean, BaseViewHolder> {

    private Activity mContext;
    private String from;

    public News4VistorAdapter(Activity mContext, List datas, String from) {
        super(R.layout.adapter_item_news, datas);
        this.mContext = mContext;
        this.from = from;

    }


    /**
     * Only defers to the superclass, so every row uses adapter_item_news.
     */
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
        // Only the text before the first space is kept, so a value "D T" shows "D". A null time
        // leaves whatever text the recycled row already held.
        if (dataBean.getCreate_time() != null) {
            if (dataBean.getCreate_time().contains(" ")) {
                creatTime.setText(dataBean.getCreate_time().split(" ")[0]);
            } else {
                creatTime.setText(dataBean.getCreate_time());
            }
        }
        if (dataBean.getName() != null) {
            // Names longer than 20 characters are cut to their first 20 plus "...", so a
            // 25-character name shows as 23 characters.
            if (dataBean.getName().length() > 20) {
                title.setText(dataBean.getName().substring(0, 20) + "...");
            } else {
                title.setText(dataBean.getName());
            }
        }
        count.setText("" + dataBean.getClick_num());
        // An image is loaded only when the path is non-null, non-empty and not the literal "null".
        // The path is then appended to the bean's base file path.
        if (dataBean.getImage_url() != null && !(dataBean.getImage_url().equals("null")) && !(dataBean.getImage_url().equals(""))) {
            // The empty drawable covers both the loading and the failed states, and dontAnimate
            // turns off Glide's transition when the image arrives.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.empty)
                    .error(R.drawable.empty)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(dataBean.getBaseFilePath() + dataBean.getImage_url()).apply(options).into(icon);

        } else {
            Glide.with(mContext).load(R.drawable.empty).into(icon);
        }
        linearLayout.setOnClickListener((v) -> {
            Intent intent = new Intent(mContext, NewsActivity.class);
            intent.putExtra("title", "");
            boolean isLink = false;
            // A link is sent as a web address only when it starts with "http", which "https" also
            // satisfies. An empty link or any other prefix falls back to passing the uuid instead.
            if (TextUtils.isEmpty(dataBean.getLink())) {
                isLink = false;
            } else if (dataBean.getLink().startsWith("http") || (dataBean.getLink().startsWith("https"))) {
                isLink = true;
            } else {
                isLink = false;
            }
            if (isLink) {
                intent.putExtra("Url", dataBean.getLink());
            } else {
                intent.putExtra("uuid", dataBean.getUuid());
            }
            // The bean goes as an extra, which requires ListBean to be Serializable or Parcelable.
            intent.putExtra("bean", dataBean);
            intent.putExtra("share", true);
            intent.putExtra("from", "index_banner");
            intent.putExtra("topbar", true);
            mContext.startActivity(intent);
        });
    }

}
