/*
 * A dialog showing a grid of 92 drawable images; tapping one reports its position and resource id
 * to OnItemIDListener. The constructor posts message 1 to a main-looper Handler, which builds the
 * dialog and grid on the main thread; showDialog also posts through that Handler, and since its
 * queue is in order, a show posted after construction runs after the dialog exists. The context is
 * cast to Activity throughout, so it must be an Activity.
 */
package com.jallalia.app.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.jallalia.app.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionSelectDialog {
	RelativeLayout layout;
	private GridView gridView;
	
	private Context context;// 上下文对象
	private Dialog dialog;// 弹出对话框
	private boolean isCancelable = true;// 是否可消失
	private OnItemIDListener itemsOnClick;// 监听类实例

	/**
	 * Resource ids indexed by cell position; an entry stays 0 if its field lookup fails.
	 */
	private int[] imageIds = new int[92];
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				create();
				break;
			default:
				break;
			}
		};
	};

	/* 点击 */
	public interface OnItemIDListener {
		void OnItemIDClick(int id, int drawableID);
	}

	/**
	 * 此处不可使用getApplicationContext()，否则弹出dialog时报错
	 */
	public ExpressionSelectDialog(Context context, OnItemIDListener listener) {
		super();
		this.context = context;
		// create runs later on the main thread, so a setCancelable call made right after
		// construction on the main thread still reaches the dialog.
		handler.sendEmptyMessage(1);
		itemsOnClick = listener;
	}

	public void setCancelable(boolean b) {
		isCancelable = b;
	}

	private void create() {
		dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// isCancelable is read here once; later setCancelable calls affect only the layout click
		// handler.
		dialog.setCancelable(isCancelable);
		dialog.setContentView(R.layout.dialog_expression_select);

		layout = dialog.findViewById(R.id.layout);
		gridView = dialog.findViewById(R.id.gridView);

		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the layout hides the dialog only when it is cancelable.
				if (isCancelable)
					hideDialog();
			}
		});

		createGridView();
	}

	private void createGridView() {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 92; i++) {
			try {
				Field field = null;
				// Builds the names f000 to f009, then f010 to f091; the last branch is reached
				// only if the count goes past 99.
				if (i < 10)
					field = R.drawable.class.getDeclaredField("f00" + i);
				else if (i < 100)
					field = R.drawable.class.getDeclaredField("f0" + i);
				else
					field = R.drawable.class.getDeclaredField("f" + i);
				// Reads the static field by reflection; its value is the drawable's resource id.
				int resourceId = Integer.parseInt(field.get(null).toString());
				imageIds[i] = resourceId;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			Map<String, Object> listItem = new HashMap<String, Object>();
			// SimpleAdapter binds an Integer value to the ImageView as an image resource.
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter simpleAdapter = new SimpleAdapter(context,
				listItems,// 数据源
				R.layout.single_expression_cell,// 显示布局
				new String[] { "image" },
				new int[] { R.id.image });
		// 显示数据
		gridView.setAdapter(simpleAdapter);
		// 添加响应
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The modulo keeps the lookup inside the 92-entry array.
				itemsOnClick.OnItemIDClick(position, imageIds[position % imageIds.length]);
			}
		});
	}

	/**
	 * 显示对话框
	 */
	public void showDialog() {
		if (context != null) {
			// Showing is posted rather than done at once, and skipped while the Activity is
			// finishing.
			if (!((Activity) context).isFinishing())
				handler.post(showDialogRunnable);
		}
	}

	/* 主线程显示 */
	private Runnable showDialogRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!((Activity) context).isFinishing()) {
					if (dialog != null) {
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 隐藏对话框
	 */
	public void hideDialog() {
		// Drops any show still queued, so a show followed quickly by a hide does not pop the
		// dialog up afterwards.
		handler.removeCallbacks(showDialogRunnable);
		if (context != null) {
			if (!((Activity) context).isFinishing()) {
				try {
					if (dialog != null)
						if (dialog.isShowing())
							if (!((Activity) context).isFinishing()) {
								dialog.dismiss();
								// The hide listener fires only when a showing dialog was actually
								// dismissed here.
								if (expHideListener != null)
									expHideListener.onExpHide();
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface onExpHideListener {
		public void onExpHide();
	}

	onExpHideListener expHideListener;

	public onExpHideListener getExpHideListener() {
		return expHideListener;
	}

	public void setExpHideListener(onExpHideListener expHideListener) {
		this.expHideListener = expHideListener;
	}
}
