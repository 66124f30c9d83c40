/*
 * EditText that shows a close icon as its right compound drawable whenever the text is non-empty.
 * A TextWatcher keeps the icon's visibility in step with the text. A touch released over the icon
 * clears the text.
 */
package com.jallalia.app.android.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws with the drawable's own bounds; here they are a 48 px square.
		clearDrawable.setBounds(0, 0, 48, 48);
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setClearIconVisible(boolean visible) {
		// All four compound drawables are replaced, so any left, top or bottom drawable is cleared
		// as well.
		setCompoundDrawables(null, null, visible ? clearDrawable : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable. The hit zone runs from the icon's intrinsic width inside
		// the right padding to the view's edge. The event still goes to super, so focus and cursor
		// handling stay normal.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
