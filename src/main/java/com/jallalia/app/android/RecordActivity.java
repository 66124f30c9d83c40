/*
 * Recording screen with two tabs that hosts an audio fragment and a video fragment in a pager and
 * keeps a row of custom tab views in step with the current page. The sound path and the IsLocal
 * flag come from the launching intent, and the sound path goes to the audio fragment. A tab click
 * moves the pager, and a page change marks the matching tab, so setCurrentItem is the one place
 * where tab state changes.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallalia.app.android.adapter.RecordViewPagerAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.fragment.RecordAudioFragment;
import com.jallalia.app.android.fragment.RecordVideoFragment;
import com.jallalia.app.android.view.MyViewPager;
import com.jallalia.app.android.view.RecordTabView;

import java.util.ArrayList;

public class RecordActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TabWidget tabWidget;
	private RecordTabView checkedTabView;
	private ArrayList<RecordTabView> tabViewList;
	private MyViewPager viewPager;
	private FragmentManager fm;
	private RecordViewPagerAdapter adapter;
	private ArrayList<Fragment> fragList;
	private RecordAudioFragment audioFrag;
	private RecordVideoFragment videoFrag;
	private String selectedSoundPath;
	private boolean isLocal;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_record);
		Intent intent = getIntent();
		if (intent != null) {
			selectedSoundPath = intent.getStringExtra("SoundPath");
			isLocal = intent.getBooleanExtra("IsLocal", false);
		}
		fm = getSupportFragmentManager();
		init();
	}

	private void init() {
		TextView backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});

		viewPager = activity.findViewById(R.id.viewPager);
		// A limit of 2 keeps both pages' fragments retained when switching between them, so they
		// are not recreated.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setScrollable(false);
		adapter = new RecordViewPagerAdapter(activity, fm);
		fragList = new ArrayList<Fragment>();
		audioFrag = new RecordAudioFragment(selectedSoundPath);
		videoFrag = new RecordVideoFragment();
		audioFrag.setParentHandler(parentHandler);
		videoFrag.setParentHandler(parentHandler);

		// Pages are added audio then video, the same order as the tabs added to tabViewList below.
		// A page index and a tab index are used interchangeably, so the two orders must match.
		fragList.add(audioFrag);
		fragList.add(videoFrag);
		adapter.setList(fragList);
		viewPager.setAdapter(adapter);
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						setCurrentItem(arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		tabWidget = activity.findViewById(R.id.tabWidget);
		tabViewList = new ArrayList<RecordTabView>();
		RecordTabView audiuTab = new RecordTabView(activity);
		audiuTab.setText("语音");
		audiuTab.setImage(R.drawable.record_icon_red);
		audiuTab.setImageVisible(false);
		tabViewList.add(audiuTab);

		RecordTabView schoolTabView = new RecordTabView(activity);
		schoolTabView.setText("视频");
		schoolTabView.setImage(R.drawable.record_icon_red);
		schoolTabView.setImageVisible(false);
		tabViewList.add(schoolTabView);

		for (int i = 0; i < tabViewList.size(); i++) {
			RecordTabView tabView = tabViewList.get(i);
			tabWidget.addView(tabView);
			tabView.setOnClickListener(this);
		}
		viewPager.setCurrentItem(0);
		// This direct call marks the first tab, because setting the pager to the item it already
		// shows does not fire onPageSelected.
		setCurrentItem(0);

	}

	/**
	 * Unchecks the previously checked tab and hides its icon, then checks the tab at pos and shows
	 * its icon. A position outside the list is ignored and leaves the current tab checked.
	 */
	private void setCurrentItem(int pos) {
		if (pos >= 0 && pos < tabViewList.size()) {
			if (checkedTabView != null) {
				checkedTabView.setChecked(false);
				checkedTabView.setImageVisible(false);
			}
			RecordTabView tabView = tabViewList.get(pos);
			tabView.setChecked(true);
			tabView.setImageVisible(true);
			checkedTabView = tabView;
		}
	}

	@Override
	public void onClick(View v) {
		// Finds the clicked tab by identity in tabViewList; a view that is not a tab gives -1 and
		// is ignored.
		int index = tabViewList.indexOf(v);
		if (index != -1 && index < tabViewList.size()) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Both fragments receive this handler in init; its handleMessage takes no action on any
	 * message.
	 */
	private Handler parentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

}
