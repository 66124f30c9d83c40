/*
 * Builds a refreshable list screen: a RecyclerView with a linear layout manager, an empty-state
 * view, and an adapter supplied by the subclass over dataList. Data comes either from the server,
 * where the observer's list callback leads to bindDataToViewByServer, or locally, where
 * loadDataNoServer fills dataList. Both paths clear the lists first, notify the adapter, and show
 * or hide the empty view. The subclass provides the adapter, the observable and the observer, and
 * pulling to refresh reloads through loadDataInfo.
 */
package com.alreto.toparent.activity.h_base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends BaseRefreshFragment implements BaseRecyclerAdapter.OnRecyclerViewItemClickListener, DataListResultObserver.ListResultSubscriberListener {
    public static final String TAG = "BaseListFragment";

    /**
     * The adapter receives this exact list instance, so it is changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one. AlldataList is
     * filled with the same items.
     */
    public List<Object> dataList;
    public RecyclerView recyclerView;
    public FrameLayout emptyView;
    public TextView emptyText;
    public List<Object> AlldataList;
    public BaseRecyclerAdapter adapter;
    public LinearLayoutManager mLayoutManager;


    /**
     * Clears the lists, lets the subclass refill dataList through loadDataNoServer, then redraws
     * and shows the empty view if nothing was added.
     */
    @Override
    public void loadDataToViewNoServer() {
        onDataListClear();
        loadDataNoServer();
        //更新视图
        adapter.notifyDataSetChanged();
        isEmptyData(dataList.size() == 0);
    }

    public void loadDataNoServer() {
    }

    public void onDataListClear() {
        dataList.clear();
        AlldataList.clear();
    }

    private void initPageRecyclerView() {
        dataList = new ArrayList<>();
        AlldataList = new ArrayList<>();
        // The lists are created before the adapter because the adapter holds this dataList
        // reference.
        adapter = initRecyclerAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
    }

    /**
     * The cast has no type check, so onPageObserve must return a DataListResultObserver here, or a
     * ClassCastException is thrown when loading starts.
     */
    @Override
    public void onSetObserverListener(BaseObserver baseObserver) {
        ((DataListResultObserver) baseObserver).setListResultSubscriberListener(this);
    }

    @Override
    public BaseObserver onInfoObserve() {
        return onPageObserve();
    }

    @Override
    public io.reactivex.Observable onInfoSubscribe() {
        return onPageSubscribe();
    }

    public abstract BaseObserver onPageObserve();

    public abstract io.reactivex.Observable onPageSubscribe();


    @Override
    public boolean isByServer() {
        return true;
    }


    /**
     * Replaces the contents on each server result; BasePageListFragment changes onDataListClear so
     * that next-page results are appended instead.
     */
    public void bindDataToViewByServer(List<Object> itemList) {
        onDataListClear();
        dataList.addAll(itemList);
        AlldataList.addAll(itemList);
        //更新视图
        adapter.notifyDataSetChanged();
        isEmptyData(dataList.size() == 0);
    }

    @Override
    public void onResults(String msg, List items) {
        bindDataToViewByServer(items);
    }

    @Override
    public void onResultsFull(DataListResult dataListResult) {

    }


    public void isEmptyData(boolean isEmptyData) {
        if (isEmptyData)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public void loadDataErrorResultByServer(String msg) {
        // On a failed load the items already shown are kept, and the empty view appears only if
        // the list was already empty.
        isEmptyData(dataList.size() == 0);
    }

    public abstract BaseRecyclerAdapter initRecyclerAdapter(List<Object> dataList);

    @Override
    protected void initView(View view) {
        // super runs first because it installs the refresh layout and adds the list layout from
        // onCreateContentView, so the ids looked up below exist.
        super.initView(view);
        emptyView = view.findViewById(R.id.emptyView);
        emptyText = view.findViewById(R.id.empty_text);
        recyclerView = view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        initPageRecyclerView();
    }

    @Override
    public View onCreateContentView() {
        // Inflated with no parent; BaseRefreshFragment.initView adds it to the swipe layout.
        return LayoutInflater.from(mContext).inflate(R.layout.h_activity_base_list, null);
    }

    @Override
    public void onRefresh() {
        loadDataInfo();
    }
}
