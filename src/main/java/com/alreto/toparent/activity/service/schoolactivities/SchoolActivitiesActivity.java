/*
 * Shows a header with the school's name, head counts and address, plus a paged list of class-space
 * items for the currently selected child's unit and class. initData reads the child from
 * sharedHelper and fills views that initView looked up, so initView must have run first. When no
 * child is stored, a dialog sends the user to a web page for adding a student. getSchoolInfo fills
 * the header. getData and getSpaceHonorInfo fetch 15 items per page, and onSuccessInfo either
 * replaces or extends the shared list according to the page field. A page-1 reload can come from a
 * swipe, from the adapter's onRefresh callback, from any activity result or from an EventBus
 * event.
 */
package com.alreto.toparent.activity.service.schoolactivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.adapter.ClassSpaceNewAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.SchoolInfo;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class SchoolActivitiesActivity extends BaseActivity implements ClassSpaceNewAdapter.OnClassSpaceListener {
    private TextView title;
    private TextView add;
    private ImageView back;
    private RecyclerView recycle;
    private ClassSpaceNewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView unitName;
    private TextView peopleNum;
    private TextView addr;
    private AppBarLayout appBarLayout;
    private FrameLayout school_tips;

    /**
     * Page number of the most recent list request, starting at 1. onSuccessInfo reads this field,
     * not its argument, to decide whether to clear the list.
     */
    private int page = 1;
    /**
     * True while the list's scroll state is anything other than idle.
     */
    private boolean isScolling = false;
    private Handler handler = new Handler();

    private String currentClass = "";

    private ProgressDialog dialog;

    /**
     * Passed to the adapter in initData. onSuccessInfo changes this same list object in place and
     * then notifies the adapter.
     */
    private List<ClassSpaceList.DataBean> data = new ArrayList<>();

    /**
     * Both of these stay null until the school-info response arrives, and until then a tap on
     * school_tips does nothing.
     */
    private SchoolInfo.DataBean schoolInfo;

    private String baseFilePath;

    /**
     * Set in initData. getSpaceHonorInfo reads its unit id, so any list request needs it to be
     * non-null.
     */
    ChildList.CardListBean bean = null;

    @Override
    public void initView() {
        // This id is taken from the com.king.zxing library's R class, not the app's R.
        add = findViewById(com.king.zxing.R.id.add);
        appBarLayout = findViewById(R.id.appbar_layout);
        back = findViewById(R.id.back);
        refreshLayout = findViewById(R.id.swipe);
        recycle = findViewById(R.id.recycle);
        title = findViewById(R.id.title_center);
        school_tips = findViewById(R.id.school_tips);
        unitName = findViewById(R.id.unitName);
        peopleNum = findViewById(R.id.peopleNum);
        addr = findViewById(R.id.addr);
    }

    @Override
    public void initData() {
        // A null result sends control to the dialog branch below, and in that branch no list
        // loading or listeners are set up.
        bean = sharedHelper.getCurrenChild(this);
        if (bean != null) {
            title.setText(bean.getUnitName());
            currentClass = bean.getClassId();

            dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");

            //获取学校主体信息
            getSchoolInfo(bean.getUnitId());

            //设置进程条遮掉标题的距离
            refreshLayout.setProgressViewOffset(true, -20, 100);
            // The 99 here matches the type that getData passes to getSpaceHonorInfo.
            adapter = new ClassSpaceNewAdapter(data, this, this, 99);
            recycle.setLayoutManager(new LinearLayoutManager(this));
            recycle.setAdapter(adapter);
            initListener();
            // getClassId may be null, and the first page is requested only when a class id is
            // present.
            if (currentClass != null) {
                getData(1, currentClass);
            }
        } else {
            // Confirming the dialog opens the add-student web page and then finishes this
            // activity. The URL is made from the base value stored for the account, a fixed path,
            // the token and isNeedCard=0.
            DialogUtil.showIOSDialog(this, "未加载到学生信息", "未加载到学生信息，请您重新进入此页面，或检查您是否绑定了学生", "确认", v -> {
                Intent intent = new Intent(SchoolActivitiesActivity.this, H5Activity.class);
                intent.setAction("android.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "");
                String url = sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/addStudent.html?token=" + sharedHelper.getToken() + "&isNeedCard=0";
                intent.putExtra("Url", url);
                Toast.makeText(this, "请您先添加绑定孩子", Toast.LENGTH_SHORT).show();
                startActivity(intent);
                finish();
            });

        }
    }

    /**
     * Requests the school's details with the token and unit id. The header changes only when the
     * response has result true and non-null data, so on an error or an empty reply the previous
     * text stays.
     */
    private void getSchoolInfo(String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(this).getToken());
        map.put("unitId", unitId);
        RequestUtils.getSchoolInfo(this, map).subscribe(new Observer<SchoolInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SchoolInfo bean) {
                if (bean != null && bean.isResult()) {
                    if (bean.getData() != null) {
                        unitName.setText(bean.getData().getUnitName());
                        // Staff is the sum of teachers, admin staff and residents. For example,
                        // 600 students and 40 + 5 + 3 staff give "学生600人 | 教职工48人".
                        peopleNum.setText("学生" + bean.getData().getTotalStudent() + "人" + " | 教职工" + (bean.getData().getTotalTeacher() + bean.getData().getTotalAdminStuff() + bean.getData().getTotalResident()) + "人");
                        addr.setText(bean.getData().getUnitAddress());
                        schoolInfo = bean.getData();
                        baseFilePath = bean.getBaseFilePath();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void initListener() {
        back.setOnClickListener(v -> {
            finish();
        });
        // verticalOffset is 0 when the app bar is fully expanded and negative once it has scrolled
        // up. Pull-to-refresh and the tips bar are therefore active only at the top.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset >= 0) {
                refreshLayout.setEnabled(true);
                school_tips.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setEnabled(false);
                school_tips.setVisibility(View.GONE);
            }
        });
        // The spinner is hidden at once, without waiting for the response.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData(1, currentClass);
            refreshLayout.setRefreshing(false);
        });
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE){
                    isScolling = true;
                }else {
                    isScolling = false;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int itemCount = manager.getItemCount();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int lastItemPosition = manager.getItemCount() - 1;
                // Stops unless the last item is visible. With 15 items, a last visible position of
                // 14 goes on, and 13 returns here.
                if (lastVisibleItemPosition < itemCount - 1) {
                    return;
                }
                // isScolling was just set from newState, so a load happens only when the list
                // comes to rest at the end. Each such stop requests the next page number, whether
                // or not the previous page returned anything.
                if (isScolling) {
                    return;
                }
                // reached the bottom while idle: load the next page
                page = page + 1;
                getData(page, currentClass);
            }
        });
        // Opens the address screen with the cached school data and base file path, once these have
        // arrived.
        school_tips.setOnClickListener(v -> {
            if (schoolInfo != null) {
                Intent intent = new Intent(this, SchoolAddrActivity.class);
                intent.putExtra("bean", schoolInfo);
                intent.putExtra("baseFilePath", baseFilePath);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLikeClickListener(ClassSpaceList.DataBean item) {
    }

    /**
     * Adapter callback; it resets to page 1 so the next success replaces the list.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getData(1, currentClass);
    }

    public void getData(int page,String currentClass ){
        getSpaceHonorInfo(this,page,currentClass,99);
    }

    /**
     * A null or empty input leaves the list unchanged. For example, page 1 with 15 items replaces
     * the list, and page 2 with 15 more brings it to 30.
     */
    public void onSuccessInfo(List<ClassSpaceList.DataBean> data) {
        if (data != null && data.size() > 0) {
            if (page == 1) {
                this.data.clear();
            }
            this.data.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The same fixed toast is shown for every failure, and the error text passed in is ignored.
     */
    public void onFailedInfo(String error) {
        Toast.makeText(SchoolActivitiesActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any result, whatever its request or result code, reloads page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page = 1;
        getData(1, currentClass);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activities_school;
    }

    /**
     * Inside onNext, the parameter named bean hides the activity's bean field. The unit id below
     * is read from the field, and the class id comes from the argument.
     */
    public void getSpaceHonorInfo(Activity activity, int page, String currentClassId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("classId", currentClassId);
        map.put("page", page);
        map.put("unitId", bean.getUnitId());
        map.put("pageSize", "15");
        RequestUtils.getSchoolActiviesList(this, map).subscribe(new BaseSubscriber<ClassSpaceList>() {
            @Override
            public void onNext(ClassSpaceList bean) {
                if (bean != null && bean.isResult()) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        List<ClassSpaceList.DataBean> data = bean.getData();
                        List<ClassSpaceList.DataBean> dataList = new ArrayList<>();
                        // Copies the response's base file path into each item, so each item
                        // carries the path it needs on its own.
                        for (int i = 0; i < data.size(); i++) {
                            ClassSpaceList.DataBean info = data.get(i);
                            info.setBaseUrl(bean.getBaseFilePath());
                            dataList.add(info);
                        }
                        onSuccessInfo(dataList);
                    } else {
                        // This branch is reached only when isResult() is true, so the fixed
                        // fallback text is passed here.
                        onFailedInfo(!bean.isResult() ? bean.getMsg() : "暂无数据");
                    }
                } else {
                    onFailedInfo(bean != null && !bean.isResult() ? bean.getMsg() : "暂无数据");
                }
                // Runs after every response, including empty and failed ones.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                onFailedInfo("暂无数据");
            }
        });
    }

    /**
     * Delivered on the main thread. Only the REFRESH_SCHOOL_SPACE action triggers a reload, and
     * every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EventConfig e) {
        switch (e.getAction()) {
            case "REFRESH_SCHOOL_SPACE":
                // Reloads from page 1, so the results replace the current list.
                page = 1;
                getSpaceHonorInfo(this, 1, currentClass,99);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering further events to this activity after it has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
