/*
 * Shows the user's notifications in a paged list with pull-to-refresh and load-more; the class is
 * marked deprecated. The first page is requested as soon as initData runs. Pull-to-refresh resets
 * page to 1 and reloads, while reaching the end of the list increments page and appends the next
 * page. The page counter and the data list are shared by these paths: a failed load-more rolls
 * page back, and a refresh replaces the data wholesale.
 */
package com.alreto.toparent.activity.home.notify;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.NotifyAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class NotifyActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    NotifyAdapter notifyAdapter;

    /**
     * The backing list given to the adapter. It is changed in place and the adapter notified,
     * never replaced, so the adapter always sees the current items.
     */
    List<HomeMsgList.MsgPageBean.ListBean> data = new ArrayList<>();
    /**
     * Number of the next page to request, starting at 1. onLoadMoreRequested raises it before
     * requesting, and a failed load-more lowers it again.
     */
    int page = 1;
    @BindView(R.id.back)
    TextView back_tv;

    @Override
    protected void initData() {
        super.initData();

        /** 获取屏幕宽度，传给列表适配器 */
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width in pixels is passed to NotifyAdapter along with an empty string.
        int width = displayMetrics.widthPixels;

        notifyAdapter = new NotifyAdapter(NotifyActivity.this, data, width, "");
        LinearLayoutManager mgr = new LinearLayoutManager(getApplicationContext());
        mgr.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(mgr);
        mRecyclerViewNotify.setAdapter(notifyAdapter);
        notifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        notifyAdapter.setOnLoadMoreListener(this, mRecyclerViewNotify);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.basecolor));

        // Shows the spinner for the first load. A successful non-load-more response or a failed
        // non-load-more request clears it.
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                page = 1;
                // Load-more is switched off while page 1 reloads, so no append starts during the
                // refresh; a successful reload in getMsgList turns it back on.
                notifyAdapter.setEnableLoadMore(false);
                getMsgList(false);

            }

        });
        getMsgList(false);

    }





    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify;
    }

    /**
     * Only back has a case here; clicks on the list and on the refresh layout fall through the
     * switch.
     */
    @OnClick({R.id.recyclerView_notify, R.id.swipeLayout, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Requests the current page with 10 items per page. When loading more, a non-empty page is
     * appended and load-more is marked complete, while an empty page marks the end of the list.
     * Otherwise the list is cleared and refilled, load-more is re-enabled and the spinner is
     * hidden. A reply whose result flag is false changes nothing.
     */
    public void getMsgList(final boolean isLoadMore) {
        Map map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("page", page);
        map.put("pageSize", "10");
        RequestUtils.getMsgList(map, this, new Observer<HomeMsgList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeMsgList msgList) {
                if (msgList.isResult()) {
                    if (isLoadMore) {
                        if(msgList.getMsgPage().getList().size() > 0){
                            data.addAll(msgList.getMsgPage().getList());
                            notifyAdapter.loadMoreComplete();
                        } else {
                            notifyAdapter.loadMoreEnd();
                        }
                        notifyAdapter.notifyDataSetChanged();
                    } else {
                        data.clear();
                        data.addAll(msgList.getMsgPage().getList());
                        notifyAdapter.notifyDataSetChanged();
                        notifyAdapter.setEnableLoadMore(true);
                        mSwipeLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
                if (isLoadMore) {
                    // Undoes the increment from onLoadMoreRequested so the retry asks for the same
                    // page. For example, after pages 1 and 2, a failed request for page 3 sets
                    // page back to 2, and the next scroll asks for page 3 again.
                    page--;
                    notifyAdapter.loadMoreFail();
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before requesting; onError in getMsgList rolls this back if the request fails.
        page++;
        getMsgList(true);
    }

}
