/*
 * Asks the server whether paid items are open for the current child's school and stores the answer
 * in SharedHelper through setPayable, with no callback to p. canPay4UseItems picks the student id
 * and then delegates to initPayable, which sends the token and that id through RequestUtils.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;

import com.xyt.baselibrary.base.BasePresenter;
import com.alreto.toparent.bean.PayableBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ImpPayService extends BasePresenter<IAPI.IPayService> {

    public ImpPayService(IAPI.IPayService view) {
        super(view);
    }

    /**
     * 是否可以使用购买产品
     *
     * @param sharedHelper
     */
    public void canPay4UseItems(SharedHelper sharedHelper, Activity mActivity) {
        // A null or empty child id is sent as an empty stuUuid rather than leaving the parameter
        // out.
        if (sharedHelper != null && sharedHelper.getChildId() != null && !sharedHelper.getChildId().equals("")) {
            initPayable(sharedHelper.getChildId(), mActivity, sharedHelper);
        } else {
            initPayable("", mActivity, sharedHelper);
        }
    }

    /**
     *  判断学校是否开通vip
     *
     * @param stuId
     * @param activity
     * @param sharedHelper
     */
    public void initPayable(String stuId, Activity activity, SharedHelper sharedHelper) {
        Map map = new HashMap();
        map.put("token", sharedHelper.getToken());
        map.put("stuUuid", stuId);
        RequestUtils.getSchoolIsPayService(map, activity, new Observer<PayableBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PayableBean bean) {
                // On success, getData() is stored. A null bean or a false result stores 0, while
                // an error leaves the stored value unchanged.
                if (bean != null && bean.isResult()) {
                    sharedHelper.setPayable(bean.getData());
                } else {
                    sharedHelper.setPayable(0);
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


}
