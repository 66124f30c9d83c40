/*
 * A photo source picker: a full-screen translucent dialog with camera, choose and cancel buttons,
 * opened and closed with animations on its content and background areas. The constructor only
 * posts a message to a main-thread handler, and the dialog is built in create() when that message
 * runs, so dialog is null until then. showDialog also posts to the same handler, so a show
 * requested after construction runs after create. Camera and choose taps are forwarded to the
 * Callback, while cancel and the back key run the animated hide.
 */
package com.jallalia.app.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.jallalia.app.android.R;

public class PhotoSelectDialog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;

	private View bgArea;
	private View contentArea;
	private Button cameraBtn;
	private Button chooseBtn;
	private Button cancelBtn;

	private Callback callback;

	/**
	 * Bound to the main looper, so create and the show and hide work run on the UI thread
	 * whichever thread builds this object; message 1 is the only one handled.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				create();
				break;
			}
		};
	};

	public PhotoSelectDialog(Context context) {
		this.context = context;
		// Defers creation: until message 1 is handled, dialog and the view fields stay null.
		handler.sendEmptyMessage(1);
	}

	private void create() {
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Not cancelable, so back does not simply close the window; the key listener below turns
		// it into the animated hide.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_photo_select);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// 当系统中back按钮按下时
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				boolean isBack = false;
				// Only back is consumed: returning true stops the dialog's default handling, and
				// every other key falls through with false.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hideDialog();
					isBack = true;
				}
				return isBack;
			}
		});
		
		bgArea = dialog.findViewById(R.id.bgArea);
		contentArea = dialog.findViewById(R.id.contentArea);
		cameraBtn = dialog.findViewById(R.id.cameraBtn);
		chooseBtn = dialog.findViewById(R.id.chooseBtn);
		cancelBtn = dialog.findViewById(R.id.cancelBtn);

		cameraBtn.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	private Runnable showDialogRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The context must be an Activity; the show is skipped once the Activity is
				// finishing.
				if (!((Activity) context).isFinishing()) {
					if (dialog != null && !dialog.isShowing()) {
						Animation animOpen = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_pic_select_dialog_open);
						Animation bgAnimOpen = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_pic_select_dialog_bg_open);
						// The open animations start on the content and background just before the
						// window appears.
						contentArea.startAnimation(animOpen);
						bgArea.startAnimation(bgAnimOpen);
						dialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Runnable hideDialogRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void showDialog(){
		if (!((Activity) context).isFinishing()) {
			handler.post(showDialogRunnable);
		}
	}
	
	public void hideDialog() {
		// Drops a queued show first, so calling hideDialog right after showDialog stops the
		// pending open.
		handler.removeCallbacks(showDialogRunnable);
		if (!((Activity) context).isFinishing()) {
			try {
				if (dialog != null && dialog.isShowing()) {
					if (!((Activity) context).isFinishing()) {
						Animation animClose = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_pic_select_dialog_close);
						Animation bgAnimClose = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_pic_select_dialog_bg_close);
						// The dismissal waits 200 ms so the close animations started just below
						// can play before the window goes.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 200);
						contentArea.startAnimation(animClose);
						bgArea.startAnimation(bgAnimClose);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Reports false until create has run. When not showing, it also removes any queued show, so
	 * checking isShowing can cancel a pending showDialog.
	 */
	public boolean isShowing() {
		boolean flag = false;
		if (dialog != null) {
			flag = dialog.isShowing();
		}
        if(!flag){
        	handler.removeCallbacks(showDialogRunnable);
        }
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Cancel hides the dialog. Camera and choose only notify the callback and leave the dialog
		// open; if no callback is set, they do nothing.
		if (v == cancelBtn) {
            hideDialog();
		} else if (v == cameraBtn) {
			if (callback != null) {
				callback.onCameraBtnClicked();
			}
		} else if (v == chooseBtn) {
			if (callback != null) {
				callback.onChooseBtnClicked();
			}
		}
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Called on the main thread from onClick; neither call hides the dialog.
	 */
	public interface Callback {
		public void onCameraBtnClicked();

		public void onChooseBtnClicked();
	}

}
