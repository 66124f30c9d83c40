/*
 * Turns the layout into a draggable floating button. It takes every touch from its children and
 * tells a drag from a tap using the system touch slop. It moves itself by raw screen deltas
 * clamped inside the parent, and on release animates to the nearer side edge. downX and downY fix
 * where the gesture began for the slop test, lastX and lastY hold the previous event for per-move
 * deltas, and dragging records which outcome the gesture has.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮按钮布局：拖动时跟随手指（不超出父布局），松手后贴到最近的左右边；没有拖动时按点击处理
 */
public class FloatDragLayout extends FrameLayout {
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public FloatDragLayout(Context context) {
        this(context, null);
    }

    public FloatDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything means children never receive touches; a tap reaches click
        // listeners only through performClick on this layout.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates stay stable while the view moves; view-local ones would shift
        // with each setX.
        float x = event.getRawX(), y = event.getRawY();
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts once the finger is farther than the slop from the down point,
                // e.g. slop 8 px and a move of 6,6 gives 8.49 px. Movement before that point is
                // not applied to the position.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging && parent != null) {
                    setX(clamp(getX() + x - lastX, parent.getWidth() - getWidth()));
                    setY(clamp(getY() + y - lastY, parent.getHeight() - getHeight()));
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (dragging) {
                    if (parent != null) {
                        // Snaps by the view's center, e.g. in a 1080 px parent a 150 px view at x
                        // 500 has center 575, not below 540, so it goes to 930.
                        float target = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                        animate().x(target).setDuration(200).start();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only an ACTION_UP without a drag counts as a click; a cancelled gesture
                    // never does.
                    performClick();
                }
                break;
        }
        return true;
    }

    private static float clamp(float value, float max) {
        // Keeps the value between 0 and max; a negative max, from a view wider or taller than its
        // parent, pins it to 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
