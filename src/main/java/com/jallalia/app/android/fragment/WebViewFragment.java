/*
 * Hosts one WebView as the fragment's whole view. setStartUrl must run before onCreateView for a
 * page to load, because the URL is read only while the view is built. refresh() reloads whatever
 * page is showing and does nothing before the view exists.
 */
package com.jallalia.app.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.util.MyHttpClient;

/**
 * A web page fragment: opens the start URL (its host reached through the server setting, as
 * every request of the older version); refresh() reloads it.
 */
public class WebViewFragment extends BaseFragment {

	public WebView webView;
	private String startUrl;

	public void setStartUrl(String startUrl) {
		this.startUrl = startUrl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is enabled, and a plain WebViewClient keeps link navigation inside this view
		// instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient());
		if (startUrl != null) {
			// The URL's scheme and host are replaced by the server setting before the page loads.
			webView.loadUrl(MyHttpClient.toServer(startUrl));
		}
		return webView;
	}

	public void refresh() {
		if (webView != null) {
			webView.reload();
		}
	}
}
