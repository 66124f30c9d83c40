/*
 * Threading helper for Retrofit observables: RetrofitUtils.serverApiTransformer hands this
 * transformer to callers, who apply it with compose.
 */
package com.alreto.toparent.httputils;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO scheduler and delivers its result on the main thread.
 */
public class RxHelper {
    public static <T> ObservableTransformer<T, T> observableIO2Main(Context context) {
        // observeOn delivers every emission and error on the main looper, so subscribers can
        // update views; the context argument is not read.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
