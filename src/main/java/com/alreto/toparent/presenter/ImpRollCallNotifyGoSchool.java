/*
 * Presenter for a roll-call notice screen that submits late-arrival and leave feedback, fetches
 * the feedback status for an activity, marks a message as read and deletes a message after
 * confirmation. The submissions and the status query subscribe on the IO scheduler and observe on
 * the main thread. Their responses split three ways: a true result goes to a success callback, a
 * false result passes the server's msg to the failure callback, and a null response or an error
 * sends a fixed retry message. Delete handles its outcome itself with toasts, EventBus posts and
 * finishing the activity, without calling p.
 */
package com.alreto.toparent.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.xyt.baselibrary.base.BasePresenter;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.FeedbackStatusBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImpRollCallNotifyGoSchool extends BasePresenter<IAPI.RollCallNotifyGoSchool> {

    public ImpRollCallNotifyGoSchool(IAPI.RollCallNotifyGoSchool view) {
        super(view);
    }

    /**
     * 返校迟滞反馈
     *
     * @param c
     * @param studentId
     * @param delay
     * @param reason
     * @param teacheruserId
     * @param activityId
     */
    public void attendfeedbackLate(Activity c, String studentId, String delay, String reason, String teacheruserId, String activityId) {
        // A null or empty delay is sent as "0", so the request never carries an empty delay; all
        // other arguments pass through unchanged.
        RequestUtils.feedbackLate(c, studentId, (delay == null || delay.equals("")) ? "0" : delay, reason,
                teacheruserId, activityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DataBean databean) {
                if (databean != null && databean.isResult()) {
                    p.onSuccess(databean);
                } else if (databean != null && !databean.isResult()) {
                    // A server-side rejection shows the server's own msg, so the text can differ
                    // from the fixed message used below.
                    p.onFailed(databean.getMsg());
                } else {
                    p.onFailed("提交失败，请您重新尝试");
                }
            }

            @Override
            public void onError(Throwable e) {
                p.onFailed("提交失败，请您重新尝试");
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 离校请假
     *
     * @param c
     * @param studentId
     * @param teacheruserId
     * @param leaveStartDate
     * @param leaveEndDate
     * @param reason
     * @param activityId
     */
    public void attendfeedbackLeave(Activity c, String studentId, String teacheruserId, String leaveStartDate, String leaveEndDate, String reason, String activityId) {

        // Unlike the late feedback, no argument gets a default here; the dates and reason are sent
        // exactly as given.
        RequestUtils.feedbackLeave(c, studentId, teacheruserId, leaveStartDate,
                leaveEndDate, reason, activityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean bean) {
                if (bean != null && bean.isResult()) {
                    p.onSuccess(bean);
                } else if (bean != null && !bean.isResult()) {
                    p.onFailed(bean.getMsg());
                } else {
                    p.onFailed("提交失败，请您重新尝试");
                }


            }

            @Override
            public void onError(Throwable e) {
                p.onFailed("提交失败，请您重新尝试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 消息阅读
     *
     * @param uuid
     * @param sharedHelper
     * @param activity
     */
    public void setRead(String uuid, SharedHelper sharedHelper, Activity activity) {
        Map map = new HashMap();
        map.put("token", sharedHelper.getToken());
        map.put("uuid", uuid);
        RequestUtils.setRead(map, activity, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult result) {
                result.isResult();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged with their message, and the caller gets no callback when
                // marking a message as read fails.
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除消息
     *
     * @param UUID
     * @param activity
     * @param sharedHelper
     */
    public void delete(final String UUID, final Activity activity, final SharedHelper sharedHelper) {
        // The delete request is sent only from the confirm button; cancel just dismisses the
        // dialog.
        DialogUtil.showIOSDialog(activity, "删除后将不再列表显示", "您确认删除吗？", "取消", cancelView -> DialogUtil.dismiss(), "删除", confirmView -> {
            Map map = new HashMap();
            map.put("token", sharedHelper.getToken());
            map.put("uuid", UUID);
            RequestUtils.deleMsg(map, activity, new Observer<DataBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(DataBean bean) {
                    // On success, two refresh signals go out: a plain string event and an
                    // EventConfig carrying the msgtype extra from the current activity's intent.
                    // The activity is then finished, so this needs to be called from the screen
                    // that shows the message.
                    if (bean != null && bean.isResult()) {
                        Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("NOTIFY_NUMBER_REFRESH");
                        EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY_INNER", activity.getIntent().getStringExtra("msgtype")));
                        activity.finish();
                    } else if (bean != null && !bean.isResult()) {
                        Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(activity, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {
                }
            });
            // The dialog is dismissed as soon as the request is dispatched, not when the response
            // arrives.
            DialogUtil.dismiss();
        });
    }

    /**
     * 获取反馈状态
     *
     * @param c
     * @param activityId
     */
    public void feedbackStatus(Activity c, String activityId) {
        RequestUtils.feedbackStatus(c, activityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<FeedbackStatusBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FeedbackStatusBean bean) {
                if (bean != null && bean.isResult()) {
                    // A successful response with null data still counts as success but passes
                    // null, so onSuccessFeedbackStatus must accept a null argument.
                    if(bean.getData() !=null){
                        p.onSuccessFeedbackStatus(bean);
                    }else{
                        p.onSuccessFeedbackStatus(null);
                    }
                } else if (bean != null && !bean.isResult()) {
                    p.onFailedFeedbackStatus(bean.getMsg());
                } else {
                    p.onFailedFeedbackStatus("获取数据失败，请您重新尝试");
                }
            }

            @Override
            public void onError(Throwable e) {
                p.onFailedFeedbackStatus("获取数据失败，请您重新尝试");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
