/*
 * Draws LETTERS evenly down its height and maps the vertical touch position to a letter index. The
 * highlighted index lives in choose. A new index notifies the listener and shows the letter in the
 * optional TextView, and lifting the finger clears the highlight and hides that TextView.
 */
package com.jallalia.app.android.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index bar: touching a letter reports it and shows it in the given TextView.
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight(), width = getWidth();
		// Each of the 27 entries gets an equal slice of the height, and text size is 70% of a
		// slice with a floor of 12 px. Each letter's baseline sits at the bottom of its slice.
		float single = height / (float) LETTERS.length;
		paint.setTextSize(Math.max(12, single * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
			canvas.drawText(LETTERS[i], x, single * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps y to a slot: on a 540 px tall bar, y=110 gives 110/540*27 = 5.5, truncated to 5,
		// which is "F". Math.max avoids dividing by zero before layout. Touches below the last
		// slot give indexes past the end, which are ignored.
		int c = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			// Reached only when the letter changes and lies in range, so dragging within one slot
			// notifies once.
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[c]);
				textDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true consumes every touch, so the bar keeps receiving the whole gesture.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
