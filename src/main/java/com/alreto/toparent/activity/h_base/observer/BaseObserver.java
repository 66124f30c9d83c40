/*
 * Turns RxJava errors and completion into one user-facing message per network call, while
 * subclasses handle onNext by unwrapping the server's envelope. onError sorts the Throwable by
 * type into a single Chinese message and passes it, like onComplete, to an optional
 * BaseObserverListener. Subclasses call onErrorResult themselves when the server reports a
 * failure.
 */
package com.alreto.toparent.activity.h_base.observer;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.xyt.baselibrary.util.ToastHelper;
import com.alreto.toparent.APPAplication;
import com.alreto.toparent.activity.h_base.exception.SubmitException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    static final String TAG = "BaseObserver";

    public BaseObserverListener getBaseObserverListener() {
        return baseObserverListener;
    }

    public void setBaseObserverListener(BaseObserverListener baseObserverListener) {
        this.baseObserverListener = baseObserverListener;
    }

    /**
     * Optional; when null, errors and completion are only logged. It is read when onError or
     * onComplete fires, so it must be set before either can happen.
     */
    BaseObserverListener baseObserverListener;

    /**
     * 503 服务不可用
     */
    private static final int SERVICE_UNAVAILABLE = 503;

    /**
     * 504 网关超时
     */
    private static final int GATEWAY_TIMEOUT = 504;
    /**
     * 401 未授权
     */
    private static final int UNAUTHORIZED = 401;
    /**
     * 403 被禁止
     */
    private static final int FORBIDDEN = 403;
    /**
     * 404 请求地址错误
     */
    private static final int NOT_FOUND = 404;
    /**
     * 408 请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;
    /**
     * 502 网关错误
     */
    private static final int BAD_GATEWAY = 502;
    /**
     * 500 服务器内部错误
     */
    private static final int INTERNAL_SERVER_ERROR = 500;

    @Override
    public void onSubscribe(Disposable d) {
        LogUtils.d(TAG, "onSubscribe");
    }

    @Override
    public void onComplete() {
        LogUtils.d(TAG, "onCompleted");
        if(baseObserverListener!=null){
            baseObserverListener.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.d(TAG, "onError:"+e);
        String result = "网络错误";
        // Rethrowing e lets the catch clauses below dispatch on its runtime type. The last clause
        // catches any Throwable, so the finally block always reports exactly one message.
        try {
            throw e;
        } catch (HttpException httpException) {

            // Only 404, 500 and 504 get their own text. For example, a 504 yields the
            // timeout-and-retry message, and any other status code gets the generic retry message.
            switch (httpException.code()) {
                case NOT_FOUND:
                    result = "网络连接失败";
                    break;
                case INTERNAL_SERVER_ERROR:
                    result = "服务器错误";
                    break;
                case GATEWAY_TIMEOUT:
                    result = "连接超时，请重新尝试";
                    break;
                default:
                    result = "网络错误，请重新尝试";
                    break;
            }
        }  catch (ConnectException e2) {
            e2.printStackTrace();
            result = "网络连接失败，请重新尝试";
        } catch (JsonSyntaxException e3) {
            e3.printStackTrace();
            result = "应用解析数据错误，请重启app";

        } catch (SubmitException e4){
            e4.printStackTrace();
            // A SubmitException carries its own text, so its message is shown as it is instead of
            // a fixed string.
            result = e.getMessage();
        } catch (Throwable e5) {
            e5.printStackTrace();
            result = "获取数据失败，请检查网络连接";
        } finally {
            LogUtils.d(TAG, "onErrorResult:" +result);
            if(baseObserverListener!=null){
                baseObserverListener.onErrorResult(result);
            }
        }
    }


    /**
     * Default failure display is a short toast on the application context. onError does not call
     * it; subclasses reach it from onNext when the server returns result false, and they may
     * override it.
     */
    protected void onErrorResult(String errorStr) {
        ToastHelper.showShortToast(APPAplication.getInstance().getApplicationContext(),errorStr);
    }

    public interface BaseObserverListener{

        void onComplete();

        void onErrorResult(String errorStr);

    }

}
