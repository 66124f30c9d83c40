/*
 * Stacks a spinning ProgressBar above a white caption, centered inside 16 dp padding. The caption
 * stays hidden until setLoadingText gives it non-empty text.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中动画：转圈 + 下方提示文字
 */
public class LoadingImageView extends LinearLayout {
    private TextView loadingText;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.WHITE);
        // The caption sits half the outer padding, 8 dp, below the spinner.
        loadingText.setPadding(0, padding / 2, 0, 0);
        loadingText.setVisibility(View.GONE);
        addView(loadingText);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
        // Null or empty text hides the caption again, leaving the spinner alone.
        loadingText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
