/*
 * Base class for fragments whose view is a shared frame with a banner container and a content
 * container, into which subclasses inflate their own layout. onCreateView inflates that frame.
 * onActivityCreated then stores the activity as mContext, registers the fragment with the default
 * EventBus, and calls initView and then loadData, so both of those can rely on the containers and
 * the context existing. onDestroy undoes the registration. A single spinner-style progress dialog
 * is created on first use and reused after that.
 */
package com.alreto.toparent.activity.h_base.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jallalia.app.android.R;
import com.alreto.toparent.utils.EventConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    public FrameLayout mBannerContainer;
    public FrameLayout mContentContainer;
    public Context mContext;
    ProgressDialog mProgressDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext stays null until this point, and showProgressDialog depends on it.
        mContext = getActivity();
        // Registering before initView and loadData means events posted during those calls already
        // reach onRxBusCall.
        onSubscribeRxBus();
        initView(getView());
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h_fragment_base, container, false);
        mBannerContainer = view.findViewById(R.id.banner_container_base);
        mContentContainer = view.findViewById(R.id.content_container_base);
        return view;
    }

    /**
     * Works only after onCreateView has run; before that mContentContainer is null.
     */
    protected void setContentView(int layoutResID) {
        View view = getActivity().getLayoutInflater().inflate(layoutResID, null, false);
        // Index 0 in a FrameLayout is drawn first, so the inflated layout sits behind any children
        // the container already holds.
        mContentContainer.addView(view, 0);

    }

    private void onSubscribeRxBus() {
        // EventBus throws if the same subscriber registers twice, and this guard prevents that
        // when onActivityCreated runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 某些事件需要具体的fragment去触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRxBusCall(EventConfig rxEvent) {
    }

    protected abstract void initView(View view);

    protected abstract void loadData();

    public void showProgressDialog(String loading) {
        // The dialog is built once; later calls only replace the message and show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(loading);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);

    }
}
