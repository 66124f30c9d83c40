/*
 * Keeps three matrices: baseMatrix fits the drawable inside the view, suppMatrix accumulates the
 * user's pinch, pan and double-tap zoom, and drawMatrix is their product, which the view draws
 * with. Touch events feed a ScaleGestureDetector and a GestureDetector, and their callbacks change
 * suppMatrix and then call applyMatrix. applyMatrix pulls the image back so it never leaves a gap
 * inside the view. Parent interception is turned off while zoomed or pinching and turned back on
 * when a drag reaches the image edge, so a pager only pages at the edges.
 */
package com.alreto.toparent.utils.photo_picker.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view, then zooms by pinch (1x to 3x) or double tap and
 * pans while zoomed. A drag that reaches the image's edge goes back to the parent, so a
 * ViewPager can still page.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer for reading suppMatrix; getScale overwrites it on every call.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The new scale is clamped to 1..MAX_SCALE, and only its ratio to the current
                // scale is applied. For example, at 2.5x a factor of 1.5 would give 3.75, which is
                // clamped to 3, so the matrix is scaled by 3 / 2.5 = 1.2 around the focus point.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is skipped during a pinch so the two gestures do not both move the
                // image.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // The rect is read after applyMatrix, so it reflects the clamped position. A left
                // edge at or past 0 while dragging right means there is nothing more to reveal on
                // that side.
                RectF rect = getDisplayRect();
                ViewParent parent = getParent();
                // 已到图片边缘，交给父控件翻页
                if (parent != null && rect != null
                        && ((distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= getWidth()))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error after zooming back to 1x. Anything visibly
                // zoomed animates back to 1x; otherwise the image zooms to 2x at the tapped point.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                post(new AnimatedZoom(target, e.getX(), e.getY()));
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the super constructor before the matrices exist.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        int action = event.getActionMasked();
        if (parent != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
            // On the first finger the parent may still intercept and page, unless the image is
            // zoomed. A second finger always blocks the parent, so a pinch is not taken as a page
            // swipe.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f || action == MotionEvent.ACTION_POINTER_DOWN);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture coming to this view, even when neither detector
        // consumed the event.
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // This works because suppMatrix is only ever scaled uniformly and translated, so MSCALE_X
        // is its zoom factor; 1 means no zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the drawable inside the view, centered, and drops any zoom.
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Resetting suppMatrix here means any new drawable or size change returns the image to 1x.
        suppMatrix.reset();
        // Before layout the width is 0 and the base stays identity; onSizeChanged runs this again
        // once the size is known.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Returns the shared displayRect field, so the result is overwritten by the next call and
        // must not be kept.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the image on screen: centered along an axis where it is smaller than the view,
     * otherwise with no gap at either edge.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            suppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()),
                    offset(rect.top, rect.bottom, getHeight()));
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // The image is smaller than the view, so it is shifted to the center. For example,
            // size 1000 with start 100 and end 600 gives (1000 - 500) / 2 - 100 = 150, moving the
            // image to 250..750.
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    private class AnimatedZoom implements Runnable {
        private final float from, to, focusX, focusY;
        private final long startTime = System.currentTimeMillis();

        AnimatedZoom(float to, float focusX, float focusY) {
            this.from = getScale();
            this.to = to;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / 200f);
            // The target scale for this frame is interpolated linearly over 200 ms, and the factor
            // is taken relative to the current scale. For example, going from 1 to 2 at t = 0.5
            // with the view at 1.2x gives 1.5 / 1.2 = 1.25.
            float factor = (from + (to - from) * t) / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
            applyMatrix();
            if (t < 1f) {
                // The runnable reposts itself through SDK16.postOnAnimation until t reaches 1.
                // applyMatrix only translates, so the last run ends on the target scale.
                SDK16.postOnAnimation(PhotoView.this, this);
            }
        }
    }
}
