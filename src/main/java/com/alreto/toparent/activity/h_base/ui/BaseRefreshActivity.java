package com.alreto.toparent.activity.h_base.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;

import io.reactivex.Observable;

import java.util.Objects;

public abstract class BaseRefreshActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = "BasePageListActivity";

    public abstract View onCreateContentView();
    public abstract boolean isByServer();
    public abstract void loadDataToViewNoServer();
    public abstract void loadDataErrorResultByServer(String errorStr);
    public abstract BaseObserver onInfoObserve();
    public abstract Observable onInfoSubscribe();
    public SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Return false to skip the automatic load; a pull still loads.
     */
    public boolean isFirstLoad(){
        return true;
    }

    /**
     * Called after the base listener is set and just before subscribing, so subclasses can attach
     * their result listeners here.
     */
    public void onSetObserverListener(BaseObserver observer) {

    }

    @Override
    protected void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.basecolor));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The end offset of the spinner is 24dp in pixels; example: at density 2 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        View view = onCreateContentView();
        swipeRefreshLayout.addView(view);
    }

    @Override
    protected void loadData() {
        if (isFirstLoad()){
            loadDataInfo();
        }
    }

    /**
     * 加载数据
     */
    public void loadDataInfo(){

        setRefreshing(true);
        if (isByServer()){
            loadDataByServer();
        }else{
            loadDataToViewNoServer();
            setRefreshing(false);
        }
    }
    public void setRefreshing(boolean refreshing){
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    private void loadDataByServer(){
        LogUtils.d(TAG, "loadDataByServer()");
        Observable observable = onInfoSubscribe();

        BaseObserver observer = onInfoObserve();
        // A null observer or observable throws NullPointerException with these messages; the
        // observable check runs after the observer's listener is already set.
        Objects.requireNonNull(observer, "observer is null");
        observer.setBaseObserverListener(new BaseObserver.BaseObserverListener() {
            @Override
            public void onComplete() {
                setRefreshing(false);
            }

            @Override
            public void onErrorResult(String errorStr) {
                setRefreshing(false);
                if(isShowDefaultErrorMsg()) {
                    ToastHelper.showShortToast(mContext, errorStr);
                }

                loadDataErrorResultByServer(errorStr);
            }
        });
        Objects.requireNonNull(observable, "observable is null");
        onSetObserverListener(observer);
        // Which thread runs the callbacks depends on how the subclass built the observable.
        observable.subscribe(observer);
    }

    public boolean isShowDefaultErrorMsg(){
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must hold swipe_refresh_layout, which initView looks up.
        setContentView(R.layout.h_activity_base_refresh);
    }

    @Override
    public void onRefresh() {
        loadDataInfo();

    }
}
