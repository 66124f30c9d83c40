/*
 * Shows the service-terms page in a WebView with a tick box the user can toggle, starting from the
 * "Confirmed" extra. On leaving, it returns the box's current state as "Confirmed" with result
 * code 1.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.util.MyHttpClient;

public class ConfirmActivity extends BaseFragmentActivity
{
	private TextView backText;
	private WebView webView;
	private View confirmArea;
	private ImageView checkImg;
	private boolean confirmed;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		Intent intent = getIntent();
		if (intent != null)
		{
			confirmed = intent.getBooleanExtra("Confirmed", false);
		}
		init();
	}

	private void init()
	{
		webView = activity.findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Links are loaded in this same WebView rather than being handed to another app.
				webView.loadUrl(url);
				return false;
			}
		});

		WebSettings ws = webView.getSettings();
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(false);
		webView.loadUrl(MyHttpClient.toServer("http://school-portal.example/schoolApi/serviceTerms.html"));

		confirmArea = activity.findViewById(R.id.confirmArea);
		checkImg = activity.findViewById(R.id.checkImg);
		// The tick box starts from the state the caller passed in, so reopening the screen keeps
		// an earlier confirmation.
		checkImg.setSelected(confirmed);
		confirmArea.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				checkImg.setSelected(!checkImg.isSelected());
			}
		});

		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackKeyClicked();
			}
		});
	}

	@Override
	protected boolean onBackKeyClicked()
	{
		// Every exit path comes through here, so the caller always receives result 1 with the
		// current tick state, whether ticked or not.
		Intent data = new Intent();
		data.putExtra("Confirmed", checkImg.isSelected());
		activity.setResult(1, data);
		activity.finish();
		return false;
	}
}
