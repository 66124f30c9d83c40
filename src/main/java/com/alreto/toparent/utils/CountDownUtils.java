/*
 * CountDownTimer that turns a Button into a skip countdown and hides it when time runs out. Each
 * tick rewrites the button text as "跳过(N 秒)". onFinish calls the listener, then hides the button.
 * The caller must still call start().
 */
package com.alreto.toparent.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

/**
 * desciption：倒计时的工具类
 */

public class CountDownUtils extends CountDownTimer {
    private Button mTextView;

    public CountDownUtils(Button textView, long millisInFuture, long countDownInterval,onChangeListener listener) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        this.listener = listener;
    }

    private onChangeListener listener;

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 4999 ms left shows "4 秒".
        mTextView.setText(millisUntilFinished / 1000 + " 秒");
        SpannableString ss = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        ss.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText("跳过" + "(" + ss + ")");
    }

    @Override
    public void onFinish() {
        // The listener runs before the button is hidden. A null listener throws here.
        listener.onFinishCount();
        mTextView.setVisibility(View.GONE);
    }

    public interface onChangeListener{
        void onFinishCount();
    }
}
