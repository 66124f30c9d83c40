/*
 * Drives a flat list of RegisterChildItem rows using the child and loading layouts of the
 * expandable register adapter. A null entry is drawn as a loading row, and a recycled view
 * carrying the other layout's holder is thrown away before reuse. Each item row shows a name and a
 * check button whose background follows checkFlag. Tapping the button or the row flips that
 * background at once and notifies the listener, but checkFlag itself is never changed here.
 * selectedId and selectedName are only stored and returned; no method here reads them.
 */
package com.jallalia.app.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.RegisterChildItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 单层的
 * 
 */
public class Register2Adapter extends BaseAdapter {
	/**
	 * View type codes; they must stay within 0 to getViewTypeCount() - 1.
	 */
	private static final int TYPE_CHILD_ITEM = 0;
	private static final int TYPE_CHILD_LOADING = 1;

	/**
	 * Returned by getViewTypeCount; it must cover both type codes above.
	 */
	private int TYPE_CHILD_MAX_COUNT = 2;

	private Context context;
	private List<RegisterChildItem> list;
	private String selectedId;
	private String selectedName;

	private OnChildItemClickListener onChildItemClickListener;

	/**
	 * @title 构造方法
	 * @param context
	 */
	public Register2Adapter(Context context) {
		this.context = context;

		list = new ArrayList<RegisterChildItem>();
	}

	/**
	 * @title 设置数据
	 * @param list
	 */
	public void setList(List<RegisterChildItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RegisterChildItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null item selects the loading layout; see getItemViewType.
		int type = getItemViewType(position);

		// 校正convertView的类型
		switch (type) {
		case TYPE_CHILD_ITEM:
			// A recycled view of the other layout is dropped so that the holder cast below cannot
			// throw ClassCastException.
			if (convertView != null
					&& !(convertView.getTag() instanceof ChildItemViewHolder)) {
				convertView = null;
			}
			break;
		case TYPE_CHILD_LOADING:
			if (convertView != null
					&& !(convertView.getTag() instanceof ChildLoadingViewHolder)) {
				convertView = null;
			}
			break;
		}

		switch (type) {
		// 普通
		case TYPE_CHILD_ITEM: {
			ChildItemViewHolder holder;

			if (convertView == null) {
				holder = new ChildItemViewHolder();

				convertView = View.inflate(context, R.layout.old_activity_register1_adapter_child, null);

				// 禁止穿透触摸事件
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				convertView.setTag(holder);

				holder.itemArea = convertView.findViewById(R.id.itemArea);
				holder.text = convertView.findViewById(R.id.text);
				// The view with id checkBox1 is stored as a Button, and its background, not a
				// checked state, shows the selection.
				holder.checkButton = convertView.findViewById(R.id.checkBox1);
			} else {
				holder = (ChildItemViewHolder) convertView.getTag();
			}

			final RegisterChildItem childItem = getItem(position);
			holder.text.setText(childItem.name);
			
			// The background is reset from checkFlag on every bind, so a recycled view never keeps
			// the previous item's look.
			if (childItem.checkFlag)
			{
				holder.checkButton.setBackgroundResource(R.drawable.user_check_on1);
			}
			else
			{
				holder.checkButton.setBackgroundResource(R.drawable.user_check_off);
			}
			
			// The tap flips the background right away because checkFlag is left untouched here. If
			// the listener toggles checkFlag, the next bind agrees with what is shown; if it does
			// not, the next bind reverts the background.
			holder.checkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!childItem.checkFlag)
					{
						((Button)v).setBackgroundResource(R.drawable.user_check_on1);
					}
					else
					{
						((Button)v).setBackgroundResource(R.drawable.user_check_off);
					}

					if (onChildItemClickListener != null) {
						onChildItemClickListener.onClick(position, childItem);
					}
				}
			});

			holder.itemArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// v is the clicked itemArea, so the check button must sit inside itemArea in
					// the layout for this lookup to find it.
					Button ch = v.findViewById(R.id.checkBox1);
					if (!childItem.checkFlag)
					{
						ch.setBackgroundResource(R.drawable.user_check_on1);
					}
					else
					{
						ch.setBackgroundResource(R.drawable.user_check_off);
					}
					
					// Row taps and check-button taps send the same callback, so the listener
					// cannot tell which one was touched.
					if (onChildItemClickListener != null) {
						onChildItemClickListener.onClick(position, childItem);
					}
				}
			});
		}
			break;

		// 加载中
		case TYPE_CHILD_LOADING: {
			// Loading rows bind no data; the holder only tags the layout.
			ChildLoadingViewHolder holder;

			if (convertView == null) {
				holder = new ChildLoadingViewHolder();
				convertView = View.inflate(context, R.layout.old_activity_register1_adapter_child_loading,
						null);

				// 禁止穿透触摸事件
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ChildLoadingViewHolder) convertView.getTag();
			}
		}
			break;
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry in the list means a loading row.
		return getItem(position) == null ? TYPE_CHILD_LOADING : TYPE_CHILD_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_CHILD_MAX_COUNT;
	}

	/**
	 * @title 获取子项的点击事件回调
	 * @return
	 */
	public OnChildItemClickListener getOnChildItemClickListener() {
		return onChildItemClickListener;
	}

	/**
	 * @title 设置子项的点击事件回调
	 * @param onChildItemClickListener
	 */
	public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
		this.onChildItemClickListener = onChildItemClickListener;
	}

	// ------------------------------------------------------------------------
	// 点击事件接口
	// ------------------------------------------------------------------------

	/**
	 * @title 子项的点击事件
	 */
	public interface OnChildItemClickListener {
		public void onClick(int position, RegisterChildItem childItem);
	}

	// ------------------------------------------------------------------------
	// 子项目Holer
	// ------------------------------------------------------------------------

	class ChildItemViewHolder {
		View itemArea;
		TextView text;
		Button checkButton;
	}

	// ------------------------------------------------------------------------
	// 子项目Loading Holer
	// ------------------------------------------------------------------------

	class ChildLoadingViewHolder {

	}

	/**
	 * selectedId and selectedName are plain stored values that callers set and read; the adapter's
	 * rendering does not use them.
	 */
	public String getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}
}
