/*
 * A loading indicator that hands showing and hiding to a LoadingDialogNew, built on the main
 * thread by a message posted from the constructor, or on first show if that message has not run
 * yet. The text from setLoadText is passed on each show. The Handler also cycles a dot label
 * through four strings on message 2, and MyThread posts that message every 500 ms.
 */
package com.jallalia.app.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

//自定义动画对话框
public class LoadingDialog {
	private Context context;// 上下文对象
	private Dialog dialog;// 弹出对话框
	private boolean isCancelable = false;// 是否可消失
	private ImageView img1, img2, img3;// 加载动画
	private String loadTextS = "加载中...";// 加载文字

	RelativeLayout layout;
	Animation operatingAnim1;
	Animation operatingAnim2;
	Thread thread;

	LoadingDialogNew mProgressDialog;

	private TextView loadText;
	private TextView loadDot;

	private String[] loadStrings = { "", ".", "..", "..." };
	private int index = 0;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				create();
				break;
			case 2:
				// The wrap check runs before the read, so index is always 0 to 3 when used: each
				// message shows the next of the four strings.
				if (index == 4)
					index = 0;
				loadDot.setText(loadStrings[index]);
				index++;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 此处不可使用getApplicationContext()，否则弹出dialog时报错
	 */
	public LoadingDialog(Context context) {
		super();
		this.context = context;
		handler.sendEmptyMessage(1);
	}

	public void setCancelable(boolean b) {
		isCancelable = b;
	}

	public void setLoadText(String text) {
		loadTextS = text;
	}

	private void create() {

		// create and showDialog both check for null, so only one LoadingDialogNew is built
		// whichever runs first.
		if (mProgressDialog == null)
			mProgressDialog = new LoadingDialogNew(context);
	}

	public class MyThread implements Runnable {
		@Override
		public void run() {
			// The loop has no exit; an interrupt is logged and the loop goes on, so the thread
			// never stops by itself.
			while (true) {
				try {
					int time = 500;
					Thread.sleep(time);
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 显示对话框
	 */
	public void showDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialogNew(context);
			mProgressDialog.showDialog(loadTextS);
		} else
			mProgressDialog.showDialog(loadTextS);
	}

	/* 主线程显示 */
	private Runnable showDialogRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Shows the dialog only when the Activity is not finishing, the dialog exists and
				// it is not already showing.
				if (!((Activity) context).isFinishing() && dialog != null) {
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void startAnim() {
		// Each animation starts only if it has been set.
		if (operatingAnim1 != null)
			img2.startAnimation(operatingAnim1);
		if (operatingAnim2 != null)
			img3.startAnimation(operatingAnim2);
	}

	/**
	 * 隐藏对话框
	 */
	public void hideDialog() {
		if (mProgressDialog != null)
			mProgressDialog.hideDialog();
	}
}
