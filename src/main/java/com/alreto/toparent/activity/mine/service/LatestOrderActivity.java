/*
 * Shows the recent-order list as pages of GoodListBean, loading page 1 as soon as initPresenter
 * runs. Refresh, and the EventBus string "REFRESH_LAST_ORDER_LIST", reset index to 1 and request
 * page 1; load-more raises index and requests that page. Replies come back on the main thread.
 * Page 1 replaces the shared list and other pages append to it, and a failed load-more moves index
 * back one page.
 */
package com.alreto.toparent.activity.mine.service;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.alreto.toparent.adapter.RecentServiceAdapter;
import com.alreto.toparent.base.BaseRefreshActivity;
import com.alreto.toparent.bean.GoodListBean;
import com.alreto.toparent.httputils.RequestUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：最近订单 <br>
 */
public class LatestOrderActivity extends BaseRefreshActivity {
    /**
     * Shared with the adapter from setAdapter; changed only in place so the adapter keeps seeing
     * it.
     */
    private List<GoodListBean> list = new ArrayList<>();
    /**
     * Page number of the latest request; onNext reads it to choose between replacing and
     * appending.
     */
    private int index = 1;

    @Override
    protected void initPresenter() {
        setTitle("最近订购");
        // index is set before the first request, because onNext clears the list only while the
        // field is 1.
        index = 1;
        getData(1);
    }

    @Override
    protected void setOnLoadMoreData() {
        // E.g. with page 2 shown, index becomes 3 and page 3 is requested.
        index += 1;
        getData(index);
    }

    @Override
    protected String getTitleName() {
        return "最近订购";
    }

    @Override
    protected void setOnRefreshData() {
        // Passing the literal 1 is the same as passing index here, since index was just set to 1.
        index = 1;
        getData(1);
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected BaseQuickAdapter setAdapter() {
        // This adapter takes the list first and the context second, in the opposite order to
        // OrderItemsAdapter.
        return new RecentServiceAdapter(list, this);
    }

    /**
     * Requests run on the io scheduler, and callbacks run on the main thread, where list and
     * adapter are changed.
     */
    private void getData(int index) {
        RequestUtils.latestOrderService(this, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<GoodListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<GoodListBean> bean) {
                        if (bean != null) {
                            if (bean.getResult() && bean.getData() != null) {
                                // Reads the field when the reply arrives: 1 replaces the list,
                                // anything higher appends.
                                if (LatestOrderActivity.this.index == 1) {
                                    list.clear();
                                }
                                List<GoodListBean> goodListBeans = new ArrayList<>();
                                // Each item is given the response-level base file path before it
                                // joins the list.
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    GoodListBean item = bean.getData().get(i);
                                    item.setBaseFilePath(bean.getBaseFilePath());
                                    goodListBeans.add(item);
                                }
                                list.addAll(goodListBeans);
                            }
                            // result false keeps the list unchanged and shows the server's
                            // message.
                            if (!bean.getResult()) {
                                Toast.makeText(LatestOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Notified after every reply, even when the bean is null or the result is
                        // false.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps back so the same page is asked for again.
                        if (index > 1 && LatestOrderActivity.this.index == index) {
                            // Only when the failed page is above 1 and still current, e.g. page 4
                            // fails with index 4, index becomes 3 and the next load-more requests
                            // page 4 again.
                            LatestOrderActivity.this.index -= 1;
                        }
                        // The same message is used for every request error, whatever the page.
                        Toast.makeText(LatestOrderActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Delivered on the main thread by EventBus; unknown tags fall through the switch and are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String tag) {
        switch (tag) {
            case "REFRESH_LAST_ORDER_LIST":
                // Requests page 1 and resets index to match, so the reply clears the list.
                index = 1;
                getData(1);
                break;
        }
    }
}
