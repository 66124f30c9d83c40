/*
 * Lets the user pick entries from three pages (students via parentFrag, then teachers, then
 * groups) in a ViewPager with a matching row of tabs, and returns the choice to the caller.
 * fragList and tabViewList share one order, so a single index picks both a page and its tab.
 * Swiping checks the tab and asks that page's fragment to load its data; tapping a tab moves the
 * pager. Confirm returns the current page index and that fragment's selected items with result
 * code 1.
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

import com.jallalia.app.android.adapter.UserViewPagerAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.fragment.UserGroupFragment;
import com.jallalia.app.android.fragment.UserParentFragment;
import com.jallalia.app.android.fragment.UserTeacherFragment1;
import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.view.UserTabView;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView backText;
	private TextView confirmText;
	private ViewPager viewPager;
	private UserViewPagerAdapter adapter;
	private List<Fragment> fragList;
	private UserParentFragment parentFrag;
	private UserTeacherFragment1 teacherFrag;
	private UserGroupFragment groupFrag;
	private FragmentManager fm;
	private TabWidget tabWidget;
	private List<UserTabView> tabViewList;
	private UserTabView checkedTabView;
	
	Handler parentHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		fm = getSupportFragmentManager();
		init();
	}
	
	private void init() {
		backText = activity.findViewById(R.id.backText);
		confirmText = activity.findViewById(R.id.confirmText);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});

		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<UserItem> selectedItemList = null;
				// Only the page on screen contributes its selection; SelectedIndex tells the
				// caller which one (0 students, 1 teachers, 2 groups).
				int curIndex = viewPager.getCurrentItem();
				Fragment frag = fragList.get(curIndex);
				if(frag == teacherFrag){	// 老师的页面
					selectedItemList = teacherFrag.getSelectedItem();
				}else if(frag == parentFrag){	// 家长的页面
					selectedItemList = parentFrag.getSelectedItem();
				}else if(frag == groupFrag){	// 群组的页面
				    selectedItemList = groupFrag.getSelectedItem();
				}
				
				Intent data = new Intent();
				data.putExtra("SelectedIndex", curIndex);
				data.putExtra("SelectedItemList", selectedItemList);
				activity.setResult(1, data);
				activity.finish();
			}
		});

		viewPager = activity.findViewById(R.id.viewPager);
		// With three pages, a limit of 3 keeps every page within range of the current one, so none
		// of their views are destroyed when swiping.
		viewPager.setOffscreenPageLimit(3);
		adapter = new UserViewPagerAdapter(activity,fm);
		
		fragList = new ArrayList<Fragment>();
		teacherFrag = new UserTeacherFragment1();
		parentFrag = new UserParentFragment();
		groupFrag = new UserGroupFragment();
		// This order must match the tab order below: index 0 is parentFrag under the students tab,
		// 1 teachers, 2 groups.
		fragList.add(parentFrag);
		fragList.add(teacherFrag);
		fragList.add(groupFrag);
		adapter.setList(fragList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Runs on every selection, so returning to a page calls its getData again.
				setCurrentItem(position);	// 给每个tab对象设置选中的状态
				Fragment fragment = fragList.get(position);
				if (fragment == teacherFrag) {
					teacherFrag.getData();
				} else if (fragment == parentFrag) {
					parentFrag.getData();
				}else if(fragment == groupFrag){
					groupFrag.getData();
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
		tabViewList = new ArrayList<UserTabView>();
		
		UserTabView viewTab_parent = new UserTabView(activity);
		viewTab_parent.setText("学生");
		
		UserTabView viewTab_teacher = new UserTabView(activity);
		viewTab_teacher.setText("教师");
		
		UserTabView viewTab_group = new UserTabView(activity);
		viewTab_group.setText("群组");
		
		tabViewList.add(viewTab_parent);
		tabViewList.add(viewTab_teacher);
		tabViewList.add(viewTab_group);
		
		for(int i=0; i<tabViewList.size(); i++){
			UserTabView tabView = tabViewList.get(i);
			tabWidget.addView(tabView);
			tabView.setOnClickListener(this);
		}
		
		// The pager already starts at 0, so this does not fire onPageSelected; the first tab is
		// therefore checked directly, and getData is not called from here.
		viewPager.setCurrentItem(0);
		setCurrentItem(0);
	}
	
	
	private void setCurrentItem(int position){
		// Out-of-range positions are ignored; the previous tab is unchecked so only one tab is
		// checked at a time.
		if(position >= 0 && position < tabViewList.size()){
			if(checkedTabView != null){
				checkedTabView.setChecked(false);
			}
			UserTabView tabView = tabViewList.get(position);
			tabView.setChecked(true);
			this.checkedTabView = tabView;
		}
	}

	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		// indexOf gives -1 for views not in the tab list, and those are ignored. A tab tap moves
		// the pager, and onPageSelected then checks the tab and loads the data.
		int index = tabViewList.indexOf(v);			// 通过v获取index
		if(index != -1 && index < tabViewList.size()){
			viewPager.setCurrentItem(index);
		}
		
	}

}
