/*
 * Builds a question-and-answer screen whose tabs and pages depend on the stored "loginType" value.
 * A value of "1" gets an all-questions list and a my-answers list; any other value gets a
 * send-question page and a my-questions list. Tab views in tabViewList and fragments in fragList
 * are kept at matching indices. Tab clicks, page changes and activity results all convert between
 * the two lists by position. Selecting a page checks its tab and asks the shown question fragment
 * to fetch data, while returned activity results are routed to the current page's fragment.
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

import com.jallalia.app.android.adapter.OnlineAdapter;
import com.jallalia.app.android.adapter.UserViewPagerAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.fragment.OnlineQuestionFragment;
import com.jallalia.app.android.fragment.OnlineSendFragment;
import com.jallalia.app.android.view.MyViewPager;
import com.jallalia.app.android.view.NormalTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for every tab view; see onClick.
 */
public class OnlineActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView backText;
	
	private MyViewPager viewPager;
	private UserViewPagerAdapter adapter;
	private FragmentManager fm;
	/**
	 * Holds the pages in the same order as tabViewList, so page i always belongs to tab i.
	 */
	private List<Fragment> fragList;
	
	/**
	 * Only two of these four fragment fields are assigned, chosen by login type; the other two
	 * stay null.
	 */
	private OnlineSendFragment sendFrag;
	private OnlineQuestionFragment myQuestionFrag;
	private OnlineQuestionFragment allQuestionFrag;
	private OnlineQuestionFragment myAnswerFrag;
	
	private TabWidget tabWidget;
	/**
	 * The one tab currently drawn as checked; setCurrentItem unchecks it before checking a new
	 * tab.
	 */
	private NormalTabView checkedTabView;
	private List<NormalTabView> tabViewList;
	
	//我要提问
	public static final int TYPE_SEND = 0;
	//我的提问
	public static final int TYPE_MY_QUESTION = 1;
	public static final int TYPE_ALL_QUESTION = 2;
	//我的回答
	public static final int TYPE_MY_ANSWER = 3;
	
	/* 父Activity传过来的消息处理*/
	Handler parentHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				
			
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online);
		// The fragment manager must be fetched before init because init passes it to the pager
		// adapter.
		fm = getSupportFragmentManager();
		init();
	}
	
	private void init() 
	{
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackKeyClicked();
			}
		});
		
		viewPager = activity.findViewById(R.id.viewPager);
		// With a limit of 2 and only two pages, both fragments stay attached while either is
		// shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setScrollable(false);
		adapter = new UserViewPagerAdapter(activity,fm);
		fragList = new ArrayList<Fragment>();
		// The same loginType test is repeated when building the tabs below; both branches must add
		// items in the same order, or tab and page indices stop matching.
		String userType = ConfigHelper.getString(activity, "loginType");
		if("1".equals(userType)) 
		{
			allQuestionFrag = new OnlineQuestionFragment(TYPE_ALL_QUESTION);
			fragList.add(allQuestionFrag);
			myAnswerFrag = new OnlineQuestionFragment(TYPE_MY_ANSWER);
			fragList.add(myAnswerFrag);
		} else {
			sendFrag = new OnlineSendFragment();
			fragList.add(sendFrag);
			myQuestionFrag = new OnlineQuestionFragment(TYPE_MY_QUESTION);
			fragList.add(myQuestionFrag);
		}
		
		adapter.setList(fragList);
		viewPager.setAdapter(adapter);
		// A page change checks the matching tab and calls getData on that page if it is a question
		// fragment; the send page gets no call. The fragments are compared by reference, and the
		// list entry is never null, so the unassigned null fields never match.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) 
			{
				setCurrentItem(position);
				Fragment frag = fragList.get(position);
				if(frag==allQuestionFrag) {
					allQuestionFrag.getData();
				} else if(frag==myQuestionFrag) {
					myQuestionFrag.getData();
				} else if(frag==myAnswerFrag) {
					myAnswerFrag.getData();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		tabWidget = activity.findViewById(R.id.tabWidget);
		tabViewList = new ArrayList<NormalTabView>();
		
		if("1".equals(userType)) 
		{
			NormalTabView allQuestionTabView = new NormalTabView(activity);
			allQuestionTabView.setText("看提问");
			tabViewList.add(allQuestionTabView);
			
			NormalTabView myAnswerTabView = new NormalTabView(activity);
			myAnswerTabView.setText("我答过的");
			tabViewList.add(myAnswerTabView);
		} else {
			NormalTabView sendTabView = new NormalTabView(activity);
			sendTabView.setText("我要提问");
			tabViewList.add(sendTabView);
			
			NormalTabView myQuestionTabView = new NormalTabView(activity);
			myQuestionTabView.setText("看回答");
			tabViewList.add(myQuestionTabView);
		}
		
		// Tabs are added to the widget in list order, so the widget's child order matches
		// fragList.
		for(int i=0;i<tabViewList.size();i++) {
			NormalTabView tabView = tabViewList.get(i);
			tabWidget.addView(tabView);
			tabView.setOnClickListener(this);
		}
		// Calling setCurrentItem(0) directly checks the first tab, rather than relying on a
		// page-change callback for the starting page.
		viewPager.setCurrentItem(0);
		setCurrentItem(0);
	}
	
	/**
	 * Positions outside the tab list are ignored; for example, with two tabs, pos 2 returns
	 * without changing anything.
	 */
	private void setCurrentItem(int pos) {
		if(pos<0 || pos>=tabViewList.size()) {
			return;
		}
		if(checkedTabView!=null) {
			checkedTabView.setChecked(false);
		}
		NormalTabView tabView = tabViewList.get(pos);
		tabView.setChecked(true);
		checkedTabView = tabView;
		
	}
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		// A view that is not a tab gives -1 and is ignored. Moving the pager fires onPageSelected,
		// which then checks the tab and loads data.
		int index = tabViewList.indexOf(v);
		if(index!=-1 && index<tabViewList.size()) {
			viewPager.setCurrentItem(index);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for codes 111 and 222 are forwarded only when the checked tab's page is the send
		// fragment.
		if(requestCode==111 || requestCode==222) 
		{
			int index = tabViewList.indexOf(checkedTabView);
			if(index!=-1 && index<tabViewList.size()) {
				Fragment frag = fragList.get(index);
				if(frag instanceof OnlineSendFragment) {
					OnlineSendFragment sendFrag = (OnlineSendFragment) frag;
					sendFrag.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
		
		// When code 333 returns resultCode 1, the current question list is reset and reloaded, and
		// every other question list is flagged as not inited.
		if(requestCode==333 && resultCode==1) {
			int index = tabViewList.indexOf(checkedTabView);
			Fragment curFrag = fragList.get(index);
			if(curFrag instanceof OnlineQuestionFragment) {
				((OnlineQuestionFragment)curFrag).setInited(false);
				((OnlineQuestionFragment)curFrag).getData();
			}
			setAllTabInitedFalseButThis(curFrag);
		}
	}
	
	/**
	 * Walks fragList and clears the inited flag on every OnlineQuestionFragment except the one
	 * passed in, compared by reference. Passing a non-question fragment clears all of them.
	 */
	public void setAllTabInitedFalseButThis(Fragment fragment) {
		for(int i=0;i<fragList.size();i++) {
			Fragment frag = fragList.get(i);
			if(frag instanceof OnlineQuestionFragment) {
				OnlineQuestionFragment qfrag = (OnlineQuestionFragment) frag;
				if(fragment==qfrag) {
					
				} else {
					qfrag.setInited(false);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OnlineAdapter.recycle();
	}

	/**
	 * For non-"1" login types, this clears the my-questions fragment's inited flag after a
	 * question is sent; for type "1" it does nothing.
	 */
	public void sendQuestionCallback() {
		String userType = ConfigHelper.getString(activity, "loginType");
		if("1".equals(userType)) {
			
		} else {
			myQuestionFrag.setInited(false);
		}
	}
	
}
