/*
 * Draws a grey dashed line down the horizontal center of the view, from top to bottom. The stroke
 * is 1 dp wide, with 4 dp dashes and 3 dp gaps scaled by screen density.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖直虚线，画在控件水平居中处（审批流程的连接线）
 */
public class DashLineVerticalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashLineVerticalView(Context context) {
        this(context, null);
    }

    public DashLineVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFCCCCCC"));
        paint.setStrokeWidth(density);
        // The interval array alternates on and off lengths, e.g. at density 3 this gives 12 px
        // dashes and 9 px gaps.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on every draw, so it follows the current width and height.
        path.reset();
        path.moveTo(getWidth() / 2f, 0);
        path.lineTo(getWidth() / 2f, getHeight());
        canvas.drawPath(path, paint);
    }
}
