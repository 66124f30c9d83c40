/*
 * Shows the class space screen as a non-swipeable ViewPager of ClassSpaceFragment pages with a
 * matching row of NormalTabView tabs, plus an add button that opens ClassSpaceSendActivity. Tabs
 * and fragments are added to tabViewList and fragList in the same order, so a tab's index is also
 * its page index. Tapping a tab moves the pager, and onPageSelected then marks that tab checked
 * and makes the page fetch its data. After a post succeeds the current page reloads and the others
 * are marked to skip their cache.
 */
package com.jallalia.app.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallalia.app.android.adapter.ClassSpaceImgAdapter;
import com.jallalia.app.android.adapter.UserViewPagerAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.IsHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.fragment.ClassSpaceFragment;
import com.jallalia.app.android.guide.GuideHelper;
import com.jallalia.app.android.view.MyViewPager;
import com.jallalia.app.android.view.NormalTabView;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private FragmentManager fm;
	private MyViewPager viewPager;
	private TabWidget tabWidget;

	private List<NormalTabView> tabViewList;
	private NormalTabView checkedTabView;

	private UserViewPagerAdapter adapter;

	private ClassSpaceFragment classFrag;
	private ClassSpaceFragment schoolFrag;
	private ClassSpaceFragment myFrag;
	private List<Fragment> fragList;

	private TextView backText;
	public PopupWindow pw;
	private ImageView addImg;
	private View addBtnArea;
	private View showmain;
	/**
	 * Holds the teacher or student id chosen in init; showHintInfo builds a per-user preference
	 * key from it.
	 */
	String userId="";
	Handler parentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_space);
		fm = getSupportFragmentManager();
		init();
	}
	/**
	 * 发班级空间
	 */
	private void sendClassSpace() {

		Intent intent = new Intent(activity, ClassSpaceSendActivity.class);
		activity.startActivityForResult(intent, 111);

	}
	/**
	 * 初始化班级空间
	 */
	private void init() {
		// A stored loginType of "1" selects teacherId; any other value, including a missing one,
		// selects studentId.
		if ("1".equals(ConfigHelper.getString(activity, "loginType"))) {
			userId = LoginInfoHelper.getString(activity,"teacherId");
		} else {
			userId = LoginInfoHelper.getString(activity,"studentId");
		}
		showmain =findViewById(R.id.showmain);
		
		addBtnArea = activity.findViewById(R.id.addBtnArea);
		addBtnArea.setVisibility(View.VISIBLE);
		addImg = activity.findViewById(R.id.addImg);
		addImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendClassSpace();
			}
		});
		
		
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});

		viewPager = activity.findViewById(R.id.viewPager);
		// A limit of 3 keeps every page in fragList alive off-screen, so switching tabs does not
		// rebuild the fragments.
		viewPager.setOffscreenPageLimit(3);
		// With swiping off, the page changes only when a tab click calls setCurrentItem on the
		// pager.
		viewPager.setScrollable(false);

		adapter = new UserViewPagerAdapter(activity, fm);

		fragList = new ArrayList<Fragment>();

		classFrag = new ClassSpaceFragment(0);
		schoolFrag = new ClassSpaceFragment(1);
		fragList.add(classFrag);
		ConfigHelper.getString(activity, "loginType");

		myFrag = new ClassSpaceFragment(2);

		fragList.add(myFrag);
		addImg.setVisibility(View.VISIBLE);
		adapter.setList(fragList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
				Fragment frag = fragList.get(position);
				// 每次切换页面，都刷新
				if (frag == classFrag) {
					classFrag.getData();
				} else if (frag == schoolFrag) {
					schoolFrag.getData();
				} else if (frag == myFrag) {
					myFrag.getData();
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		tabWidget = activity.findViewById(R.id.tabWidget);
		tabViewList = new ArrayList<NormalTabView>();

		NormalTabView classTabView = new NormalTabView(activity);
		classTabView.setText("本班动态");
		NormalTabView schoolTabView = new NormalTabView(activity);
		schoolTabView.setText("本校动态");
		tabViewList.add(classTabView);

		NormalTabView myTabView = new NormalTabView(activity);
		myTabView.setText("已发动态");
		tabViewList.add(myTabView);

		for (int i = 0; i < tabViewList.size(); i++) {
			NormalTabView tabView = tabViewList.get(i);
			tabWidget.addView(tabView);
			tabView.setOnClickListener(this);
		}

		// The local setCurrentItem marks the first tab directly rather than depending on the
		// page-change callback firing for the page already shown.
		viewPager.setCurrentItem(0);
		setCurrentItem(0);

	}
	/**
	 * 设置当前选中的标签
	 */
	private void setCurrentItem(int pos) {
		// Out-of-range positions are ignored; otherwise the previous tab is unchecked first, so at
		// most one tab shows as checked.
		if (pos >= 0 && pos < tabViewList.size()) {
			if (checkedTabView != null) {
				checkedTabView.setChecked(false);
			}
			NormalTabView tabView = tabViewList.get(pos);
			tabView.setChecked(true);
			checkedTabView = tabView;
		}
	}
	/**
	 * 点击返回
	 */
	@Override
	protected boolean onBackKeyClicked() {

		activity.finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		// indexOf yields -1 for a view not in tabViewList, which is ignored; a valid index goes to
		// the pager, whose listener then updates the tab and loads data.
		int index = tabViewList.indexOf(v);
		if (index != -1 && index < tabViewList.size()) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 111 matches the one sent from sendClassSpace; a result code of 1 is what
		// this code treats as a new post.
		if (requestCode == 111 && resultCode == 1) {// 有新的空间消息发表

			// 发表空间消息后，刷新当前的空间
			int index = tabViewList.indexOf(checkedTabView);
			ClassSpaceFragment curFrag = (ClassSpaceFragment) fragList
					.get(index);
			// Clearing the inited flag before getData keeps this fetch from taking the cached
			// path.
			curFrag.setInited(false);
			curFrag.getData();

			// 如果发表消息，那么其他的tab的空间都不能走原来的缓存了
			setAllTabInitedFalseButThis(curFrag);
		}

	}

	/**
	 * 设置所有的tab都不能走缓存
	 */
	public void setAllTabInitedFalse() {
		for (int i = 0; i < fragList.size(); i++) {
			((ClassSpaceFragment) fragList.get(i)).setInited(false);
		}
	}

	/**
	 * 设置其他的tab都不能走缓存
	 */
	public void setAllTabInitedFalseButThis(ClassSpaceFragment frag) {
		// Compares by reference, so only the exact instance passed in keeps its flag.
		for (int i = 0; i < fragList.size(); i++) {
			ClassSpaceFragment tmpFrag = (ClassSpaceFragment) fragList.get(i);
			if (frag != tmpFrag) {
				tmpFrag.setInited(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 回收所有图片
		ClassSpaceImgAdapter.recycle();

	}
	public void showHintInfo(Context context) {
		// The flag defaults to true and is cleared before the guide is shown, so each user id sees
		// it at most once.
		boolean isShow = IsHelper.getBoolean(activity, userId+ "_isGuideClassSpace", true);
		if (isShow) {
			IsHelper.putBoolean(activity, userId+ "_isGuideClassSpace", false);
			GuideHelper guideHelper=new GuideHelper(this);
			guide(guideHelper,addImg,"强大功能全新上线！",false);
			guideHelper.show(false);
		}
	}
	private void guide(GuideHelper guideHelper,View view,String text,boolean isColor){
		View views=guideHelper.inflate(R.layout.show_hint_info);
		// Places the inflated tip below the target view, centred horizontally; isColor swaps in
		// R.color.write as the tip's background.
		GuideHelper.TipData data=new GuideHelper.TipData(views, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, new View[]{view});
		if(isColor){
			data.setViewBg(getResources().getDrawable(R.color.write));
		    }
		guideHelper.addPage(new GuideHelper.TipData[]{data});
	}
}
