/*
 * Shows a single-column screen: a back title that can be tapped, and a WebView filling the rest.
 * The url extra is passed through MyHttpClient.toServer before loading, and back presses walk the
 * page history first.
 */
package com.jallalia.app.android;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.util.MyHttpClient;

/**
 * A web page (extra "url") under a title bar (extra "title") with back; the page's host is reached
 * through the server setting like every request of the older version.
 */
public class HibirdActivity extends BaseFragmentActivity {

	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleText = new TextView(this);
		// A missing title shows as just the arrow.
		titleText.setText("< " + (getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title")));
		titleText.setPadding(20, 20, 20, 20);
		titleText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		root.addView(titleText);
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		String url = getIntent().getStringExtra("url");
		// Without a url extra, the WebView stays blank.
		if (url != null) {
			webView.loadUrl(MyHttpClient.toServer(url));
		}
	}

	@Override
	protected boolean onBackKeyClicked() {
		// Returns false after stepping back in page history and true once no history is left; what
		// each value triggers is decided by BaseFragmentActivity.
		if (webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return true;
	}
}
