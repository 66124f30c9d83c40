/*
 * Opens the Umeng share panel for web links and images, choosing the platforms from an optional
 * channel string. The plain share and three-argument shareImg overloads list QQ, QZONE, WEIXIN and
 * WEIXIN_CIRCLE, while shareURL and the four-argument shareImg narrow that to a fixed pair or a
 * single platform. Each path first builds a media object with its title, thumbnail and description
 * where relevant, then calls ShareAction.open() with a listener. share4Duiba goes further: after a
 * reported share result it asks the server to add a virtual card and, on success, opens a web page
 * and finishes the activity.
 */
package com.alreto.toparent.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.bean.VirtualCardBean;
import com.alreto.toparent.httputils.RequestUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShareUtil {
    /**
     * Passes a null listener, so share results go unreported to the caller.
     */
    public static void share(Activity activity, String url, String title, String description, String imgUrl) {
        share(activity, url, title, description, imgUrl, null);
    }

    /**
     * Same as the string overload, but the thumbnail is given as an int and handed to the int
     * UMImage constructor.
     */
    public static void share(Activity activity, String url, String title, String description, int imgUrl) {
        share(activity, url, title, description, imgUrl, null);
    }

    public static void share(Activity activity, String url, String title, String description, String imgUrl, UMShareListener listener) {
        // Builds the link card from the URL with title, thumbnail and description attached.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, imgUrl));  //缩略图
        web.setDescription(description);//描述

        // Lists the four platforms in a panel and attaches the listener as given.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                .open();
    }

    /**
     * Int-thumbnail twin of the overload above; keep the two in step when changing the platform
     * list.
     */
    public static void share(Activity activity, String url, String title, String description, int imgUrl, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, imgUrl));  //缩略图
        web.setDescription(description);//描述

        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                .open();
    }

    /**
     * Shares the image at path to the same four platforms with the caller's listener.
     */
    public static void shareImg(Activity activity, String path, UMShareListener listener) {
        // The image serves as its own thumbnail.
        UMImage image = new UMImage(activity, path);
        //缩略图
        image.setThumb(image);
        new ShareAction(activity)
                .withMedia(image)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(listener)
                .open();
    }

    /**
     * Shares a web link and, once the share reports a result, requests a virtual card for the
     * stored user and opens a follow-up page.
     */
    public static void share4Duiba(final Activity activity, String url, String title, String description, String imgUrl) {
        LogUtil.e("------------------webUrl-->" + url + "---title-->" + title + "--->description-->" + description + "---->---" + imgUrl);
        if (url == null) {
            Toast.makeText(activity, "获取补签卡失败，请您重新尝试", Toast.LENGTH_SHORT).show();
        } else {
            // A value containing http, which also covers https, is left alone; any other non-null
            // value, such as //host/x, gets http: prepended.
            if (!url.contains("http") && !url.contains("https")) {
                url = "http:" + url;
            }
        }
        if (imgUrl != null) {
            if (!imgUrl.contains("http") && !imgUrl.contains("https")) {
                imgUrl = "http:" + imgUrl;
            }
        }

        // This anonymous listener is the only one used, and only its onResult triggers the server
        // request.
        share(activity, url, title, description, imgUrl, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.e("onStart--------");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtil.e("onResult");
                // The user id is read from SharedHelper when the result arrives, not when the
                // share starts; the request passes "add" and "1" as given.
                String userId = new SharedHelper(activity).getUserId();
                RequestUtils.virtualCard(activity, userId, "add", "1").subscribe(new Observer<VirtualCardBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VirtualCardBean bean) {
                        // On success an image toast shows, the follow-up page opens in H5Activity
                        // with a back bar, and the current activity finishes.
                        if (bean != null && bean.isSuccess()) {
                            ToastHelper.showImgToast(activity, "",R.mipmap.success_buqian);
                            // The base comes from SharedHelper's stored info keyed by the user
                            // account plus a fixed autologin path; userId, type=1 and a redirect
                            // query are appended below.
                            String url1 = new SharedHelper(activity).getSthInfo(new SharedHelper(activity).getUserAccount()) + "/schoolEcology_c/android/shopping/autologin";
                            Intent intent = new Intent(activity, H5Activity.class);
                            intent.putExtra("Url", url1 + "?userId=" + new SharedHelper(activity).getUserId()
                                    + "&type=1&redirect=https://activity.m.duiba.com.cn/signactivity/index?id=484&signOptId=8579");
                            intent.putExtra("showBackBar", true);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // A bean whose isSuccess() is false shows its error message as a
                            // toast.
                            Toast.makeText(activity, bean.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed request shows the same failure toast as a failed share.
                        Toast.makeText(activity, "获取补签卡失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                // A share error shows the failure toast and logs; no card is requested.
                Toast.makeText(activity, "获取补签卡失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                LogUtil.e("onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // Cancelling only logs; no request is made.
                LogUtil.e("onCancel");
            }
        });
    }

    public static void shareURL(Activity activity, String url, String title, String description, String imgUrl, UMShareListener listener, String shareChanner) {
        // A null imgUrl returns before anything opens.
        if (imgUrl == null) {
            return;
        }
        // The link card is built before routing, so every branch shares the same card.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, imgUrl));  //缩略图
        web.setDescription(description);//描述
        // A null or empty channel goes to the final else, which opens the four-platform panel.
        if (shareChanner != null && !shareChanner.equals("")) {
            //判断是否逗号分隔
            boolean isTwo = shareChanner.contains(",");

            // Comma values must match one of four exact pairs in the listed order: "qq,weixin"
            // lists QQ and WEIXIN, but "weixin,qq" matches no branch and nothing opens.
            if (isTwo) {
                if (shareChanner.equals("qq,weixin")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("qzone,weixin_circle")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("qq,qzone")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("weixin,weixin_circle")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                }
            } else {
                // A single known name sets just that platform through setPlatform instead of a
                // display list; any other single value, such as "sina", falls back to the
                // four-platform list.
                if (shareChanner.equals("qq")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("qzone")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QZONE).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("weixin")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("weixin_circle")) {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                } else {
                    new ShareAction(activity)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                }
            }
        } else {
            new ShareAction(activity)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                    .open();
        }
    }

    /**
     * Routes by channel exactly as shareURL does, with the image, its own thumbnail, as the media;
     * unlike shareURL it has no early return.
     */
    public static void shareImg(Activity activity, String path, UMShareListener listener, String shareChanner) {
        UMImage image = new UMImage(activity, path);
        //缩略图
        image.setThumb(image);

        if (shareChanner != null && !shareChanner.equals("")) {
            //判断是否逗号分隔
            boolean isTwo = shareChanner.contains(",");

            // Comma values outside the four listed pairs open nothing here as well.
            if (isTwo) {
                if (shareChanner.equals("qq,weixin")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("qzone,weixin_circle")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setDisplayList(SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("qq,qzone")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("weixin,weixin_circle")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                }
            } else {
                if (shareChanner.equals("qq")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setPlatform(SHARE_MEDIA.QQ).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("qzone")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setPlatform(SHARE_MEDIA.QZONE).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("weixin")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener)
                            .open();
                } else if (shareChanner.equals("weixin_circle")) {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                } else {
                    new ShareAction(activity)
                            .withMedia(image)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                            .open();
                }
            }
        } else {
            new ShareAction(activity)
                    .withMedia(image)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener)
                    .open();
        }
    }
}
