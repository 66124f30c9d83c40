/*
 * Shows a list of image URLs as thumbnails loaded with Glide, and opens an image viewer with the
 * whole URL list when a thumbnail is tapped. The constructor keeps its own reference to the same
 * list it hands to the base adapter, and every click passes that list.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;

import java.util.ArrayList;

public class SchoolAddrPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Activity activity;
    private ArrayList<String> data;

    public SchoolAddrPicAdapter(ArrayList<String> data,Activity activity) {
        super(R.layout.layout_item_pics, data);
        this.activity=activity;
        this.data=data;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.picture);
        Glide.with(activity).asBitmap().load(item).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPos is 0 whichever thumbnail was tapped. The intent is started from the
                // inherited mContext, and FLAG_ACTIVITY_NEW_TASK lets that context start an
                // activity even when it is not an Activity.
                Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                intent.putStringArrayListExtra("picture", data);
                intent.putExtra("currentPos", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }
}
