/*
 * A WebView that shows the radar page for a map centre. setup reads the radar node's frame count,
 * frame delay and centre, and installs RadarView$1, which reloads the page frame after frame while
 * the view animates. A finger held on the view pans the map through RadarView$2, which runs every
 * 100 ms while the finger is down. The two reach this view through the static access$ methods.
 */
package com.garrivan.localnews145.weather;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.LocalWireless;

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
		setWebViewClient(new RadarView$1(this, activity));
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
			mDragTimer.schedule(new RadarView$2(this), 100, 100);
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

	static Handler access$000(RadarView view) {
		return view.mHandler;
	}

	static int access$100(RadarView view) {
		return view.mFrames;
	}

	static int access$200(RadarView view) {
		return view.mFrame;
	}

	static int access$300(RadarView view) {
		return view.mDelay;
	}

	static Date access$400(RadarView view) {
		return view.mLastFetch;
	}

	static TimerTask access$500(RadarView view) {
		return view.mReloadTask;
	}

	static TimerTask access$502(RadarView view, TimerTask task) {
		return view.mReloadTask = task;
	}

	static Timer access$600(RadarView view) {
		return view.mReloadTimer;
	}

	static Timer access$602(RadarView view, Timer timer) {
		// RadarView$1 makes a Timer for every reload; ending the one it replaces ends its thread.
		if (view.mReloadTimer != null)
			view.mReloadTimer.cancel();
		return view.mReloadTimer = timer;
	}

	static float access$700(RadarView view) {
		return view.mX;
	}

	static float access$800(RadarView view) {
		return view.mStartX;
	}

	static float access$900(RadarView view) {
		return view.mY;
	}

	static float access$1000(RadarView view) {
		return view.mStartY;
	}

	static void access$1100(RadarView view, float dx, float dy) {
		view.pan(dx, dy);
	}
}
