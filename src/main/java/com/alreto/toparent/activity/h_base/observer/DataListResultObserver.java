/*
 * Unwraps a list-shaped server envelope (a result flag, msg and a data list) from an RxJava
 * stream. It routes the envelope to an optional listener and an overridable onResults hook, and
 * leaves transport errors to BaseObserver.
 */
package com.alreto.toparent.activity.h_base.observer;

import com.blankj.utilcode.util.LogUtils;
import com.xyt.baselibrary.util.ToastHelper;
import com.alreto.toparent.APPAplication;
import com.alreto.toparent.activity.h_base.bean.DataListResult;

import java.util.List;

public class DataListResultObserver<T> extends BaseObserver<DataListResult<T>> {

    static final String TAG = "DataListResultObserver";

   public ListResultSubscriberListener getListResultSubscriberListener() {
        return listResultSubscriberListener;
    }

    public void setListResultSubscriberListener(ListResultSubscriberListener listResultSubscriberListener) {
        this.listResultSubscriberListener = listResultSubscriberListener;
    }

    /**
     * Raw-typed and optional; when it is null, the listener callbacks are skipped.
     */
    ListResultSubscriberListener listResultSubscriberListener;


    public void showMsgForResultNull(String errorMsg) {
        ToastHelper.showShortToast(APPAplication.getInstance().getApplicationContext(),errorMsg);
    }

    @Override
    public void onNext(DataListResult<T> dataListResult) {
        LogUtils.d(TAG, "onNext");
        // A null envelope is dropped with no message and no callback.
        if (dataListResult == null) {
            return;
        }
        if (dataListResult.result) {
            // onResultsFull fires for every successful envelope before the data null check, so the
            // listener sees the whole wrapper even when data is missing.
            if (listResultSubscriberListener != null) {
                listResultSubscriberListener.onResultsFull(dataListResult);
            }

            if(dataListResult.data==null){
               showMsgForResultNull(dataListResult.msg);
            }else{
                if(listResultSubscriberListener!=null){
                    listResultSubscriberListener.onResults(dataListResult.msg,dataListResult.data);
                }
                onResults(dataListResult.msg,dataListResult.data);
            }
        } else {
            // On failure, the server msg is toasted and then handed to onErrorResult; no listener
            // callback runs.
            ToastHelper.showShortToast(APPAplication.getInstance().getApplicationContext(),dataListResult.msg);
            onErrorResult(dataListResult.msg);
        }
    }


    /**
     * Empty hook for subclasses. It is called after the listener's onResults, and only when data
     * is non-null.
     */
    protected void onResults(String msg, List<T> infoList) {
    }



    public interface ListResultSubscriberListener<T>{
        void onResults(String msg, List<T> infoList);

        void onResultsFull(DataListResult<T> dataListResult);
    }




}
