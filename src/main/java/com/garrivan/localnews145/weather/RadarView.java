/*
 * A WebView that shows the radar page for a map centre. setup reads the radar node's frame count,
 * frame delay and centre, and installs a ReloadClient, which reloads the page frame after frame while
 * the view animates. A finger held on the view pans the map through a DragTask, which runs every
 * 100 ms while the finger is down.
 */
package com.garrivan.localnews145.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.LocalWireless;
import com.garrivan.localnews145.R;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Node;

public class RadarView extends WebView {
	private final Handler mHandler;
	private int mFrames;
	private int mFrame;
	private int mDelay;
	private double mLatitude;
	private double mLongitude;
	private Date mLastFetch;
	private TimerTask mReloadTask;
	private Timer mReloadTimer;
	private Timer mDragTimer;
	private float mX;
	private float mStartX;
	private float mY;
	private float mStartY;

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler = new Handler();
	}

	public void setup(LSNActivity activity, Node node) {
		mFrames = node.numberValueOf("@frames").intValue();
		mDelay = node.numberValueOf("@delay").intValue();
		mLatitude = node.numberValueOf("@lat").doubleValue();
		mLongitude = node.numberValueOf("@long").doubleValue();
		// fetchPage advances before loading, so the first page shown is frame 0.
		mFrame = mFrames > 0 ? mFrames - 1 : 0;
		setWebViewClient(new ReloadClient(this, activity));
		getSettings().setJavaScriptEnabled(true);
		fetchPage();
	}

	public void fetchPage() {
		if (mFrames > 0)
			mFrame = (mFrame + 1) % mFrames;
		mLastFetch = new Date();
		String wap = LocalWireless.getInstance().getWAPService();
		loadUrl(String.format(Locale.US, "%s/radar.jsp?frame=%d&lat=%f&long=%f", wap, mFrame, mLatitude, mLongitude));
	}

	public void teardown() {
		if (mReloadTask != null)
			mReloadTask.cancel();
		if (mReloadTimer != null)
			mReloadTimer.cancel();
		stopDrag();
		stopLoading();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = mX = event.getX();
			mStartY = mY = event.getY();
			stopDrag();
			mDragTimer = new Timer();
			mDragTimer.schedule(new DragTask(this), 100, 100);
			break;
		case MotionEvent.ACTION_MOVE:
			mX = event.getX();
			mY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	private void stopDrag() {
		if (mDragTimer != null) {
			mDragTimer.cancel();
			mDragTimer = null;
		}
	}

	private void pan(float dx, float dy) {
		// A finger held still asks for no move, so the page is not fetched again.
		if (dx == 0 && dy == 0)
			return;
		mLongitude -= dx;
		mLatitude += dy;
		fetchPage();
	}

	/**
	 * Drives a RadarView's page loads. It shows a progress dialog while a page starts loading, but
	 * only when mFrames is 0. When a page finishes loading and mFrames is positive, it
	 * schedules a new fetchPage on a fresh Timer. The dialog field is shared by onPageStarted and
	 * onPageFinished.
	 */
	static class ReloadClient extends WebViewClient {
		private ProgressDialog mDialog;
		final RadarView radarView;
		final Context context;

		ReloadClient(RadarView radarView, final Context context) {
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
		
			if (0 < radarView.mFrames) {
				// Schedule the timer to reload the contents of the page
				long interval;
				// When mFrame equals mFrames minus one, the wait is a fixed 1500 ms. Otherwise it is
				// mDelay times 10, so 40 gives 400 ms.
				if ((radarView.mFrame == radarView.mFrames - 1)) {
					interval = 1500;
				}
				else {
					interval = radarView.mDelay * 10;
				}
			
				long msec = interval;
				// Do not overlap the requests
				{
					long now = new Date().getTime();
					long last = radarView.mLastFetch.getTime();
					// The wait counts from the time in mLastFetch. If 400 ms are wanted and 150 have
					// passed, msec becomes 250. Once the whole interval has passed, it drops to 10 ms.
					if (now - last < msec) msec -= now - last;
					else msec = 10;
				}
			
				if (null != radarView.mReloadTask) {
				
					// Cancelling first keeps only one reload pending.
					radarView.mReloadTask.cancel();
				}
			
				radarView.mReloadTask = new TimerTask() {
					public void run() {
						// The task runs on the Timer's thread, so fetchPage is posted to the view's
						// handler.
						radarView.mHandler.post(new Runnable() {
							public void run() {
								radarView.fetchPage();
							}
						});
					}
				};
			
				// A Timer is made for every reload; ending the one it replaces ends its thread.
				if (null != radarView.mReloadTimer) radarView.mReloadTimer.cancel();
				radarView.mReloadTimer = new Timer();
			
				radarView.mReloadTimer.schedule(radarView.mReloadTask, msec);
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (0 == radarView.mFrames) {
				if (mDialog == null) {
					mDialog = new ProgressDialog(context);
					mDialog.setMessage(context.getString(R.string.loading));
				
					mDialog.show();
				}
			}
		}

	}

	/**
	 * A timer task that posts to the RadarView's handler. It scales two coordinate
	 * differences by 2.5/500 (100 becomes 0.5) and passes them to pan.
	 */
	static class DragTask extends TimerTask {
		final RadarView radarView;

		DragTask(RadarView radarView) {
			super();
			this.radarView = radarView;
		}

		public void run() {
			radarView.mHandler.post(new Runnable() {
				public void run() {
					float dx = (radarView.mX - radarView.mStartX) * 2.5f / 500f;
					float dy = (radarView.mY - radarView.mStartY) * 2.5f / 500f;
				
					radarView.pan(dx, dy);
				}
			});
		}

	}
}
