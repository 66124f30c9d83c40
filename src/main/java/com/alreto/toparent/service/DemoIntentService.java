/*
 * Getui SDK intent service that turns pass-through push payloads into local notifications.
 * onReceiveMessageData decodes the payload bytes into a string and hands it to dealMsg. dealMsg
 * parses the JSON, picks a target activity from handleType, and shows a notification whose tap
 * opens that activity. It then posts a "REFRESH_DT" EventBus event. The other callbacks only log
 * or do nothing. The static count is shared by every message and gives each notification its own
 * PendingIntent request code and notification id.
 */
package com.alreto.toparent.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.home.InOutSchoolActivity;
import com.alreto.toparent.activity.home.ask4leave.Ask4LeaveRecordActivity;
import com.alreto.toparent.activity.home.notify.NotifyNewActivity;
import com.alreto.toparent.activity.service.homework.HomeWorkActivity;
import com.alreto.toparent.bean.PushNotify;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.NotifyUtils;
import com.alreto.toparent.utils.SharedHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */


public class DemoIntentService extends GTIntentService {

    /**
     * Per-process counter read and incremented in dealMsg. It starts at 0 again after a process
     * restart.
     */
    public static int count=0;

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 透传消息的处理
        msg.getMessageId();
        byte[] payload = msg.getPayload();
        Log.e("GTIntentService", "receiver payload = null"+payload);

        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Uses the platform default charset to turn the payload bytes into JSON text.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
           dealMsg(data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("mace", "onReceiveCommandResult" + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e("mace", "onNotificationMessageArrived" + msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e("mace", "onNotificationMessageClicked" + msg);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }



    /**
     * Synchronized, so two messages handled on this instance cannot interleave the read and
     * increment of count. A malformed payload throws JSONException, which is caught at the end; no
     * notification or event follows.
     */
    private synchronized void dealMsg(String data) {
        PushNotify msg = new PushNotify();
        try {
            // Each field is copied only when its key exists, so a missing key leaves the
            // PushNotify default in place.
            JSONObject json = new JSONObject(data);
            if (json.has("title")) {
                msg.title = json.getString("title");
            }
            if (json.has("content")) {
                msg.content = json.getString("content");
            }
            if (json.has("handleType")) {
                msg.type = json.getString("handleType");
            }
            if (json.has("redirectUrl")) {
                msg.number = json.getString("redirectUrl");

            }
            String title = msg.title;
            String content = msg.content;
            Intent in = null;
            // handleType routing: "23" opens the leave record with type "success", "13" opens
            // homework, "26" and "21" open H5Activity with a built URL, and "27" opens
            // InOutSchoolActivity. Any other value opens NotifyNewActivity, which receives the raw
            // handleType.
            if(msg.type.equals("23")){//请假通过
                in=new Intent(getApplicationContext(),Ask4LeaveRecordActivity.class);
                in.putExtra("type","success");
            }else if(msg.type.equals("13")){//跳转到作业
                in=new Intent(getApplicationContext(), HomeWorkActivity.class);
            }else if(msg.type.equals("26")){//新版成绩
                in=new Intent(getApplicationContext(),H5Activity.class);
                SharedHelper sh=new SharedHelper(getApplicationContext());
                // The URL is the base string stored for the current account, a fixed page path,
                // the session token and the child id. studentName is left empty.
                in.putExtra("Url",sh.getSthInfo(sh.getUserAccount())+"/cweb/studentDetail.html?token="+sh.getToken()
                        +"&studentUuid="+sh.getChildId()+"&studentName=");
            }else if(msg.type.equals("21")){//成长档案
                in=new Intent(getApplicationContext(),H5Activity.class);
                SharedHelper sh=new SharedHelper(getApplicationContext());
                in.putExtra("Url",sh.getSthInfo(sh.getUserAccount())+"/cweb/schoolReport.html?token="+sh.getToken()
                        +"&studentUuid="+sh.getChildId()+"&studentName=");
            }else if(msg.type.equals("27")){//家校交接 跳转到家校交接页面
                in=new Intent(getApplicationContext(),InOutSchoolActivity.class);
            }else{
                in = new Intent(getApplicationContext(), NotifyNewActivity.class);
                in.putExtra("handleType",msg.type);
            }
            // NEW_TASK is required because the activity is started from a service context, not an
            // activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Each message uses a distinct request code, so FLAG_CANCEL_CURRENT does not cancel
            // the intents of notifications that are still shown.
            PendingIntent p = PendingIntent.getActivity(getApplicationContext(), count, in, PendingIntent.FLAG_CANCEL_CURRENT);
            // count++ yields the same value that was just used as the request code, then
            // increments. With count 0, both the request code and the notification id are 0, and
            // count becomes 1.
            NotifyUtils n = new NotifyUtils(this,"1","channel_mpush",count++);

            n.notify_normal_singline(p, R.mipmap.logo,
                    title, title,
                    content, true, true, true);
            // Posted only after the notification is shown; a JSON failure above skips it.
            EventBus.getDefault().post(new EventConfig("REFRESH_DT",""));//收到推送消息 重新刷新动态数据

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
