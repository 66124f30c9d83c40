/*
 * Shows each SpacePicsBean's image in a grid cell. A tap opens ShowSigleImgActivity with the paths
 * of every bean in the adapter's list and the tapped bean's own index as the start position.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.bean.SpacePicsBean;
import com.alreto.toparent.weiget.WHImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceItemAdapter extends BaseQuickAdapter<SpacePicsBean, BaseViewHolder> {

    private Context mContext;
    /**
     * The same list handed to the base adapter, so the path list built on tap reflects its current
     * contents.
     */
    private List<SpacePicsBean> allImg;

    public ClassSpaceItemAdapter(Context context, List<SpacePicsBean> allImg) {
        super(R.layout.adapter_item_item_classspace, allImg);
        this.mContext = context;
        this.allImg = allImg;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpacePicsBean bean) {
        WHImageView imageView = helper.getView(R.id.imgView);
        // Skipping the memory cache makes every bind reload from the disk cache or network; the
        // empty drawable covers loading and errors.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.empty)
                .error(R.drawable.empty)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(bean.getPath()).apply(options).into(imageView);

        imageView.setOnClickListener((l) -> {
            // Rebuilt on every tap in allImg order, so viewer positions line up with the beans'
            // order in the list.
            List<String> tempallImg = new ArrayList<String>();
            for (int i = 0; i < allImg.size(); i++) {
                tempallImg.add(allImg.get(i).getPath());
            }
            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
            intent.putStringArrayListExtra("picture", (ArrayList<String>) tempallImg);
            // The start position comes from the bean's stored index, not from the adapter
            // position.
            intent.putExtra("currentPos", bean.getIndex());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    }
}
