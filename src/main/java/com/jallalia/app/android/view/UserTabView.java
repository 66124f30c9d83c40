/*
 * A user tab that inflates a tab area holding a label, and adds it centred to fill itself. The
 * label is set directly, and the checked state is shown by the tab area's selected flag.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;

public class UserTabView extends LinearLayout {

	private Context context;

	private View contentView;
	private TextView text;
	private View tabArea;

	public UserTabView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public UserTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		contentView = View.inflate(context,
				R.layout.activity_user_view_tab, null);
		// tabArea is the view whose selected flag carries the checked state.
		tabArea = contentView.findViewById(R.id.tabArea);
		text = contentView.findViewById(R.id.text);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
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
		// Only the tab area is flagged; the label's own selected state is left unchanged.
		tabArea.setSelected(isChecked);
	}

}
