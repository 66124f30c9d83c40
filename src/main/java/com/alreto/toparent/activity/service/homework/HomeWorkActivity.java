/*
 * Shows a paged list of a student's homework, with pull-to-refresh and load-more, and opens a
 * detail screen when an item is tapped. initData builds the list and its empty view, hooks up the
 * listeners and fires the first request. Every request goes through getMsgList, which sends the
 * shared page counter. A refresh replaces the list, while a load-more appends to it.
 * onLoadMoreRequested advances page before requesting, and a failed load-more steps it back, so
 * the same page is asked for again next time.
 */
package com.alreto.toparent.activity.service.homework;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.HomeWorkItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.HomeWorkBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeWorkActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.back)
    TextView back_tv;
    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    HomeWorkItemAdapter homeWorkItemAdapter;
    private String studentId;
    /**
     * Backing list handed to the adapter and also read by the item click handler, so a position
     * from the adapter indexes straight into it; it is only changed inside onNext.
     */
    List<HomeWorkBean.DataBean> data = new ArrayList<>();
    /**
     * 1-based page number sent as pageNum. A refresh sets it back to 1; each load-more adds 1
     * before the request goes out.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("学生作业");
        homeWorkItemAdapter = new HomeWorkItemAdapter(data , this);
        // May be null when the caller passes no extra; getMsgList then fills it from the stored
        // child id and keeps that value for later pages.
        studentId = getIntent().getStringExtra("studentId");
        ChildList.CardListBean bean= (ChildList.CardListBean) getIntent().getSerializableExtra("child");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(linearLayoutManager);
        mRecyclerViewNotify.setAdapter(homeWorkItemAdapter);

        // Binding the adapter to the RecyclerView lets the empty view and the load-more footer
        // below be attached to this list.
        homeWorkItemAdapter.bindToRecyclerView(mRecyclerViewNotify);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_empty, null);
        TextView t = view.findViewById(R.id.tips);
        t.setText("作业暂未发布\n先放松一下吧");
        ImageView im = view.findViewById(R.id.img);
        Glide.with(this).load(R.drawable.empty_zy).into(im);
        // This empty view only lasts until the first successful refresh, when onNext swaps in the
        // layout_empty_view layout.
        homeWorkItemAdapter.setEmptyView(view);
        homeWorkItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HomeWorkActivity.this, HomeWorkDetailActivity.class);
                // Passes the tapped item, as stored in data, to HomeWorkDetailActivity under
                // "detail", which that screen reads back as a Serializable.
                intent.putExtra("detail",data.get(position));
                startActivity(intent);
            }
        });
        homeWorkItemAdapter.setOnLoadMoreListener(this, mRecyclerViewNotify);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.basecolor));
        // The spinner is shown before the first request because that request ends through the same
        // refresh branch that hides it.
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新的时候重置page，并暂停加载更多
                page = 1;
                // Load-more stays off during a refresh so a page-2 request can't run while page 1
                // is being reloaded; onNext or onError turns it back on.
                homeWorkItemAdapter.setEnableLoadMore(false);
                getMsgList(false);
            }
        });
        // First load, handled as a refresh with page still 1.
        getMsgList(false);
    }

    /**
     * All three ids route here, but only the back view does anything; clicks on the list or the
     * refresh layout match no case.
     */
    @OnClick({R.id.back, R.id.swipeLayout, R.id.recyclerView_notify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * isLoadMore picks how the reply is used: true appends to data and settles the footer, false
     * replaces data and settles the spinner.
     */
    public void getMsgList(final boolean isLoadMore) {
        Map map = new HashMap();
        map.put("token", sharedHelper.getToken());
        if (studentId==null){
            studentId = sharedHelper.getChildId();
        }
        map.put("studentId", studentId);
        map.put("pageNum", page);
        // Fixed page size of 10 items per request.
        map.put("pageSize", "10");
        RequestUtils.getHomeworkList(map, this, new Observer<HomeWorkBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
                // Undoing the increment from onLoadMoreRequested keeps page pointing at the last
                // page that loaded. For example, if page 2 fails, page goes back to 1, and the
                // next load-more asks for page 2 again.
                if (isLoadMore) {
                    page -= 1;
                    homeWorkItemAdapter.loadMoreFail();
                } else {
                    mSwipeLayout.setRefreshing(false);
                    homeWorkItemAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void onComplete() {

            }


            @Override
            public void onNext(HomeWorkBean bean) {
                // A response whose result is false leaves the list and footer as they are; on a
                // refresh it stops the spinner and turns load-more back on.
                if (bean.isResult()) {
                    if (isLoadMore) {
                        // An empty or missing page marks the end, so the footer stops asking for
                        // more.
                        if (bean.getData() == null || bean.getData().size() <= 0) {
                            homeWorkItemAdapter.loadMoreEnd();
                        } else {
                            for (int i=0;i<bean.getData().size();i++){
                                // Each item gets the response's reqPath as its base URL, which the
                                // detail screen puts in front of image names.
                                bean.getData().get(i).setBaseUrl(bean.getReqPath());
                                data.add(bean.getData().get(i));
                            }
                            homeWorkItemAdapter.loadMoreComplete();
                        }
                        homeWorkItemAdapter.notifyDataSetChanged();
                    } else {
                        // On refresh the old rows are dropped even if the new page is empty, so
                        // the empty view shows.
                        data.clear();
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            for (int i=0;i<bean.getData().size();i++){
                                bean.getData().get(i).setBaseUrl(bean.getReqPath());
                                data.add(bean.getData().get(i));
                            }
                            homeWorkItemAdapter.notifyDataSetChanged();
                            homeWorkItemAdapter.setEnableLoadMore(true);
                            mSwipeLayout.setRefreshing(false);
                        } else {
                            // Load-more is not turned back on when the first page is empty.
                            mSwipeLayout.setRefreshing(false);
                        }
                        View view = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        homeWorkItemAdapter.setEmptyView(view);
                    }
                } else if (!isLoadMore) {
                    mSwipeLayout.setRefreshing(false);
                    homeWorkItemAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        //调用网络请求，获取数据
        page += 1;
        getMsgList(true);
    }

}
