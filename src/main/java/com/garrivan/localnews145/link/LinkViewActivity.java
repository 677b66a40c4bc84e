/*
 * Shows a web page in a LinkView. The page's URL comes in the FEED activity parameter; the intent
 * may add a title, a title bar layout, the link depth (how many links deep this page was opened)
 * and whether the tracking account and hierarchy follow the OEM type. LinkView tracks the page
 * view itself once the page has loaded.
 */
package com.garrivan.localnews145.link;

import android.content.Intent;
import android.os.Bundle;

import com.telvarix.apex.debug.Debug;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.R;

public class LinkViewActivity extends LSNActivity {
	private boolean mSetAccountAndHierarchy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.ASSERT(mParam.getType() == ActivityParam.ParamType.FEED, "expected a feed");
		String url = (String) mParam.getObject();

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		int titlebar = intent.getIntExtra("titlebar", R.layout.leaf_titlebar);
		int linkDepth = intent.getIntExtra("linkDepth", 0);
		mSetAccountAndHierarchy = intent.getBooleanExtra("setAccountAndHierarchyBasedOnOEMType", false);

		setContentView(R.layout.link_view, titlebar);
		if (StringUtils.isValidString(title))
			setTitle(title);
		setImpressionTitle(title);

		LinkView linkView = (LinkView) findViewById(R.id.linkview);
		linkView.setActivity(this, true);
		linkView.setLinkDepth(linkDepth);
		linkView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		if (mSetAccountAndHierarchy)
			setAccountAndHierarchyBasedOnOEMType();
		super.onResume();
	}
}
