/*
 * Base FragmentActivity that removes the title bar, sends the back key through an overridable
 * hook, and reports each pause and resume to Umeng analytics and JPush.
 */
package com.jallalia.app.android.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

	protected BaseFragmentActivity activity;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Android requires window features to be requested before content is set, so subclasses
		// must call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
	}

	// 返回键的处理逻辑设置
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here. The activity finishes only when onBackKeyClicked
		// returns true, so a subclass returns false to stay open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean bol = onBackKeyClicked();
			if (bol) {
				activity.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 子界面使用的返回键的处理逻辑
	protected boolean onBackKeyClicked() {

		// By default back closes the activity.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(activity);
	}

	protected void clearFocus() {
		View focusView = this.getCurrentFocus();
		if (focusView != null) {
			focusView.clearFocus();
		}

	}

}
