package com.chinamobile.ots.videotest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

/**
 * Web page test fragment of the container (TESTTYPE_WEB): shows the current address in its
 * WebView and loads the next one it is given.
 */
public class WebViewTestActivity extends Fragment {
	private WebView webView = null;
	private boolean onResume = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new WebView is built each time the view is created, and it replaces the previous one.
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Loads currentURL as it is at view creation, so set it before the fragment is shown.
		webView.loadUrl(VideoTestSettings.currentURL);
		return webView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// isOnResume is true only between onResume and onPause.
		onResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		onResume = false;
	}

	public boolean isOnResume() {
		return onResume;
	}

	public void startWebViewAction(String url) {
		// webView is null until onCreateView has run. WebView calls must be made on the main
		// thread.
		webView.loadUrl(url);
	}
}
