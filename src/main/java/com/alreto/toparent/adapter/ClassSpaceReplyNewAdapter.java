/*
 * Renders each reply under a class-space post as a single TextView that joins a bold header
 * (speaker and optional reply target) with the escaped reply text. Replies written by the
 * logged-in user get a long-press handler that opens a small delete dialog. Confirming calls del,
 * which sends the reply id and token through RequestUtils.deleReplay and, on a true result, calls
 * onRefresh on the OnClassSpaceListener. The flag given at construction decides whether deletion
 * is sent at all: values 1 and 99 make del return without a request.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassSpaceReplyNewAdapter extends BaseQuickAdapter<ClassSpaceList.RepListBean, BaseViewHolder> {
    private Activity activity;
    /**
     * Display mode supplied by the host; del checks it before sending anything.
     */
    private int flag;
    private ClassSpaceNewAdapter.OnClassSpaceListener listener;

    public ClassSpaceReplyNewAdapter(List<ClassSpaceList.RepListBean> replyList, Activity activity, int flag, ClassSpaceNewAdapter.OnClassSpaceListener listener) {
        super(R.layout.list_item_class_reply_new, replyList);
        this.activity = activity;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassSpaceList.RepListBean item) {
        String relation = "家长";
        if (!TextUtils.isEmpty(item.getRelationship())) {
            relation = escapeHtml(item.getRelationship());
        }
        String toRelation = "家长";
        if (!TextUtils.isEmpty(item.getToRelationship())) {
            toRelation = escapeHtml(item.getToRelationship());
        }
        if (item.getReplayType() == 1) {
            helper.setText(R.id.tips, Html.fromHtml("<font><b>" + escapeHtml(item.getUserName()) + "(老师) :</b>" + escapeHtml(item.getContent()) + "</font>"));
            // Without a target user id the header names only the speaker. With one, toReplyType
            // "1" names a teacher target, and anything else names a student plus toRelation. For
            // example, teacher Wang answering student Li with no relationship set renders
            // "Wang(老师) 回复 Li家长:" followed by the content.
            if (TextUtils.isEmpty(item.getToReplyUserid())) {
                helper.setText(R.id.tips, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师) :</b>" + escapeHtml(item.getContent()) + "</font>"));

            } else {
                if ("1".equals(item.getToReplyType())) {
                    helper.setText(R.id.tips, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师) 回复 " + escapeHtml(item.getToReplyTeacherName()) + "(老师):</b>" + escapeHtml(item.getContent()) + "</font>"));
                } else {
                    helper.setText(R.id.tips, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师) 回复 " + escapeHtml(item.getToReplyStuendtName()) + toRelation + ":</b>" + escapeHtml(item.getContent()) + "</font>"));
                }
            }
        } else {
            // Parent replies use the student's name plus the relation label as speaker, with the
            // same target rules as teacher replies.
            if (TextUtils.isEmpty(item.getToReplyUserid())) {
                helper.setText(R.id.tips, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + ":</b>" + escapeHtml(item.getContent()) + "</font>"));
            } else {
                if ("1".equals(item.getToReplyType())) {
                    helper.setText(R.id.tips, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + " 回复 " + escapeHtml(item.getToReplyTeacherName()) + "(老师):</b>" + escapeHtml(item.getContent()) + "</font>"));
                } else {
                    helper.setText(R.id.tips, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + " 回复 " + escapeHtml(item.getToReplyStuendtName()) + toRelation + ":</b>" + escapeHtml(item.getContent()) + "</font>"));
                }
            }
        }

        // Rows are recycled, so the long-press handler from a previous bind is cleared before
        // deciding whether this reply may be deleted. Otherwise another user's reply could inherit
        // the delete dialog.
        helper.getView(R.id.tips).setOnLongClickListener(null);
        // A reply without a user id gets no handler and cannot be deleted from this row.
        if (item.getUserId() == null)//不能删除
            return;
        if (item.getUserId().equals(new SharedHelper(activity).getUserId())) {
            TextView tips = helper.getView(R.id.tips);
            tips.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The dialog view is inflated fresh on each long press, so each dialog has its
                    // own delete button bound to this row's reply.
                    final View view_popwindow = LayoutInflater.from(activity).inflate(R.layout.layout_item_popwindow_del, null);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setView(view_popwindow);
                    final Dialog dialog = alertDialog.show();

                    // Window size is fixed at 500 by 180 pixels and applied to the window of the
                    // dialog returned by show().
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = 500;
                    params.height = 180;
                    dialog.getWindow().setAttributes(params);

                    LinearLayout del = view_popwindow.findViewById(R.id.del);

                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is started before dismissing; its result arrives later
                            // through the observer in del, independent of the dialog.
                            del(item);
                            dialog.dismiss();
                        }
                    });

                    // Returning false leaves the long press unconsumed, so the view's default
                    // touch handling continues after the dialog opens.
                    return false;
                }
            });
        }
    }

    private static String escapeHtml(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Modes 1 and 99 return here without contacting the server, so confirming the dialog has no
     * effect in those modes.
     */
    private void del(ClassSpaceList.RepListBean item) {
        if (flag == 1 || flag == 99)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("token", new SharedHelper(activity).getToken());
        // The reply is sent under the key "replayUuid"; concatenating with "" turns a null id into
        // "null".
        params.put("replayUuid", item.getId() + "");
        RequestUtils.deleReplay(params, activity, new Observer<com.alreto.toparent.bean.DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(com.alreto.toparent.bean.DataBean dataBean) {
                // A true result shows the server's message and calls listener.onRefresh. A false
                // result shows the message only. A null body or a transport error shows a generic
                // retry toast.
                if (dataBean != null && dataBean.isResult() == true) {
                    Toast.makeText(activity, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (flag == 1) {
                        listener.onRefresh();
                    } else if (flag == 99) {
                        listener.onRefresh();
                    } else {
                        listener.onRefresh();
                    }
                } else if (dataBean != null && dataBean.isResult() == false) {
                    Toast.makeText(activity, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
