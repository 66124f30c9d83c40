/*
 * Adds tap detection on top of YcWebView. When an OnClickListener is set, a touch that stays
 * within the touch slop and ends before the long-press timeout also calls performClick.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在页面中的WebView（首页、我的等）：与 YcWebView 相同，另外设置了点击监听时，轻点网页也会触发点击。
 */
public class WebView extends YcWebView {
    private float downX, downY;
    private long downTime;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downTime = ev.getEventTime();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && hasOnClickListeners()
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
            performClick();
        }
        // Every event is still passed on, so the page handles the same tap as well.
        return super.dispatchTouchEvent(ev);
    }
}
