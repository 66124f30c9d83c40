/*
 * Adds page-by-page loading to the list fragment. pageNum is passed to onPageSubscribe(int), and
 * scrolling down to the last item starts loading the next page. load_stutas records why a load
 * started: in next-page mode the list is not cleared, so results are appended, and if the load
 * fails the page number is stepped back. Pull-to-refresh resets to page 1 and clears the list. The
 * status returns to none after each result or error, which allows the next scroll-triggered load
 * to start.
 */
package com.alreto.toparent.activity.h_base.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.h_base.bean.Page;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.PageListResultObserver;

import io.reactivex.Observable;

import java.util.List;

public abstract class BasePageListFragment extends BaseListFragment {

    public static final String TAG = "BasePageListFragment";
    public int pageNum = 1;
    /**
     * Holds one of the three LOAD_STATUS constants below.
     */
    public int load_stutas = 0;
    public static final int LOAD_STATUS_NONE = 0;
    public static final int LOAD_STATUS_REFRESH = 1;
    public static final int LOAD_STATUS_NEXTPAGE = 2;


    @Override
    public void onDataListClear() {
        // Existing items are kept when loading a next page. The status is reset in every case, and
        // because bindDataToViewByServer calls this method, a successful result also unlocks
        // further paging.
        if (load_stutas != LOAD_STATUS_NEXTPAGE) {
            super.onDataListClear();
        }
        load_stutas = LOAD_STATUS_NONE;
    }

    @Override
    public void onSetObserverListener(BaseObserver baseObserver) {
        // Results from a PageListResultObserver are bound like ordinary list results, and the page
        // metadata passed to onPage is ignored here.
        if (baseObserver instanceof PageListResultObserver) {
            ((PageListResultObserver) baseObserver).setPageListResultObserverListener(new PageListResultObserver.PageListResultObserverListener() {
                @Override
                public void onResults(String reason, List itemList) {
                    bindDataToViewByServer(itemList);
                }

                @Override
                public void onPage(String reason, Page page) {

                }
            });
        } else {
            super.onSetObserverListener(baseObserver);
        }
    }

    @Override
    public io.reactivex.Observable onInfoSubscribe() {
        return onPageSubscribe(pageNum);
    }

    @Override
    public io.reactivex.Observable onPageSubscribe() {
        // Not used on this class's loading path, because onInfoSubscribe calls the paged variant
        // instead.
        return null;
    }

    public abstract io.reactivex.Observable onPageSubscribe(int pageNum);


    @Override
    public void loadDataErrorResultByServer(String msg) {
        // For example, if loading page 3 fails, pageNum drops back to 2 and the next scroll asks
        // for page 3 again; page 1 is never decremented.
        if (load_stutas == LOAD_STATUS_NEXTPAGE && pageNum > 1) {
            pageNum--;
        }
        super.loadDataErrorResultByServer(msg);
        load_stutas = LOAD_STATUS_NONE;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //需要同时满足四个条件
                //允许分页
                //拖动到底部
                //向下滑动
                //没有正在读取更多的数据
                if (isPaging() && mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - 1 && dy > 0 && load_stutas == LOAD_STATUS_NONE) {
                    // The status is set before the request so that further scroll events are
                    // ignored until a result or error resets it. For example, with 20 items, a
                    // last visible position of 19 is at least 19, so page 2 is requested.
                    load_stutas = LOAD_STATUS_NEXTPAGE;
                    pageNum++;
                    loadDataInfo();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting REFRESH makes onDataListClear empty the list, and pageNum is reset before the
        // request is built.
        load_stutas = LOAD_STATUS_REFRESH;
        pageNum = 1;
        super.onRefresh();
    }

    /**
     * Subclasses return false to turn off loading when scrolled to the bottom.
     */
    public boolean isPaging() {
        return true;
    }
}
