/*
 * A user chip that inflates a label inside a user area and adds it centred at its wrapped size.
 * The checked state is shown by the user area's selected flag. All three constructors route to
 * init, so the child views exist before setText or setChecked.
 */
package com.jallalia.app.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;

/**
 * Lint's NewApi check is turned off for the whole class.
 */
@SuppressLint("NewApi")
public class SendUserView extends LinearLayout {

	private Context context;

	private View contentView;
	private TextView text;
	private View userArea;

	public SendUserView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SendUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SendUserView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

	private void init() {
		contentView = View.inflate(context,
				R.layout.activity_send_user_view, null);
		userArea = contentView.findViewById(R.id.userArea);
		text = contentView.findViewById(R.id.text);
		// Wrapped rather than filling, so the chip is only as large as its content.
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(contentView, params);
	}

	/**
	 * 设置文字
	 * 
	 * @param str
	 */
	public void setText(String str) {
		text.setText(str);
	}

	/**
	 * 设置是否选中 tab
	 * 
	 * @param isChecked
	 */
	public void setChecked(boolean isChecked) {
		// Only the user area is flagged; the label's own selected state is left unchanged.
		userArea.setSelected(isChecked);
	}

}
