/*
 * Builds the main screen in code: a full-size fragment container with the tab bar laid over its
 * bottom edge, and one MainTabView for each entry of TAB_NAMES. Tab taps go through select, which
 * adds each fragment once and afterwards only shows or hides it. All fragments share
 * parentHandler, and results from screens they start arrive in onActivityResult. The static flags
 * let other code check whether this screen exists and whether it is in the foreground.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jallalia.app.android.base.BaseApplication;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.fragment.ConfigFragment;
import com.jallalia.app.android.fragment.HomeFragment;
import com.jallalia.app.android.fragment.MsgFragment;
import com.jallalia.app.android.fragment.SchoolFragment;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.MainTabView;

/**
 * The older version's main screen: home, notifications, school and settings, one tab each. The
 * fragments report through parentHandler: -1/-2 show/hide the loading dialog, 1/2 hide/show the
 * tab bar while a reply is typed.
 */
public class MainActivity extends BaseFragmentActivity {

	/**
	 * Set in onCreate and cleared in onDestroy; because it is static, it holds whatever the last
	 * created or destroyed instance wrote.
	 */
	public static boolean isRunnging = false;
	/**
	 * True from onResume until onStop, so a paused but still visible screen counts as in the
	 * foreground.
	 */
	public static boolean isForeground = false;

	private static final String[] TAB_NAMES = { "首页", "通知", "学校", "设置" };

	private BaseFragment[] fragments;
	private MainTabView[] tabs;
	private LinearLayout tabArea;
	private int containerId;
	/**
	 * -1 means no tab is shown yet, so the first select call never returns early.
	 */
	private int current = -1;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isRunnging = true;
		loadingDialog = new LoadingDialog(activity);
		// The tab bar lies over the bottom of the tab's screen: hiding it while a reply is typed
		// uncovers the reply box without resizing the screen, whose height tells MsgFragment
		// whether the keyboard shows.
		FrameLayout root = new FrameLayout(this);
		FrameLayout container = new FrameLayout(this);
		// The container id is kept across recreation because restored fragments reattach to the
		// view with the id they were added under; a new id would leave them without a container.
		containerId = savedInstanceState != null && savedInstanceState.containsKey("containerId")
				? savedInstanceState.getInt("containerId") : View.generateViewId();
		container.setId(containerId);
		root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		tabArea = new LinearLayout(this);
		root.addView(tabArea, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		fragments = new BaseFragment[] { new HomeFragment(), new MsgFragment(true), new SchoolFragment(),
				new ConfigFragment() };
		tabs = new MainTabView[fragments.length];
		for (int i = 0; i < fragments.length; i++) {
			// After recreation the fragment manager already holds the tabs under their names;
			// using those instances stops select from adding a second copy of each.
			Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB_NAMES[i]);
			if (restored instanceof BaseFragment) {
				fragments[i] = (BaseFragment) restored;
			}
			// parentHandler is set by a field initializer, so it already exists here, before any
			// fragment can send to it.
			fragments[i].setParentHandler(parentHandler);
			final int index = i;
			tabs[i] = new MainTabView(this);
			tabs[i].setText(TAB_NAMES[i]);
			tabs[i].setImage(R.drawable.launcher);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					select(index);
				}
			});
			tabArea.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// The "tab" extra chooses the starting tab, and 0 is used when it is absent.
		select(getIntent().getIntExtra("tab", 0));
		if (BaseApplication.instance != null) {
			BaseApplication.instance.reService();
		}
	}

	/**
	 * Shows the tab's fragment; each is added once and then only shown or hidden.
	 */
	public void select(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			Fragment frag = fragments[i];
			if (i == index) {
				if (frag.isAdded()) {
					ft.show(frag);
				} else {
					ft.add(containerId, frag, TAB_NAMES[i]);
				}
			} else if (frag.isAdded()) {
				ft.hide(frag);
			}
			tabs[i].setChecked(i == index, R.drawable.launcher);
		}
		// Allowing state loss lets a tab tap that arrives after the state was saved still switch
		// tabs, where commit would throw.
		ft.commitAllowingStateLoss();
		current = index;
	}

	public int getCurrentTab() {
		return current;
	}

	private Handler parentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				loadingDialog.showDialog();
				break;
			case -2:
				loadingDialog.hideDialog();
				break;
			case 1:
				tabArea.setVisibility(View.GONE);
				break;
			case 2:
				tabArea.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The tabs start screens with activity.startActivityForResult, so their results come here: the
	 * settings tab takes the edited details (30) and the head image (111, 222).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the settings fragment at index 3 receives results; the other tabs never see them.
		fragments[3].onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("containerId", containerId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onStop() {
		isForeground = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		isRunnging = false;
		super.onDestroy();
	}
}
