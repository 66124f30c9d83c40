/*
 * Displays recorded voice clips as bars whose width grows with clip length. Each bar is paired
 * with the current user's avatar and a delete icon that reports the clip's path to the
 * onDelectClick listener. The screen width, read once in the constructor, fixes the bar's minimum
 * width and its maximum extra length.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.RecordItem;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

public class AudioAdapter extends BaseQuickAdapter<RecordItem, BaseViewHolder> {
    private Activity activity;
    private onDelectClick ondelClick;
    private int min_length;
    private int max_length;

    public AudioAdapter(@Nullable List<RecordItem> data, Activity act, onDelectClick ondelClick) {
        super(R.layout.audio_item, data);
        activity = act;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // min_length is 20% and max_length is 80% of the screen width, so a 1080-pixel screen
        // gives 216 and 864.
        min_length = (int) (metrics.widthPixels * 0.2f);
        max_length = (int) (metrics.widthPixels * 0.8f);
        this.ondelClick = ondelClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecordItem bean) {
        ImageView childHead = helper.getView(R.id.iv_thumb);
        ImageView img = helper.getView(R.id.audio_del_img);
        RelativeLayout fl = helper.getView(R.id.fl);
        TextView text = helper.getView(R.id.tv_time);
        RequestOptions options = new RequestOptions().
                fitCenter().error(R.drawable.user_icon_parent).
                circleCrop().
                diskCacheStrategy(DiskCacheStrategy.NONE);
        // The avatar comes from the stored current-user value and is not disk cached; the parent
        // icon is shown if loading fails.
        Glide.with(activity).load(new SharedHelper(activity).getCurrenUserAvatar()).apply(options).into(childHead);
        text.setText(bean.getTime() + "\"");
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        // Width is min_length plus the clip's share of 60 applied to max_length. On a 1080-pixel
        // screen a clip of 30 gives 216 + 432 = 648, and anything from 60 up reaches 216 + 864 =
        // 1080.
        if (bean.getTime() <= 60) {
            layoutParams.width = (int) (min_length + max_length * bean.getTime() / 60f);
        } else {
            layoutParams.width = min_length + max_length;
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondelClick.delectClick(bean.getPath());
            }
        });
    }

    public interface onDelectClick {
        void delectClick(String path);
    }
}
