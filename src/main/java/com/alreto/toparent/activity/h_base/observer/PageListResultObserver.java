/*
 * Unwraps a paged server envelope whose data is a Page holding a list. It reports the page and its
 * list to an optional listener and then to the overridable onResults hook, and leaves transport
 * errors to BaseObserver.
 */
package com.alreto.toparent.activity.h_base.observer;

import com.blankj.utilcode.util.LogUtils;
import com.xyt.baselibrary.util.ToastHelper;
import com.alreto.toparent.APPAplication;
import com.alreto.toparent.activity.h_base.bean.Page;
import com.alreto.toparent.activity.h_base.bean.PageResult;

import java.util.List;

public class PageListResultObserver<Item> extends BaseObserver<PageResult<Item>> {

    static final String TAG = "PageListResultObserver";

   public PageListResultObserverListener getPageListResultObserverListener() {
        return pageListResultObserverListener;
    }

    public void setPageListResultObserverListener(PageListResultObserverListener pageListResultObserverListener) {
        this.pageListResultObserverListener = pageListResultObserverListener;
    }

    /**
     * Optional; when it is null, only the onResults hook receives the list. Its onResults takes a
     * raw List.
     */
    PageListResultObserverListener pageListResultObserverListener;


    public void showMsgForResultNull(String errorMsg) {
        ToastHelper.showShortToast(APPAplication.getInstance().getApplicationContext(),errorMsg);
    }

    @Override
    public void onNext(PageResult<Item> dataResult) {
        LogUtils.d(TAG, "onNext");
        if (dataResult == null) {
            return;
        }
        if (dataResult.result) {
            // When data is null, nothing reaches the listener or the hook; only the server msg is
            // toasted.
            if(dataResult.data==null){
               showMsgForResultNull(dataResult.msg);
            }else{
                if(pageListResultObserverListener !=null){
                    // onPage receives the whole Page before onResults gets its list. data.list is
                    // passed on without a null check, so both receivers may get null.
                    pageListResultObserverListener.onPage(dataResult.msg,dataResult.data);
                    pageListResultObserverListener.onResults(dataResult.msg,dataResult.data.list);
                }
                onResults(dataResult.msg,dataResult.data.list);
            }
        } else {
            // On failure, the server msg is toasted and then passed to onErrorResult.
            ToastHelper.showShortToast(APPAplication.getInstance().getApplicationContext(),dataResult.msg);

            onErrorResult(dataResult.msg);

        }
    }


    protected void onResults(String msg, List<Item> infoList) {
    }



    public interface PageListResultObserverListener{
        void onResults(String msg, List infoList);

        void onPage(String msg, Page page);
    }




}
