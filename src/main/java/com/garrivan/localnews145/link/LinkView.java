/*
 * A WebView for in-app links that runs JavaScript, shows a loading dialog per page and sends some
 * links to native screens instead. setActivity installs a client and a touch listener that share
 * the flag fields: a touch marks the page as user-driven, so with spawning on, a later link
 * opens in a LinkViewActivity one depth deeper instead of here. The first finished load either pushes the page title
 * through InnerJS or tracks the impression directly, then clears history once if asked.
 */
package com.garrivan.localnews145.link;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.LSNWebViewClient;
import com.garrivan.localnews145.LocalNews;
import com.garrivan.localnews145.LocalWireless;
import com.garrivan.localnews145.R;
import com.garrivan.localnews145.news.MovieViewActivity;
import com.garrivan.localnews145.slideshow.SlideshowActivity;

import java.util.List;

import org.dom4j.Document;

public class LinkView extends WebView {
	protected LSNActivity mActivity;
	private final Handler mHandler;
	private final InnerJS mJSI;
	/**
	 * Set true by any touch and reset at every page start, so loads before the user touches the
	 * page never spawn a new activity.
	 */
	private boolean mPageTouched;
	private boolean mSpawnActivity;
	/**
	 * Never reset, so the title push and tracking happen at most once per view.
	 */
	private boolean mTitleLoaded;
	private int mLinkDepth;
	private boolean mWantsClearHistory;

	public LinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mHandler = new Handler();
		this.mJSI = new InnerJS();
	}

	public LinkView(LSNActivity activity) {
		super(activity);
		this.mHandler = new Handler();
		this.mJSI = new InnerJS();
		// Views built this way never spawn activities for followed links.
		setActivity(activity, false);
	}

	public void setActivity(final LSNActivity activity, boolean spawnActivity) {
		this.mActivity = activity;
		this.mActivity.setCurrentWebView(this);
		this.mSpawnActivity = spawnActivity;
		activity.setDontTrackWhenViewAppears(true);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new LSNWebViewClient(this.mActivity) {
			private ProgressDialog mDialog;

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is null on repeat finish callbacks, so only the first one after a
				// start does any work.
				if (this.mDialog != null) {
					this.mDialog.dismiss();
					this.mDialog = null;
					if (!LinkView.this.mTitleLoaded) {
						LinkView.this.mTitleLoaded = true;
						if (LinkView.this.mLinkDepth > 0) {
							// Read the page title back from the loaded page
							LinkView.this.mJSI.report(view.getTitle());
						} else {
							LinkView.this.trackDorrivan();
						}
					}
					// Clearing after the load makes the newly loaded page the bottom of the back
					// history.
					if (LinkView.this.mWantsClearHistory) {
						LinkView.this.clearHistory();
						LinkView.this.mWantsClearHistory = false;
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LinkView.this.mPageTouched = false;
				// Redirects call this again before finishing; the guard keeps one dialog instead
				// of stacking them.
				if (this.mDialog == null) {
					this.mDialog = new ProgressDialog(activity);
					this.mDialog.setMessage(activity
							.getString(R.string.loading));
					this.mDialog.show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (super.shouldOverrideUrlLoading(view, url)) {
					return true;
				}
				// Video links go to MovieViewActivity; the URL travels through the shared
				// LocalNews parameter, not the intent.
				if (url.endsWith(".3gp")) {
					Intent intent = new Intent(LinkView.this.mActivity,
							MovieViewActivity.class);
					intent.putExtra("param_source", "LocalNewsActivity");
					LocalNews.getInstance().setActivityParam(
							new ActivityParam(ActivityParam.ParamType.FEED, url));
					LinkView.this.mActivity.startActivity(intent);
					return true;
				}
				if (!url.contains("slideshow.jsp")) {
					if ((!LinkView.this.mSpawnActivity)
							|| (!LinkView.this.mPageTouched)) {
						// Returning false keeps loading the link in this view.
						return false;
					}
					LocalNews.getInstance().setActivityParam(
							new ActivityParam(ActivityParam.ParamType.FEED, url));
					Intent intent = new Intent(LinkView.this.mActivity,
							LinkViewActivity.class);
					intent.putExtra("title", LinkView.this.getTitle());
					intent.putExtra("linkDepth",
							1 + LinkView.this.mLinkDepth);
					LinkView.this.mActivity.startActivity(intent);
					// Returning true keeps this view on its page while the new activity opens the
					// link.
					return true;
				}
				// The slideshow URL is read as a feed and its /lsn/site children become the
				// slideshow nodes; the link is consumed even when no document comes back.
				Document document = LocalWireless.getInstance().readFeed(url,
						null);
				if (document != null) {
					List nodes = document.selectNodes("/lsn/site/*");
					Intent intent = new Intent(LinkView.this.mActivity,
							SlideshowActivity.class);
					intent.putExtra("param_source", "LocalNewActivity");
					LocalNews.getInstance().setActivityParam(
							new ActivityParam(ActivityParam.ParamType.NODES, nodes));
					LinkView.this.mActivity.startActivity(intent);
				}
				return true;
			}
		});
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LinkView.this.mPageTouched = true;
				// Returning false leaves normal touch handling to the WebView.
				return false;
			}
		});
	}

	public void setLinkDepth(int linkDepth) {
		this.mLinkDepth = linkDepth;
	}

	public void setWantsClearHistory() {
		this.mWantsClearHistory = true;
	}

	public void trackDorrivan() {
		this.mActivity.getDorrivan().pageName = this.mActivity
				.getImpressionTitle();
		this.mActivity.getDorrivan().prop4 = this.mActivity
				.getImpressionTitle();
		this.mActivity.getDorrivan().track();
	}

	class InnerJS {
		InnerJS() {
		}

		/**
		 * Work is posted to mHandler, so pushTitle and tracking run on the handler's thread; an
		 * invalid title is skipped but tracking still runs.
		 */
		public void report(final String title) {
			LinkView.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (StringUtils.isValidString(title)) {
						LinkView.this.mActivity.pushTitle(title);
					}
					LinkView.this.trackDorrivan();
				}
			});
		}
	}
}
