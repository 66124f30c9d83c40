/*
 * Wraps the fragment's content in a SwipeRefreshLayout and runs a load cycle that shows the
 * spinner while data is fetched. loadDataInfo either subscribes the subclass's observer to its
 * observable, or fills the view locally and hides the spinner at once. On the server path,
 * completion hides the spinner and errors go to an optional toast plus
 * loadDataErrorResultByServer. The first load happens from loadData unless isFirstLoad is
 * overridden, and each pull gesture repeats it.
 */
package com.alreto.toparent.activity.h_base.fragment;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.APPAplication;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;

import io.reactivex.Observable;

import java.util.Objects;

public abstract class BaseRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "BaseRefreshFragment";
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initView(View view) {
        // The refresh layout is added to the content container inside the fragment's root view,
        // which is why it is then found through view.
        setContentView(R.layout.h_activity_base_refresh);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        //设置刷新时动画的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);

        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner travels from 0 to 24 dp, converted to pixels; at a density of 3 that is 72
        // px.
        swipeRefreshLayout.setProgressViewOffset(false,0 , (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        View contentView = onCreateContentView();
        swipeRefreshLayout.addView(contentView);
    }

    public abstract View onCreateContentView();

    @Override
    protected void loadData() {
        if (isFirstLoad()) {
            loadDataInfo();
        }
    }

    public boolean isFirstLoad() {
        return true;
    }

    public void loadDataInfo() {
        // The spinner turns on before either path runs; the local path turns it off right away,
        // the server path in onComplete.
        setRefreshing(true);
        if (isByServer()) {
            loadDataByServer();
        } else {
            loadDataToViewNoServer();
            setRefreshing(false);
        }
    }

    public abstract void loadDataToViewNoServer();

    public abstract boolean isByServer();

    public void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    private void loadDataByServer() {
        LogUtils.d(TAG,"loadDataByServer()");
        Observable observable = onInfoSubscribe();
        BaseObserver baseObserver = onInfoObserve();
        // Both null checks throw a NullPointerException with a message before anything is
        // subscribed.
        Objects.requireNonNull(baseObserver, "observer is null");
        baseObserver.setBaseObserverListener(new BaseObserver.BaseObserverListener() {
            @Override
            public void onComplete() {
                setRefreshing(false);
            }

            @Override
            public void onErrorResult(String msg) {
                if(isShowDefaultErrorMsg()){
                    // The application context is used, so the toast does not need this fragment to
                    // be attached any more.
                    ToastHelper.showShortToast(APPAplication.getInstance().getApplicationContext(), msg);
                }
                loadDataErrorResultByServer(msg);
            }
        });
        Objects.requireNonNull(observable, "observable is null");
        // Subclass listeners are attached after the base listener and before subscribe, so no
        // result can arrive before they are in place.
        onSetObserverListener(baseObserver);
        observable.subscribe(baseObserver);
    }

    /**
     * Subclasses return false to suppress the error toast and keep only
     * loadDataErrorResultByServer.
     */
    public boolean isShowDefaultErrorMsg() {
        return true;
    }

    public abstract Observable onInfoSubscribe();

    public abstract BaseObserver onInfoObserve();

    public void onSetObserverListener(BaseObserver baseObserver) {
    }

    public abstract void loadDataErrorResultByServer(String msg);


    @Override
    public void onRefresh() {
        loadDataInfo();
    }

}
