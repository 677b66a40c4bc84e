/*
 * The web client of the app's web views, made with the activity that shows them. Links that are
 * not web pages (mail, phone) are handed to the system; web links load in the view.
 */
package com.garrivan.localnews145;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LSNWebViewClient extends WebViewClient {
	protected final LSNActivity mActivity;

	public LSNWebViewClient(LSNActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:") || url.startsWith("tel:")) {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		return false;
	}
}
