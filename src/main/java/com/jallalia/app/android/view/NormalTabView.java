/*
 * A selectable tab that inflates a layout holding a check image and a label, and adds it centred
 * to fill itself. The checked state is shown by setting the selected flag on both children, so
 * their look in each state comes from their selected-state resources.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;

public class NormalTabView extends LinearLayout {

	private Context context;

	private View contentView;
	private TextView text;
	private ImageView checkImg;
	private View tabArea;

	public NormalTabView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public NormalTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// Both constructors come here, so the child views exist before setText or setChecked is
		// called.
		contentView = View.inflate(context,
				R.layout.activity_class_space_view_tab, null);
		checkImg = contentView.findViewById(R.id.checkImg);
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
		// The image and the label are flagged together so they always show the same state.
		checkImg.setSelected(isChecked);
		text.setSelected(isChecked);
	}

}
