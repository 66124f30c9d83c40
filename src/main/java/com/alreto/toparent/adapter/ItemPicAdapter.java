/*
 * Binds a list of image URL strings into picture cells: each cell loads its string with Glide, or
 * a blank image when the string is not a usable address. Tapping a cell hands its string to the
 * onPictureClick callback given at construction. Strings that are null, empty or the literal
 * "null" are treated as unusable. So are either of the two file-host base addresses, with or
 * without a trailing "null".
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;

import java.util.List;

public class ItemPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Activity activity;
    /**
     * Holds the same list reference that is passed to the superclass; the shown code never reads
     * it.
     */
    private List<String> list;
    /**
     * Must be non-null, because every cell's click listener calls it without a check.
     */
    private onPictureClick onPictureClick;

    public ItemPicAdapter(Activity activity, List<String> datas,onPictureClick onPictureClick) {
        super(R.layout.layout_pic,datas);
        this.activity = activity;
        this.list = datas;
        this.onPictureClick=onPictureClick;
    }


    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        ImageView imgView = helper.getView(R.id.img);
        // These are whole-string equality tests, so a host address followed by any real file path
        // passes and is loaded from the network.
        if(item != null &&
                !(item.equals("")) &&
                !item.equals("null")&&
                !(item.equals("http://file.school-files.example/null"))&&
                !(item.equals("http://filecdn.school-files.example/null")) &&
                !item.equals("http://file.school-files.example/") &&
                !item.equals("http://filecdn.school-files.example/")){
            // The memory cache is skipped but the disk cache keeps both source and transformed
            // data, so a recycled cell reloads the picture from disk rather than the network.
            RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(item).apply(options).into(imgView);
        }else{
            Glide.with(activity).load(R.drawable.empty).into(imgView);
        }
        LinearLayout layout=helper.getView(R.id.root);
        // The callback always receives the raw item string, including the unusable ones for which
        // the empty drawable is shown.
        layout.setOnClickListener((v)->{
            onPictureClick.onPictureClick(item);
        });

    }

    public interface onPictureClick{
        void onPictureClick(String pic);
    }

}
