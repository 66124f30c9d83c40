/*
 * Shows SafeAddTypeBean.DataBean types as icon-and-name cells. The highlighted cell comes from the
 * hosting SafeFileAddActivity; this adapter keeps no selection of its own. Changing
 * typeSelectedIndex alone redraws nothing: the activity must also notify this adapter so that
 * bound cells are rebound with the new colour.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.home.safefile.SafeFileAddActivity;
import com.alreto.toparent.bean.SafeAddTypeBean;

import java.util.List;

/**
 * Report type grid of SafeFileAddActivity: icon and keyname of each type. The type at the screen's
 * typeSelectedIndex is drawn in green.
 */
public class SafeFileTypeAdapter extends BaseRecyclerAdapter<SafeFileTypeAdapter.ViewHolder> {

    public SafeFileTypeAdapter(Context context, List<SafeAddTypeBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_safeaddtype, parent, false));
    }

    @Override
    protected void onBindViewHolderItem(ViewHolder holder, int position) {
        SafeAddTypeBean.DataBean item = (SafeAddTypeBean.DataBean) list.get(position);
        holder.name.setText(item.getKeyname());
        // Only equality with the index is tested, so a typeSelectedIndex of -1 or one past the
        // list leaves every cell grey; the context must be SafeFileAddActivity or the cast throws.
        boolean selected = ((SafeFileAddActivity) context).typeSelectedIndex == position;
        holder.name.setTextColor(selected ? Color.parseColor("#ff00c8b4") : Color.parseColor("#333333"));
        // remarks is an icon path relative to baseUrl; none shows the empty placeholder.
        if (item.getRemarks() == null || item.getRemarks().equals("") || item.getRemarks().equals("null")) {
            // Loading the placeholder through Glide, rather than setting it directly, also
            // replaces any request still pending for this recycled view.
            Glide.with(context).load(R.drawable.empty).into(holder.icon);
        } else {
            // A failed load falls back to the same placeholder; DiskCacheStrategy.ALL keeps both
            // the downloaded and the transformed image on disk.
            RequestOptions options = new RequestOptions().error(R.drawable.empty).diskCacheStrategy(DiskCacheStrategy.ALL);
            // Plain string concatenation: baseUrl "base/" with remarks "a.png" gives "base/a.png",
            // so the separating slash has to come from one of the two.
            Glide.with(context).load(item.getBaseUrl() + item.getRemarks()).apply(options).into(holder.icon);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.safe_img);
            name = itemView.findViewById(R.id.safe_tv);
        }
    }
}
