/*
 * Shows a student's exam results as an expandable list, with one group per exam and one child row
 * per subject, where child 0 is always a title row. loadListData fetches and parses the records on
 * a worker thread, appends them to listData on the main thread, then sends handler message 1,
 * which switches between the list and an animated empty view. Tapping a subject row opens a popup
 * menu that either fetches score history through getChartData (message 2 opens the chart screen),
 * opens the add-image screen, or opens the subject's attached images. The scroll listener keeps a
 * floating header (topGroup) filled with the topmost visible group's data and shifts its top
 * margin as the next group scrolls up. yearsList and yearsMap, filled during loading, decide which
 * of the two alternating layouts each exam uses and which group shows a year label.
 */
package com.jallalia.app.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.DrawChart_Fold;
import com.jallalia.app.android.ImageGridActivity;
import com.jallalia.app.android.PW_MenuSchoolReord;
import com.jallalia.app.android.R;
import com.jallalia.app.android.SchoolRecordAddImg;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.Information;
import com.jallalia.app.android.obj.SchoolRecord;
import com.jallalia.app.android.obj.SchoolRecordSubject;
import com.jallalia.app.android.util.IntentSerializableObj;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 校园记录
 */
public class SchoolRecordFragment_P extends BaseFragment implements AbsListView.OnScrollListener {
	static final String TAG="SchoolRecordFragment_P";
	/**
	 * Static reference to the most recently created instance, set in onActivityCreated.
	 */
	public static SchoolRecordFragment_P activityInstance = null;
	ImageView backImage2;
	ExpandableAdapter expandAdapter;
	ExpandableListView expandableList;
	Handler handler;
	PW_MenuSchoolReord popWindow;
	int screenWidth, screenHeight;
	LoadingDialog loadingDialog;
	LinearLayout noDataLL;
	Animation operatingAnim;

	private ImageView tubiao;
	private TextView examinationName;
	private TextView createTime;
	private TextView classInfoName;
	/**
	 * Keys and values are both the group position of an expanded group, so the map's size is the
	 * number of expanded groups.
	 */
	private Map<Integer, Integer> ids;//组号
	/**
	 * Height of the last group row seen at the top of the list in onScroll; 0 until one has been
	 * measured.
	 */
	private int indicatorGroupHeight;
	/**
	 * Paging values are sent as strings straight to RequestImpl.examinationScore.
	 */
	String page = "1";
	String pageSize = "100";

	/**
	 * Each layout pair is indexed by layoutId, which is 0 or 1 depending on whether the exam's
	 * year sits at an even or odd index in yearsList.
	 */
	int[] groupLayout={R.layout.activity_p_sr_fragment_sr_item,R.layout.activity_p_sr_fragment_sr_item2};
	int[] childLayout={R.layout.activity_p_sr_fragment_sr_childitem,R.layout.activity_p_sr_fragment_sr_childitem2};
	int[] childLayout_t={R.layout.activity_p_sr_fragment_sr_childitem_t,R.layout.activity_p_sr_fragment_sr_childitem_t2};
	/**
	 * Years in first-seen order, such as "2019年"; the index of a year gives its layout.
	 */
	List<String>yearsList=new ArrayList<String>();
	/**
	 * Maps each year to the index, within the response that introduced it, of the first record
	 * with that year; getGroupView shows the year label on groups whose position equals one of
	 * these values.
	 */
	Map<String,Integer> yearsMap=new LinkedHashMap<String,Integer>();
	List<SchoolRecord> listData = new ArrayList<SchoolRecord>();
	String subjectName_chart = "";
	List<SchoolRecordSubject> chartListData = new ArrayList<SchoolRecordSubject>();
	/**
	 * Group position the floating header refers to; -1 until a group is expanded or the list is
	 * scrolled with one open.
	 */
	private int the_group_expand_position=-1;
	/**
	 * Copy of ids.size(), refreshed on every expand and collapse.
	 */
	private int count_expand=0;

