/*
 * Broadcast receiver that turns minute-tick broadcasts into at most one home-school reminder
 * notification per stored date. A reminder fires between 19:00 and 20:00 when
 * DateTimeUtil.getWeekTime() is 1 through 5. The last push date is saved through SharedHelper, so
 * later ticks on the same date skip the push. pushTipsInfo is static and only builds and shows the
 * notification that opens InOutSchoolActivity.
 */
package com.alreto.toparent.recevicer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.home.InOutSchoolActivity;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.NotifyUtils;
import com.alreto.toparent.utils.SharedHelper;

/**
 * 时间广播接受器
 */
public class TimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            String timeInfo = DateTimeUtil.getDateTime("HHmm");
            // "HHmm" parsed as an int makes the window a plain numeric compare: "1930" gives 1930
            // and "0905" gives 905. Both 1900 and 2000 are inside the inclusive range.
            int _time = Integer.parseInt(timeInfo);
            final String currentDate = DateTimeUtil.getDateTime("yyyy-MM-dd");
            final int weekTime = DateTimeUtil.getWeekTime();
            //周一至周五
            if (_time >= 1900 && _time <= 2000) {//晚上7点到8点
                if ((weekTime >= 1) && (weekTime <= 5)) {
                    SharedHelper sh = new SharedHelper(context);
                    String localPushDate = sh.getPushTime();

                    if (localPushDate.equals("")) { //如果为空 则直接保存时间并推送消息
                        pushTipsInfo(context);
                        sh.setPushTime(currentDate);

                    }
                    // The stored date is compared with today's "yyyy-MM-dd" string, so the first
                    // tick in the window on a new date pushes and overwrites it.
                    if (!currentDate.equals(localPushDate)) { //如果与今天不同 则保存当前时间并推送消息
                        pushTipsInfo(context);
                        sh.setPushTime(currentDate);
                    }

                }
            }
        }
    }

    public static void pushTipsInfo(Context context) {
        Intent in = new Intent(context, InOutSchoolActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any pending intent this method created
        // earlier, so only the latest reminder's intent stays live.
        PendingIntent p = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT);
        NotifyUtils notifyUtils = new NotifyUtils(context, "1", "channel_mpush", 1);
        notifyUtils.notify_normal_singline(p, R.mipmap.icon_new, "家校交接",
                "家校交接","天很晚了，您的孩子安全到家了吗？点击查看" , true, true, true);
    }


}
