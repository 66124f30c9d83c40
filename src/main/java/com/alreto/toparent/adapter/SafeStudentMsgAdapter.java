/*
 * Binds message-list rows to a title, a shortened content preview and a formatted time, and sends
 * a tap on the row to a screen chosen by the item's numeric message type. convert runs each time a
 * row is bound and installs a fresh click listener, so the listener captures the item that this
 * recycled view currently shows. The Activity passed to the constructor is the context for every
 * Intent started here and for the SharedHelper reads used to build one URL.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.home.ask4leave.Ask4LeaveRecordActivity;
import com.alreto.toparent.activity.home.notify.NotificationManager;
import com.alreto.toparent.activity.home.notify.RollCallNotifyGoHomeActivity;
import com.alreto.toparent.activity.home.notify.RollCallNotifyGoSchoolActivity;
import com.alreto.toparent.activity.service.homework.HomeWorkActivity;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

public class SafeStudentMsgAdapter extends BaseQuickAdapter<HomeMsgList.MsgPageBean.ListBean, BaseViewHolder> {

    /**
     * Used to start screens and to read stored values; the adapter holds it for as long as the
     * adapter exists.
     */
    private Activity activity;

    public SafeStudentMsgAdapter(Activity activity, List<HomeMsgList.MsgPageBean.ListBean> data) {
        super(R.layout.layout_safe_student_msg, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMsgList.MsgPageBean.ListBean item) {
        TextView type, content, time;
        LinearLayout root;

        type = helper.getView(R.id.type);
        content = helper.getView(R.id.content);
        time = helper.getView(R.id.time);
        root = helper.getView(R.id.root);

        // A null or empty title falls back to a fixed label, so the type slot is never blank.
        if (item.getTitle() != null && !item.getTitle().equals("")) {
            type.setText(item.getTitle());
        } else {
            type.setText("其他通知");
        }

        // Content longer than 8 characters is cut to its first 6 characters plus "...". A
        // 10-character text shows 6 characters and the ellipsis, while one of exactly 8 characters
        // shows in full. Null content is passed straight to setText.
        if (item.getContent() != null && item.getContent().length() > 8) {
            content.setText(item.getContent().substring(0, 6) + "...");
        } else {
            content.setText(item.getContent());
        }

        // createtime is passed to DateTimeUtil.time4safeStudentTime unchanged, and that method
        // decides the displayed format.
        time.setText(DateTimeUtil.time4safeStudentTime(item.getCreatetime()));

        // Types 23, 13 and 21 each return after starting their screen. Types 41 and 40 open the
        // two roll-call screens with the item serialized under "notifyInfo". Every other type goes
        // to NotificationManager.jump, with the type passed as a string.
        root.setOnClickListener(v -> {
            if (item == null) {
                return;
            }
            if (item.getMsgType() == 23) {
                Intent intent = new Intent(activity, Ask4LeaveRecordActivity.class);
                intent.putExtra("type", "success");
                activity.startActivity(intent);
                return;
            }

            if (item.getMsgType() == 13) {
                Intent intent = new Intent(activity, HomeWorkActivity.class);
                activity.startActivity(intent);
                return;
            }

            if (item.getMsgType() == 21) {
                Intent intent = new Intent(activity, H5Activity.class);
                // The URL is the stored base for the current account, then the report path, the
                // token, the receiver ids as studentUuid, and the title with one fixed substring
                // removed as studentName. A null title gives an empty name. The values are joined
                // without URL encoding.
                intent.putExtra("Url", new SharedHelper(activity).getSthInfo(new SharedHelper(activity).getUserAccount()) + "/cweb/schoolReport.html?token=" + new SharedHelper(activity).getToken() + "&studentUuid=" + item.getReceiverIds() + "&studentName=" + (item.getTitle() == null ? "" : item.getTitle().replace("成绩单", "")));
                activity.startActivity(intent);
                return;
            }

            if (item.getMsgType() == 41) {

                Intent intent = new Intent(activity, RollCallNotifyGoSchoolActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable requires the list bean to be Serializable. The bundle is merged
                // into the extras after msgtype and name are set, so all three keys reach the
                // target screen.
                bundle.putSerializable("notifyInfo", item);
                intent.putExtra("msgtype", item.getMsgType());
                intent.putExtra("name", item.getTitle());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (item.getMsgType() == 40) {

                Intent intent = new Intent(activity, RollCallNotifyGoHomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("notifyInfo", item);
                intent.putExtra("msgtype", item.getMsgType());
                intent.putExtra("name", item.getTitle());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                new NotificationManager().jump(activity, item, item.getMsgType() + "", item.getTitle());
            }
        });
    }
}
