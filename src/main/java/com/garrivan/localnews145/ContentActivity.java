/*
 * The home screen: the selected station's main category, shown by a CategoryListController. When
 * the options screen returns after a station was chosen, the home is built again for it.
 */
package com.garrivan.localnews145;

import android.content.Intent;
import android.os.Bundle;

public class ContentActivity extends LSNActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash, R.layout.leaf_titlebar);
		showMainCategory();
	}

	@Override
	protected void onResume() {
		// The controller tracks the page view once its feed is shown.
		setDontTrackWhenViewAppears(true);
		super.onResume();
		setDontTrackWhenViewAppears(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.PICK_STATION_REQUEST && resultCode == RESULT_OK) {
			mControllerStack.clear();
			showMainCategory();
		}
	}

	private void showMainCategory() {
		LocalWireless wireless = LocalWireless.getInstance();
		String name = (String) ln.getCurrentStationPreset().get("name");
		String feed = String.format("%s/?feed=main&sid=%d", wireless.getWAPService(), wireless.getContentProvider().getSiteID());
		setTitle(name);
		pushController(new CategoryListController(this, new Category(feed, name)));
	}
}
