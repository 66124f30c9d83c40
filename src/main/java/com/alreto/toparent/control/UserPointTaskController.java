/*
 * Keeps a local copy of point-earning tasks in step with the server and turns API calls into point
 * toasts. updatePointRule fetches two task lists, merges them and stores them through
 * UserPointTaskDao. checkPointRuleForDialog then reads the stored rows, finds the task whose URL
 * fits a just-called API path, uses up one of its remaining counts and shows the reward. The
 * second method finds nothing until the first has stored tasks, and the two share state only
 * through the database.
 */
package com.alreto.toparent.control;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alreto.toparent.APPAplication;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.bean.UserPointTask;
import com.alreto.toparent.db.DBHelper;
import com.alreto.toparent.db.UserPointTaskDao;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserPointTaskController {
    /**
     * Created on the first call to getInstance and reused after that.
     */
    static UserPointTaskController instance;

    public static UserPointTaskController getInstance() {
        if (instance == null) instance = new UserPointTaskController();
        return instance;
    }

    public void updatePointRule(final Activity activity) {
        updatePointRule(activity, "");
    }

    public void updatePointRule(final Activity activity, String serverApiUrl) {
        Observable.zip(RequestUtils.getUserPointTaskList(activity), RequestUtils.getNewUserUserPointTask(activity), new BiFunction<DataListResult<UserPointTask>, DataListResult<UserPointTask>, List<UserPointTask>>() {
            @Override
            public List<UserPointTask> apply(DataListResult<UserPointTask> userPointTaskDataListResult, DataListResult<UserPointTask> userPointTaskDataListResult2) throws Exception {
                List<UserPointTask> resultList = new ArrayList<UserPointTask>();
                // Zip pairs one response from each request. A response whose result is false or
                // whose data is null adds nothing, so the other list is still stored.
                if (userPointTaskDataListResult != null && userPointTaskDataListResult.result && userPointTaskDataListResult.data != null) {
                    resultList.addAll(userPointTaskDataListResult.data);
                }
                if (userPointTaskDataListResult2 != null && userPointTaskDataListResult2.result && userPointTaskDataListResult2.data != null) {
                    resultList.addAll(userPointTaskDataListResult2.data);
                }
                return resultList;
            }
        }).onErrorReturn(new Function<Throwable, List<UserPointTask>>() {
            @Override
            public List<UserPointTask> apply(Throwable throwable) throws Exception {
                List<UserPointTask> resultList = new ArrayList<UserPointTask>();
                return resultList;
            }
        }).subscribe(new Consumer<List<UserPointTask>>() {
            @Override
            public void accept(List<UserPointTask> userPointTasks) throws Exception {
                try {
                    // Insert-or-replace is keyed on the _id column. A task whose id is already
                    // stored overwrites that row, and one with a null id becomes a new row.
                    // Database errors are only printed.
                    DBHelper.getDaoMaster(activity).newSession().getUserPointTaskDao().insertOrReplaceInTx(userPointTasks);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查积分规则 弹框提示
     */
    public void checkPointRuleForDialog(final Activity activity, final String serverApiUrl) {
        // Runs on an io thread because it queries and updates the database. The text is delivered
        // on the main thread so the toast can be shown there.
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                String result = "";
                UserPointTaskDao userPointTaskDao = DBHelper.getDaoMaster(activity).newSession().getUserPointTaskDao();
                if (!TextUtils.isEmpty(serverApiUrl)) {
                    List<UserPointTask> list = userPointTaskDao.queryBuilder().list();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            UserPointTask userPointTask = list.get(i);
                            // A URL containing a hyphen matches any task URL found inside it;
                            // otherwise it must end with the task URL. For example, "api/sign-in"
                            // matches the task URL "sign", but "api/signin" does not, since it
                            // does not end with "sign".
                            if ((serverApiUrl.indexOf("-") != -1 && serverApiUrl.indexOf(userPointTask.getUrl()) != -1) || serverApiUrl.endsWith(userPointTask.getUrl())) {
                                //判断是否完成
                                if (userPointTask.getFinishFlag() != 2 && userPointTask.getNum() > 0) {
                                    result = userPointTask.getFunctionName() + " +" + userPointTask.getPoint() + userPointTask.getPointUnit();
                                    userPointTask.setNum(userPointTask.getNum() - 1);//剩余次数减1
                                    userPointTaskDao.update(userPointTask);
                                }
                                // Stops at the first task whose URL fits, even if that task gives
                                // no reward, so later tasks with a fitting URL are never checked.
                                break;
                            }
                        }
                    }
                }
                // Waits one second on the io thread before passing the result on, which delays the
                // toast by that much.
                Thread.sleep(1000);
                e.onSuccess(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Function<Throwable, String>() {
            // Any error thrown while reading or updating the tasks becomes an empty string, so no
            // toast or event follows.
            @Override
            public String apply(Throwable throwable) throws Exception {
                return "";
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (!TextUtils.isEmpty(s)) {
                    Toast.makeText(APPAplication.getInstance(), s, Toast.LENGTH_LONG).show();
                    //发通知 刷新积分
                    EventBus.getDefault().post(new EventConfig("REFRESH_SCORE", ""));
                }
            }
        });
    }
}
