/*
 * Adapter over a list of Objects that are all treated as ClassAlbumBean, with every item an
 * ImageView built in code rather than inflated. Binding loads the picture with Glide and tags the
 * view, and getPositionListByDay scans the same list to group positions by day.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.classspace.ClassAlbumActivity;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.bean.ClassAlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Album timeline cells: one square picture per ClassAlbumBean. Each item view's tag is its bean,
 * which AlbumItemDecoration reads to lay out and label the timeline.
 */
public class ClassAlbumAdapter extends BaseRecyclerAdapter<ClassAlbumAdapter.ViewHolder> {

    public ClassAlbumAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // AlbumItemDecoration sets the real width and height.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    protected void onBindViewHolderItem(ViewHolder holder, int position) {
        // Every element must be a ClassAlbumBean; anything else in the Object list throws
        // ClassCastException here.
        ClassAlbumBean bean = (ClassAlbumBean) list.get(position);
        holder.itemView.setTag(bean);
        // Paths are relative to the base URL of the latest page the album screen received.
        String baseUrl = context instanceof ClassAlbumActivity ? ((ClassAlbumActivity) context).BASE_FILE_URL : "";
        // A null path becomes empty, so only baseUrl is requested and endsWith is never called on
        // null.
        String path = bean.getImgPath() == null ? "" : bean.getImgPath();
        // Paths ending in .mp4 show the video placeholder while loading and on failure; all others
        // show the empty image.
        int error = path.endsWith(".mp4") ? R.drawable.video_default : R.drawable.empty;
        // centerCrop in the options matches the view's own CENTER_CROP scale type.
        Glide.with(context).load(baseUrl + path).apply(new RequestOptions().centerCrop().placeholder(error).error(error))
                .into((ImageView) holder.itemView);
    }

    /**
     * Positions of all items of the given day (see IAlbumBean.getYearMonthDay), in list order.
     */
    public List<Integer> getPositionListByDay(String yearMonthDay) {
        List<Integer> positions = new ArrayList<>();
        // Linear scan over all items, so each call costs O(n); results follow adapter order, e.g.
        // [2, 3, 4] for a day that fills positions 2 to 4.
        for (int i = 0; i < getItemCount(); i++) {
            // A null day on any item would throw here.
            if (((ClassAlbumBean) list.get(i)).getYearMonthDay().equals(yearMonthDay)) {
                positions.add(i);
            }
        }
        return positions;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
