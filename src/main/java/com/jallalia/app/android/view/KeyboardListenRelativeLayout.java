/*
 * Treats the bottom edge b given to onLayout as the usable height. The first pass records it and
 * reports INIT, and later passes keep the largest value seen. A smaller b reports SHOW, and a
 * return to the largest value after a SHOW reports HIDE.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Reports when the soft keyboard shows or hides (the layout's height shrinks or grows back).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	public static final byte KEYBOARD_STATE_SHOW = -3;
	public static final byte KEYBOARD_STATE_HIDE = -2;
	public static final byte KEYBOARD_STATE_INIT = -1;

	private boolean hasInit = false;
	private boolean hasKeyboard = false;
	private int height;
	private IOnKeyboardStateChangedListener listener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!hasInit) {
			hasInit = true;
			height = b;
			if (listener != null) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
			}
		} else {
			height = height < b ? b : height;
		}
		// This fires on every layout pass while the height is shrunk, so a listener can get SHOW
		// more than once. With a tallest b of 1000, a pass at 600 reports SHOW and the next pass
		// at 1000 reports HIDE.
		if (hasInit && height > b) {
			hasKeyboard = true;
			if (listener != null) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
			}
		}
		if (hasInit && hasKeyboard && height == b) {
			hasKeyboard = false;
			if (listener != null) {
				listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
			}
		}
	}

	public interface IOnKeyboardStateChangedListener {
		public void onKeyboardStateChanged(int state);
	}
}
