/*
 * The launcher. It makes the app-wide LocalNews, LocalWireless and LocationLookup, becomes the
 * bottom of LocalNews's activity stack, loads the preferences, shows the splash and starts the home
 * screen. It finishes when the home screen does. invokeInfo opens the options screen from any
 * activity.
 */
package com.garrivan.localnews145;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import com.telvarix.android.gps.LocationLookup;

public class LocalNewsActivity extends Activity {
	private static final int HOME_REQUEST = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screens read their feeds on the UI thread, which the platform refuses unless allowed.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		LocalNews ln = new LocalNews(this);
		new LocalWireless(this);
		new LocationLookup(this);
		ln.setActivity(this);
		ln.loadPreferences();
		setContentView(R.layout.splash);
		startActivityForResult(new Intent(this, ContentActivity.class), HOME_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == HOME_REQUEST)
			finish();
	}

	public void invokeInfo(Activity activity) {
		activity.startActivityForResult(new Intent(activity, SettingsActivity.class), Constants.PICK_STATION_REQUEST);
	}
}
