/*
 * Turns CMS article and ad clicks into screens to open. Each redirect method joins a flag and a
 * uuid as "flag-uuid" and asks the server for the real redirect URL. It then starts either an H5
 * activity, for URLs containing a fixed host marker, or NewsActivity with extras taken from the
 * article or ad. shardClick only fires a request and ignores its outcome. The class keeps no state
 * and reports through no callbacks, so results end in started activities; ImpHome creates a fresh
 * instance for each popup click.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.uuch.adlibrary.bean.AdInfo;
import com.alreto.toparent.activity.h5.H5ForXiaoEActivity;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ImpCMS {

    public void shardClick(Activity mActivity, String uuid) {

        // Fire-and-forget: every callback is empty, so both the response and any failure are
        // dropped, and no scheduler is chosen here.
        RequestUtils.shardClick(mActivity, uuid).subscribe(new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean dataBean) {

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
     * home homeNews
     *
     * @param uuid
     * @param showTopBar
     * @param showShare
     * @param sharedHelper
     * @param bean
     */
    public void redirectUrl(Activity mActivity, String uuid, String flag, boolean showTopBar, boolean showShare, SharedHelper sharedHelper, CmsBean.ArticlePageBean.ListBean bean) {
        // The auth key is the flag, a dash and the uuid; for example, flag "03" and uuid "abc"
        // give "03-abc".
        String auth = flag + "-" + uuid;
        LogUtil.e(auth + "------");
        RequestUtils.redirectUrl(mActivity, auth).subscribe(new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean dataBean) {
                // Nothing opens when the response is null, its result is false or it has no
                // redirect URL.
                if (dataBean != null && dataBean.isResult()) {
                    if (dataBean.getRedirectUrl() != null) {

                        // URLs with this marker open the H5 activity under "URL" and "TITLE"
                        // extras. The title is the article name, or a fixed fallback title when
                        // the name is null or empty.
                        if (dataBean.getRedirectUrl().contains("xiaoe-tech")) {
                            Intent intent = new Intent(mActivity, H5ForXiaoEActivity.class);
                            intent.putExtra("URL", dataBean.getRedirectUrl());
                            if (bean != null && bean.getName() != null && !bean.getName().equals("")) {
                                intent.putExtra("TITLE", bean.getName());
                            } else {
                                intent.putExtra("TITLE", "安全优质课");
                            }
                            ActivityUtils.startActivity(intent);

                        } else {
                            // Other URLs open NewsActivity, whose extras use different keys
                            // ("Url", "topbar", "share", "from"), so these keys must stay matched
                            // to what that activity reads.
                            Intent intent = new Intent(mActivity, NewsActivity.class);
                            intent.putExtra("Url", dataBean.getRedirectUrl());
                            //判断是否显示标题栏
                            intent.putExtra("topbar", showTopBar);
                            //头部分享是否显示
                            intent.putExtra("share", showShare);
                            //串值给下一个界面
                            intent.putExtra("from", "banner");
                            // The bean's link is overwritten with the resolved URL before the bean
                            // is attached, so the next screen sees the redirect target rather than
                            // the stored link.
                            bean.setLink(dataBean.getRedirectUrl());
                            intent.putExtra("bean", bean);
                            ActivityUtils.startActivity(intent);
                        }

                    }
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
     * Chooses the route from the article's own link first and uses the server response only for
     * http links, so non-web articles open by uuid whatever the server returns.
     */
    public void redirectUrlNews(Activity mActivity, String uuid, String flag, boolean showTopBar, boolean showShare, SharedHelper sharedHelper, CmsBean.ArticlePageBean.ListBean bean) {
        String auth = flag + "-" + uuid;
        RequestUtils.redirectUrl(mActivity, auth).subscribe(new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean dataBean) {
                // This NewsActivity intent is built up front with an empty title; the H5 branch
                // and the early return discard it.
                Intent intent = new Intent(mActivity, NewsActivity.class);
                intent.putExtra("title", "");
                // Trace: a link starting with "http" needs a valid redirect response, while an
                // empty link or one such as "abc" goes straight to the uuid fallback.
                if (!TextUtils.isEmpty(bean.getLink())) {
                    if (bean.getLink().startsWith("http") || bean.getLink().startsWith("https")) {
                        // For an http link, a failed or URL-less response aborts without opening
                        // any screen.
                        if (dataBean == null || !dataBean.isResult() || dataBean.getRedirectUrl() == null) {
                            return;
                        }
                        if (dataBean.getRedirectUrl().contains("xiaoe-tech")) {
                            Intent intent1 = new Intent(mActivity, H5ForXiaoEActivity.class);
                            intent1.putExtra("URL", dataBean.getRedirectUrl());
                            if (bean != null && bean.getName() != null && !bean.getName().equals("")) {
                                intent1.putExtra("TITLE", bean.getName());
                            } else {
                                intent1.putExtra("TITLE", "安全优质课");
                            }
                            ActivityUtils.startActivity(intent1);
                            return;
                        } else {
                            // The resolved URL goes both into the "Url" extra and into the bean,
                            // the same way as in redirectUrl.
                            intent.putExtra("Url", dataBean.getRedirectUrl());
                            bean.setLink(dataBean.getRedirectUrl());
                        }
                    } else {
                        // Non-http links are opened by article uuid instead of by URL.
                        intent.putExtra("uuid", bean.getUuid());
                    }
                } else {
                    intent.putExtra("uuid", bean.getUuid());
                }
                // Both NewsActivity paths carry the bean and its creation time.
                intent.putExtra("bean", bean);
                intent.putExtra("time", bean.getCreate_time());
                ActivityUtils.startActivity(intent);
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
     * Handles popup ad clicks, which have no CMS article bean, so the else branch builds one from
     * the ad's fields.
     */
    public void redirectUrl4PopWindow(Activity mActivity, String uuid, String flag, boolean showTopBar, boolean showShare, SharedHelper sharedHelper, AdInfo advInfo) {
        String auth = flag + "-" + uuid;
        RequestUtils.redirectUrl(mActivity, auth).subscribe(new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean dataBean) {
                if (dataBean != null && dataBean.isResult()) {

                    if (dataBean.getRedirectUrl() == null) {
                        return;
                    }
                    // The same host-marker split as the other redirect methods, with the ad title
                    // as the H5 title or the fixed fallback when the title is null or empty.
                    if (dataBean.getRedirectUrl().contains("xiaoe-tech")) {
                        Intent intent = new Intent(mActivity, H5ForXiaoEActivity.class);
                        intent.putExtra("URL", dataBean.getRedirectUrl());
                        if (advInfo != null && advInfo.getTitle() != null && !advInfo.getTitle().equals("")) {
                            intent.putExtra("TITLE", advInfo.getTitle());
                        } else {
                            intent.putExtra("TITLE", "安全优质课");
                        }
                        ActivityUtils.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, NewsActivity.class);
                        intent.putExtra("Url", dataBean.getRedirectUrl());
                        //弹窗页面的标题栏和分享总是显示
                        intent.putExtra("topbar", true);
                        // Here the intent extras are fixed to true, while the caller's choices
                        // travel inside the bean's htmlHead and isShard fields instead.
                        intent.putExtra("share", true);
                        intent.putExtra("from", "banner");
                        CmsBean.ArticlePageBean.ListBean bean = new CmsBean.ArticlePageBean.ListBean();
                        bean.setLink(dataBean.getRedirectUrl());
                        //弹窗页面的标题栏和分享是否显示
                        bean.setHtmlHead(showTopBar ? 1 : 0);
                        bean.setIsShard(showShare ? 1 : 0);
                        bean.setName(advInfo.getTitle());
                        // An empty base path is set, and the ad image URL is used as the bean's
                        // image.
                        bean.setBaseFilePath("");
                        bean.setImage_url(advInfo.getActivityImg());
                        intent.putExtra("bean", bean);
                        ActivityUtils.startActivity(intent);
                    }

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
