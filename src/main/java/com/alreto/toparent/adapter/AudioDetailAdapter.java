/*
 * Read-only version of the voice clip list: each row shows the clip's duration and a bar sized by
 * the same rule as AudioAdapter, with no avatar and no delete action.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.RecordItem;

import java.util.List;

public class AudioDetailAdapter extends BaseQuickAdapter<RecordItem, BaseViewHolder> {
    private Activity activity;
    private int min_length ;
    private int max_length;

    public AudioDetailAdapter(@Nullable List<RecordItem> data, Activity act) {
        super(R.layout.audio_detail_item, data);
        activity=act;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The bounds are 20% and 80% of the screen width read once here, for example 216 and 864
        // pixels on a 1080-pixel-wide screen.
        min_length = (int) (metrics.widthPixels * 0.2f);
        max_length = (int) (metrics.widthPixels * 0.8f);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecordItem bean) {
        TextView text=helper.getView(R.id.tv_time);
        RelativeLayout fl=helper.getView(R.id.fl);
        text.setText(bean.getTime()+"\"");
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        // A clip of 15 on that screen gets 216 + 864*15/60 = 432 pixels. Lengths above 60 are held
        // at min plus max, which is the full screen width.
        if (bean.getTime()<=60){
            layoutParams.width = (int) (min_length + max_length*bean.getTime()/60f) ;
        }else{
            layoutParams.width = min_length + max_length;
        }
    }
}
