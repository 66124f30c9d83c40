/*
 * Keeps a one-time flag so that onLazyAfterView runs at the first visible moment, whichever signal
 * reports it first: onResume, setUserVisibleHint or onHiddenChanged. All three funnel into
 * shown(). EventBus registration spans onCreateView to onDestroy, and is guarded so that a
 * recreated view does not register twice.
 */
package com.alreto.toparent.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutID, binds the ButterKnife fields and
 * calls initView, init and initData. onLazyAfterView runs once, the first time the fragment is
 * shown (added and not hidden, or the current page of a pager); initImmersionBar each time it is
 * shown.
 */
public abstract class BaseFragment extends Fragment {
    public Activity mActivity;
    public SharedHelper sharedHelper;
    private LoadingDialog loadingDialog;
    /**
     * Never reset, so a fragment whose view is destroyed and rebuilt does not run onLazyAfterView
     * again.
     */
    private boolean lazyLoaded = false;

    protected abstract int getLayoutID();

    protected abstract void init(Bundle savedInstanceState);

    protected void initView(View view) {
    }

    protected abstract void initData();

    public void initImmersionBar() {
    }

    public void onLazyAfterView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSubscribe(EventConfig eventConfig) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        sharedHelper = new SharedHelper(context);
        // Built from getActivity at attach time, so showProgressDialog and dismissProgressDialog
        // work only after onAttach.
        loadingDialog = new LoadingDialog(mActivity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, view);
        // onCreateView can run again for the same instance when its view is recreated, and a
        // second EventBus.register of the same subscriber throws, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        init(savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pager may call setUserVisibleHint(true) before the page is resumed; that call skips
        // shown(), and this check catches it once the page resumes. A hidden fragment or an
        // off-screen page is skipped here.
        if (!isHidden() && getUserVisibleHint()) {
            shown();
        }
    }

    /**
     * In a pager only the current page is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            shown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            shown();
        }
    }

    private void shown() {
        initImmersionBar();
        // Example: the first pager page resumes while visible, so onLazyAfterView runs; after
        // swiping away and back, shown() runs again but only initImmersionBar takes effect.
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyAfterView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void readyGo(Class<? extends Activity> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    public void showProgressDialog(String msg) {
        loadingDialog.showDialog(msg);
    }

    public void dismissProgressDialog() {
        loadingDialog.hideDialog();
    }
}
