/*
 * Keeps a clear icon and shows it as the right compound drawable only while the field has focus
 * and text, rechecking on every focus change and text change. A tap released over the icon's area
 * empties the text, which then hides the icon through onTextChanged.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：获得焦点且有内容时在右侧显示清除图标，点击图标清空内容。
 * 图标取布局中的 drawableRight，没有则用系统的清除图标。
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the standard editTextStyle as the default style, so the field looks like a
        // regular EditText.
        super(context, attrs, android.R.attr.editTextStyle);
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            // setCompoundDrawables uses the drawable's own bounds, so the fallback icon is given
            // 20 dp bounds (60 px at density 3); without bounds it would not show.
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // Starts hidden, so a drawableRight from the layout is also removed until focus and text
        // appear.
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch only counts while the icon is shown and lands between the start of the total
        // right padding and the inner padding, which covers the icon and its drawable padding. The
        // event still goes to super afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // The TextView constructor can call onTextChanged before mClearDrawable is assigned, so a
        // null icon means there is nothing to do yet.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