	private LinearLayout view_flotage=null;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return View.inflate(activity, R.layout.activity_p_sr_fragment_sr, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activityInstance = this;

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message hides the loading dialog, including the what=-1 message sent from
				// each worker's finally block, so the dialog also closes after a failed request or
				// a non-ok result.
				loadingDialog.hideDialog();
				switch (msg.what) {
				case 1:
					// Message 1 arrives after the posted runnable has appended the new records, so
					// listData.size() already counts them.
					if (listData.size() > 0) {
						expandableList.setVisibility(View.VISIBLE);
						noDataLL.setVisibility(View.GONE);
						stopAnim();
					} else {
						expandableList.setVisibility(View.GONE);
						noDataLL.setVisibility(View.VISIBLE);
						startAnim();
					}
					expandAdapter.notifyDataSetChanged();
					break;
				case 2:
					// The chart opens only while the fragment is still on its screen.
					if (!isAdded()) {
						break;
					}
					ArrayList<Information> informations = new ArrayList<Information>();
					// Each chart point takes its date and score from one SchoolRecordSubject; the
					// third Information argument is always an empty string here.
					for (int i = 0; i < chartListData.size(); i++) {
						SchoolRecordSubject obj = chartListData.get(i);
						Information info = new Information(obj.date, obj.score, "");
						informations.add(info);
					}

					Intent intent = new Intent(getActivity(), DrawChart_Fold.class);
					intent.putExtra("informations", informations);
					if (chartListData.size() > 0) {
						intent.putExtra("title", subjectName_chart);
						String score = chartListData.get(0).score;
						// Only the first score is checked; if UtilTools.checkNum rejects it, a
						// toast is shown and the return skips startActivity, so the chart does not
						// open.
						if (!UtilTools.checkNum(score)) {
							Toast.makeText(getActivity(), "抱歉，统计数据不合法！", Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						intent.putExtra("title", "数据");
					}
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		  // The adapter shares listData by reference, so later additions to listData show up after
		  // notifyDataSetChanged.
		  ids = new HashMap<Integer, Integer>();
		  expandAdapter = new ExpandableAdapter(getActivity(), listData);
		expandableList = (ExpandableListView) getView().findViewById(R.id.expandableListView);

		expandableList.setAdapter(expandAdapter);
		expandableList.setGroupIndicator(null);
		backImage2 = (ImageView) getView().findViewById(R.id.backImage2);
		noDataLL = (LinearLayout) getView().findViewById(R.id.backImageLL);
		// Both the list and the empty view stay hidden until message 1 decides which one to show.
		expandableList.setVisibility(View.GONE);
		noDataLL.setVisibility(View.GONE);

		//没数据时用的动画
		operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_load_nodata1);

		LinearInterpolator lin2 = new LinearInterpolator();
		operatingAnim.setInterpolator(lin2);
		//设置显示数据
		initView(getView());
		loadListData();
	}

	//动画效果开始
    private void startAnim() {
        // The animation is null only if loading it failed, so the guard just skips the effect.
        if (operatingAnim != null) {
            backImage2.startAnimation(operatingAnim);
        }
    }
	//动画效果结束
    private void stopAnim() {
        try {
            backImage2.clearAnimation();
        } catch (Exception e) {

        }

    }

	/***
	 * 获取网络接口
	 */
	public void loadListData() {
		loadingDialog.showDialog();
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Runs off the main thread; RequestImpl.examinationScore is called
					// synchronously here and its result is parsed as a JSON object.
					String studentId = LoginInfoHelper.getString(activity, "studentId");
					String jsonStr = RequestImpl.examinationScore(activity, studentId, page, pageSize);
					JSONObject jsonObj=new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					// The value is unused, but getString throws when "msg" is absent, which sends
					// control to the catch block and no data is added.
					jsonObj.getString("msg");

					if ("ok".equalsIgnoreCase(resultStr)) {
						JSONArray dataList = jsonObj.getJSONArray("dataList");
						final List<SchoolRecord> schoolRecords = new ArrayList<SchoolRecord>();
						final Map<String, Integer> newYears = new LinkedHashMap<String, Integer>();
						// Records are built into local collections first so the shared list and
						// maps are changed only on the main thread.
						for (int dataI = 0; dataI < dataList.length(); dataI++) {
							SchoolRecord schoolRecord = new SchoolRecord();
							JSONObject tmp = dataList.getJSONObject(dataI);

							schoolRecord.classInfoName = tmp.getString("classInfoName");
							schoolRecord.createTime = tmp.getString("createTime");

							String date = UtilTools.formatSplitDate(schoolRecord.createTime, "yyyy-MM-dd");
							// With a date such as "2019-03-15" this gives year "2019年" and date
							// "03-15"; when there are fewer than three parts, year and date are
							// left unset, the record matches no entry in yearsList, and it falls
							// back to layout 0.
							String[] dates = date.split("-");
							if (dates.length >= 3) {
								schoolRecord.year = dates[0] + "年";
								// A year is recorded only the first time it appears in either the
								// existing yearsMap or this response; for years 2019, 2019, 2018
								// newYears becomes {2019年→0, 2018年→2}.
								if (!yearsMap.containsKey(schoolRecord.year) && !newYears.containsKey(schoolRecord.year)) {
									newYears.put(schoolRecord.year, dataI);
								}
								schoolRecord.date = dates[1] + "-" + dates[2];
							}

							schoolRecord.examinationId = tmp.getString("examinationId");
							schoolRecord.examinationName = tmp.getString("examinationName");
							JSONArray subjectList = tmp.getJSONArray("subjectList");
							// Starting at -1 inserts an empty SchoolRecordSubject at index 0,
							// which becomes the title row that getChildView inflates from
							// childLayout_t; a record with three subjects therefore has four
							// children.
							for (int subJI = -1; subJI < subjectList.length(); subJI++) {
								SchoolRecordSubject schoolRecordSubject = new SchoolRecordSubject();
								if(subJI==-1){
									schoolRecord.schoolRecordSubjects.add(schoolRecordSubject);
								}else{
									JSONObject tmpSon = subjectList.getJSONObject(subJI);
									schoolRecordSubject.maxScore = tmpSon.getString("maxScore");
									schoolRecordSubject.avgScore = tmpSon.getString("avgScore");
									schoolRecordSubject.imagesPath = tmpSon.getString("imagesPath");
									schoolRecordSubject.score = tmpSon.getString("score");
									schoolRecordSubject.subjectName = tmpSon.getString("subjectName");
									// examinationScoreId is read only for subjects not named "总分";
									// the child row click handler also ignores that subject.
									if(!tmpSon.getString("subjectName").equals("总分") ){
										schoolRecordSubject.examinationScoreId = tmpSon.getString("examinationScoreId");
									}

									schoolRecord.schoolRecordSubjects.add(schoolRecordSubject);
								}
							}

							schoolRecords.add(schoolRecord);
						}

						// This appends to the existing data. onRefresh clears the list before
						// reloading. The list and the years are changed on the main thread, where
						// the list view reads them.
						handler.post(new Runnable() {
							@Override
							public void run() {
								listData.addAll(schoolRecords);
								yearsMap.putAll(newYears);
								yearsList.addAll(newYears.keySet());
							}
						});

						// The runnable above was posted before this message, and the handler
						// processes them in order, so the data is already appended when case 1
						// runs.
						Message msg2 = new Message();
						msg2.what = 1;
						msg2.obj = jsonObj;
						handler.sendMessage(msg2);

					}

				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					Message msg2 = new Message();
					msg2.what = -1;
					handler.sendMessage(msg2);
				}
			}
		}).start();

	}

	/***
	 * 获取统计列表
	 * @param subjectName
	 */
	private void getChartData(final String subjectName) {
		loadingDialog.showDialog();
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					String studentId = LoginInfoHelper.getString(activity, "studentId");
					// The score history request is sent with empty begin and end times.
					String beginTime = "";
					String endTime = "";

					String jsonStr = RequestImpl.scoreList(activity, studentId, subjectName, beginTime, endTime);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					jsonObj.getString("msg");

					if ("ok".equalsIgnoreCase(resultStr)) {
						JSONArray dataList = jsonObj.getJSONArray("dataList");
						List<SchoolRecordSubject> schoolRecordSubjects = new ArrayList<SchoolRecordSubject>();
						for (int dataI = 0; dataI < dataList.length(); dataI++) {
							SchoolRecordSubject schoolRecordSubject = new SchoolRecordSubject();
							JSONObject tmp = dataList.getJSONObject(dataI);

							schoolRecordSubject.createTime = tmp.getString("createTime");
							// date is formatted only when createTime is non-empty; otherwise it
							// keeps whatever default SchoolRecordSubject gives it.
							if (!schoolRecordSubject.createTime.equals("")) {
								schoolRecordSubject.date = UtilTools.formatSplitDate(	schoolRecordSubject.createTime, "yyyy-MM-dd");
							}
							schoolRecordSubject.exminationId = tmp.getString("exminationId");
							schoolRecordSubject.exminationName = tmp.getString("exminationName");
							schoolRecordSubject.score = tmp.getString("score");

							schoolRecordSubjects.add(schoolRecordSubject);
						}
						// The whole list is replaced rather than appended, so each chart shows
						// only the latest request's points.
						chartListData = schoolRecordSubjects;

						Message msg2 = new Message();
						msg2.what = 2;
						msg2.obj = jsonObj;
						handler.sendMessage(msg2);

					}

				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					Message msg2 = new Message();
					msg2.what = -1;
					handler.sendMessage(msg2);
				}
			}
		}).start();
	}



	/***
	 * 	组件初始化
	 * @param parentView
     */
	private void initView(View parentView) {
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		// Screen size is kept for remove(), which scrolls rows clear of the bottom edge, and for
		// the extra space below the last row.
		screenWidth = mDisplay.getWidth();
		screenHeight = mDisplay.getHeight();
		loadingDialog = new LoadingDialog(activity);
		//展开事件
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// The most recently expanded group becomes the floating header's target.
				the_group_expand_position = groupPosition;
				ids.put(groupPosition, groupPosition);
				count_expand = ids.size();
				Log.i(TAG, ">>>>>>>>>>>>>33打开");
			}
		});
		//合并事件
		expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				ids.remove(groupPosition);//组的合并，里面的集合条目减少
				// Moves the list so the collapsed group is selected at the top.
				expandableList.setSelectedGroup(groupPosition);//定位到该分组
				count_expand = ids.size();
				Log.i(TAG, ">>>>>>>>>>>>>33关闭");
			}
		});

		//悬浮组条目：
		view_flotage = parentView.findViewById(R.id.topGroup);
		view_flotage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_flotage.setVisibility(View.GONE);
				// Tapping the floating header collapses the group it stands for and scrolls back
				// to that group.
				expandableList.collapseGroup(the_group_expand_position);//缩起对应项
				expandableList.setSelectedGroup(the_group_expand_position);//定位到该分组

			}
		});

		examinationName = parentView.findViewById(R.id.examinationName);
		createTime = parentView.findViewById(R.id.createTime);
		classInfoName = parentView.findViewById(R.id.classInfoName);
		tubiao = parentView.findViewById(R.id.tubiao);
		tubiao.setBackgroundResource(R.drawable.user_group_on);

		expandableList.setOnScrollListener(this);
	}

	/**
	 * Runs on every scroll step; it measures the group row at the top, refreshes the floating
	 * header text, and positions the header through getHeight.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			//0指位置,半透明悬浮布局View.GONE
			view_flotage.setVisibility(View.GONE);
		}

		// 请求列表中一个绝对坐标点，返回相应列表中条目的位置，获取当前显示的第一个项的位置
		int npos = view.pointToPosition(0, 0);
		// 坐标点有效时
		if (npos != ListView.INVALID_POSITION) {
			// Converts the flat position of the row at the top-left corner into a packed
			// group/child position.
			long pos = expandableList.getExpandableListPosition(npos);
			//非组的position或者positon位置处于展开时的子view位置时返回值有效,子view指位于分组下的children
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (childPos == AdapterView.INVALID_POSITION) {
				// Subtracting the first visible position turns the flat position into an index
				// among the ListView's current child views.
				View groupView = expandableList.getChildAt(npos - expandableList.getFirstVisiblePosition());
				indicatorGroupHeight = groupView.getHeight();

			}
			// Until a group row has been measured there is no height to offset against, so the
			// rest of the update is skipped.
			if (indicatorGroupHeight == 0) {
				return;
			}
			if( count_expand>0 ){//有展开的分组时，更新悬浮条目内容
				// While any group is open, the header follows whatever group is at the top, not
				// only the one last expanded.
				the_group_expand_position=groupPos;
				examinationName.setText(listData.get(the_group_expand_position).examinationName);
				classInfoName.setText(listData.get(the_group_expand_position).classInfoName);
				createTime.setText(listData.get(the_group_expand_position).createTime);
				if (the_group_expand_position == groupPos && expandableList.isGroupExpanded(groupPos)) {//展开状态
					view_flotage.setVisibility(View.GONE);
				} else {
					view_flotage.setVisibility(View.GONE);
				}
			}

			if( count_expand==0 ){//当前集合中没有索引值
				view_flotage.setVisibility(View.GONE);
			}
		}

		// A negative top margin of indicatorGroupHeight minus showHeight pushes the header up:
		// with a 120-pixel group row and the next group's top at 80, the margin is -40; while no
		// next group is in reach showHeight equals 120 and the margin is 0.
		if (the_group_expand_position != -1) {
			// 获取可视的第一个组视图
			// 获取这个视图的高度
			int showHeight = getHeight();
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view_flotage.getLayoutParams();//开始时指定的布局是Linearout则此处在强转下
			layoutParams.topMargin = -(indicatorGroupHeight - showHeight);//这ListView中的分组滚动时的效果：只有一个位置的外边距topMargin在移动，其他的都不动
			view_flotage.setLayoutParams(layoutParams);
		}
	}

	//找到下一个分组视图的位置
	private int getHeight() {

		// 找到下一个分组
		int showHeight = indicatorGroupHeight;

		// Looks at the row sitting just below the header's height to see whether a new group has
		// reached it.
		int nEndPos = expandableList.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos != ListView.INVALID_POSITION) {
			long pos = expandableList.getExpandableListPosition(nEndPos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);

			// When that row belongs to another group, its top edge is how much of the header still
			// fits above it.
			if (groupPos != the_group_expand_position) {//在滚入时看的是一个针对groupPos的过程因为，是从position下标为0位置获取的groupPos所以这个时候的groupPos是一个上一个组（针对上一个item来计算showHeight）
				View viewNext = expandableList.getChildAt(nEndPos - expandableList.getFirstVisiblePosition());
				showHeight = viewNext.getTop();
			}
		}
		return showHeight;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}


	public void onRefresh() {

		// Clearing first makes the reload's append replace the list contents.
		listData.clear();
		loadListData();
	}
	/**滚动到指定位置**/
	private void remove(View v){
		// Scrolls the list when the area of eight rows' height starting at the tapped row would
		// pass the screen bottom: a 100-pixel row at y=1500 on a 1920-pixel screen gives
		// 800+1500=2300, so the list scrolls by 380 with zero duration.
		int [] location = new int[2];
		v.getLocationOnScreen(location);
		int x=location[0];
		int y=location[1];
		int bottom=v.getBottom();
		int top=v.getTop();
		if((bottom-top)*8+y>screenHeight){
			expandableList.smoothScrollBy((bottom-top)*8+y-screenHeight, 0);
		}

		Log.i("", ">>>>>>>>top:"+top+"bottom:"+bottom+">>>y:"+y+">>>screenHeight:"+screenHeight);
	}

	/**
	 * Adapter over listData; each group is a SchoolRecord and its children are that record's
	 * schoolRecordSubjects, title placeholder included, and views are inflated fresh on every call
	 * without reusing convertView.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {

		 List<SchoolRecord> list;
		 Context exlistview;

		 public ExpandableAdapter(Context elv, List<SchoolRecord> list) {
		 	exlistview=elv;
		 	this.list=list;
		  }

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the subject name, which for child 0 is the title placeholder's value.
			return list.get(groupPosition).schoolRecordSubjects.get(childPosition).subjectName;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).schoolRecordSubjects.size();
		}

		@Override
		public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view;
			final SchoolRecord schoolRecord = list.get(groupPosition);
			int layoutId=0;

			// The layout depends on the position of the record's year in yearsList: the first year
			// uses layout 0, the second 1, the third 0 again.
			for (int i = 0; i < yearsList.size(); i++) {
				if(yearsList.get(i).equals(schoolRecord.year)){
					layoutId=i%2;
					Log.i("", ">>>>>>>>>layoutId:" +layoutId+""+";   i:"+i);
					break;
				}
			}

			LayoutInflater mInflater =  (LayoutInflater) exlistview.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			// Child 0 is the placeholder added during parsing, so it only inflates the title
			// layout and takes none of the row setup below.
			if (childPosition == 0) {//子条目为0标题
				view = mInflater.inflate(childLayout_t[layoutId], null);
			} else {//子条目不为0时正文内容title
				view = mInflater.inflate(childLayout[layoutId], null);

				TextView subjectName = view.findViewById(R.id.subjectName);
				String subjectNameStr = list.get(groupPosition).schoolRecordSubjects.get(childPosition).subjectName.toString();
				subjectName.setText(subjectNameStr);

				TextView score = view.findViewById(R.id.score);
				String scoreStr = list.get(groupPosition).schoolRecordSubjects.get(childPosition).score.toString();
				score.setText(scoreStr); //科目成绩

				TextView maxScore = view.findViewById(R.id.maxScore);
				String maxScoreStr = list.get(groupPosition).schoolRecordSubjects.get(childPosition).maxScore.toString();
				maxScore.setText(maxScoreStr);//最高成绩

				TextView avgScore = view.findViewById(R.id.avgScore);
				String avgScoreStr = list.get(groupPosition).schoolRecordSubjects.get(childPosition).avgScore.toString();
				avgScore.setText(avgScoreStr);//平均成绩

				TextView view1 = view.findViewById(R.id.menu);

				final int layoutId_F=layoutId;
				view.setOnClickListener(new View.OnClickListener() { //成绩操作按钮
					@Override
					public void onClick(final View v) {
						// The popup opens only for rows whose subject is not "总分".
						if (!list.get(groupPosition).schoolRecordSubjects.get(childPosition).subjectName.equals("总分")) {
							// Scrolls first so the drop-down shown under the row has room on
							// screen.
							remove(v);
							popWindow = new PW_MenuSchoolReord(activity, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									popWindow.dismiss();
									// The popup's listener compares the clicked view with its
									// three option layouts to decide the action.
									if (v.equals(popWindow.chartLL)) {
										subjectName_chart = list.get(groupPosition).schoolRecordSubjects.get(childPosition).subjectName.toString();
										getChartData(subjectName_chart);
									} else if (v.equals(popWindow.addAffixLL)) {

										//跳转到添加图片
										Bundle bundle = new Bundle();
										bundle.putSerializable("SchoolRecordSubject", list.get(groupPosition).schoolRecordSubjects.get(childPosition));

										Intent intent = new Intent(activity, SchoolRecordAddImg.class);
										intent.putExtras(bundle);
										startActivity(intent);

									} else if (v.equals(popWindow.affixLL)) {//查看图片附件
										String studentId = LoginInfoHelper.getString(activity, "studentId");
										String urlPrefix = "http://school.example/schoolApi/image!examinationImage.do?" + "studentId="+ studentId + "&path=";

										ArrayList<String> imgPaths = new ArrayList<String>();

										String imagesPath = list.get(groupPosition).schoolRecordSubjects.get(childPosition).imagesPath;
										// imagesPath is a comma-separated list; empty pieces are
										// skipped and each other piece is appended to the image
										// service prefix built with the studentId.
										String[] s = imagesPath.split(",");
										for(int i =0;i<s.length;i++){
											imagesPath = s[i];
											if (!UtilTools.isEmpty(imagesPath)) {
												imgPaths.add(urlPrefix + imagesPath);
											}
											Log.i("", ">>>>>>>>imagesPath" + urlPrefix + imagesPath);
										}


										// With no usable paths only a toast is shown and no screen
										// opens.
										if (imgPaths.size() > 0) {
											Bundle bundle = new Bundle();
											bundle.putString("titleName", "查看图片");
											IntentSerializableObj tem = new IntentSerializableObj();
											tem.imagPaths = imgPaths;
											bundle.putSerializable("path", tem);

											Intent in = new Intent(activity, ImageGridActivity.class);
											in.putExtras(bundle);
											startActivity(in);
										} else {
											Toast.makeText(activity, "还没有图片附件！", Toast.LENGTH_SHORT).show();
										}
									}
								}
							},layoutId_F);
							// The layout index is passed to the popup so it can follow the group's
							// alternating style.
							popWindow.showAsDropDown(v);
						}
					}
				});
				View bottomLine = view.findViewById(R.id.bottomLine);
				View bottom = view.findViewById(R.id.bottom);
				// Only the last child of a group shows the bottom line, and only the last child of
				// the last group gets a spacer of two sevenths of the screen height, such as 548
				// pixels on a 1920-pixel screen, so the final rows can be scrolled up.
				if (childPosition == list.get(groupPosition).schoolRecordSubjects.size() - 1) {

					if (groupPosition == list.size() - 1) {
						ViewGroup.LayoutParams params = bottom.getLayoutParams();
						params.height = screenHeight*2/7;
						bottom.setLayoutParams(params);
						bottom.setVisibility(View.VISIBLE);
					} else {
						bottom.setVisibility(View.GONE);
					}
					bottomLine.setVisibility(View.VISIBLE);// 底部线条

				} else {
					bottom.setVisibility(View.GONE);
					bottomLine.setVisibility(View.GONE);// 底部线条
				}

					LinearLayout childLL = view.findViewById(R.id.childLL);

					// Even child positions use cj_child_bg_w; odd ones use cj_child_bg_b or
					// cj_child_bg_y according to the year's layout.
					if (childPosition % 2 == 0) {
						childLL.setBackgroundResource(R.color.cj_child_bg_w);
					} else {
						if(layoutId==0){
							childLL.setBackgroundResource(R.color.cj_child_bg_b);
						}else{
							childLL.setBackgroundResource(R.color.cj_child_bg_y);
						}
					}

			}
			return view;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view1=null;
			final SchoolRecord schoolRecord = list.get(groupPosition);
			int layoutId=0;

			for (int i = 0; i < yearsList.size(); i++) {
				if(yearsList.get(i).equals(schoolRecord.year)){
					layoutId=i%2;
					Log.i("", ">>>>>>>>>layoutId:" +layoutId+";   i:"+i);
					break;
				}
			}

			LayoutInflater inflaterGroup = (LayoutInflater) exlistview.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			view1= inflaterGroup.inflate(groupLayout[layoutId], null);
			TextView examinationName = view1.findViewById(R.id.examinationName);
			examinationName.setText(list.get(groupPosition).examinationName);// 大项目

			 TextView classInfoName = view1.findViewById(R.id.classInfoName);
			 classInfoName.setText(list.get(groupPosition).classInfoName);

			 TextView createTime = view1.findViewById(R.id.createTime);
			 createTime.setText(list.get(groupPosition).date);
			ImageView image = view1.findViewById(R.id.tubiao);
			System.out.println("isExpanded----->"+isExpanded);
			// The icon shows whether the group is expanded or collapsed.
			if (isExpanded) {
				image.setBackgroundResource(R.drawable.cj_shou);
			} else {
				image.setBackgroundResource(R.drawable.cj_zhan);
			}

			final LinearLayout yearLL = view1.findViewById(R.id.yearLL);
			// The year label appears only on groups whose position equals a first-of-year index
			// stored in yearsMap.
			if(yearsMap.containsValue(groupPosition)){
				TextView yearTV = view1.findViewById(R.id.yearTV);
				yearTV.setText(list.get(groupPosition).year);
				yearLL.setVisibility(View.VISIBLE);
			}else{
				yearLL.setVisibility(View.GONE);
			}
			return view1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition).examinationName.toString();
		}

		@Override
		public int getGroupCount() {
			return  list.size();
		}

		@Override
		public boolean hasStableIds() {
			// IDs are positions, so they stay valid only while groups and children keep their
			// order.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		//隐藏
		private int mHideGroupPos = -1;

		public void hideGroup(int groupPos) {
		    mHideGroupPos = groupPos;
		}
	}

	
}
