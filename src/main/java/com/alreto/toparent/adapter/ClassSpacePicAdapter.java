/*
 * Grid cells for a post's image URLs; the post card adapter creates one for its three-column grid.
 * Each cell loads its URL, or the empty drawable for missing values. A tap opens the viewer on the
 * full list at the cell's position, found by scanning for the URL.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.weiget.WHImageView;

import java.util.ArrayList;

public class ClassSpacePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private ArrayList<String> data;
    private Activity activity;

    public ClassSpacePicAdapter(ArrayList<String> data, Activity activity) {
        super(R.layout.list_item_class_item_pic, data);
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        WHImageView imageView = helper.getView(R.id.img);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.empty)
                .error(R.drawable.empty)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Null, empty or literal "null" URLs show the empty drawable instead of making a request.
        if (item != null && !item.equals("") && !item.equals("null")) {
            Glide.with(activity).load(item).apply(options).into(imageView);
        } else {
            Glide.with(activity).load(R.drawable.empty).into(imageView);
        }
        imageView.setOnClickListener((v) -> {
            // A linear scan that keeps the last match, so duplicate URLs resolve to their last
            // index, e.g. ["a", "b", "a"] gives 2 for either "a". The default is 0 when no entry
            // matches, and the comparison also handles null entries.
            int currentPos = 0;
            for (int i = 0; i < data.size(); i++) {
                if (item == null ? data.get(i) == null : item.equals(data.get(i))) {
                    currentPos = i;
                }
            }
            // Uses the base adapter's mContext rather than the activity field; NEW_TASK lets the
            // start work from a non-Activity context.
            Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
            intent.putStringArrayListExtra("picture", data);
            intent.putExtra("currentPos", currentPos);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });

    }
}
