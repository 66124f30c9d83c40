/*
 * Unlike the library's AdManager, which pages the ads in a ViewPager with a page indicator, this
 * stub lines every image up in one plain horizontally scrolling row.
 */
package com.uuch.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

/**
 * Stand-in for the uuch adlibrary's AdManager (not served by the registry): a dialog with the ad
 * images side by side (loaded with Glide) and a close button. A tap on an image dismisses the dialog
 * and reports the ad. The animation type is ignored.
 */
public class AdManager {

    private final Activity context;
    private final List<AdInfo> advInfoList;
    private OnImageClickListener onImageClickListener;
    private int padding = 44;
    private float widthPerHeight = 0.75f;

    public AdManager(Activity context, List<AdInfo> advInfoList) {
        this.context = context;
        this.advInfoList = advInfoList;
    }

    public AdManager setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    /** Horizontal margin of the images, in dp. */
    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Width divided by height of each image. */
    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public void showAdDialog(int animType) {
        if (advInfoList == null || advInfoList.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels - (int) (2 * padding * density);
        LinearLayout images = new LinearLayout(context);
        for (AdInfo info : advInfoList) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(v -> {
                dialog.dismiss();
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(v, info);
                }
            });
            images.addView(imageView, new LinearLayout.LayoutParams(width, (int) (width / widthPerHeight)));
            Glide.with(context).load(info.getActivityImg()).into(imageView);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(images);
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> dialog.dismiss());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll);
        root.addView(close);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }
}
