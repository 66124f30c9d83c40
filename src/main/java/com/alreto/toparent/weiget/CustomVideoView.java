/*
 * Takes exactly the size the parent offers instead of a size fitted to the video's aspect ratio,
 * so the picture is stretched to fill. getDefaultSize with a default of 0 returns the spec size
 * for EXACTLY or AT_MOST, and 0 when the spec is unspecified.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的VideoView（不按视频比例缩小）
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
