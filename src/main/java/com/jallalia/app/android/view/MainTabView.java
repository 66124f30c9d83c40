/*
 * A tab cell that inflates a layout holding an icon, a label and a tip marker, and adds it centred
 * to fill itself. Callers then set the icon, the text and the tip's visibility, and switch the
 * checked look. Both constructors run init, so the three child views are looked up before any
 * setter uses them.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;

public class MainTabView extends LinearLayout {

	private Context context;

	private View contentView;
	private ImageView iconImg;
	private TextView text;
	private ImageView tipImg;

	public MainTabView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MainTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		contentView = View.inflate(context, R.layout.activity_main_view_tab,
				null);
		text = contentView.findViewById(R.id.text);
		iconImg = contentView.findViewById(R.id.iconImg);
		tipImg = contentView.findViewById(R.id.tipImg);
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
	 * 设置文字
	 * 
	 * @param str
	 */
	public void setText(String str) {
		text.setText(str);
	}

	/**
	 * 设置是否显示 tip
	 * 
	 * @param isVisible
	 */
	public void setTipVisible(boolean isVisible) {
		if (isVisible) {
			tipImg.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the tip's space in the layout, so the icon and
			// label do not shift when the tip toggles.
			tipImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置是否选中 tab
	 * 
	 * @param isChecked
	 */
	public void setChecked(boolean isChecked,int resouseId) {
		// Both branches set the icon the caller passes, so the caller chooses the checked or
		// unchecked artwork. Only the label colour depends on the flag: base_bg when checked,
		// title_text otherwise.
		if (isChecked) {
			iconImg.setImageResource(resouseId);
			ColorStateList csl = context.getResources().getColorStateList(R.color.base_bg);
			text.setTextColor(csl);
		} else {
			iconImg.setImageResource(resouseId);
			ColorStateList csl = context.getResources().getColorStateList(R.color.title_text);
			text.setTextColor(csl);
		}
	}

	/**
	 * 获取文字信息
	 * 
	 * @return
	 */
	public String getText() {
		// Returns the label's current text, i.e. the last value given to setText or whatever the
		// layout set.
		return text.getText().toString();
	}
}
