/*
 * Decides where a tapped notification item leads and starts that screen from the given activity.
 * Items that allow replies, or that have no utype, open NotifyDetailActivity with the item, the
 * message type keyId and the title. utype "0" opens a native screen named in the extra field, and
 * utype "1" opens H5Activity on the item's URL with parameters added. Any other utype, an extra
 * without a comma, or an empty URL does nothing.
 */
package com.alreto.toparent.activity.home.notify;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.utils.CommonUtils;

public class NotificationManager {
    public void jump(Activity activity,HomeMsgList.MsgPageBean.ListBean data, String keyId, String title){
        if (data.getCanReply().equals("1")) {
            //支持回复的跳转
            Intent notifyIntent = new Intent(activity, NotifyDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("notifyInfo", data);
            notifyIntent.putExtra("msgtype", keyId);
            notifyIntent.putExtra("name", title);
            notifyIntent.putExtras(bundle);
            activity.startActivity(notifyIntent);
        } else {
            if(data.getUtype()==null||data.getUtype().equals("")){
                Intent notifyIntent = new Intent(activity, NotifyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("notifyInfo", data);
                notifyIntent.putExtra("msgtype", keyId);
                notifyIntent.putExtra("name", title);
                notifyIntent.putExtras(bundle);
                activity.startActivity(notifyIntent);
            }else{
                if (data.getUtype().equals("0")) {
                    //跳转原生页面
                    String extra=data.getExtra();
                    if(extra.contains(",")){
                        // The class name is the text before the first comma of extra, resolved
                        // inside this app's package; for example, an extra of "a.b.C,x" starts
                        // component a.b.C.
                        String filename=extra.split(",")[0];
                        Intent  intent = new Intent();
                        ComponentName cn = new ComponentName(activity.getPackageName(), filename);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setComponent(cn);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
                if (data.getUtype().equals("1")) {
                    //跳转到H5页面
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        Intent intent = new Intent(activity, H5Activity.class);
                        // CommonUtils.addParams builds the final address from the item, and the
                        // back bar is hidden on that page.
                        intent.putExtra("Url", CommonUtils.addParams(activity,data));
                        intent.putExtra("showBackBar", false);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
