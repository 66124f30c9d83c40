/*
 * Shows one cancelable progress dialog whose content is an inflated layout carrying a loading
 * text, and hides it again. The dialog lives in a static field, so every instance shares it:
 * showDialog does nothing while one is already on screen, and hideDialog dismisses it and clears
 * the field so the next showDialog builds a fresh one.
 */
package com.jallalia.app.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jallalia.app.android.R;

public class LoadingDialogNew {
    
    private Context mContext;

    /**
     * Shared by all instances; null before the first showDialog and again after each hideDialog.
     */
    private static ProgressDialog mProgressDialog = null;
    
    public LoadingDialogNew(Context context){
        this.mContext = context;
    }
    
    public void showDialog(String content) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);  
            LinearLayout mLinearLayout = view.findViewById(R.id.dialog_view);// 加载布局  
            LoadingImageView mImageView = view.findViewById(R.id.loadingView);  
            mImageView.setLoadingText(content);
           mProgressDialog = new ProgressDialog(mContext, R.style.Custom_Progress);
           // Back cancels the dialog, but a touch outside it does not.
           mProgressDialog.setCancelable(true);
           mProgressDialog.setCanceledOnTouchOutside(false);
           mProgressDialog.show();
           // Set after show() so the inflated layout, at full size, replaces the content the
           // dialog installs when it is first shown.
           mProgressDialog.setContentView(mLinearLayout, new LinearLayout.LayoutParams(                
                   LinearLayout.LayoutParams.MATCH_PARENT,                
                   LinearLayout.LayoutParams.MATCH_PARENT)); 
        }
    }
    
    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    
}
