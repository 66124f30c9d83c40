/*
 * Lists services fetched with RequestUtils.getProductList and keeps only entries whose onsell is
 * 1. initData wires the adapter to the RecyclerView and loads once, and each swipe-to-refresh
 * calls getData again. getData replaces the shared list and notifies the adapter on the main
 * thread.
 */
package com.alreto.toparent.activity.mine.service;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.AllServiceAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.GoodListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.weiget.RecycleViewDivider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AllServiceActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title_center)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private AllServiceAdapter adapter;
    /**
     * The adapter is built on this list instance, so getData clears and refills it rather than
     * assigning a new list.
     */
    private List<GoodListBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allservice;
    }

    @Override
    protected void initData() {
        setTitle("所有服务");
        title.setText("所有服务");
        // The adapter gets the same list it will later show, before the RecyclerView is set up.
        adapter = new AllServiceAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.grey_bg)));
        recyclerView.setAdapter(adapter);
        // Binding comes before setEmptyView, because the layout-id form of setEmptyView inflates
        // against the bound RecyclerView; the empty view appears when list has no items.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_fullscreen_view);
        // The first load happens here; later loads come only from swipe-to-refresh.
        getData();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> {
            finish();
        });
        swipeLayout.setOnRefreshListener(() -> {
            getData();
            // The spinner stops as soon as the request starts, not when the reply arrives.
            swipeLayout.setRefreshing(false);
        });

    }

    /**
     * 获取服务列表
     */
    public void getData() {
        // The request runs on the io scheduler and onNext runs on the main thread, where touching
        // list and adapter is allowed.
        RequestUtils.getProductList(this, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<GoodListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<GoodListBean> bean) {
                        // With a non-empty success, the list is rebuilt from items whose onsell is
                        // 1, each given the response's base file path. E.g. 5 items, 3 on sale,
                        // gives 3 rows; 0 on sale leaves the list empty.
                        if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() > 0) {
                            list.clear();
                            List<GoodListBean> arr_list = new ArrayList<>();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                if (bean.getData().get(i).getOnsell() == 1) {
                                    GoodListBean data_item = bean.getData().get(i);
                                    data_item.setBaseFilePath(bean.getBaseFilePath());
                                    arr_list.add(data_item);
                                }
                            }
                            list.addAll(arr_list);
                            adapter.notifyDataSetChanged();
                        } else if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() == 0) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Reached for a null bean, result false or null data; the current list
                            // stays as it was.
                            showToast("暂无信息");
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
}
