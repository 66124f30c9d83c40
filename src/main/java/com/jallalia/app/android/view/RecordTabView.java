/*
 * A record tab cell that inflates an icon and a label, and adds them centred to fill itself.
 * Callers set the icon, whether it is visible, and the text. The checked state is shown by
 * painting the inflated content's background: record_tab_select_color when checked, transparent
 * when not.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;

public class RecordTabView extends LinearLayout {

	private Context context;

	private View contentView;
	private ImageView iconImg;
	private TextView text;

	public RecordTabView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RecordTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		contentView = View.inflate(context,R.layout.activity_record_view_tab, null);
		text = contentView.findViewById(R.id.text);
		iconImg = contentView.findViewById(R.id.iconImg);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(contentView, params);
	}

	/**
	 * 设置图片
	 * 
	 * @param drawableID
	 */
	public void setImage(int drawableID) {
		// The drawable is loaded from the stored context's resources by its id.
		iconImg.setImageDrawable(context.getResources().getDrawable(drawableID));
	}

	/**
	 * 设置iconImg可否见
	 * 
	 * @param visible
	 */
	public void setImageVisible(boolean visible) {
		if (visible) {
			iconImg.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the icon's space, so the label stays in place when the icon is
			// hidden.
			iconImg.setVisibility(View.INVISIBLE);
		}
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
		if (isChecked) {
			// The colour goes on the inflated child, which fills this view, so the whole tab is
			// tinted.
			contentView.setBackgroundColor(context.getResources().getColor(R.color.record_tab_select_color));
		}else{
			// Transparent lets whatever lies behind the tab show through when it is not checked.
			contentView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 获取文字信息
	 * 
	 * @return
	 */
	public String getText() {
		// Returns the label's current text as a String.
		return text.getText().toString();
	}
}
