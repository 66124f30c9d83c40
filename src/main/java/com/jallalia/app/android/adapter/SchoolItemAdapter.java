/*
 * Shows SchoolPlatforms rows with a name, a description, the item's own icon and a background
 * image chosen by row position from drayableBGId. Taps on a row's contentArea are passed to the
 * Callback with that row's item.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.SchoolPlatforms;

import java.util.ArrayList;
import java.util.List;

public class SchoolItemAdapter extends BaseAdapter {
	private Context context;
	private List<SchoolPlatforms> list;
	private Callback callback;
	
	/**
	 * Holds 18 entries: the same nine drawables listed twice, so positions 0 to 8 and 9 to 17 get
	 * the same background sequence. Because getView indexes this array by position, a list of more
	 * than 18 items throws ArrayIndexOutOfBoundsException at position 18.
	 */
	private int[] drayableBGId = new int[]{
											R.drawable.xx001,
											R.drawable.xx002,
											R.drawable.xx003,
											R.drawable.xx004,
											R.drawable.xx005,
											R.drawable.xx006,
											R.drawable.xx007,
											R.drawable.xx008,
											R.drawable.xx009,
											R.drawable.xx001,
											R.drawable.xx002,
											R.drawable.xx003,
											R.drawable.xx004,
											R.drawable.xx005,
											R.drawable.xx006,
											R.drawable.xx007,
											R.drawable.xx008,
											R.drawable.xx009};

	public SchoolItemAdapter(Context context) {
		this.context = context;
		list = new ArrayList<SchoolPlatforms>();
	}

	public void setList(List<SchoolPlatforms> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and all of its views are rebound below.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.activity_school_item_adapter, null);
		}
		final SchoolPlatforms item = (SchoolPlatforms) getItem(position);

		View contentArea = convertView.findViewById(R.id.contentArea);
		ImageView iconImg = convertView.findViewById(R.id.iconImg);
		ImageView iconImgBG = convertView.findViewById(R.id.iconImg_BG);
		TextView titleText = convertView.findViewById(R.id.titleText);
		TextView descText = convertView.findViewById(R.id.descText);

		titleText.setText(item.platformName);
		descText.setText(item.desc);
		// The icon comes from the resource id carried by each item, so every item must hold a
		// valid drawable id.
		iconImg.setImageDrawable(context.getResources().getDrawable(item.drawableId));
		// The background depends only on the row's position, not on the item, so reordering the
		// list changes which item gets which background.
		iconImgBG.setImageDrawable(context.getResources().getDrawable(drayableBGId[position]));

		// The listener is replaced on every bind, so a recycled row hands the callback its current
		// item.
		contentArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onItemClick(item);
				}
			}
		});

		return convertView;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		abstract public void onItemClick(SchoolPlatforms item);
	}
}
