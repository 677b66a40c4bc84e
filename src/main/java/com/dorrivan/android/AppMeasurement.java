/*
 * The page-view tracker that an activity keeps: the app sets the account, hierarchy, page name,
 * page URL and two props, then track() builds the hit's URL from them and sends it through Request
 * on a background thread.
 */
package com.dorrivan.android;

import java.net.URLEncoder;
import java.util.Locale;

public class AppMeasurement {
	public String account;
	public String hier1;
	public String pageName;
	public String pageURL;
	public String prop4;
	public String prop6;

	private final String mTrackingServer;
	private final String mUserAgent;

	public AppMeasurement(String trackingServer, String userAgent) {
		mTrackingServer = trackingServer;
		mUserAgent = userAgent;
	}

	public void track() {
		final String url = String.format("%s?account=%s&pageName=%s&pageURL=%s&hier1=%s&prop4=%s&prop6=%s",
				mTrackingServer, encode(account), encode(pageName), encode(pageURL), encode(hier1),
				encode(prop4), encode(prop6));
		new Thread(new Runnable() {
			public void run() {
				try {
					new Request(url, mUserAgent, Locale.getDefault().toString(), url.startsWith("https:")).send();
				} catch (Exception e) {
					// a failed report is dropped
				}
			}
		}).start();
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
