/*
 * Supplies the pictures for a guide screen. getGuidePics asks the server for guide images and
 * reports a list of full image URLs with a second argument of 1. When the result is false, the
 * response has no images or the request errors, it reports five local drawable ids with 0 instead.
 * The raw-typed list can therefore hold either strings or resource ids, and that second argument
 * tells which kind it holds.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;

import com.xyt.baselibrary.base.BasePresenter;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.GuideBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ImpGuide extends BasePresenter<IAPI.Guide> {


    public ImpGuide(IAPI.Guide view) {
        super(view);
    }


    public void getGuidePics(Activity mActivity) {

        // holds image URLs from the server, or local drawable ids as fallback
        final List pics = new ArrayList<>();

        // The list is created for each call and captured by the observer, so results from separate
        // calls never mix.
        RequestUtils.guidedImg(mActivity).subscribe(new Observer<GuideBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GuideBean bean) {
                if (bean != null && bean.isResult()) {
                    if (bean.getDataList() != null && bean.getDataList().size() > 0) {
                        for (int i = 0; i < bean.getDataList().size(); i++) {
                            // Each URL is the base file URL joined directly to the image path with
                            // no separator added, so base "B/" and path "x.png" give "B/x.png".
                            String uelImg = bean.getBASE_FILE_URL() + ((GuideBean.DataListBean) bean.getDataList().get(i)).getImage_url();
                            pics.add(uelImg);
                        }
                        p.onSuccess(pics,1);
                    } else {
                        // The same five local drawables, in the same order, serve as the fallback
                        // on all three failure paths.
                        pics.add(R.drawable.bg1);
                        pics.add(R.drawable.bg2);
                        pics.add(R.drawable.bg3);
                        pics.add(R.drawable.bg4);
                        pics.add(R.drawable.bg5);
                        p.onSuccess(pics,0);
                    }
                }else{
                    pics.add(R.drawable.bg1);
                    pics.add(R.drawable.bg2);
                    pics.add(R.drawable.bg3);
                    pics.add(R.drawable.bg4);
                    pics.add(R.drawable.bg5);
                    p.onSuccess(pics,0);
                }
            }

            @Override
            public void onError(Throwable e) {

                pics.add(R.drawable.bg1);
                pics.add(R.drawable.bg2);
                pics.add(R.drawable.bg3);
                pics.add(R.drawable.bg4);
                pics.add(R.drawable.bg5);
                p.onSuccess(pics,0);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
