/*
 * Hosts a ViewPager holding one SchoolRecordFragment_P page and a TabWidget with one matching tab.
 * Tab clicks move the pager, and page changes check the matching tab through setCurrentItem, so
 * tab index and page index must stay aligned. The refresh area calls the fragment's onRefresh when
 * page 0 is showing.
 */
package com.jallalia.app.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallalia.app.android.adapter.UserViewPagerAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.fragment.SchoolRecordFragment_P;
import com.jallalia.app.android.view.MyViewPager;
import com.jallalia.app.android.view.NormalTabView;

import java.util.ArrayList;
import java.util.List;

public class SchoolRecordActivity_P extends BaseFragmentActivity implements View.OnClickListener{
	private MyViewPager viewPager;
	private UserViewPagerAdapter adapter;
	private List<Fragment> fragList;
	private FragmentManager fm;
	private SchoolRecordFragment_P schoolRecordFrag;
	private TabWidget tabWidget;
	private List<NormalTabView> tabViewList;
	private NormalTabView checkedTabView;
	private TextView backText;
	private View refreshArea;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_p_schoolrecord_manger);
		
		fm = getSupportFragmentManager();
		init();
	}
	
	private void init()
	{
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		
		viewPager = activity.findViewById(R.id.viewPager);
		// Keeps up to three pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setScrollable(false);
		
		adapter = new UserViewPagerAdapter(activity,fm);
		fragList = new ArrayList<Fragment>();
		
		schoolRecordFrag = new SchoolRecordFragment_P();
		fragList.add(schoolRecordFrag);
		
		adapter.setList(fragList);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}


			@Override
			public void onPageSelected(int position) {
				// Keeps the checked tab in step with the page shown.
				setCurrentItem(position);
				
				Fragment fragment = fragList.get(position);
			}
		});
		
		tabWidget = activity.findViewById(R.id.tabWidget);
		
		tabViewList = new ArrayList<NormalTabView>();
		// Tabs are added in the same order as fragList, because onClick uses a tab's list index as
		// the page index.
		NormalTabView srTabView = new NormalTabView(activity);
		srTabView.setText("学习成绩");
		tabViewList.add(srTabView);

		for (int i = 0;i < tabViewList.size();i++)
		{
			NormalTabView tabView = tabViewList.get(i);
			tabWidget.addView(tabView);
			tabView.setOnClickListener(this);
		}
		// The pager's listener may not fire when it is already at page 0, so the first tab is
		// checked directly as well.
		viewPager.setCurrentItem(0);
		setCurrentItem(0);
		
		refreshArea = activity.findViewById(R.id.refreshBtnArea);
		refreshArea.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (viewPager.getCurrentItem() == 0)
				{
					schoolRecordFrag.onRefresh();
				}
			}
		});
	}

	
	private void setCurrentItem(int pos)
	{
		// Out-of-range positions are ignored; unchecking the previous tab keeps exactly one tab
		// checked.
		if (pos >= 0 && pos < tabViewList.size())
		{
			if (checkedTabView != null)checkedTabView.setChecked(false);
			
			NormalTabView tabView = tabViewList.get(pos);
			tabView.setChecked(true);
			checkedTabView = tabView;
		}
	}
	
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		// Views not in tabViewList give -1 and are ignored.
		int index = tabViewList.indexOf(v);
		if (index != -1 && index < tabViewList.size())
		{
			viewPager.setCurrentItem(index);
		}
	}
}
