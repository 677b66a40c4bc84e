/*
 * Base of every screen. onCreate takes the activity parameter that the launching screen left on
 * LocalNews and pushes this activity on LocalNews's stack; onDestroy pops it. It keeps the page-view
 * tracker, a custom title bar, the impression title that a page view is tracked under, the current
 * web view (back goes back in its history first) and the options menu: refresh through the current
 * controller, options through LocalNewsActivity.invokeInfo, and pop to root through LocalNews.
 */
package com.garrivan.localnews145;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivan.android.AppMeasurement;
import com.telvarix.android.navigation.NavigationActivity;
import com.telvarix.android.navigation.NavigationController;

import java.util.Locale;

import org.dom4j.Element;

public class LSNActivity extends NavigationActivity {
	protected ActivityParam mParam;
	protected LocalNews ln;
	private AppMeasurement mDorrivan;
	private String mImpressionTitle;
	private boolean mDontTrackWhenViewAppears;
	private WebView mCurrentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ln = LocalNews.getInstance();
		mParam = ln.getActivityParam();
		ln.pushActivity(this);
		mDorrivan = new AppMeasurement(getString(R.string.tracking_server), ln.getPlatform());
		setAccountAndHierarchyBasedOnOEMType();
	}

	@Override
	protected void onDestroy() {
		ln.popActivity();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mDontTrackWhenViewAppears)
			viewDidAppear();
	}

	public AppMeasurement getDorrivan() {
		return mDorrivan;
	}

	public void setContentView(int layout, int titlebar) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titlebar);
	}

	public void setTitle(String title) {
		super.setTitle(title);
		TextView view = (TextView) findViewById(R.id.view_title);
		if (view != null)
			view.setText(title);
		if (mImpressionTitle == null)
			mImpressionTitle = title;
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	public void pushTitle(String title) {
		setTitle(title);
		setImpressionTitle(title);
	}

	public String getImpressionTitle() {
		return mImpressionTitle;
	}

	public void setImpressionTitle(String title) {
		mImpressionTitle = title;
	}

	public void setDontTrackWhenViewAppears(boolean dontTrack) {
		mDontTrackWhenViewAppears = dontTrack;
	}

	public void viewDidAppear() {
		mDorrivan.pageName = mImpressionTitle;
		mDorrivan.prop4 = mImpressionTitle;
		mDorrivan.track();
	}

	public void setCurrentWebView(WebView webView) {
		mCurrentWebView = webView;
	}

	// No ad service is rebuilt here: the feed's ad markup is not shown.
	public void setupAdBanners(Element root) {
	}

	public void setBarGradient(int id, Drawable gradient) {
		findViewById(id).setBackgroundDrawable(gradient);
	}

	public void setAccountAndHierarchyBasedOnOEMType() {
		mDorrivan.account = "lsn" + ln.getOEMType().name().toLowerCase(Locale.US);
		mDorrivan.hier1 = Constants.DORRIVAN_DEFAULT_HIERARCHY;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentWebView != null && mCurrentWebView.canGoBack()) {
			mCurrentWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		NavigationController controller = currentController();
		if (controller != null && controller.hasRefresh())
			menu.add(Menu.NONE, Constants.MENU_REFRESH, Menu.NONE, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		menu.add(Menu.NONE, Constants.MENU_SETTINGS, Menu.NONE, R.string.options).setIcon(R.drawable.ic_menu_preferences);
		if (!ln.isContentActivity())
			menu.add(Menu.NONE, Constants.MENU_POP_TO_ROOT, Menu.NONE, R.string.pop_to_root).setIcon(R.drawable.home);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Constants.MENU_REFRESH:
			currentController().refresh();
			return true;
		case Constants.MENU_SETTINGS:
			ln.getLocalNewsActivity().invokeInfo(this);
			return true;
		case Constants.MENU_POP_TO_ROOT:
			ln.popToRootActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
