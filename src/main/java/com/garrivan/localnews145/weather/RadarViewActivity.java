/*
 * Shows a RadarView for a dom4j node passed in through mParam, titles the screen from that node,
 * and adds a refresh entry to the options menu. onCreate builds the view and calls setup, onPause
 * calls teardown, and the refresh item calls fetchPage directly. Every method calls Monitor.enter
 * with its own signature string first, then Monitor.returnInto or Monitor.libCall after each call
 * it makes. Each method body sits in a try whose catch rethrows any Throwable unchanged through
 * sneakyThrow.
 */
package com.garrivan.localnews145.weather;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telvarix.apex.debug.Debug;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.LocalNews;
import com.garrivan.localnews145.LocalNewsActivity;
import com.garrivan.localnews145.R;

import dynCG.Monitor;

import org.dom4j.Node;

public class RadarViewActivity extends LSNActivity {
	/**
	 * Assigned only in onCreate. onPause and onOptionsItemSelected dereference it, so they need
	 * onCreate to have got past the findViewById cast.
	 */
	private RadarView mRadarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The same signature string is passed to every later Monitor call in this method, each
			// time with a label naming the call that has just returned.
			Monitor.enter("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>");
			super.onCreate(savedInstanceState);
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"1414856667: returnInto after calling <com.garrivan.localnews145.LSNActivity: void onCreate(android.os.Bundle)>",
					null);
			
			// The type is checked before the object is fetched, so a parameter of the wrong kind
			// is flagged ahead of the Node cast below.
			ActivityParam.ParamType type = mParam.getType();
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"801166445: returnInto after calling <com.garrivan.localnews145.ActivityParam: com.garrivan.localnews145.ActivityParam$ParamType getType()>",
					null);
			
			Debug.ASSERT(ActivityParam.ParamType.NODE == type, "expected a node");
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"1084980779: returnInto after calling <com.telvarix.apex.debug.Debug: void ASSERT(boolean,java.lang.String)>",
					null);
			
			Object param = mParam.getObject();
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"717062255: returnInto after calling <com.garrivan.localnews145.ActivityParam: java.lang.Object getObject()>",
					null);
			// If the parameter holds anything other than a dom4j Node, this cast throws
			// ClassCastException, which the catch below rethrows.
			Node node = (Node) param;
			
			// The layout has to contain a RadarView with the id webview, because that view is
			// looked up and cast after this call.
			setContentView(R.layout.radar_view, R.layout.leaf_titlebar);
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"1885807542: returnInto after calling <com.garrivan.localnews145.LSNActivity: void setContentView(int,int)>",
					null);
			
			// valueOf evaluates the XPath "title" against the node. dom4j returns an empty string
			// when nothing matches, so the length check below also covers a node with no title
			// child.
			String title = node.valueOf("title");
			Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"1009842243: returnInto after calling <org.dom4j.tree.AbstractNode: java.lang.String valueOf(java.lang.String)>",
					null);
			
			int titleLength = title.length();
			Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"1129387232: returnInto after calling <java.lang.String: int length()>", null);
			
			// A String length is never negative, so this branch runs only for an empty title,
			// which falls back to the R.string.radar resource.
			if (titleLength <= 0) {
				Resources resources = getResources();
				Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
						"94802658: returnInto after calling <android.view.ContextThemeWrapper: android.content.res.Resources getResources()>",
						null);
				title = resources.getString(R.string.radar);
				Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
						"1687068331: returnInto after calling <android.content.res.Resources: java.lang.String getString(int)>",
						null);
			}
			
			setTitle(title);
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"646120143: returnInto after calling <com.garrivan.localnews145.LSNActivity: void setTitle(java.lang.String)>",
					null);
			
			View view = findViewById(R.id.webview);
			Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"1375947959: returnInto after calling <android.app.Activity: android.view.View findViewById(int)>",
					null);
			// Throws ClassCastException if the webview id belongs to some other view type.
			mRadarView = (RadarView) view;
			
			// setup receives this activity and the node. It has to follow setContentView, since
			// the view only exists once the layout is inflated.
			mRadarView.setup(this, node);
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onCreate(android.os.Bundle)>",
					"565298527: returnInto after calling <com.garrivan.localnews145.weather.RadarView: void setup(com.garrivan.localnews145.LSNActivity,org.dom4j.Node)>",
					null);
		} catch (Throwable thrown) {
			// sneakyThrow never returns. Writing throw here only lets the method end without a
			// return, and the original throwable, checked or not, propagates unchanged.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected void onPause() {
		try {
			Monitor.enter("<com.garrivan.localnews145.weather.RadarViewActivity: void onPause()>");
			super.onPause();
			Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: void onPause()>",
					"2083833844: returnInto after calling <android.app.Activity: void onPause()>", null);
			// This runs on every pause, not only when the activity finishes, and assumes
			// mRadarView was set by onCreate.
			mRadarView.teardown();
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void onPause()>",
					"1764463162: returnInto after calling <com.garrivan.localnews145.weather.RadarView: void teardown()>",
					null);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			Monitor.enter("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onOptionsItemSelected(android.view.MenuItem)>");
			int itemId = item.getItemId();
			Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onOptionsItemSelected(android.view.MenuItem)>",
					"1114540172: returnInto after calling <android.view.MenuItem: int getItemId()>", null);
			// Only refresh and options_info are handled here. Every other id falls through to
			// LSNActivity.
			switch (itemId) {
			case R.id.refresh:
				// Reloads the radar page at once. This is the same fetchPage that the
				// page-finished timer calls.
				mRadarView.fetchPage();
				Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onOptionsItemSelected(android.view.MenuItem)>",
						"777856574: returnInto after calling <com.garrivan.localnews145.weather.RadarView: void fetchPage()>",
						null);
				// Returning true marks the item as consumed, so the superclass never sees it.
				return true;
			case R.id.options_info:
				// The info screen is reached through the shared LocalNews instance's
				// LocalNewsActivity, which receives this activity as the caller.
				LocalNews localNews = LocalNews.getInstance();
				Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onOptionsItemSelected(android.view.MenuItem)>",
						"1348461019: returnInto after calling <com.garrivan.localnews145.LocalNews: com.garrivan.localnews145.LocalNews getInstance()>",
						null);
				LocalNewsActivity localNewsActivity = localNews.getLocalNewsActivity();
				Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onOptionsItemSelected(android.view.MenuItem)>",
						"1293352270: returnInto after calling <com.garrivan.localnews145.LocalNews: com.garrivan.localnews145.LocalNewsActivity getLocalNewsActivity()>",
						null);
				localNewsActivity.invokeInfo(this);
				Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onOptionsItemSelected(android.view.MenuItem)>",
						"489665972: returnInto after calling <com.garrivan.localnews145.LocalNewsActivity: void invokeInfo(android.app.Activity)>",
						null);
				return true;
			}
			
			boolean handled = super.onOptionsItemSelected(item);
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onOptionsItemSelected(android.view.MenuItem)>",
					"568916620: returnInto after calling <com.garrivan.localnews145.LSNActivity: boolean onOptionsItemSelected(android.view.MenuItem)>",
					null);
			// The superclass's answer is returned as is for ids this activity does not handle.
			return handled;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			Monitor.enter("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onPrepareOptionsMenu(android.view.Menu)>");
			// The superclass result is ignored. This method always returns true, which tells
			// Android to display the menu.
			super.onPrepareOptionsMenu(menu);
			Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onPrepareOptionsMenu(android.view.Menu)>",
					"1438387748: returnInto after calling <com.garrivan.localnews145.LSNActivity: boolean onPrepareOptionsMenu(android.view.Menu)>",
					null);
			
			// The item is given the R.id.refresh id, which onOptionsItemSelected switches on to
			// call fetchPage.
			MenuItem item = menu.add(Menu.NONE, R.id.refresh, Menu.NONE, R.string.refresh);
			Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onPrepareOptionsMenu(android.view.Menu)>",
					"426420288: returnInto after calling <android.view.Menu: android.view.MenuItem add(int,int,int,int)>",
					null);
			
			item.setIcon(R.drawable.ic_menu_refresh);
			Monitor.libCall("<com.garrivan.localnews145.weather.RadarViewActivity: boolean onPrepareOptionsMenu(android.view.Menu)>",
					"81797571: returnInto after calling <android.view.MenuItem: android.view.MenuItem setIcon(int)>",
					null);
			
			return true;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Android creates activities through this public no-argument constructor. All view and
	 * parameter setup waits for onCreate.
	 */
	public RadarViewActivity() throws Exception {
		super();
		Monitor.enter("<com.garrivan.localnews145.weather.RadarViewActivity: void <init>()>");
		Monitor.returnInto("<com.garrivan.localnews145.weather.RadarViewActivity: void <init>()>",
				"1640921686: returnInto after calling <com.garrivan.localnews145.LSNActivity: void <init>()>", null);
	}

	// Rethrows any throwable, including checked ones, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the throwable is thrown as it is. No
		// RuntimeException is ever actually returned.
		throw (T) thrown;
	}

}
