/*
 * Shows ResItem rows with a title, a checked marker, a status label picked by recType, and a price
 * with a currency sign. Taps on a row's contentArea are passed to the Callback, and getCheckedRes
 * collects the items whose checked flag is set.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.ResItem;

import java.util.ArrayList;
import java.util.List;

public class ResListAdapter extends BaseAdapter {
	private Context context;
	private List<ResItem> list;
	private Callback callback;

	public ResListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<ResItem>();
	}

	public void setList(List<ResItem> list) {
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
		// Recycled rows are reused as they are, and every field is rebound below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_res_list_adapter, null);
		}
		
		final ResItem item = (ResItem) getItem(position);

		View contentArea = convertView.findViewById(R.id.contentArea);
		ImageView iconImg = convertView.findViewById(R.id.iconImg);
		ImageView checkImg = convertView.findViewById(R.id.checkImg);
		TextView titleText = convertView.findViewById(R.id.titleText);
		TextView statusText = convertView.findViewById(R.id.statusText);
		TextView priceText = convertView.findViewById(R.id.priceText);

		titleText.setText(item.title);
		// The check image's selected state mirrors item.checked; nothing here toggles it, so it
		// changes only when the caller updates the item and the list rebinds.
		checkImg.setSelected(item.checked);

		// recType "1" shows 预定的, and any other value, including null, shows 分享的.
		if ("1".equals(item.recType)) {
			statusText.setText("预定的");
		} else {
			statusText.setText("分享的");
		}

		priceText.setText("¥ " + item.price);

		// The click listener is replaced on every bind, so a recycled row reports its current item
		// rather than the one it showed before.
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

	/**
	 * Builds a new list on each call, keeping the adapter's order; it is empty when no item is
	 * checked.
	 */
	public ArrayList<ResItem> getCheckedRes() {
		ArrayList<ResItem> checkedList = new ArrayList<ResItem>();
		ResItem item;

		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			if (item.checked) {
				checkedList.add(item);
			}
		}
		return checkedList;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		abstract public void onItemClick(ResItem item);
	}
}
