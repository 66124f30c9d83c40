/*
 * Loads the pieces of the home screen and reports each through its own callback. Most methods
 * build a parameter map from the token, the app type "STUDENT", the unit id and a position code
 * that differs per request, then send it through RequestUtils. Most failures are ignored.
 * HotPopWindow compares today's date with dates stored in SharedHelper to decide whether to show a
 * marker view and which show type the popup-ad request carries. showDialog shows popup ads and
 * sends clicks to ImpCMS.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;
import android.view.View;

import com.uuch.adlibrary.AdManager;
import com.xyt.baselibrary.base.BasePresenter;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.FloatDragLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImpHome extends BasePresenter<IAPI.Home> {

    public ImpHome(IAPI.Home view) {
        super(view);
    }


    public void getOnSaleItems(Activity mActivity, SharedHelper sharedHelper) {
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("appType", "STUDENT");
        map.put("unitId", sharedHelper.getUnitId());
        map.put("position", "02");
        // On-sale items come from the banner endpoint with position "02", and are reported only
        // when the result is true.
        RequestUtils.getBannerList(map, mActivity, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean bannerInfo) {

                if (bannerInfo.isResult()) {
                    p.onSuccessOnSaleItems(bannerInfo);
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

    public void HotPopWindow(Activity mActivity, SharedHelper sharedHelper, FloatDragLayout sign) {
        //用户当天未记录currentDate时显示标记
        String currentDate = sharedHelper.getString(sharedHelper.getUserId() + "currentDate", "");
        // The date is formatted as yyyy-MM-dd, so both comparisons are by calendar day only.
        String currentDate2 = DateTimeUtil.getDateTime(new Date(), "yyyy-MM-dd");
        // The marker shows when the per-user key is missing (the "" default) or holds another day;
        // this method only reads that key and never writes it.
        if (!currentDate2.equals(currentDate)) {
            sign.setVisibility(View.VISIBLE);
        }

        LogUtil.e(currentDate2 + "-----");
        // Show type is 1 when the stored popup date equals today, and 0 when it differs or is
        // absent; this method never writes that key either.
        if (sharedHelper.getString("currentDate4HotDialog", "") != null && !sharedHelper.getString("currentDate4HotDialog", "").equals("")) {
            //缓存的弹窗日期与当天一致时showtype为1，否则为0
            if (currentDate2.equals(sharedHelper.getString("currentDate4HotDialog", ""))){
                LogUtil.e("一致");
                getHotDialog( 1, sharedHelper, mActivity);
            }else {
                LogUtil.e("不一致");
                getHotDialog(0, sharedHelper, mActivity);
            }
        } else {
            LogUtil.e("没有缓存");
            getHotDialog( 0, sharedHelper, mActivity);
        }
    }

    /**
     * The show type is captured by the observer and passed unchanged to onSuccessHotDialog.
     */
    private void getHotDialog(int showtype, SharedHelper sharedHelper, Activity mActivity) {
        LogUtil.e("showtype--->" + showtype);
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("appType", "STUDENT");
        map.put("unitId", sharedHelper.getUnitId());
        map.put("position", "03");
        RequestUtils.getAdList(map, mActivity, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean adInfo) {
                if (adInfo.isResult()) {
                    p.onSuccessHotDialog(adInfo, showtype);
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

    public void showDialog(Activity mActivity, List advList, SharedHelper sharedHelper) {

        // AdManager gets the raw ad list; each image click is routed to ImpCMS with flag "03", the
        // same code the popup-ad request uses as its position.
        new AdManager(mActivity, advList).setOnImageClickListener((view, advInfo) -> {

            //弹窗页面的标题栏是否显示
            boolean showTopBar = advInfo.getShowTitleBar() != 0;
            //弹窗页面的分享是否显示
            boolean showShare = advInfo.getShowShare() != 0;
            new ImpCMS().redirectUrl4PopWindow(mActivity, advInfo.getUuid(), "03", showTopBar, showShare, sharedHelper, advInfo);
        }).setPadding(100).setWidthPerHeight(0.5f).showAdDialog(-11);
    }

    public void getNewsList(Activity mActivity, SharedHelper sharedHelper) {

        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("appType", "STUDENT");
        map.put("unitId", sharedHelper.getUnitId());
        map.put("position", "04");
        // Asks for six news items, and reports only when the result is true and the article list
        // is non-empty.
        map.put("pageSize", "6");
        RequestUtils.getNewsList(map, mActivity, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean newsInfo) {
                if (newsInfo.isResult() && newsInfo.getArticlePage() != null && newsInfo.getArticlePage().getList() != null && newsInfo.getArticlePage().getList().size() > 0) {
                    p.onSuccessNewsList(newsInfo);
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

    public void getBannerList(SharedHelper sharedHelper, Activity mActivity) {
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("appType", "STUDENT");
        // Requests the first page of up to 15 banners and forwards the response without checking
        // its result, so the receiver must check it.
        map.put("page", "1");
        map.put("pageSize", "15");
        map.put("position", "01");
        map.put("unitId", sharedHelper.getUnitId());
        RequestUtils.getBannerList(map, mActivity, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean bannerInfo) {
                p.onSuccessBannerList(bannerInfo);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getModuleList(Activity mActivity, SharedHelper sharedHelper) {
        LogUtil.e("获取模块列表---->>>>>>>>");
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        // A missing child id is sent as an empty string, as in ImpActive.
        map.put("studentUUID", sharedHelper.getChildId() == null ? "" : sharedHelper.getChildId());

        RequestUtils.getModuleList(map, mActivity, new Observer<HomeMoudleInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeMoudleInfo moduleInfo) {

                // Only a true result reaches onSuccessModuleList; errors are only logged.
                if (moduleInfo.isResult()) {
                    p.onSuccessModuleList(moduleInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getMsgList(Activity mActivity, SharedHelper sharedHelper) {
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        // Asks for two messages; unlike most requests here, an error gets its own callback.
        map.put("pageSize", "2");
        RequestUtils.getMsgList(map, mActivity, new Observer<HomeMsgList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeMsgList msgList) {
                p.onSuccessMsgList(msgList);
            }

            @Override
            public void onError(Throwable e) {

                p.onErrorMsgList();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getSignIMG(Activity mActivity, SharedHelper sharedHelper) {
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("appType", "STUDENT");
        // The sign image also comes from the banner endpoint, with position "60", and its response
        // is forwarded unchecked.
        map.put("position", "60");
        map.put("unitId", sharedHelper.getUnitId());
        RequestUtils.getBannerList(map, mActivity, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean signImgInfo) {

                p.onSuccessSignImg(signImgInfo);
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
