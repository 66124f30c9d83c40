/*
 * Forces a square image: after normal measuring, the height is replaced by the measured width, so
 * the height spec from the layout is ignored.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高相等的ImageView：高度始终等于宽度，用于图片九宫格
 */
public class WHImageView extends AppCompatImageView {

    public WHImageView(Context context) {
        super(context);
    }

    public WHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width drives both sides, e.g. a 320 px wide cell becomes 320 by 320.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
