/*
 * Lists the flights that a flight search found: the results category's list, shown by a
 * CategoryListController under the flight title bar.
 */
package com.garrivan.localnews145.flight;

import android.os.Bundle;

import com.telvarix.apex.debug.Debug;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.Category;
import com.garrivan.localnews145.CategoryListController;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.R;

public class FlightResultsActivity extends LSNActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.ASSERT(mParam.getType() == ActivityParam.ParamType.CATEGORY, "Expected category");
		Category category = (Category) mParam.getObject();

		setContentView(R.layout.splash, R.layout.flight_titlebar);
		setTitle(category.getTitle());

		pushController(new CategoryListController(this, category));
	}

	@Override
	protected void onResume() {
		// The controller tracks the page view once its list is shown.
		setDontTrackWhenViewAppears(true);
		super.onResume();
		setDontTrackWhenViewAppears(false);
	}
}
