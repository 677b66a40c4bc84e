/*
 * Renders section header rows from an Array of Dictionary entries, one per position. Each row
 * shows the section title with an optional hex text color and a gradient background from the
 * content provider. A section with a more_title also gets a button that opens CategoryListActivity
 * for the section's more_feed. getView records each title's feed in mFeeds, and the click listener
 * reads it back.
 */
package com.garrivan.localnews145;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvarix.apex.collections.Array;
import com.telvarix.apex.collections.Dictionary;
import com.telvarix.apex.ui.HNColor;
import com.telvarix.apex.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class CategorySectionAdapter extends ArrayAdapter<String>  {

	private final LSNActivity mActivity;
	private final Array mSections;
	/**
	 * Maps section title to its more_feed. It is written each time a button row is bound and read
	 * at click time, so duplicate titles share the feed stored last.
	 */
	private final Map<String, String> mFeeds;

	public CategorySectionAdapter(LSNActivity activity, Array sections) {
		// ArrayAdapter inflates category_separator and puts the String item into R.id.title.
		super(activity, R.layout.category_separator, R.id.title);
		mFeeds = new LinkedHashMap<String, String>();
		mActivity = activity;
		mSections = sections;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Dictionary section = (Dictionary) mSections.getObjectAtIndex(position);
		String title = (String) section.getObjectForKey("title");
		
		// Each untitled section gets a blank row of its own, since a list can show one view in one
		// place only.
		if (StringUtils.isValidString(title) == false) {
			return new View(mActivity);
		}
		
		// A recycled blank view has no separator layout, so it is discarded and super inflates a
		// real row instead of searching the blank view for R.id.title.
		if (convertView != null && convertView.findViewById(R.id.title) == null) {
			convertView = null;
		}
		
		// The title text set here comes from the adapter's own String item at this position, not
		// from the section dictionary.
		convertView = super.getView(position, convertView, parent);
		
		// *** Title ***
		String titleColor = (String) section.getObjectForKey("textcolor");
		
		TextView titleText = (TextView) convertView.findViewById(R.id.title);
		if (StringUtils.isValidString(titleColor) == true) {
			titleText.setTextColor(HNColor.getColorFromHexString(titleColor).toNativeColor());			
		} else {
			// A recycled row drops the color of the section it showed before for the layout's white.
			titleText.setTextColor(Color.WHITE);
		}
		
		// *** Background ***
		Drawable background = Theme.newStartColorGradient(LocalWireless.getInstance().getContentProvider().getTableSectionBG()); 
		convertView.setBackgroundDrawable(background);
		
		// *** Button ***
		Button button = (Button) convertView.findViewById(R.id.button);
		
		String buttonTitle = (String) section.getObjectForKey("more_title");
		if (StringUtils.isValidString(buttonTitle) == true) {
			button.setVisibility(View.VISIBLE);
			button.setText(buttonTitle);
			
			String buttonColor = (String) section.getObjectForKey("more_textcolor");
			
			if (StringUtils.isValidString(buttonColor)) {
				button.setTextColor(HNColor.getColorFromHexString(buttonColor).toNativeColor());
			}
			
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The feed is looked up when clicked, not captured at bind time, so it depends
					// on mFeeds still holding this title.
					String feed = mFeeds.get(title);
					Category category = new Category(feed, title);
			        Intent intent = new Intent(mActivity, CategoryListActivity.class);
			        intent.putExtra("param_source", "LocalNewActivity");
			        ActivityParam param = new ActivityParam(ActivityParam.ParamType.CATEGORY, category);
			        LocalNews.getInstance().setActivityParam(param);
			        category.intentInheritProperties(intent);
		        	mActivity.startActivity(intent);
				}
			});
			
			String feed = (String) section.getObjectForKey("more_feed");
			
			// Written after the listener is attached, which is fine because the lookup only
			// happens on click.
			mFeeds.put(title, feed);
			
		} else {			
			// GONE also removes the button's space from the row.
			button.setVisibility(View.GONE);
		}	
		
		return convertView;
	}
}
