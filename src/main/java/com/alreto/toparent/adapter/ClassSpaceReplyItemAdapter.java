/*
 * Binds one reply under a class-space post into one of two layouts in the same row. layout_2 is
 * used when the reply's target type is "1", and layout_1 otherwise; the other layout is hidden.
 * Each branch builds a bold HTML header from the replier's and target's names and relation labels,
 * escaping each user-supplied part, then fills in the content and time. The delete button is shown
 * only when the reply's user id matches the id stored in SharedHelper. Its click hands the reply
 * and the post given at construction to OnDataRefreshListener.onDeleteData.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.ClassSpaceReplyList;
import com.alreto.toparent.utils.SharedHelper;

import java.util.List;

public class ClassSpaceReplyItemAdapter extends BaseQuickAdapter<ClassSpaceReplyList.DataBean, BaseViewHolder> {
    private Context mContext;
    private Activity activity;
    private OnDataRefreshListener listener;
    private int flag;
    /**
     * Post that owns these replies; it is passed unchanged to onDeleteData together with the
     * clicked reply.
     */
    private ClassSpaceList.DataBean dataBean;

    /**
     * Callbacks to the host; this adapter only calls onDeleteData, from either delete button.
     */
    public interface OnDataRefreshListener {
        void onDeleteData(ClassSpaceReplyList.DataBean reply, ClassSpaceList.DataBean dataBean);
        void onRefresh();
    }

    public ClassSpaceReplyItemAdapter(Context context, List<ClassSpaceReplyList.DataBean> list, Activity activity, int flag, OnDataRefreshListener listener, ClassSpaceList.DataBean dataBean) {
        super(R.layout.adapter_reply_item_classspace, list);
        this.mContext = context;
        this.activity = activity;
        this.flag = flag;
        this.listener = listener;
        this.dataBean = dataBean;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClassSpaceReplyList.DataBean item) {
        ImageView userImg = helper.getView(R.id.user_img);
        TextView userName = helper.getView(R.id.user_name);
        TextView creatTime = helper.getView(R.id.creat_time);
        TextView content = helper.getView(R.id.content);
        LinearLayout linearDel = helper.getView(R.id.linear_del);

        LinearLayout layout_1 = helper.getView(R.id.layout_1);

        ImageView userImg_Reply = helper.getView(R.id.user_img_reply);
        TextView userName_Reply = helper.getView(R.id.user_name_reply);
        TextView creatTime_Reply = helper.getView(R.id.creat_time_reply);
        TextView content_Reply = helper.getView(R.id.content_reply);
        LinearLayout linearDel_Reply = helper.getView(R.id.linear_del_reply);

        LinearLayout layout_2 = helper.getView(R.id.layout_2);

        // Relation labels fall back to the literal "家长" when the bean's value is null or empty. A
        // non-empty value is escaped here so it can be concatenated straight into the HTML header
        // below.
        String relation = "家长";
        if (!TextUtils.isEmpty(item.getRelationship())) {
            relation = escapeHtml(item.getRelationship());
        }
        String toRelation = "家长";
        if (!TextUtils.isEmpty(item.getToRelationship())) {
            toRelation = escapeHtml(item.getToRelationship());
        }

        // The null check comes first because equals would throw on a null type. "1" selects the
        // second layout; any other value, including null, selects the first.
        if ((item.getToReplyType() != null) && (item.getToReplyType().equals("1"))) {
            layout_1.setVisibility(View.GONE);
            layout_2.setVisibility(View.VISIBLE);

            // This plain name is overwritten a few lines below by the formatted header set on the
            // same view id.
            userName_Reply.setText(item.getUserName());
            // Visibility is set in both cases because rows are recycled; otherwise a row would
            // keep the previous reply's delete button state.
            if (item.getUserId().equals(new SharedHelper(activity).getUserId())) {
                linearDel_Reply.setVisibility(View.VISIBLE);
            } else {
                linearDel_Reply.setVisibility(View.GONE);
            }

            // replyType 1 uses the teacher's name with the teacher suffix as speaker; any other
            // value uses the student name plus relation. With no target user id the header is just
            // "speaker:". Otherwise it is "speaker 回复 target:", where the target is the teacher
            // name when toReplyType is "1" and the student name plus toRelation otherwise. For
            // example, student Li with no relationship replying to teacher Wang gives "Li家长 回复
            // Wang(老师):".
            if (item.getReplayType() == 1) {//老师回复
                if (TextUtils.isEmpty(item.getToReplyUserid())) {
                    helper.setText(R.id.user_name_reply, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师): </b></font>"));
                } else {
                    if (item.getToReplyType().equals("1")) {
                        helper.setText(R.id.user_name_reply, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师) 回复 " + escapeHtml(item.getToReplyTeacherName()) + "(老师):</b></font>"));
                    } else {
                        helper.setText(R.id.user_name_reply, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师) 回复 " + escapeHtml(item.getToReplyStuendtName()) + toRelation + ":</b></font>"));
                    }
                }
            } else {//家长回复
                if (TextUtils.isEmpty(item.getToReplyUserid())) {
                    helper.setText(R.id.user_name_reply, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + ":</b></font>"));
                } else {
                    if (item.getToReplyType().equals("1")) {
                        helper.setText(R.id.user_name_reply, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + " 回复 " + escapeHtml(item.getToReplyTeacherName()) + "(老师):</b></font>"));
                    } else {
                        helper.setText(R.id.user_name_reply, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation  + " 回复 " + escapeHtml(item.getToReplyStuendtName()) + toRelation + ":</b></font>"));
                    }
                }
            }
            // Concatenating with "" turns a null content into the text "null" rather than passing
            // null to setText.
            content_Reply.setText(item.getContent() + "");

            creatTime_Reply.setText(item.getCreatetime());
        } else {
            // Same header and ownership rules as the branch above, applied to layout_1's views.
            layout_1.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.GONE);

            userName.setText(item.getUserName());
            if (item.getUserId().equals(new SharedHelper(activity).getUserId())) {
                linearDel.setVisibility(View.VISIBLE);
            } else {
                linearDel.setVisibility(View.GONE);
            }

            if (item.getReplayType() == 1) {//老师回复
                if (TextUtils.isEmpty(item.getToReplyUserid())) {
                    helper.setText(R.id.user_name, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师): </b></font>"));
                } else {
                    // Here the type is compared with "1".equals, so a null toReplyType falls to
                    // the student-target form instead of throwing.
                    if ("1".equals(item.getToReplyType())) {
                        helper.setText(R.id.user_name, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师) 回复 " + escapeHtml(item.getToReplyTeacherName()) + "(老师):</b></font>"));
                    } else {
                        helper.setText(R.id.user_name, Html.fromHtml("<font><b>" + escapeHtml(item.getName()) + "(老师) 回复 " + escapeHtml(item.getToReplyStuendtName()) + toRelation + ":</b></font>"));
                    }
                }
            } else {//家长回复
                if (TextUtils.isEmpty(item.getToReplyUserid())) {
                    helper.setText(R.id.user_name, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + ":</b></font>"));
                } else {
                    if ("1".equals(item.getToReplyType())) {
                        helper.setText(R.id.user_name, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + " 回复 " + escapeHtml(item.getToReplyTeacherName()) + "(老师):</b></font>"));
                    } else {
                        helper.setText(R.id.user_name, Html.fromHtml("<font><b>" + escapeHtml(item.getStudentName()) + relation + " 回复 " + escapeHtml(item.getToReplyStuendtName()) + toRelation + ":</b></font>"));
                    }
                }
            }
            content.setText(item.getContent() + "");

            creatTime.setText(item.getCreatetime());
        }

        // Both delete listeners are attached on every bind whichever layout is visible. Rebinding
        // replaces the previous row's closure, so a click always reports the currently bound
        // reply.
        linearDel.setOnClickListener(v -> listener.onDeleteData(item, dataBean));

        linearDel_Reply.setOnClickListener(v -> listener.onDeleteData(item, dataBean));
    }

    /**
     * String.valueOf turns a null argument into "null", so a missing name renders as that text.
     * htmlEncode then escapes angle brackets, ampersands and quotes so Html.fromHtml shows them
     * literally.
     */
    private static String escapeHtml(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }
}
