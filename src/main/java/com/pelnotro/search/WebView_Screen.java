package com.pelnotro.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnotro.R;

/**
 * Shows the page of the "url" extra (banner link) inside the app. A value without a scheme
 * gets "http://"; a null or empty value closes the screen. Back goes back in the page history
 * first.
 */
public class WebView_Screen extends Activity {
	private WebView _wvPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (url == null || url.trim().equalsIgnoreCase("")) {
			finish();
			return;
		}
		url = url.trim();
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		setContentView(R.layout.webview_screen);
		_wvPage = (WebView) findViewById(R.id.webviewscreen);
		_wvPage.getSettings().setJavaScriptEnabled(true);
		// links open in this view rather than in a browser
		_wvPage.setWebViewClient(new WebViewClient());
		_wvPage.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && _wvPage != null && _wvPage.canGoBack()) {
			_wvPage.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
