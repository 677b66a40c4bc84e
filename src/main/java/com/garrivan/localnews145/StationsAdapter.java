/*
 * Binds a list of station maps to "station_item" rows in a ListView. Each row reads the keys
 * "icon", "name", "station_city", "station_state" and "identifier". Rows are recycled, and a
 * StationWrapper kept in each row's tag caches its child views. Icons load through
 * AsyncImageLoader: the icon view is tagged with its URL, so the callback can find the right view
 * in mListView by that tag. A row whose identifier matches the selected station preset gets a
 * checkmark.
 */
package com.garrivan.localnews145;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvarix.android.ui.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class StationsAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	/**
	 * The list passed to the constructor is stored as is, so every count and lookup reads that
	 * same list.
	 */
	private final ArrayList<Map<String,Object>> mStations;
	private final ListView mListView;
	
	/**
	 * Each getter calls findViewById only once per row and reuses the cached view from then on.
	 */
	class StationWrapper {
        private View row=null;
        private ImageView icon=null;
        private ImageView accessory=null;
        private TextView title=null;
        private TextView label=null;

        StationWrapper(View row) {
          this.row=row;
        }

        ImageView getAccessory() {
  		  if (accessory == null) {
  			accessory=(ImageView)row.findViewById(R.id.disclosure);
  		  }
  		  return(accessory);
  		}
        
        ImageView getIcon() {
          if (icon==null) {
            icon=(ImageView)row.findViewById(R.id.icon);
          }

          return(icon);
        }

        TextView getLabel() {
          if (label==null) {
            label=(TextView)row.findViewById(R.id.label);
          }

          return(label);
        }

        
        TextView getTitle() {
          if (title==null) {
            title=(TextView)row.findViewById(R.id.title);
          }

          return(title);
        }
        
        void populateFrom(Map<String,Object> entry) {
        	ImageView iconView = getIcon();
        	// With no icon view, the method returns before setting the title, label or checkmark.
        	if(iconView == null){
        		return;
        	}
        	
        	Drawable drawable;
			LocalWireless wireless = LocalWireless.getInstance();
			String url = wireless.getURLStringForIcon((String) entry
					.get("icon"));
			// The URL tag is how the load callback finds this view later. A recycled row is
			// retagged with a new URL, so a late callback for the old URL no longer matches it.
			iconView.setTag(url);

			AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
			// A non-null return is used right away below; a null return means the image arrives
			// later through imageLoaded.
			drawable = asyncImageLoader.loadDrawable(url,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							StationsAdapter adapter = getOuterAdapter();
							ListView listView = adapter.mListView;
							
							ImageView imageView = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageView != null) {
								imageView.setImageDrawable(imageDrawable);
								// Clearing the tag stops later lookups for the same URL from
								// matching this view again.
								imageView.setTag(null);
							}
						}
					});
			if (drawable != null) {
				iconView.setImageDrawable(drawable);
			} else {
				// The refresh icon stands in until the callback supplies the real image.
				iconView.setImageResource(R.drawable.ic_menu_refresh);
			}
			
        	TextView titleView = getTitle();
        	titleView.setText((String) entry.get("name"));

        	TextView labelView = getLabel();
        	// For example, a city of "Springfield" and a state of "IL" give the label "Springfield
        	// IL".
        	labelView.setText(String.format("%s %s", entry.get("station_city"),
        			entry.get("station_state")));
        	
        	// Cleared first because a recycled row may still show the checkmark from the station
        	// it held before.
        	getAccessory().setImageDrawable(null);
        	
    		LocalNews app = LocalNews.getInstance(); 
        	int index = app.getSelectedStationPresetIndex();
        	// -1 means no preset is selected, so no row gets a checkmark.
        	if(index != -1){
        		Number stationId = (Number) entry.get("identifier");
        		ArrayList<Map<String,Object>> presets = app.getStationPresets();
        		Map<?,?> preset = presets.get(index);
        		Object favId = preset.get("identifier");
        		// Number.equals needs the same boxed type as well as the same value, so an Integer
        		// 5 does not equal a Long 5.
        		if(stationId.equals(favId)){
        			getAccessory().setImageResource(R.drawable.checkmark_small);
        		}
        	}
        }

		final StationsAdapter getOuterAdapter(){
			return StationsAdapter.this;
		}
      }
	
	public StationsAdapter(Context context, ArrayList<Map<String,Object>> data, ListView lv){
		super();
		mInflater = LayoutInflater.from(context);
		mListView = lv;
		mStations = data;
	}
		
	@Override
	public int getCount() {
		return mStations.size();
	}

	@Override
	public Object getItem(int position) {
		return mStations.get(position);
	}

	@Override
	public long getItemId(int position) {
		Map<?,?> station = mStations.get(position);
		
		// The identifier is cut to an int before it is widened to the long item id.
		return ((Number)station.get("identifier")).intValue();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {	
		StationWrapper wrapper = null;

		if (v == null) {
			// A new row gets its wrapper stored in its tag, and recycled rows read it back, so
			// child lookups happen once per row view.
			v = mInflater.inflate(R.layout.station_item, null);
			wrapper = new StationWrapper(v);
			v.setTag(wrapper);
		}
		else {
			wrapper = (StationWrapper)v.getTag();
		}

		wrapper.populateFrom(mStations.get(position));

		return(v);
	}

}
