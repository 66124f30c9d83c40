/*
 * Shows an about screen whose version label joins a fixed app title with the version returned by
 * DeviceInfo.getVersion. The feedback area opens WebViewActivity with the URL from
 * RequestImpl.requestAboutUrl passed as the "StartUrl" extra, and the back label closes the
 * screen.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.util.DeviceInfo;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView backText;
	private View feedbackArea;
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
	}

	/**
	 * Must run after setContentView, because each findViewById looks in the layout inflated there.
	 */
	private void init() {
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(this);
		
		feedbackArea = activity.findViewById(R.id.feedbackArea);
		feedbackArea.setOnClickListener(this);
		
		versionText = activity.findViewById(R.id.versionText);
		versionText.setText("象牙塔学安格 v"+DeviceInfo.getVersion(activity)+"(Android)");
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in init, so clicks from any other
		// view do nothing.
		if ( v == feedbackArea ) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("StartUrl", RequestImpl.requestAboutUrl(activity));
			activity.startActivity(intent);
		} else if ( v == backText ) {
			activity.finish();
		}
	}
}
