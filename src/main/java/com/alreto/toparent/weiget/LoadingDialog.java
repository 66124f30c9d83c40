/*
 * Shows a loading spinner with text in a ProgressDialog, keeping one dialog and its activity in
 * static fields shared by every instance. showDialog reuses the stored activity and dialog while
 * that activity is still referenced and not finishing; otherwise it rebinds both to the caller's
 * activity. hideDialog or closeProgressDialog(true) clears both, so the next showDialog starts
 * fresh. The activity is held through a WeakReference, and every liveness check looks only at
 * isFinishing.
 */
package com.alreto.toparent.weiget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jallalia.app.android.R;

import java.lang.ref.WeakReference;

/**
 * 加载对话框
 */
public class LoadingDialog {

    /**
     * The activity this instance shows on; showDialog may overwrite it with the activity stored in
     * the shared reference.
     */
    private Activity mContext;


    private LoadingImageView loadingView;
    private LinearLayout layout;

    private static ProgressDialog mProgressDialog;
    private static WeakReference<Activity> reference = null;

    public LoadingDialog(Activity context) {

        this.mContext = context;
    }

    public void showDialog(String str) {
        if (!isLiving(mContext)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.progress_dialog, null);
        layout = view.findViewById(R.id.dialog_view);

        loadingView = view.findViewById(R.id.loadingView);
        loadingView.setLoadingText(str);
        // Only the first caller sets the activity; later calls reuse it until hideDialog or
        // closeProgressDialog clears the reference, or until that activity is gone or finishing.
        if (reference == null || !isExist_Living(reference)) {
            reference = new WeakReference<>(mContext);
            // Dropping the old dialog forces a new one to be created below on the newly stored
            // activity.
            mProgressDialog = null;
        }

        // This can be an earlier caller's activity, so the spinner may appear on an activity other
        // than the one this instance was built with.
        mContext = reference.get();

        if (mProgressDialog == null) {
            // An activity embedded in a parent gets the dialog on its parent.
            if (mContext.getParent() != null) {
                mProgressDialog = new ProgressDialog(mContext.getParent(), R.style.Custom_Progress);
            }else {
                mProgressDialog = new ProgressDialog(mContext, R.style.Custom_Progress);
            }
        }
        mProgressDialog.setCancelable(true);// 可以用“返回键”取消
        mProgressDialog.setCanceledOnTouchOutside(false);// 点击外部不取消
        mProgressDialog.show();

        // A reused dialog gets the freshly inflated layout on each call, which replaces the
        // earlier content.
        mProgressDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * With isFinish false nothing happens; otherwise a showing dialog is dismissed and the dialog
     * and reference are cleared.
     */
    public static void closeProgressDialog(boolean isFinish) {
        if (isFinish) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
            if (reference != null) {
                reference.clear();
            }
            reference = null;
        }
    }

    public void hideDialog() {
        // Dismisses only while the stored activity is still referenced and not finishing;
        // otherwise the dialog is just forgotten. In both cases the reference is cleared
        // afterwards.
        if (mProgressDialog != null && mProgressDialog.isShowing() && isExist_Living(reference)) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        } else if (mProgressDialog != null) {
            mProgressDialog = null;
        }
        if (reference != null) {
            reference.clear();
        }
        reference = null;
    }

    /**
     * 检查加载这个dialog的activity是否存活
     */
    private static boolean isExist_Living(WeakReference<Activity> reference) {
        // Returns false for a null reference or an activity that has been collected.
        if (reference != null) {
            Activity ref = reference.get();
            if (ref == null) {
                return false;
            } else {
                return !ref.isFinishing();
            }
        }
        return false;
    }

    private static boolean isLiving(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            return !activity.isFinishing();
        }
    }
}
