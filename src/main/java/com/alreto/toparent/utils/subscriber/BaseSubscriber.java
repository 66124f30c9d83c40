/*
 * Turns any error that reaches an RxJava observer into one user-facing message and passes it to
 * onErrorResult, which subclasses override. The error is logged, then rethrown inside a try so the
 * catch clauses sort it by type; for HTTP failures the status code picks the text. Subclasses
 * still supply onNext, and subscription and completion do nothing.
 */
package com.alreto.toparent.utils.subscriber;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;

import retrofit2.HttpException;

public abstract class BaseSubscriber<T> implements Observer<T> {
    static final String TAG = "BaseSubscriber";

    @Override
    public void onError(Throwable e) {
        LogUtils.d(TAG, "onError:" + e);
        String message;
        try {
            // Rethrowing lets the catch clauses choose a branch by the error's runtime type, and
            // the final Throwable clause catches the rest, so message is always set.
            throw e;
        } catch (HttpException e1) {
            int httpCode = e1.code();
            // Codes with no case, such as 400, fall to default; 401, 408, 502 and 503 share the
            // default text, so only 403, 404, 500 and 504 give distinct messages.
            switch (httpCode) {
                case UNAUTHORIZED:
                    message = "网络错误，请重新尝试";
                    break;
                case FORBIDDEN:
                    message = "文件太大，请分批上传";
                    break;
                case NOT_FOUND:
                    message = "网络连接失败";
                    break;
                case REQUEST_TIMEOUT:
                    message = "网络错误，请重新尝试";
                    break;
                case GATEWAY_TIMEOUT:
                    message = "连接超时，请重新尝试";
                    break;
                case INTERNAL_SERVER_ERROR:
                    message = "请求失败，请您重新尝试";
                    break;
                case BAD_GATEWAY:
                    message = "网络错误，请重新尝试";
                    break;
                case SERVICE_UNAVAILABLE:
                    message = "网络错误，请重新尝试";
                    break;
                default:
                    message = "网络错误，请重新尝试";
                    break;
            }
        } catch (ConnectException e2) {
            e2.printStackTrace();
            message = "网络连接失败，请重新尝试";
        } catch (Throwable e3) {
            e3.printStackTrace();
            message = "获取数据失败，请检查网络连接";
        }
        // Called once per onError, after one branch has set message.
        onErrorResult(message);
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 错误信息的回调
     *
     * @param error 错误信息
     */
    protected void onErrorResult(String error) {
    }

    @Override
    public void onComplete() {

    }

    // code码
    // 未授权
    private static final int UNAUTHORIZED = 401;
    // 禁止
    private static final int FORBIDDEN = 403;
    // 没有找到
    private static final int NOT_FOUND = 404;
    // 请求超时
    private static final int REQUEST_TIMEOUT = 408;
    // 服务器内部错误
    private static final int INTERNAL_SERVER_ERROR = 500;
    // 错误网关
    private static final int BAD_GATEWAY = 502;
    // 服务不可用
    private static final int SERVICE_UNAVAILABLE = 503;
    // 网关超时
    private static final int GATEWAY_TIMEOUT = 504;

}
