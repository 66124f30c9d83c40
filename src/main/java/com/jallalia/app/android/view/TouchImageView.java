/*
 * Feeds every touch to a ScaleGestureDetector. Its onScale multiplies a running scale, clamps it
 * to the range 1 to 4, and post-scales the shared matrix around the fingers' focus point.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x).
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector detector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				// The matrix gets only the ratio to the old scale. At 3.5, a gesture factor of 1.5
				// clamps to 4, and the matrix scales by 4 / 3.5, about 1.14.
				float factor = next / scale;
				scale = next;
				if (getScaleType() != ScaleType.MATRIX) {
					// The first zoom starts from the matrix the current scale type produced, so
					// the image does not jump from its fitted position.
					matrix.set(getImageMatrix());
				}
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
