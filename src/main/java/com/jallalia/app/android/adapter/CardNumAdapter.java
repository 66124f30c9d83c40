/*
 * Lists one row per UserChildCardItem, showing the class name, its card-status count and its
 * total, with both counts followed by 人. Rows are recycled through a CardViewHolder stored as the
 * view tag, so getView inflates and looks up views only when convertView is null.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.UserChildCardItem;

import java.util.ArrayList;
import java.util.List;

public class CardNumAdapter extends BaseAdapter {
	private Context context;
	private List<UserChildCardItem> cardList;
	

	public CardNumAdapter(Context context) {
		super();
		this.context = context;
		cardList = new ArrayList<UserChildCardItem>();
	}

	/**
	 * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
	 * afterwards. The list must not be null, since getCount calls size on it.
	 */
	public void setList(List<UserChildCardItem> cardList) {
		this.cardList = cardList;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getCount() {
		return cardList.size();
	}

	@Override
	public Object getItem(int position) {
		return cardList.get(position);
	}

	/**
	 * Ids are just positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CardViewHolder holder;
		// A new holder is attached as the tag before its fields are filled; later recycled views
		// get the same holder back through getTag.
		if (convertView == null) {
			holder = new CardViewHolder();
			convertView = View.inflate(context, R.layout.activity_cardnum_adapter_child, null);
			convertView.setTag(holder);
			holder.calssNameText = convertView.findViewById(R.id.calssNameText);
			holder.classnumText = convertView.findViewById(R.id.classnumText);
			holder.carnumText = convertView.findViewById(R.id.carnumText);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		final UserChildCardItem user = cardList.get(position);
		holder.calssNameText.setText(user.getClassName());
		holder.carnumText.setText(user.getCardstatusnum() + "人");
		holder.classnumText.setText(user.getTotal() + "人");
		return convertView;
	}

	class CardViewHolder {
		TextView calssNameText;
		TextView carnumText;
		TextView classnumText;
	}
}
