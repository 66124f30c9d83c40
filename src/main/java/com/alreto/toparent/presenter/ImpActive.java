/*
 * Fetches data for an activity screen and hands each result back through its own callback.
 * getTopFunctionsItem sends the token, the child id and a fixed type name to the module-list
 * request, and forwards the main module list with its base file URL only when that list is
 * non-empty. getHobbyItems fetches hobby data for one student and reports either the response or
 * an error. The two methods share no state and can be called in any order.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;

import com.xyt.baselibrary.base.BasePresenter;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ImpActive extends BasePresenter<IAPI.IActive> {


    public ImpActive(IAPI.IActive view) {
        super(view);
    }


    public void getTopFunctionsItem(Activity mActivity, SharedHelper sharedHelper) {

        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        // A missing child id is sent as an empty string, so this key never carries a null value.
        map.put("studentUUID", sharedHelper.getChildId() == null ? "" : sharedHelper.getChildId());
        map.put("typeName", "校园");
        RequestUtils.getModuleList(map, mActivity, new Observer<HomeMoudleInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeMoudleInfo moduleInfo) {
                // When the response, its list or the list's contents are missing, nothing is
                // reported; errors are dropped as well, so the screen then gets no callback at
                // all.
                if (moduleInfo != null && moduleInfo.getMainModuleList() != null && moduleInfo.getMainModuleList().size() > 0) {
                    p.onSuccessTopFunctionsItem(moduleInfo.getMainModuleList(), moduleInfo.getBASE_FILE_URL());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void getHobbyItems(Activity mActivity, String studentId) {
        // Scheduling is set here explicitly: the request runs on the I/O scheduler and the
        // callbacks run on the Android main thread, so they can touch views.
        RequestUtils.getHobby(mActivity, studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<HobbyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<HobbyBean> bean) {

                        // The whole response is passed on without checking its result flag, so the
                        // receiver must inspect it.
                        p.onSuccessHobbyItems(bean);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The error callback carries no details of the throwable.
                        p.onErrorHobbyItems();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
