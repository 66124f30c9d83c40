/*
 * Shows a paged, pull-to-refresh list of class honor posts for the class id given in the "classId"
 * intent extra. Each load goes from getData to getSpaceHonorInfo, then to the list request chosen
 * by type, then to onSuccessInfo, which merges the items into the data list the adapter displays.
 * The page field is shared across all paths. Pull-to-refresh, a returning activity and the
 * REFRESH_CLASS_HONOR event reset it to 1, and reaching the bottom of the list while it is idle
 * increments it. onSuccessInfo clears the list only when page is 1, so page-1 loads replace the
 * list and later pages append to it.
 */
package com.alreto.toparent.activity.service.honor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.king.zxing.R;
import com.alreto.toparent.adapter.ClassSpaceNewAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**班级荣誉
 */
public class ClassHonorActivity extends BaseActivity implements ClassSpaceNewAdapter.OnClassSpaceListener{
    private ClassSpaceNewAdapter adapter;
    private RecyclerView recycle;
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private TextView add;
    private AppBarLayout appBarLayout;
    private ImageView back;
    private TextView title;
    private ImageView imageviewBg;
    /**
     * True while the list is moving; the load-more check fires only once scrolling has stopped.
     */
    private boolean isScolling = false;
    private ProgressDialog dialog;
    private Handler handler = new Handler();
    /**
     * Stays null when the extra is missing, and then no initial load is made.
     */
    private String currentClass = "";
    /**
     * The backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ClassSpaceList.DataBean> data = new ArrayList<>();

    @Override
    public void initView() {
        // add is looked up through a different R class from the other views, which all use the
        // app's R.
        add = findViewById(R.id.add);
        appBarLayout = findViewById(com.jallalia.app.android.R.id.appbar_layout);
        back = findViewById(com.jallalia.app.android.R.id.back);
        refreshLayout = findViewById(com.jallalia.app.android.R.id.swipe);
        recycle = findViewById(com.jallalia.app.android.R.id.recycle);
        title = findViewById(com.jallalia.app.android.R.id.title_center);
        imageviewBg = findViewById(com.jallalia.app.android.R.id.imageview);

    }

    @Override
    public void initData() {
        title.setText("班级荣誉");

        this.currentClass = getIntent().getStringExtra("classId");
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        refreshLayout.setProgressViewOffset(true, -20, 100);
        imageviewBg.setImageResource(com.jallalia.app.android.R.drawable.classspace_jz);
        // This activity is also the adapter's listener, which receives like clicks.
        adapter = new ClassSpaceNewAdapter(data,this,this,1);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        adapter.bindToRecyclerView(recycle);
        // The full-screen empty view appears while data has no items.
        adapter.setEmptyView(com.jallalia.app.android.R.layout.layout_empty_fullscreen_view);
        initListener();
        if (currentClass!=null){
            getData(1,currentClass);
        }
    }

    public void initListener() {
        back.setOnClickListener(v -> ClassHonorActivity.this.finish());
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // An offset of 0 means the app bar is fully expanded. Swipe-to-refresh is enabled only
            // then, so a downward drag expands the collapsed bar instead of refreshing.
            if (verticalOffset >= 0){
                refreshLayout.setEnabled(true);
            }else {
                refreshLayout.setEnabled(false);
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // Resetting page makes onSuccessInfo replace the list rather than append to it.
            page = 1;
            getData(1,currentClass);
            // The swipe spinner is hidden at once; loading is shown by the progress dialog from
            // getSpaceHonorInfo instead.
            refreshLayout.setRefreshing(false);
        });
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE){
                    isScolling = true;
                }else {
                    isScolling = false;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //不为空则转换为线性布局管理器
                if (layoutManager!=null&&layoutManager instanceof LinearLayoutManager){
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int itemCount = linearManager.getItemCount();//获取项目总个数
                    int lastVisiblePosition = linearManager.findLastVisibleItemPosition();
                    int lastCompleteVisibleItemPosition = linearManager.getItemCount() - 1;
                    //判断是滑到底部
                    if (lastVisiblePosition >= (itemCount - 1) && !isScolling) {
                        page += 1;//页数加1
                        getData(page,currentClass);
                    }

                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same reset-and-reload as the pull-to-refresh handler.
        page = 1;
        getData(1,currentClass);
    }

    public void getData(int pageNum,String classId){
        // Type 1 always selects the honor list request in getSpaceHonorInfo.
        getSpaceHonorInfo(this,pageNum,classId,1);
    }

    public void onSuccessInfo(List<ClassSpaceList.DataBean> infoList) {
        // A null or empty result leaves the current rows untouched.
        if (infoList != null && infoList.size() > 0){
            if (page == 1){
                data.clear();
            }
            data.addAll(infoList);
            adapter.notifyDataSetChanged();
        }
    }

    public void onFailedInfo(String msg) {
        // msg is not shown; every failure shows the same fixed text.
        Toast.makeText(this,"暂无更多数据",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLikeClickListener(ClassSpaceList.DataBean bean) {//点赞

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning here triggers a reload from page 1, whatever the request or result
        // code.
        page = 1;
        getData(1,currentClass);
    }

    /**
     * Builds the page request: pageNum is sent as an int and pageSize as the string "15". type 1
     * calls getClassHonorList and any other value calls getClassSpaceList; both handle the
     * response the same way.
     */
    public void getSpaceHonorInfo(Activity activity, int pageNum, String classId, int type) {
        showProgressDialog("加载中...");
        Map map = new HashMap<>();
        // The token is read through a new SharedHelper, while unitId comes from the inherited
        // sharedHelper.
        map.put("token", new SharedHelper(activity).getToken());
        map.put("classId", classId);
        map.put("pageNum", pageNum);
        map.put("pageSize", "15");
        map.put("unitId", sharedHelper.getUnitId());
        if (type == 1){
            RequestUtils.getClassHonorList(ClassHonorActivity.this, map).subscribe(new BaseSubscriber<ClassSpaceList>() {
                @Override
                public void onNext(ClassSpaceList bean) {
                    dismissProgressDialog();
                    // A result counts as success only if it is a true result with a non-empty data
                    // list. Each item is then stamped with the response's base file path before
                    // being passed on.
                    if (bean != null && bean.isResult() && bean.getData() != null && bean.getData().size() > 0){
                        List<ClassSpaceList.DataBean> data = bean.getData();
                        List<ClassSpaceList.DataBean> data1 = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            ClassSpaceList.DataBean dataBean = data.get(i);
                            dataBean.setBaseUrl(bean.getBaseFilePath());
                            data1.add(dataBean);
                        }
                        onSuccessInfo(data1);
                    }else if (bean != null&& bean.isResult() == false){
                        onFailedInfo(bean.getMsg());
                    }else {
                        onFailedInfo("暂无数据");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    onFailedInfo("暂无数据");
                }

            });
        }else {
            RequestUtils.getClassSpaceList(ClassHonorActivity.this, map).subscribe(new BaseSubscriber<ClassSpaceList>() {
                @Override
                public void onNext(ClassSpaceList bean) {
                    dismissProgressDialog();
                    if (bean != null && bean.isResult() && bean.getData() != null && bean.getData().size() > 0){
                        List<ClassSpaceList.DataBean> data = bean.getData();
                        List<ClassSpaceList.DataBean> data1 = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            ClassSpaceList.DataBean dataBean = data.get(i);
                            dataBean.setBaseUrl(bean.getBaseFilePath());
                            data1.add(dataBean);
                        }
                        onSuccessInfo(data1);
                    }else if (bean != null&& bean.isResult() == false){
                        onFailedInfo(bean.getMsg());
                    }else {
                        onFailedInfo("暂无数据");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    onFailedInfo("暂无数据");
                }

            });
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EventConfig e) {
        switch (e.getAction()) {
            case "REFRESH_CLASS_HONOR":
                // Reloads from page 1, so the results replace the current list.
                page = 1;
                getData(1,currentClass);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Unregisters only when this instance is currently registered with the default EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        // Reuses the class space layout, which supplies every view looked up in initView.
        return com.jallalia.app.android.R.layout.activity_class_space;
    }

}
