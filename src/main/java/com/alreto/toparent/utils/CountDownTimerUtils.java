/*
 * Drives a TextView from CountDownTimer callbacks. Each tick disables it and shows the whole
 * seconds left, and the finish callback restores the retry text and re-enables it; callers begin
 * with start().
 */
package com.alreto.toparent.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get code" button after an SMS code was requested: the button is disabled
 * and shows the seconds left, then offers to send again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division truncates: 59,800 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
    }
}
