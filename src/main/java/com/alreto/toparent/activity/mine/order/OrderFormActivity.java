/*
 * Shows the user's orders as a paged list, with the page number kept in index. A pull-to-refresh,
 * or an EventBus string "REFRESH_ORDER_LIST", sets index to 1 and requests page 1; load-more
 * raises index and requests the next page. getData requests on the io scheduler and handles the
 * reply on the main thread. Page 1 replaces the shared list and later pages are appended to it,
 * then the adapter is notified. A failed load-more moves index back one page.
 */
package com.alreto.toparent.activity.mine.order;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.alreto.toparent.adapter.OrderItemsAdapter;
import com.alreto.toparent.base.BaseRefreshActivity;
import com.alreto.toparent.bean.OrderItemsListBean;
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
 * 类描述：订单页面 <br>
 */
public class OrderFormActivity extends BaseRefreshActivity {
    /**
     * Same list instance is handed to the adapter in setAdapter, so it is only ever cleared and
     * appended in place, never replaced.
     */
    private List<OrderItemsListBean> list = new ArrayList<>();
    /**
     * Page number of the most recent request; 1 means the first page.
     */
    private int index = 1;

    @Override
    protected void initPresenter() {
        setTitle("订单");
    }

    @Override
    protected void setOnLoadMoreData() {
        // Increments before requesting, e.g. after page 1 is shown, index becomes 2 and page 2 is
        // fetched.
        index += 1;
        getData(index);
    }

    @Override
    protected String getTitleName() {
        return "订单";
    }

    @Override
    protected void setOnRefreshData() {
        // Going back to 1 makes the reply clear the list instead of appending to it.
        index = 1;
        getData(index);
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected BaseQuickAdapter setAdapter() {
        // Adapter and activity share this list; notifyDataSetChanged in getData makes the adapter
        // show its changes.
        return new OrderItemsAdapter(this, list);
    }

    /**
     * The parameter is the page sent to the server; the callbacks compare it with the field to
     * tell which request a reply belongs to.
     */
    private void getData(int index) {
        RequestUtils.getOrderList(this, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<OrderItemsListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<OrderItemsListBean> bean) {
                        if (bean != null) {
                            if (bean.getResult() && bean.getData() != null) {
                                // Reads the field at reply time, not the parameter: page 1
                                // replaces the list, any higher page appends.
                                if (OrderFormActivity.this.index == 1) {
                                    list.clear();
                                }
                                List<OrderItemsListBean> items = new ArrayList<>();
                                // The response-level base file path is copied onto every item
                                // before the items are added.
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    OrderItemsListBean item = bean.getData().get(i);
                                    item.setBasefilepath(bean.getBaseFilePath());
                                    items.add(item);
                                }
                                list.addAll(items);
                            }
                            // A reply with result false leaves the list as it was and shows the
                            // server's message.
                            if (!bean.getResult()) {
                                Toast.makeText(OrderFormActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs for every reply, including a null bean or a failed result.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps back so the same page is asked for again.
                        if (index > 1 && OrderFormActivity.this.index == index) {
                            // Only steps back while the field still equals the failed page, e.g.
                            // page 3 fails with index 3, index becomes 2 and the next load-more
                            // asks for 3 again; page 1 failures keep index at 1.
                            OrderFormActivity.this.index -= 1;
                        }
                        // Shown for any request error, on page 1 as well as on later pages.
                        Toast.makeText(OrderFormActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * EventBus delivers this on the main thread; any tag other than "REFRESH_ORDER_LIST" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String tag) {
        switch (tag) {
            case "REFRESH_ORDER_LIST":
                index = 1;
                getData(index);
                break;
        }
    }
}
