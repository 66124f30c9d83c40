/*
 * Folder chooser popup for the photo picker. The constructor prepends an "all images" bucket built
 * from totalList to the caller's bucket list and shows every bucket in a ListView through
 * FolderAdapter. Row clicks go to the caller's listener. The popup fills the screen with a
 * transparent background and dismisses itself when a touch is released outside the pop_layout
 * view.
 */
package com.alreto.toparent.utils.photo_picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.alreto.toparent.utils.photo_picker.util.ImageBucket;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;

import java.util.List;

public class PopFolder extends PopupWindow {

	public ListView listView;
	public FolderAdapter adapter;
	private View mMenuView;

	public PopFolder(final Activity context, List<ImageBucket> list, List<ImageItem> totalList, AdapterView.OnItemClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.photo_picter_popfolder, null);

		listView = mMenuView.findViewById(R.id.listView);

		ImageBucket imageBucket = new ImageBucket();
		imageBucket.bucketName = "所有图片";
		imageBucket.count = totalList.size();
		imageBucket.imageList = totalList;
		// The bucket goes into the caller's own list, not a copy, so each new PopFolder grows that
		// list by one; the picker relies on this to map row 0 to all images.
		list.add(0, imageBucket);

		adapter = new FolderAdapter(context, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemsOnClick);

		this.setContentView(mMenuView);			//设置View
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);		//设置高
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);			//设置宽
		this.setFocusable(true);						//设置是否可以点击之外取消焦点
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));      // 设置透明背景
		//设置点击之外，popupwindow消失
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The four values are the left, right, top and bottom edges of pop_layout within
				// the popup's root view.
				int height = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getLeft();
				int height2 = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getRight();
				int height3 = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getTop();
				int height4 = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getBottom();

				// y holds the horizontal and x the vertical touch coordinate, which are checked
				// against left/right and top/bottom; only an ACTION_UP outside those edges
				// dismisses the popup.
				int y = (int) event.getX();
				int x =  (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height || y > height2 || x < height3 || x > height4) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view.
				return true;
			}
		});

	}
	/**
	 * Row adapter over the bucket list; each row shows the bucket name, its image count and its
	 * first image as a cover.
	 */
	class FolderAdapter extends BaseAdapter {

		Context c;
		List<ImageBucket> list;

		public FolderAdapter(Context c, List<ImageBucket> list){
			this.c = c;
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
			ViewHolder holder = null;
			// Rows are recycled through a ViewHolder kept in the view tag, so the findViewById
			// lookups run only once per inflated row.
			if(convertView == null){
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(c);
				convertView = inflater.inflate(R.layout.photo_picker_folder_item, null);
				holder.img = convertView.findViewById(R.id.img);
				holder.name = convertView.findViewById(R.id.name);
				holder.count = convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			//设置文件夹名称
			ImageBucket imageBucket = list.get(position);

			holder.name.setText(imageBucket.bucketName);
			// Concatenating with "" passes a string, since TextView.setText(int) would treat the
			// count as a string resource id.
			holder.count.setText(""+imageBucket.count);

			//设置文件夹图片
			if(imageBucket.imageList.size() > 0){
				// An empty bucket gets no cover load.
				String url = imageBucket.imageList.get(0).getImagePath();

				//采用了开源库Glide
				Glide.with(c)
					.load(url)
					.into(holder.img);			//显示
			}

			return convertView;
		}

		class ViewHolder{
			ImageView img;
			TextView name;
			TextView count;
		}
	}
}
