/*
 * Checks the stored flag first and, when it is set, forwards to login without building any view.
 * Otherwise a ViewPager shows the PAGES images full-screen, with a start button over its bottom.
 * The button appears only on the last page, and tapping it stores the flag and opens login.
 * Leaving the guide any other way stores nothing, so the guide shows again on the next start.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.IsHelper;

/**
 * First-run guide after the flash screen: a few pages to swipe, the last with a start button,
 * then login. Once seen (the "Is" flag "navigationShown"), it goes straight to login.
 */
public class NavigationActivity extends BaseFragmentActivity {

	private static final int[] PAGES = { R.drawable.school_banner1, R.drawable.school_banner2,
			R.drawable.school_banner3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (IsHelper.getBoolean(activity, "navigationShown", false)) {
			goLogin();
			// Returning here skips setContentView, because goLogin has already finished the
			// activity.
			return;
		}
		FrameLayout root = new FrameLayout(this);
		ViewPager pager = new ViewPager(this);
		// An id lets the view system save and restore the pager's position.
		pager.setId(View.generateViewId());
		final Button startBtn = new Button(this);
		startBtn.setText("立即体验");
		// onPageSelected is not called for the first page, so the starting visibility is set here:
		// with three PAGES the button starts hidden, and with a single page it shows at once.
		startBtn.setVisibility(PAGES.length == 1 ? View.VISIBLE : View.GONE);
		startBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IsHelper.putBoolean(activity, "navigationShown", true);
				goLogin();
			}
		});
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so matching is by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(NavigationActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(PAGES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				startBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		root.addView(pager);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = 80;
		root.addView(startBtn, params);
		setContentView(root);
	}

	private void goLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
