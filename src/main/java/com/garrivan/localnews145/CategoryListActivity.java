/*
 * Shows one category's contents: it takes the Category from the activity parameter, titles the
 * screen with it, and hands the list display to a CategoryListController.
 */
package com.garrivan.localnews145;

import android.os.Bundle;

import com.telvarix.apex.debug.Debug;

public class CategoryListActivity extends LSNActivity {

	public CategoryListActivity() {
		super();
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast below relies on this; any other parameter type would fail the cast.
		Debug.ASSERT(mParam.getType() == ActivityParam.ParamType.CATEGORY, "Expected category");
		Category category = (Category) mParam.getObject();
		
		setContentView(R.layout.splash, R.layout.leaf_titlebar);
		setTitle(category.getTitle());
		
		CategoryListController controller = new CategoryListController(this, category);
		pushController(controller);
	}
	
	@Override
	protected void onResume() {
		// The flag is raised only while super.onResume runs, so that resume pass is not tracked as
		// a view appearance, then cleared for later appearances.
		setDontTrackWhenViewAppears(true);
		super.onResume();
		setDontTrackWhenViewAppears(false);
	}
}
