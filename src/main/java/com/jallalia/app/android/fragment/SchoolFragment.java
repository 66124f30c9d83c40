/*
 * Builds the school tab: a list of feature entries under a header that auto-rotates three banner
 * images with matching indicator dots. onCreateView inflates the list and header, starts the
 * banner timer thread and wires item clicks, which route each entry's platformId to a native
 * screen, a web page shown in WebViewActivity, or an external app. onActivityCreated then creates
 * the Handler that the timer thread posts to, loads the allowed menu names from stored login data,
 * and fills the adapter. Entries appear only when their name is among those allowed menu names,
 * with a few exceptions made in getData.
 */
package com.jallalia.app.android.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.CardNumActivity;
import com.jallalia.app.android.ClassSpaceActivity;
import com.jallalia.app.android.DutyActivity;
import com.jallalia.app.android.OnlineActivity;
import com.jallalia.app.android.PhoneNumActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.SchoolRecordActivity_P;
import com.jallalia.app.android.TimeNoteActivity;
import com.jallalia.app.android.UniCardActivity;
import com.jallalia.app.android.WebViewActivity;
import com.jallalia.app.android.adapter.SchoolItemAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.WebRequestImpl;
import com.jallalia.app.android.obj.SchoolPlatforms;
import com.jallalia.app.android.util.AutoInstall;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose list content depends on the stored login type and on the menu lists saved at
 * login.
 */
public class SchoolFragment extends BaseFragment{

	/**
	 * Container in the banner header that receives one indicator dot per banner page.
	 */
	ViewGroup group;
	ViewPager viewPager;
	/**
	 * Created in onActivityCreated, after onCreateView has started the timer thread; the thread
	 * reads it only after its first 3-second sleep.
	 */
	Handler handler;

