/*
 * Shows the paged class-space feed for the intent's "classId" in a RecyclerView, with
 * pull-to-refresh and loading more at the bottom. Every load goes through getData, which shows a
 * progress dialog and calls getSpaceHonorInfo. The response items get the response's base file
 * path and reach onSuccessInfo, which appends to the data list shared with ClassSpaceNewAdapter,
 * or replaces it when the page field is 1. The page field is the shared cursor: swipe refresh,
 * onRefresh, onActivityResult and the "REFRESH_CLASS_SPACE" event reset it to 1, and stopping at
 * the bottom increments it. initData uses the views found in initView, so initView must run first.
 */
package com.alreto.toparent.activity.service.classspace;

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

public class ClassSpaceActivity extends BaseActivity implements ClassSpaceNewAdapter.OnClassSpaceListener {

    private TextView title, add;
    private RecyclerView recycle;
    private ClassSpaceNewAdapter adapter;
    private ImageView back, imageviewBg;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page cursor. onSuccessInfo reads it to choose between replacing and appending, so
     * it must be set before the response arrives.
     */
    private int page = 1;
    /**
     * True while the list is being dragged or is settling; the load-more check only fires once
     * this is false.
     */
    private boolean isScolling = false;
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private String currentClass = "";
    /**
     * Backing list handed to the adapter in initData; onSuccessInfo changes it in place and then
     * notifies the adapter.
     */
    private List<ClassSpaceList.DataBean> data = new ArrayList<>();
    private AppBarLayout appBarLayout;


    @Override
    public void initView() {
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
        title.setText("班级空间");
        // A missing "classId" leaves currentClass null, and the guard below then skips the first
        // load.
        currentClass = getIntent().getStringExtra("classId");;
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        // The refresh spinner scales in while moving from -20 to 100 pixels, so it clears the
        // header.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        imageviewBg.setImageResource(com.jallalia.app.android.R.drawable.classspace_bg);
        adapter = new ClassSpaceNewAdapter(data, this, this, 2);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        initListener();
        if (currentClass != null) getData(1, currentClass);
    }

    public void initListener() {

        back.setOnClickListener(v -> finish());
        // verticalOffset is 0 only while the app bar is fully expanded, so pull-to-refresh works
        // only then and does not fight the collapsing header.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset >= 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }

        });


        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData(page, currentClass);
            // The spinner is hidden straight away; the progress dialog shown by getData shows
            // loading instead.
            refreshLayout.setRefreshing(false);
        });

        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) isScolling = true;
                else isScolling = false;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager != null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager =
                                (LinearLayoutManager) layoutManager;
                        int itemCount = linearLayoutManager.getItemCount();
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int itemCount1 = linearLayoutManager.getItemCount() - 1;
                        // load the next page once the last item is visible and scrolling has stopped
                        if (lastVisibleItem >= itemCount - 1) {
                            if (!isScolling) {
                                // For example, with 15 items loaded, stopping with index 14
                                // visible (14 >= 14) requests page 2. Each further stop at the
                                // bottom raises page again, even when the previous page returned
                                // nothing.
                                page += 1;
                                getData(page, currentClass);
                            }
                        }
                    }
                }
            }

        });

    }
    @Override
    public void onRefresh() {
        page = 1;
        getData(page, currentClass);
    }

    /**
     * The page parameter is what gets sent, but onSuccessInfo checks the field, so callers set the
     * field first when reloading.
     */
    public void getData(int page, String classId) {
            showProgressDialog("加载中");
            getSpaceHonorInfo(this, page, classId, 2);

    }

    /**
     * A null or empty batch leaves the list and the adapter unchanged.
     */
    public void onSuccessInfo(List<ClassSpaceList.DataBean> bean) {
            if (bean != null && bean.size() > 0) {
                if (page == 1) {
                    data.clear();
                }
                data.addAll(bean);
                adapter.notifyDataSetChanged();
            }
    }

    /**
     * Shows the same fixed toast whatever tips holds, for both empty pages and errors.
     */
    public void onFailedInfo(String tips) {
        Toast.makeText(this, "暂无更多数据", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned activity, whatever its request or result code, triggers a full reload from
        // page 1.
        page = 1;
        getData(1, currentClass);
    }

    /**
     * An onSpace of 1 requests the honor list; any other value, such as the 2 passed by getData,
     * requests the space list. Both send page as a number and a fixed page size of "15" as a
     * string.
     */
    public void getSpaceHonorInfo(Activity activity, int defaultPage, String currnetClass, int onSpace) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("classId", currnetClass);
        map.put("page", defaultPage);
        map.put("pageSize", "15");
        if (onSpace == 1) {
            RequestUtils.getClassHonorList(this, map).subscribe(new BaseSubscriber<ClassSpaceList>() {
                @Override
                public void onNext(ClassSpaceList result) {
                    dismissProgressDialog();
                    if (result != null) {
                        if (result.isResult()) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                List<ClassSpaceList.DataBean> data = result.getData();
                                List<ClassSpaceList.DataBean> tempList = new ArrayList<>();
                                for (int temp = 0; temp < data.size(); temp++) {
                                    ClassSpaceList.DataBean bean = data.get(temp);
                                    // Copies the response's base file path onto each item before
                                    // handing the batch on.
                                    bean.setBaseUrl(result.getBaseFilePath());
                                    tempList.add(bean);
                                }
                                onSuccessInfo(tempList);
                            } else {
                                onFailedInfo("暂无数据");
                            }
                        } else {
                            onFailedInfo(result.getMsg());
                        }
                    } else {
                        onFailedInfo("暂无数据");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    onFailedInfo("暂无数据");
                }

            });

        } else {
            // Handled like the honor branch: the dialog is dismissed first, and an empty,
            // unsuccessful or null result ends in onFailedInfo.
            RequestUtils.getClassSpaceList(this, map).subscribe(new BaseSubscriber<ClassSpaceList>() {
                @Override
                public void onNext(ClassSpaceList result) {
                    dismissProgressDialog();
                    if (result != null) {
                        if (result.isResult()) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                List<ClassSpaceList.DataBean> data = result.getData();
                                List<ClassSpaceList.DataBean> tempList = new ArrayList<>();
                                for (int temp = 0; temp < data.size(); temp++) {
                                    ClassSpaceList.DataBean bean = data.get(temp);
                                    bean.setBaseUrl(result.getBaseFilePath());
                                    tempList.add(bean);
                                }
                                onSuccessInfo(tempList);
                            } else {
                                dismissProgressDialog();
                                onFailedInfo("暂无数据");
                            }
                        } else {
                            dismissProgressDialog();
                            onFailedInfo(result.getMsg());
                        }
                    } else {
                        dismissProgressDialog();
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

    /**
     * Like clicks from the adapter do nothing on this screen.
     */
    @Override
    public void onLikeClickListener(ClassSpaceList.DataBean item) {
    }

    /**
     * Reloads from page 1, so the result replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EventConfig e) {
        // Only the "REFRESH_CLASS_SPACE" action reloads; other events are ignored.
        switch (e.getAction()) {
            case "REFRESH_CLASS_SPACE":
                    page = 1;
                    getData(1, currentClass);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if a request is still pending when the activity goes away.
        dismissProgressDialog();
        // Stops EventBus from delivering refresh events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return com.jallalia.app.android.R.layout.activity_class_space;
    }
}
