/*
 * Pages through a list of image paths in a ViewPager, starting at a given index, and can
 * optionally save the current page as an image file. The paths come from an IntentSerializableObj
 * under the path extra. Every page view is built and handed to ImageLoader up front, and a simple
 * PagerAdapter attaches and detaches those same views.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.util.ImageDeal;
import com.jallalia.app.android.util.ImageLoader;
import com.jallalia.app.android.util.IntentSerializableObj;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.TouchImageView;

import java.util.ArrayList;

public class Image_List_Activity extends BaseFragmentActivity {
	private ViewPager imagePage;
	IntentSerializableObj mIntentObj;
	Toast toast;
	private  ArrayList<String> imageList;
	/**
	 * Taken from the id extra and used as the first page shown.
	 */
	private int defaultPage=0;
	private ArrayList<View> viewList=new ArrayList<View>();
	boolean isCanSave=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list_activity);
		Intent in = getIntent();
		mIntentObj = (IntentSerializableObj) in
				.getSerializableExtra("path");
		isCanSave=in.getBooleanExtra("isCanSave", false);
		imageList=mIntentObj.imagPaths;
		defaultPage=in.getIntExtra("id", 0);
		// Without a path list no views or adapter are set up, so the screen stays empty.
		if(imageList!= null) {
			init();
		}
	}

	private void init() {
		imagePage = findViewById(R.id.imagePage);
		TextView te=findViewById(R.id.saveImage);
		// The save control is shown only when the caller passes isCanSave true.
		if(isCanSave){
			te.setVisibility(View.VISIBLE);
		}else{
			te.setVisibility(View.GONE);
		}
		te.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//保存文件
				int num=imagePage.getCurrentItem();
				// The bitmap is drawn from the page's view, not read from the path, so it saves
				// what is currently rendered; a result of "-1" is shown as a failure message and
				// anything else is shown as the saved path.
				if(num>=0&&num<viewList.size()){
					String path=ImageDeal.saveMyBitmap(activity, "/xyt/xyt_img", "/img", UtilTools.convertViewToBitmap(viewList.get(num)), imageList.get(num));
					toast = Toast.makeText(activity, path.equals("-1")?"保存失败":path, Toast.LENGTH_SHORT);
					toast.show();
				}
			}});
		// One view per path is inflated and loaded here, so a list of 20 paths keeps 20 views and
		// their images in memory at once.
		for (int i = 0; i < imageList.size(); i++) {
			String item = imageList.get(i);

			View view = LayoutInflater.from(this).inflate(
					R.layout.item_touch_img, null);
			TouchImageView im = (TouchImageView) view
					.findViewById(R.id.touchImageView1);
			new ImageLoader(im, item);
			viewList.add(view);
		}
		imagePage.setAdapter(new MyPageAdapter(viewList));
		imagePage.setCurrentItem(defaultPage);
	}

	/**
	 * Serves prebuilt views by position and never inflates new ones.
	 */
	class MyPageAdapter extends PagerAdapter {
		private ArrayList<View> list;

		public MyPageAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The same View instance serves as both the page and its key object, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The stored view is added to the pager and returned as the page's key, matching
			// isViewFromObject.
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * 返回按钮
	 * @param v
	 */
	public void OnBreakClick(View v){
		finish();
	}
	
}