	/**
	 * One dot per banner page, indexed like the pager pages; stays null if initViewPager builds
	 * fewer than two pages.
	 */
	ImageView imageViews[] = null;
	ImageView imageView = null;
	/**
	 * Records the index of the most recently shown banner page, whether set by the timer or by a
	 * swipe.
	 */
	AtomicInteger what = new AtomicInteger(0);
	Thread thread1;
	/**
	 * Page the next timer tick will show; starts at 1 because page 0 is already visible. Swipes do
	 * not change it.
	 */
	int v_count = 1;
	int bannerImgs[]={R.drawable.school_banner1,R.drawable.school_banner2,R.drawable.school_banner3};
	private ViewHolder holder;
	/**
	 * Allowed entries as single-key maps of menu name to menu URL; checkMenu tests item names
	 * against these keys, so it must be loaded before getData runs.
	 */
	private ArrayList<HashMap<String, String>> schoolMenu;
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_main_fragment_school, null);
		holder=new ViewHolder();
		holder.listView=view.findViewById(R.id.listView);
		holder.adapter=new SchoolItemAdapter(activity);
		
		holder.headerView=View.inflate(activity, R.layout.activity_main_fragment_school_header, null);
		
		this.viewPager = holder.headerView.findViewById(R.id.viewPager);
		this.group = holder.headerView.findViewById(R.id.viewGroup);
		
		initViewPager();
		holder.listView.addHeaderView(holder.headerView,null,false);
		holder.listView.setAdapter(holder.adapter);
		// Negative platformIds identify built-in features set in getData; the custom platforms
		// read from "platformList" carry their own ids and normally reach the default branch.
		holder.adapter.setCallback(new SchoolItemAdapter.Callback(){

			@Override
			public void onItemClick(SchoolPlatforms item) {
				switch (item.platformId) {
				case -1:
					startUrl("课表", WebRequestImpl.getKechengUrl(activity));
					break;
				case -2:
					startUrl("成绩", WebRequestImpl.getChengjiUrl(activity));
					break;
				case -3:
					Intent toClassSpace=new Intent(activity,ClassSpaceActivity.class);
					activity.startActivity(toClassSpace);
					break;
				case -4:
					// 网络课堂
					Intent toOnlineIntent=new Intent(activity,OnlineActivity.class);
					activity.startActivity(toOnlineIntent);
					break;
				case -5:
					// 值班记录
					Intent toDutyIntent=new Intent(activity,DutyActivity.class);
					activity.startActivity(toDutyIntent);
					break;
				case -6:
					// Package of the external app for video parent meetings; it is launched
					// directly if installed, otherwise a bundled APK is installed.
					String pkg = "com.lts.conf.ui.phone";
					// 已安装则直接启动，否则从assets复制安装包并安装
					if (DeviceInfo.isAppInstalled(activity, pkg)) {				
						Intent intent = new Intent ();
						PackageManager packageManager = activity.getPackageManager();
						intent = packageManager.getLaunchIntentForPackage(pkg);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
						activity.startActivity(intent);  
					}
					else
					{
						// If no SD path is available or the copy from assets fails, the click does
						// nothing.
						String sdPath =UtilTools.getSDPath();
						if (sdPath != null)
						{
							String filepath = sdPath+"/xyt/temp/";
							String fileName = "lucConf_hbyc.apk";
							String outName = "tmp.apk";
							if (AutoInstall.copyApkFromAssets(activity, fileName, filepath, outName))
							{
								AutoInstall.setUrl(filepath + outName);
								AutoInstall.install(activity);
							}
						}
					}
					break;
				case -9:
					startUrl("智能学生证", WebRequestImpl.getZNXSZUrl(activity));
					break;
				case -7:
					startUrl("安全隐患", WebRequestImpl.getAnquanUrl(activity));
					break;
				case -10:
					// 自定义
					startUrl(item.platformName, "http://school.example/schoolApi" + item.platformUrl);
					break;
				case -11:// 象牙塔安心支付
					startUrl(item.platformName, WebRequestImpl.getJZ_AQZF_Url(activity));
					break;
				case -12:// 缴费明细
					startUrl(item.platformName, WebRequestImpl.getLS_JF_Url(activity));
					break;
				case -13:// 学生考勤
					startUrl(item.platformName, WebRequestImpl.getLS_KQ_Url(activity));
					break;
				case -14:// 学校收缴费
					startUrl(item.platformName, WebRequestImpl.getJZ_JF_Url(activity));
					break;
				case -15: 
					String kq_Url = "http://school.example/schoolApi/api-android-teacher/duty!dutyStatistics.do";
					// Appends the logged-in teacher's id as a query parameter, e.g. teacherId 42
					// gives "...dutyStatistics.do?teacherId=42".
					kq_Url += "?teacherId="+LoginInfoHelper.getString(activity,"teacherId");
					startUrl(item.platformName, kq_Url);
					break;
				case -16:// 学习成绩
					Intent schoolRecord=new Intent(activity,SchoolRecordActivity_P.class);
					activity.startActivity(schoolRecord);
					break;
				case -17:
					Intent timeIntent = new Intent(activity,TimeNoteActivity.class);
					activity.startActivity(timeIntent);
					break;
				case -18:
					Intent cardIntent = new Intent(activity,UniCardActivity.class);
					activity.startActivity(cardIntent);
					break;
				case -19:
					Intent toPhoneIntent = new Intent(activity,PhoneNumActivity.class);
					activity.startActivity(toPhoneIntent);
					break;
				case -20:
					startUrl("请假申请", "http://school.example/xytjy/leaveITT.html");
					break;
				case -21:
					Intent toCardIntent = new Intent(activity,CardNumActivity.class);
					activity.startActivity(toCardIntent);
					break;
				default:
					// Any id not listed above, including server-supplied platform ids, opens the
					// server base plus its relative platformUrl.
					startUrl(item.platformName, "http://school.example/schoolApi" + item.platformUrl);
					break;
				}
			}});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 1 comes from MyThread every 3 seconds and advances the banner to
				// v_count.
				switch (msg.what) {
				case 1:
					SchoolFragment.this.viewPager.setCurrentItem(v_count);
					what.getAndSet(v_count);
					// 数组图片切换圈
					for (int i = 0; i < imageViews.length; i++) {
						imageViews[v_count]
								.setImageResource(R.drawable.dot_selected);
						if (v_count != i)
							imageViews[i].setImageResource(R.drawable.dot_none);
					}
					// Wraps after the last page. With three pages, v_count goes 1 then 2; at 2, 2
					// > 1 so it resets to 0, giving the cycle 1, 2, 0.
					if (v_count > imageViews.length - 2) {
						v_count = 0;
					} else {
						v_count++;
					}
					break;
				}
			}
		};
		// Must precede getData, because checkMenu reads schoolMenu.
		schoolMenu = setShowMenu();
		getData();
	}

	/**
	 * 获取学校的显示item
	 */
	private void getData() {
		// The login type value "1" selects the teacher menu set; any other stored value selects
		// the other set.
		String teaType = "1";
		ArrayList<SchoolPlatforms> list = new ArrayList<SchoolPlatforms>();
		// The leave request entry is offered only to non-teacher logins.
		if(!teaType.equals(ConfigHelper.getString(activity, "loginType"))){
			SchoolPlatforms item = new SchoolPlatforms();
			item.platformId = -20;
			item.platformName = "请假申请";
			item.desc = "在线请假，即时方便";
			item.drawableId = R.drawable.xx_zaixianketang;
			checkMenu(list,item);
		}
		
		SchoolPlatforms item = new SchoolPlatforms();
		item.platformId = -3;
		item.platformName = "班级空间";
		item.desc = "了解空间最新状态，记录快乐成长瞬间";
		item.drawableId = R.drawable.xx_banjikongjian;
		checkMenu(list,item);

		if(teaType.equals(ConfigHelper.getString(activity, "loginType"))){
			item = new SchoolPlatforms();
			item.platformId = -19;
			item.platformName = "班级通讯录";
			item.desc = "学生家长电话随时随地查询";
			item.drawableId = R.drawable.xx_chengji;
			// For teacher logins this name is added to the allowed menu when missing, so checkMenu
			// always accepts it. The test looks for the text anywhere in the list's string form,
			// keys or values.
			if(!schoolMenu.toString().contains("班级通讯录")){
				HashMap<String, String> childitem = new HashMap<String, String>();
				childitem.put("" + item.platformName, "");
				schoolMenu.add(childitem);
			}
			checkMenu(list,item);
			item = new SchoolPlatforms();
			item.platformId = -21;
			item.platformName = "校徽激活情况";
			item.desc = "";
			item.drawableId = R.drawable.xx_chengji;
			if(!schoolMenu.toString().contains("校徽激活情况")){
				HashMap<String, String> childitem = new HashMap<String, String>();
				childitem.put("" + item.platformName, "");
				schoolMenu.add(childitem);
			}
			checkMenu(list,item);
		}else{
			String isShowDutyString = LoginInfoHelper.getString(activity, "isShowDuty");
			if("2".equals(isShowDutyString)){
				item = new SchoolPlatforms();
				item.platformId = -5;
				item.platformName = "电子学生证";
				item.desc = "查看孩子出入校记录，关注孩子动向";
				item.drawableId = R.drawable.xx_dianzixueshengzheng;
				checkMenu(list,item);
			}
			item = new SchoolPlatforms();
			item.platformId = -9;
			item.platformName = "智能学生证";
			item.desc = "远程定位、轨迹回放、终端设置、定位记录";
			item.drawableId = R.drawable.xx_dianzixueshengzheng;
			checkMenu(list,item);

			item = new SchoolPlatforms();
			item.platformId = -17;
			item.platformName = "时光日记";
			item.desc = "时光日记";
			item.drawableId = R.drawable.xx_time;
			// Added without checkMenu, so this entry shows for every non-teacher login regardless
			// of the allowed menu.
			list.add(item);

		}

		if(teaType.equals(ConfigHelper.getString(activity, "loginType"))){
			item = new SchoolPlatforms();
			item.platformId = -12;
			item.platformName = "缴费明细";
			item.desc = "缴费明细";
			item.drawableId = R.drawable.xx_jiaofei;
			checkMenu(list,item);
			
			item = new SchoolPlatforms();
			item.platformId = -2;
			item.platformName = "学习成绩";
			item.desc = "本次考试成绩公布啦，来看看吧";
			item.drawableId = R.drawable.xx_chengji;
			checkMenu(list,item);
		}else{
			item = new SchoolPlatforms();
			item.platformId = -11;
			item.platformName = "象牙塔安心支付";
			item.desc = "象牙塔安心支付";
			item.drawableId = R.drawable.xx_zhifu;
			checkMenu(list,item);
			
			item = new SchoolPlatforms();
			item.platformId = -14;
			item.platformName = "学校收缴费";
			item.desc = "学校收缴费";
			item.drawableId = R.drawable.xx_jiaofei;
			checkMenu(list,item);
			
			item = new SchoolPlatforms();
			item.platformId = -18;
			item.platformName = "一卡通";
			item.desc = "查看余额和消费、充值记录";
			item.drawableId = R.drawable.xx_card;
			checkMenu(list,item);
			
			item = new SchoolPlatforms();
			item.platformId = -16;
			item.platformName = "学习成绩";
			item.desc = "学习成绩";
			item.drawableId = R.drawable.xx_chengji;
			checkMenu(list,item);
		}
		
		item = new SchoolPlatforms();
		item.platformId = -1;
		item.platformName = "课程表";
		item.desc = "明天有什么课，记得带齐书本～";
		item.drawableId = R.drawable.xx_kechengbiao;
		checkMenu(list,item);

		item = new SchoolPlatforms();
		item.platformId = -15;
		item.platformName = "学生考勤统计";
		item.desc = "查看学生考勤状态";
		item.drawableId = R.drawable.xx_kaoqin;
		checkMenu(list,item);

		if(teaType.equals(ConfigHelper.getString(activity, "loginType"))){
			// Extra teacher platforms stored as a JSON array of objects with platformId,
			// platformName and an optional platformUrl; they are added unfiltered and without a
			// description.
			String platformListString = LoginInfoHelper.getString(activity, "platformList");
			if (!UtilTools.isEmpty(platformListString)) {
				try {
					JSONArray jsonArr = new JSONArray(platformListString);
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						int platformId = jsonObj.getInt("platformId");
						String platformName = jsonObj.getString("platformName");
						String platformUrl = "";
						if (jsonObj.has("platformUrl"))
							platformUrl = jsonObj.getString("platformUrl");

						SchoolPlatforms sp = new SchoolPlatforms();
						sp.platformId = platformId;
						sp.platformName = platformName;
						sp.platformUrl = platformUrl;
						sp.drawableId = R.drawable.xx_anquanyinhuan;
						
						list.add(sp);					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			item = new SchoolPlatforms();
			item.platformId = -7;
			item.platformName = "学校安全隐患";
			item.desc = "安全隐患平台工作管理";
			item.drawableId = R.drawable.xx_anquanyinhuan;
			checkMenu(list,item);
			
			item = new SchoolPlatforms();
			item.platformId = -13;
			item.platformName = "学生考勤";
			item.desc = "学生考勤";
			item.drawableId = R.drawable.xx_kaoqin;
			checkMenu(list,item);
		}

		item = new SchoolPlatforms();
		item.platformId = -6;
		item.platformName = "视频家长会";
		item.desc = "远程视频互动、真实直观";
		item.drawableId = R.drawable.xx_zaixianketang;
		checkMenu(list,item);
		// The order of additions above is the display order in the list.
		holder.adapter.setList(list);
		holder.adapter.notifyDataSetChanged();
	}
	
	/**
	 * 跳转页面
	 * @param menuName
	 * @param url
	 */
	private void startUrl(String menuName,String url){
		// WebViewActivity reads the page address from "StartUrl" and the title from "Title".
		Intent intent=new Intent(activity,WebViewActivity.class);
		intent.putExtra("StartUrl", url);
		intent.putExtra("Title", menuName);
		activity.startActivity(intent);
	}
	
	
	/*
	 * 判断是否显示item
	 */
	private ArrayList<HashMap<String, String>> setShowMenu(){
		// "menuList" is a JSON array of parent menus; only the sub-menus of the parent named "学校"
		// are kept, each as a map of menuName to menuUrl.
		String jso = LoginInfoHelper.getString(getActivity(), "menuList");
		ArrayList<HashMap<String, String>> result= new ArrayList<HashMap<String, String>>();

		// With no stored menu the result is empty, so every entry that goes through checkMenu is
		// hidden.
		if (null == jso || "".equals(jso)) {
			return result;
		}

		try {
			JSONArray item;
			item = new JSONArray(jso);
			for (int i = 0; i < item.length(); i++) {
				JSONObject tem = (JSONObject) item.get(i);
				if (tem.has("parentMenuName")) {
					if ("学校".equals(tem.optString("parentMenuName"))) {
						JSONArray subMenuList = tem.getJSONArray("subMenuList");
						for (int j = 0; j < subMenuList.length(); j++) {
							JSONObject subMenu = (JSONObject) subMenuList.get(j);
							HashMap<String, String> childitem = new HashMap<String, String>();
							childitem.put("" + subMenu.optString("menuName"),
									subMenu.optString("menuUrl"));
							result.add(childitem);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 菜单判断
	 * @param list
	 * @param item
	 */
	private void checkMenu(ArrayList<SchoolPlatforms> list,SchoolPlatforms item){
		// Adds the item once for each allowed entry whose key equals its name; it is not added
		// when none match.
		for (int i = 0; i < schoolMenu.size(); i++) {
			if (schoolMenu.get(i).containsKey(item.platformName)) {
				list.add(item);
			}
		}
	}
	
	/**
	 * 顶部viewpager
	 */
	private void initViewPager(){
		
		List<View> advPics = new ArrayList<View>();
		// The loop count matches the three drawables in bannerImgs.
		for (int i = 0; i < 3; i++) {
			ImageView iv = new ImageView(activity);
			iv.setImageResource(bannerImgs[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			advPics.add(iv);
		}
		
		// Dots and the auto-advance thread exist only when there is more than one page to rotate
		// through.
		if (advPics.size() > 1) {
			// 实例化小圆点ImageView数组
			imageViews = new ImageView[advPics.size()];
			// 将点点加入到ViewGroup中
			for (int i = 0; i < advPics.size(); i++) {
				imageView = new ImageView(activity);
				// Each dot is 20 by 20 pixels, with 5 pixels of padding on every side.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				imageView.setPadding(5, 5, 5, 5);
				imageViews[i] = imageView;
				if (i == 0) {
					// 给一个默认开始时第一个圆点被选中
					imageViews[i].setImageResource(R.drawable.dot_selected);
				} else {
					imageViews[i].setImageResource(R.drawable.dot_none);
				}

				group.addView(imageViews[i]);
			}
			// Started here and stopped by the interrupt in onDestroyView.
			thread1 = new Thread(new MyThread());
			thread1.start();
		}
		
		// 设置适配器
		viewPager.setAdapter(new MyAdapter(advPics));
		// Swipes update the dots through this listener, while timer ticks update them in the
		// Handler.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		
	}
	
	/**
	 * Serves a fixed list of prebuilt views, using each view itself as the page key.
	 */
	private final class MyAdapter extends PagerAdapter {

		private List<View> views = null;

		public MyAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			// Index 0 places the page first among the pager's children; the returned view is the
			// key that isViewFromObject compares by identity.
			pViewPager.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Only the recorded page changes; v_count keeps its own sequence, so the next tick may
			// jump away from the page the user swiped to.
			what.getAndSet(position);

			// Marks the selected page's dot and clears every other dot.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setImageResource(R.drawable.dot_selected);
				if (position != i) {
					imageViews[i].setImageResource(R.drawable.dot_none);
				}
			}
		}
	}
	
	/**
	 * Timer that posts message 1 to the Handler every 3 seconds until the thread is interrupted.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(3000);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
	
	@Override
	public void onDestroyView(){
		// thread1 is null when the banner had fewer than two pages.
		if (thread1 != null) {
			thread1.interrupt();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Ends the analytics page period that onResume starts under the same page name.
		MobclickAgent.onPageEnd("学校页");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("学校页");
	}
	
	/**
	 * Keeps the list, its adapter and the banner header together for use in onCreateView and
	 * getData.
	 */
	private class ViewHolder {
		SchoolItemAdapter adapter;
		ListView listView;
		View headerView;
	}
}
