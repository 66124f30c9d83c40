/*
 * Gives every screen a SharedHelper, a LoadingDialog, EventBus registration and small helpers for
 * toasts, navigation and the soft keyboard. Subclasses supply the layout id and fill the empty
 * hooks. onDestroy undoes the EventBus registration only if it is still present.
 */
package com.alreto.toparent.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.xyt.baselibrary.util.ToastHelper;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. onCreate sets the layout of getLayoutId, binds the ButterKnife fields,
 * registers with EventBus, then calls initImmersionBar, initView, initData and setListener in
 * that order.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Both are created in onCreate before the layout is set, so initView, initData and setListener
     * may already use them.
     */
    public SharedHelper sharedHelper;
    public LoadingDialog loadingDialog;
    /**
     * Whether a swipe from the left edge may close the screen; no swipe-back gesture is installed.
     */
    protected boolean swipeBackEnable = true;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSubscribe(EventConfig eventConfig) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedHelper = new SharedHelper(this);
        loadingDialog = new LoadingDialog(this);
        setContentView(getLayoutId());
        // Must follow setContentView, since ButterKnife looks the bound views up in the inflated
        // layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initImmersionBar();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Some subclasses unregister themselves already.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * Same effect as setSwipeBackEnable; both names only set the flag.
     */
    public void setSwipBackEnable(boolean enable) {
        setSwipeBackEnable(enable);
    }

    public void showProgressDialog(String msg) {
        loadingDialog.showDialog(msg);
    }

    public void dismissProgressDialog() {
        loadingDialog.hideDialog();
    }

    public void showToast(String msg) {
        // Uses the application context, so the toast does not depend on this screen staying alive.
        ToastHelper.showShortToast(getApplicationContext(), msg);
    }

    public void readyGo(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void readyGoThenKill(Class<? extends Activity> clazz) {
        readyGo(clazz);
        finish();
    }

    public void hideSoftKeyBoard() {
        // Only a focused view has a window token to hand to the input manager; with nothing
        // focused the call does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
