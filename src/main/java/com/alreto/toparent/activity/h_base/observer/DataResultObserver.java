/*
 * Unwraps a single-object server envelope for subclasses, which must implement onResult. onResult
 * receives msg and data only when the server reports success with non-null data. Failures go to
 * onErrorResult, which toasts and then logs.
 */
package com.alreto.toparent.activity.h_base.observer;

import com.blankj.utilcode.util.LogUtils;
import com.xyt.baselibrary.util.ToastHelper;
import com.alreto.toparent.APPAplication;
import com.alreto.toparent.activity.h_base.bean.DataResult;

import java.util.List;

public abstract class DataResultObserver<T> extends BaseObserver<DataResult<T>> {


    static final String TAG = "DataResultObserver";

    public void showMsgForResultNull(String errorMsg) {
        ToastHelper.showShortToast(APPAplication.getInstance().getApplicationContext(),errorMsg);
    }

    @Override
    public void onNext(DataResult<T> dataResult) {
        LogUtils.d(TAG, "onNext");
        if (dataResult == null) {
            return;
        }
        if (dataResult.result) {
            if(dataResult.data==null){
               showMsgForResultNull(dataResult.msg);
            }else {
                onResult(dataResult.msg,dataResult.data);
            }
        } else {
            onErrorResult(dataResult.msg);

        }
    }



    @Override
    protected void onErrorResult(String errorStr) {
        super.onErrorResult(errorStr);
        LogUtils.d(TAG, "onErrorResult");
    }

    /**
     * Adapts a list to the single-item callback by delivering only the first element. For example,
     * [a, b] calls onResult(msg, a); a null or empty list delivers nothing.
     */
    protected void onResults(String msg, List<T> infoList) {
        if (infoList != null && infoList.size() > 0) {
            onResult(msg, infoList.get(0));
        }
    }
    public abstract void onResult(String msg, T info);

}
