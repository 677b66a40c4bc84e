/*
 * Drives a RadarView's page loads. It shows a progress dialog while a page starts loading, but
 * only when RadarView.access$100 is 0. When a page finishes loading and access$100 is positive, it
 * schedules a new fetchPage on a fresh Timer. The dialog field is shared by onPageStarted and
 * onPageFinished.
 */
package com.garrivan.localnews145.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrivan.localnews145.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class RadarView$1 extends WebViewClient {
	private ProgressDialog mDialog;
	final RadarView radarView;
	final Context context;

	RadarView$1(RadarView radarView, final Context context) {
		super();
		this.radarView = radarView;
		this.context = context;
	}

	public void onPageFinished(final WebView view, final String url) {
		// Clearing the field lets onPageStarted create a new dialog for the next load.
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		super.onPageFinished(view, url);
		
		if (0 < RadarView.access$100(radarView)) {
			// Schedule the timer to reload the contents of the page
			long interval;
			// When access$200 equals access$100 minus one, the wait is a fixed 1500 ms. Otherwise
			// it is access$300 times 10, so 40 gives 400 ms.
			if ((RadarView.access$200(radarView) == RadarView.access$100(radarView) - 1)) {
				interval = 1500;
			}
			else {
				interval = RadarView.access$300(radarView) * 10;
			}
			
			long msec = interval;
			// Do not overlap the requests
			{
				long now = new Date().getTime();
				long last = RadarView.access$400(radarView).getTime();
				// The wait counts from the time in access$400. If 400 ms are wanted and 150 have
				// passed, msec becomes 250. Once the whole interval has passed, it drops to 10 ms.
				if (now - last < msec) msec -= now - last;
				else msec = 10;
			}
			
			if (null != RadarView.access$500(radarView)) {
				
				// Cancelling first keeps only one reload pending.
				RadarView.access$500(radarView).cancel();
			}
			
			RadarView.access$502(radarView, new TimerTask() {
				public void run() {
					// The task runs on the Timer's thread, so fetchPage is posted to the handler
					// from access$000.
					RadarView.access$000(radarView).post(new Runnable() {
						public void run() {
							radarView.fetchPage();
						}
					});
				}
			});
			
			RadarView.access$602(radarView, new Timer());
			
			RadarView.access$600(radarView).schedule(RadarView.access$500(radarView), msec);
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (0 == RadarView.access$100(radarView)) {
			if (mDialog == null) {
				mDialog = new ProgressDialog(context);
				mDialog.setMessage(context.getString(R.string.loading));
				
				mDialog.show();
			}
		}
	}

}
