/*
 * Supplies ListView rows, one per Category held in an Array. Each new row's layout and ItemWrapper
 * come from the Category at that position. The wrapper is stored as the view's tag and reused with
 * the view, and populate refills the row every time it is shown. On platform releases whose name
 * doesn't start with "1.", new rows also get a themed cell background from the shared
 * LocalWireless content provider.
 */
package com.garrivan.localnews145;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telvarix.apex.collections.Array;

/**
 * Adapter for the row-based rendering of {@link Category} objects
 * in a {@link ListView}.
 * 
 */
public class CategoriesAdapter extends BaseAdapter {

	private final Array mCategories;
	
	private final LayoutInflater mInflater;

	private final ListView mListView;
	
	public CategoriesAdapter(Context context, Array categories, ListView listView) {
		super();
		
		mCategories = categories;
		mInflater = LayoutInflater.from(context);
		mListView = listView;
	}
	
	@Override
	public int getCount() {
		
		// A null Array reports zero rows, so getItem and getView are not reached for it.
		if (mCategories != null) {return mCategories.getCount();}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mCategories.getObjectAtIndex(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the category.
		return position;
	}
	
	@Override
	public View getView(int position, View categoryView, ViewGroup parent) {
		
		Category category = (Category) mCategories.getObjectAtIndex(position);
		
		ItemWrapper wrapper = null;
		
		// Decide whether the passed-in view can be reused.  If they are not
		// related to the same class, don't reuse.
		if (categoryView != null) {
			// Recycled views are expected to carry the ItemWrapper tag set when they were inflated
			// below.
			wrapper = (ItemWrapper) categoryView.getTag();
			String existingName = wrapper.getClassName();
			Class<?> myClass = getClass();
			String myClassName = myClass.getName();
			// This compares the strings by reference, not content: the recycled view is kept only
			// when its wrapper holds the same String instance that getName returns.
			if (existingName != myClassName) {
				categoryView = null;
			}
		}
		
		if (categoryView == null) {
			categoryView = mInflater.inflate(category.getLayoutResource(), null);
			
			wrapper = category.newViewWrapperForRow(categoryView, mListView);
			categoryView.setTag(wrapper);
			
			// If the Android API is newer than the 1.x versions, set the background
			// of the category view to match the theme.
			String sdkVersion = Build.VERSION.RELEASE;
			if (!sdkVersion.startsWith("1.")) {
				LocalWireless localWireless = LocalWireless.getInstance();
				ContentProvider contentProvider = localWireless.getContentProvider();
				Theme theme = contentProvider.getTheme();
				Drawable tableCellBackground = theme.newTableCellBackground();
				categoryView.setBackgroundDrawable(tableCellBackground);
			}
		}
		
		// Runs for new and recycled rows alike, so every view the wrapper touches is set again
		// each time.
		wrapper.populate();
		
		return categoryView;
	}
	
}
