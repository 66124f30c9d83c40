/*
 * Presenter that fetches the order count, the points total and the parent's profile through
 * RequestUtils and passes successful results to p. The order count and points requests subscribe
 * on the IO scheduler and deliver on the Android main thread, while the profile request hands its
 * observer to RequestUtils. All three call back only when the response reports success. Errors are
 * printed or ignored, so the page keeps its previous values on failure. It also opens H5Activity
 * on the membership page with a query string built from values held in SharedHelper.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;
import android.content.Intent;

import com.xyt.baselibrary.base.BasePresenter;
import com.xyt.baselibrary.base.observer.BaseResponseStr;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.baidumap.BaiduMapUtilByRacer;
import com.alreto.toparent.baidumap.LocationBean;
import com.alreto.toparent.bean.ScoreBean;
import com.alreto.toparent.bean.UserInfoBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImpMine extends BasePresenter<IAPI.IMine> {

    public ImpMine(IAPI.IMine view) {
        super(view);
    }



    /**
     * 获取订单数量
     *
     * @param activity
     */
    public void getOrderCount(Activity activity) {
        // A null bean or a false result produces no callback. The count is turned into text with +
        // "", so a null data value becomes the string "null".
        RequestUtils.orderCount(activity, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseResponseStr>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseStr bean) {
                        if (bean != null && bean.getResult()) {
                            p.oSuccessOrderCount(bean.getData() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed as a stack trace; there is no failure callback
                        // for the order count.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 定位
     */
    public void locate(final UserInfoBean userInfo, final Activity activity, final SharedHelper sharedHelper) {
        BaiduMapUtilByRacer.locateByBaiduMap(activity, 2000, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean locationBean) {
                try {
                    Map properties = new HashMap();
                    properties.put("phone", userInfo.getPatriarchInfo().getMobile());//手机号
                    properties.put("parent_id", userInfo.getPatriarchInfo().getId());//家长id
                    properties.put("parent_name", userInfo.getPatriarchInfo().getName());//家长姓名
                    properties.put("parent_gender", userInfo.getPatriarchInfo().getSex() == 1 ? "男" : "女");//家长性别
                    if (userInfo.getPatriarchInfo().getBirthday() != null && !userInfo.getPatriarchInfo().getBirthday().equals("") && userInfo.getPatriarchInfo().getBirthday().contains("-")) {//家长年龄
                        properties.put("parent_age", DateTimeUtil.getCurrentYear() - Integer.parseInt(userInfo.getPatriarchInfo().getBirthday().substring(0, 4)) + "");
                    } else {
                        properties.put("parent_age", 0);
                    }
                    properties.put("parent_education", userInfo.getPatriarchInfo().getQualifications());//家长教育
                    properties.put("parent_occupation", userInfo.getPatriarchInfo().getJob());//家长职业
                    if (sharedHelper.getChildId() != null && !sharedHelper.getChildId().equals("")) {
                        properties.put("is_binding", true);//是否绑定孩子
                    } else {
                        properties.put("is_binding", false);//是否绑定孩子
                    }
                    properties.put("$province",locationBean.getProvince());
                    properties.put("$country",locationBean.getCountry());
                    properties.put("$city",locationBean.getCity());
                    properties.put("city",locationBean.getCity());
                    properties.put("county",locationBean.getDistrict());
                } catch (Exception e) {
                }
            }

            @Override
            public void onLocateFiled() {

            }

            @Override
            public void onLocating() {

            }
        });

    }

    /**
     * 支付成功跳转
     */
    public void paySucessForH5(Activity activity, SharedHelper sharedHelper) {

        // The VIP_ITEM event is posted to the default EventBus before H5Activity is started.
        EventBus.getDefault().post(new EventConfig("VIP_ITEM",""));
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra("title", "会员专享");
        // Each SharedHelper value is replaced by an empty string when null, so the query keeps
        // every key even with no bound child or class. The token is appended without that check,
        // so Java string concatenation writes a null token as the text "null".
        String params = "parentName=" + (sharedHelper.getUserNickName() == null ? "" : sharedHelper.getUserNickName())+"&parentUUID="+ (sharedHelper.getUserId() ==null?"":sharedHelper.getUserId())
                +"&childName="+(sharedHelper.getChildName()==null?"":sharedHelper.getChildName())+"&childUUID="+(sharedHelper.getChildId() ==null?"":sharedHelper.getChildId())
                +"&childUnitName="+(sharedHelper.getUnitName()==null?"":sharedHelper.getUnitName())+"&childUnitUUID="+(sharedHelper.getUnitId() ==null?"":sharedHelper.getUnitId())
                +"&childClassName="+(sharedHelper.getClassName() ==null?"":sharedHelper.getClassName())+"&childClassUUID="+ (sharedHelper.getChildClassId() !=null?sharedHelper.getChildClassId():"")
                +"&token="+sharedHelper.getToken();
        // The base address comes from getSthInfo, keyed by the stored account, which is the same
        // value ImpLogin.login passes to setUserAccount. The fixed vip.html path and the query
        // string are appended to that base.
        intent.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/vip.html?" + params);
        intent.putExtra("showBackBar", true);
        activity.startActivity(intent);
    }


    /**
     * 获取积分
     */
    public void getScore(Activity activity) {
        // Reports only when result is true and data is non-null. In every other case, and on
        // error, the page gets no callback.
        RequestUtils.getIntegralsValue(activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ScoreBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ScoreBean bean) {
                if (bean.isResult() && bean.getData() != null) {
                    p.oSuccessGetScore(bean.getData());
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

    /**
     * 获取家长个人资料
     *
     * @param sharedHelper
     * @param activity
     */
    public void getParentDetail(SharedHelper sharedHelper, Activity activity) {
        Map map = new HashMap();
        // The token is the only parameter sent with this request.
        map.put("token", sharedHelper.getToken());
        RequestUtils.getParentDetail(map, activity, new Observer<UserInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserInfoBean userInfo) {
                // A response whose result is false is dropped without notice, and errors below are
                // ignored the same way.
                if (userInfo.isResult()) {
                    p.onSuccessGetParentDetail(userInfo);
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
