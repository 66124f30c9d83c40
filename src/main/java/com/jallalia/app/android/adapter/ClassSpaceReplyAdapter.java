/*
 * Renders each reply as one TextView holding linked names, the reply text and, for deletable
 * replies, a delete link. getCount and getItem must agree: when collapsed they both map positions
 * onto the last three replies of the list. getView builds the text from HTML anchors whose href is
 * "1", "2" or "delete", then rebuilds it through ExpressionUtil. It then swaps every URLSpan for a
 * MyURLSpan at the same offsets, so colouring and clicks stay inside the adapter. Only a click on
 * the delete link reaches the Callback. Neither setter calls notifyDataSetChanged, so the caller
 * must refresh the list after changing them.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.ClassSpaceReplyItem;
import com.jallalia.app.android.util.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceReplyAdapter extends BaseAdapter {
    /**
     * When false, only the last three replies are shown; the value is read on each getCount and
     * getItem call.
     */
    private boolean isExpand;

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    private List<ClassSpaceReplyItem> list;
    private Context context;

    public ClassSpaceReplyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<ClassSpaceReplyItem>();
    }

    /**
     * Keeps the caller's list reference as-is, so later changes to that list show up on the next
     * refresh, and a null list would fail in getCount.
     */
    public void setList(List<ClassSpaceReplyItem> list) {
        this.list = list;
    }

    /**
     * Worked cases: with 5 replies collapsed this returns 3, with 2 replies collapsed it returns
     * 2, and with 5 replies expanded it returns 5.
     */
    @Override
    public int getCount() {
        // Collapsed: show at most the last 3 replies
        int size = 3;
        if (isExpand) {
            size = list.size();
        } else {
            if (list.size() <= 3) {
                size = list.size();
            }
        }
        return size;
    }

    /**
     * Collapsed with more than three replies, positions are shifted to the tail: with 5 replies,
     * position 0 maps to index 2 and position 2 to index 4, matching the count of 3 from getCount.
     */
    public ClassSpaceReplyItem getItem(int position) {
        if (isExpand) {
            return list.get(position);
        } else {
            int count = list.size();
            if (count > 3) {
                return list.get(count - 3 + position);
            } else {
                return list.get(position);
            }

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is no view holder, so the TextView is looked up again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_main_fragment_message_adapter_reply, null);
        }
        final ClassSpaceReplyItem reply = getItem(position);

        TextView tv = ((TextView) convertView.findViewById(R.id.text));

        // A recycled row still holds the previous reply's text, so it is cleared before the parts
        // are appended.
        tv.setText("");
        // The href "1" marks the sender's name link. String.valueOf turns a null name into the
        // text "null", and htmlEncode stops the name from adding its own markup.
        tv.append(Html.fromHtml("<a href='" + 1 + "'><u>" + TextUtils.htmlEncode(String.valueOf(reply.replyName)) + "</u></a>"));

        // The "回复" part and the second name link with href "2" are added only when a reply-to name
        // is present.
        if (reply.replyToName!=null&&!"".equals(reply.replyToName)) {

            tv.append(" 回复 ");
            tv.append(Html.fromHtml("<a href='" + 2 + "'><u>" + TextUtils.htmlEncode(reply.replyToName) + "</u></a>"));
        }

        // The delete link is added only when the reply is flagged deletable and has a non-empty
        // replyID; otherwise just the content follows the names.
        if (reply.isDel && reply.replyID != null && !"".equals(reply.replyID)) {
            tv.append(" : ");
            tv.append(reply.content);
            tv.append("    ");

            tv.append(Html.fromHtml("<a href='delete'><u>删除</u></a>"));
        } else {
            tv.append(" : ");
            tv.append(reply.content);
        }
        //link必须要设置，否则无法响应点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The span rebuild below runs only when the TextView's text is Spannable; otherwise the
        // appended text is left as it is.
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            // The link spans are collected before the rebuild, because the new SpannableString is
            // made from the plain string and carries no spans. Their start and end offsets from sp
            // are then applied to style unchanged.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            //使用正则匹配图
            String zhengze = "f0[0-9]{2}|f10[0-7]";
            SpannableString style = null;
            // If the expression lookup throws any of these exceptions, style stays null and falls
            // back to the plain text below, so only the expressions are lost.
            try {
                style = ExpressionUtil.getExpressionString(context, text.toString(), zhengze);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
            if (style == null) {
                style = new SpannableString(text.toString());
            }
            for (URLSpan url : urls) {
                // Keeping the plain URLSpan would make a tap try to open its href as a link;
                // MyURLSpan handles the tap here instead.
                MyURLSpan myURLSpan = new MyURLSpan(reply, url.getURL());//替换为我们自己的MyURLSpan
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);
        }


        return convertView;
    }


    /**
     * One instance is made per link in each bind. It carries the reply and the href so that
     * drawing and clicks can tell the link kinds apart.
     */
    private class MyURLSpan extends ClickableSpan {
        private ClassSpaceReplyItem item;
        private String mUrl;

        MyURLSpan(ClassSpaceReplyItem item, String url) {
            this.item = item;
            mUrl = url;
        }

        /**
         * "time" links are drawn without underline in the time colour, "delete" links are
         * underlined in the sender colour, and all others, such as the name links "1" and "2", get
         * the sender colour without underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if ("time".equalsIgnoreCase(mUrl)) {//过滤时间
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.new_time_text_color));
            } else if ("delete".equalsIgnoreCase(mUrl)) {
                ds.setUnderlineText(true);
                ds.setColor(context.getResources().getColor(R.color.sender_text_color));
            } else {
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.sender_text_color));
            }


        }

        @Override
        public void onClick(View widget) {
            // Only the delete link acts; taps on the name links are consumed and do nothing.
            if ("delete".equalsIgnoreCase(mUrl)) {
                if (callback != null) {
                    callback.onReplyDeleteClick(item);
                }
            }
        }
    }


    /**
     * Shared by all MyURLSpan instances; while it is null, delete taps are ignored.
     */
    private Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        public void onReplyDeleteClick(ClassSpaceReplyItem item);
    }
}
