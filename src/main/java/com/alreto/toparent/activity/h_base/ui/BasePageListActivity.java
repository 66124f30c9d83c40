package com.alreto.toparent.activity.h_base.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.h_base.bean.Page;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.PageListResultObserver;

import io.reactivex.Observable;

import java.util.List;

public abstract class BasePageListActivity extends BaseListActivity {

    public static final String TAG = "BasePageListActivity";
    /**
     * 1-based page number passed to onPageSubscribe(int).
     */
    public int pageNum = 1;
    public static final int LOAD_STATUS_NONE = 0;
    public static final int LOAD_STATUS_REFRESH = 1;//兼容下拉刷新
    public static final int LOAD_STATUS_NEXTPAGE = 2;//兼容上拉分页
    public int load_stutas = LOAD_STATUS_NONE;

    @Override
    public void onDataListClear() {
        if (load_stutas != LOAD_STATUS_NEXTPAGE) {//只有非上拉分页才清除数据
            super.onDataListClear();
        }
        // Reset on every result, which reopens next-page loading.
        load_stutas = LOAD_STATUS_NONE;
    }

    @Override
    public void onSetObserverListener(BaseObserver observer) {
        // Page details are ignored and the items go to bindDataToViewByServer; any other observer
        // falls back to the parent, which requires a DataListResultObserver.
        if (observer instanceof PageListResultObserver) {
            ((PageListResultObserver) observer).setPageListResultObserverListener(new PageListResultObserver.PageListResultObserverListener() {
                @Override
                public void onPage(String msg, Page page) {
                }

                @Override
                public void onResults(String msg, List items) {
                    bindDataToViewByServer(items);
                }
            });
        } else {
            super.onSetObserverListener(observer);
        }

    }

    public abstract Observable onPageSubscribe(int pageNum);

    @Override
    public Observable onPageSubscribe() {
        return null;
    }


    @Override
    public Observable onInfoSubscribe() {
        // Subclasses supply the paged variant; the no-argument one is not used by this load path.
        return onPageSubscribe(pageNum);
    }

    @Override
    public void loadDataErrorResultByServer(String errorStr) {
        // Example: a failed request for page 3 sets pageNum back to 2, so the next scroll to the
        // bottom asks for page 3 again.
        if (load_stutas == LOAD_STATUS_NEXTPAGE) {
            pageNum--;
        }
        super.loadDataErrorResultByServer(errorStr);
        load_stutas = LOAD_STATUS_NONE;
    }


    /**
     * 服务端------------------------
     *
     *
     */
    @Override
    protected void initView() {
        super.initView();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isPaging()) {//是否开启分页
                    int lastVisibleItem = 0;
                    // GridLayoutManager extends LinearLayoutManager, so grids take the first
                    // branch; other managers leave 0, which stops paging once there is more than
                    // one item.
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    //滑动到底部，加载下一页
                    if (lastVisibleItem >= layoutManager.getItemCount() - 1 && dy > 0) {
                        if (load_stutas == LOAD_STATUS_NONE) {
                            load_stutas = LOAD_STATUS_NEXTPAGE;
                            pageNum++;
                            loadDataInfo();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Set before the load starts so onDataListClear clears the old rows instead of appending.
        load_stutas = LOAD_STATUS_REFRESH;
        pageNum = 1;
        super.onRefresh();
    }


    /**
     * Override to return false and turn off scroll paging.
     */
    public boolean isPaging() {
        return true;
    }


}
