/*
 * A compound button that inflates a layout holding a label and an icon, adds it as its only child
 * filling the whole area, and forwards text, color, image and selection state to those inner
 * views. Both constructors run the same setup, so the setters work right after construction.
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;

public class ActionButton extends LinearLayout {
	private Context context;
	private View contentView;
	
	private TextView text;
	private ImageView iconImg;
	
	public ActionButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		// Inflated with no parent, then added below with explicit fill-and-center layout params.
		contentView = View.inflate(context, R.layout.view_action_button, null);
		text = contentView.findViewById(R.id.text);
		iconImg = contentView.findViewById(R.id.iconImg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		this.addView(contentView, params);
	}
	
	public void setImage(int drawableID) {
		iconImg.setImageDrawable(context.getResources().getDrawable(drawableID));
	}
	
	public void setText(String str) {
		text.setText(str);
	}
	
	public void setTextColor(int color) {
		text.setTextColor(color);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selection is pushed down to the inflated root, the label and the icon so each can draw
		// its own selected state.
		contentView.setSelected(selected);
		text.setSelected(selected);
		iconImg.setSelected(selected);
	}
}
