/*
 * Lists replies, either all of them or, when collapsed, only the last three. Each row is one
 * TextView built from the reply's fields: sender, an optional " 回复 " plus target, " : ", the
 * content, then the time. Sender, target and time are inserted as HTML links whose href values are
 * markers. Those URLSpans are then swapped for MyURLSpan, which colours each link by its marker,
 * removes the underline, and only logs the marker on tap.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.Reply;
import com.jallalia.app.android.util.L;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * When false, getCount and getItem expose at most the last three replies.
	 */
	private boolean isExpand;
	private List<Reply> list;
	
	public ReplyAdapter(Context context){
		this.context = context;
		list = new ArrayList<Reply>();
	}
	
	public void setIsExpand(boolean isExpand){
		this.isExpand = isExpand;
	}
	
	public void setList(List<Reply> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		if(isExpand){
			return list.size();
		} else {
			// Collapsed mode caps the row count at three.
			return list.size() > 3 ? 3 : list.size();
		}
	}

	@Override
	public Reply getItem(int position) {
		if(isExpand){
			return list.get(position);
		} else {
			int count = list.size();
			// Collapsed rows map to the list's tail: with 5 replies, positions 0 to 2 read indices
			// 2 to 4. With three or fewer replies, positions map directly.
			return count > 3 ? list.get(count - 3 + position) : list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.activity_main_fragment_message_adapter_reply, null);
		}
		
		Reply reply = getItem(position);
		
		TextView tv = convertView.findViewById(R.id.text);
		// Clears the text because a recycled view still holds the previous reply.
		tv.setText("");
		// The href values '1', '2' and 'time' are only markers read by MyURLSpan: 'time' selects
		// the time colour, and any other marker selects the sender colour.
		tv.append(Html.fromHtml("<a href='1'><u>"+ reply.replyName +"</u></a>"));
		// The " 回复 " target part is added only when replyToName is neither null nor empty.
		if(reply.replyToName != null && !"".equals(reply.replyToName)){
			tv.append(" 回复 ");
			tv.append(Html.fromHtml("<a href='2'><u>"+ reply.replyToName +"</u></a>"));
		}
		tv.append(" : ");
		tv.append(reply.content);
		tv.append(" ");
		tv.append(Html.fromHtml("<a href='time'><u>"+ reply.time +"</u></a>"));
		
		// LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		CharSequence text = tv.getText();
		
		// Copies the text, clears every span (including the underline spans from the u tags), then
		// puts a MyURLSpan over each original URLSpan's range, so links keep their position but
		// use this adapter's colours.
		if (text instanceof Spannable) {
		    int end = text.length();
		    Spannable sp = (Spannable) text;
		    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
		    SpannableStringBuilder style = new SpannableStringBuilder(text);
		    style.clearSpans();//should clear old spans
		    for (URLSpan url : urls) {
		        MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
		        style.setSpan(myURLSpan, sp.getSpanStart(url),
		                sp.getSpanEnd(url),
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    }
		    tv.setText(style);
		}
		
		return convertView;
	}
	
	/**
	 * Styles and handles one link; mUrl holds the marker from the href, not an address.
	 */
	private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        	// The marker is matched without regard to case; any marker other than "time" gets the
        	// sender colour.
        	if("time".equalsIgnoreCase(mUrl)){
        		ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.new_time_text_color));
        	} else {
        		ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.sender_text_color));
        	}
        }

		@Override
		public void onClick(View widget) {
			// A tap only logs the marker with a leading slash; it does not navigate anywhere.
			L.e("url", "/" + mUrl);
		}
    }

}
