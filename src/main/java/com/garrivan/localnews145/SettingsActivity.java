/*
 * Builds the options screen: a sectioned list of the selected station, ways to find new stations
 * (by city, by zipcode or by current location), and links read from a remote list. onCreate
 * fetches the link names and feeds once, onResume rebuilds the list every time the screen returns,
 * and one shared click listener sends each row to its screen or starts a background station
 * lookup. The lookups share mDialog and mLocation with the location callbacks, and every child
 * screen is started with request code PICK_STATION_REQUEST so that a successful result closes this
 * screen too.
 */
package com.garrivan.localnews145;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvarix.android.gps.LocationLookup;
import com.telvarix.android.ui.EditTextDialog;
import com.telvarix.android.ui.SeparatedListAdapter;
import com.garrivan.localnews145.link.LinkViewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Node;

public class SettingsActivity extends LSNActivity implements LocationListener {		
	
	/**
	 * Progress dialog shared by both lookup tasks and the location wait; each task dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog mDialog;
	
	/**
	 * Built in the constructor and attached to the list again in each onResume.
	 */
	private AdapterView.OnItemClickListener onListClick;
	
	/**
	 * Fix used by loadCurrentLocationTask; set by the location request or onLocationChanged and
	 * cleared once the lookup finishes or the provider is disabled.
	 */
	private Location mLocation;
	
	/**
	 * Parallel lists filled in onCreate: index i of mEmailNames is the label whose feed is at
	 * index i of mEmailFeeds.
	 */
	private ArrayList<String> mEmailFeeds;
	private ArrayList<String> mEmailNames;
	
	/**
	 * Reads station presets near mLocation; mLocation must be non-null before execute is called.
	 */
	private class loadCurrentLocationTask extends AsyncTask<Void, Void, ArrayList<Map<String, Object>>> {
		@Override
		protected ArrayList<Map<String, Object>> doInBackground(Void... unused) {
			LocalWireless localWireless = LocalWireless.getInstance();

			// %f prints six decimals with a point in any locale, so longitude -122.4 and latitude
			// 37.7 give "?long=-122.400000&lat=37.700000".
			String url = String.format(Locale.US, "%s/?long=%f&lat=%f", localWireless.getWAPService(), mLocation.getLongitude(), mLocation.getLatitude());
			ArrayList<Map<String, Object>> stations = localWireless.readStationPresetsFromFeed(url);
			return stations;
		}
		@Override
		protected void onPostExecute(ArrayList<Map<String, Object>> stations) {
			// Clearing mLocation after the lookup means the next "current location" tap asks for a
			// fresh fix.
			mDialog.dismiss();
			mLocation = null;
			LocalNews localNews = LocalNews.getInstance();
			Activity activity = localNews.getCurrentActivity();
			// A non-empty result is handed to StationsViewActivity through the shared
			// ActivityParam; an empty one only shows the not-found alert.
			if (stations.size() > 0) {
				localNews.setActivityParam(new ActivityParam(ActivityParam.ParamType.NEW_STATIONS, stations));
				Intent intent = new Intent(activity, StationsViewActivity.class);
				activity.startActivityForResult(intent, Constants.PICK_STATION_REQUEST);
			} else {
				Resources resources = activity.getResources();
				localNews = LocalNews.getInstance();
				localNews.showAlertTitled(resources.getString(R.string.sources_notfound_alert_title), resources.getString(R.string.sources_notfound_alert_message));
			}
			
		}
		@Override
		protected void onPreExecute() {
			// Stops further location callbacks so that onLocationChanged cannot start a second
			// lookup, and replaces the "determining location" dialog with the loading one.
			LocationLookup.getInstance().removeUpdates(SettingsActivity.this);
			if (mDialog != null)
				mDialog.dismiss();
			mDialog = new ProgressDialog(SettingsActivity.this);
			mDialog.setMessage(getResources().getString(R.string.loading));
			mDialog.show();			
		}
	}
	
	/**
	 * Same flow as the location lookup, but the query is the zipcode typed into the dialog.
	 */
	private class LoadZipcodeTask extends AsyncTask<String, Void, ArrayList<Map<String, Object>>> {
		@Override
		protected ArrayList<Map<String, Object>> doInBackground(String... zipcode) {
			LocalWireless localWireless = LocalWireless.getInstance();
			
			String url = String.format("%s/?zipcode=%s", localWireless.getWAPService(), zipcode[0]);
			ArrayList<Map<String, Object>> stations = localWireless.readStationPresetsFromFeed(url);
			return stations;
		}
		@Override
		protected void onPostExecute(ArrayList<Map<String, Object>> stations) {
			mDialog.dismiss();
			LocalNews localNews = LocalNews.getInstance();
			Activity activity = localNews.getCurrentActivity();
			if (stations.size() > 0) {
				localNews.setActivityParam(new ActivityParam(ActivityParam.ParamType.NEW_STATIONS, stations));
				Intent intent = new Intent(activity, StationsViewActivity.class);
				activity.startActivityForResult(intent, Constants.PICK_STATION_REQUEST);
			} else {
				Resources resources = activity.getResources();
				localNews = LocalNews.getInstance();
				localNews.showAlertTitled(resources.getString(R.string.sources_notfound_alert_title), resources.getString(R.string.sources_notfound_alert_message));
			}
			
		}
		@Override
		protected void onPreExecute() {
			mDialog = new ProgressDialog(SettingsActivity.this);
			mDialog.setMessage(getResources().getString(R.string.loading));
			mDialog.show();			
		}
	}
	
	/**
	 * The listener is made here rather than in onCreate so that it already exists when onResume
	 * attaches it.
	 */
	public SettingsActivity() {
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent;
				LocalNews localNews = LocalNews.getInstance();
				Adapter adapter = parent.getAdapter();
				SeparatedListAdapter listAdapter = (SeparatedListAdapter)adapter;
				Resources resources = SettingsActivity.this.getResources();
				
				// The section name is checked first: any row under the station section opens the
				// visited-stations screen, whatever its text.
				String item = listAdapter.getSectionNameForItem(pos);
				// The title matched depends on OEM type, visited_sources for ALL_STATIONS and
				// news_source otherwise.
				if (item.equals(resources.getString(localNews.getOEMType() == LocalNews.OEMType.ALL_STATIONS ? R.string.visited_sources : R.string.news_source))) {
					intent = new Intent(SettingsActivity.this, VisitedStationsViewActivity.class);
					startActivityForResult(intent, Constants.PICK_STATION_REQUEST);
				} else {
					// Outside that section the row text decides the action.
					item = (String)listAdapter.getItem(pos);
					if (item.equals(resources.getString(R.string.by_city))) {
						intent = new Intent(SettingsActivity.this, SelectStateViewActivity.class);
						startActivityForResult(intent, Constants.PICK_STATION_REQUEST);
					} else if (item.equals(resources.getString(R.string.by_zipcode))) {
						EditTextDialog dialog = new EditTextDialog(SettingsActivity.this, R.layout.zipcode_dialog,  
								item, R.id.prompt, resources.getString(R.string.enter_a_zipcode), R.id.edit, R.id.okay, R.id.cancel, 5, 5, 
								new EditTextDialog.Listener() {
									@Override
									public void onCancel() {
									}
									@Override
									public void onOkay(String editText) {
										LoadZipcodeTask task = new LoadZipcodeTask();
										task.execute(editText);
									}
								}
							);
						dialog.show();
					} else if (item.equals(resources.getString(R.string.use_current_location))) {
						// A cached fix returned here starts the lookup at once; otherwise
						// onLocationChanged starts it when a fix arrives.
						mLocation = LocationLookup.getInstance().requestLocationUpdates(SettingsActivity.this);
						if (mLocation != null) {
							loadCurrentLocationTask task = new loadCurrentLocationTask();
							task.execute();
						} else {
							// Wait for onLocationChanged to start the lookup
							mDialog = new ProgressDialog(SettingsActivity.this);
							mDialog.setMessage(getResources().getString(R.string.determining_location));
							mDialog.show();			
						}
					} else {
						// Open the feed that belongs to the chosen link name
						for (int i = 0, count = mEmailNames.size(); i < count; ++i) {
							// Only the first matching name opens; its feed is taken from the same
							// index in mEmailFeeds.
							if (item.equals(mEmailNames.get(i))) {
								// The feed travels through the shared ActivityParam, while title
								// and title bar go as intent extras.
								ActivityParam activityParam = new ActivityParam(ActivityParam.ParamType.FEED, mEmailFeeds.get(i));
								localNews.setActivityParam(activityParam);
								intent = new Intent(SettingsActivity.this, LinkViewActivity.class);
								intent.putExtra("title", item);
								intent.putExtra("titlebar", R.layout.options_titlebar);
								intent.putExtra("setAccountAndHierarchyBasedOnOEMType", true);
								SettingsActivity.this.startActivity(intent);
								break;
							}
						}
					}
				}
			}
		};
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every child screen here uses request code PICK_STATION_REQUEST, so any RESULT_OK is passed
    	// up and this screen closes; other results keep it open.
    	switch (requestCode) {
    		case Constants.PICK_STATION_REQUEST: {    	
    			if (resultCode == Activity.RESULT_OK) {
   					setResult(resultCode);
   					finish();
    			}
    		}
    	}
	}
    
    /**
     * Pairs a section header with the rows shown under it in the list.
     */
    private class SettingSection {
    	public SettingSection(String title, ArrayList<String> settings) {
    		mSettings = settings;
    		mTitle = title;
    	}
    	
    	public ArrayList<String> getSettings() {
    		return mSettings;
    	}
    	
    	public String getTitle() {
    		return mTitle;
    	}
    	
    	private final ArrayList<String> mSettings;
    	private final String mTitle;
    }
    
    @Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		LocalNews localNews = LocalNews.getInstance();
		
		setContentView(R.layout.settings_layout, R.layout.options_titlebar);
		setTitle(R.string.options);
		
		// Filled once per creation, so later resumes reuse the same links without fetching the
		// list again.
		mEmailFeeds = new ArrayList<String>();
		mEmailNames = new ArrayList<String>();
		LocalWireless localWireless = LocalWireless.getInstance();
		String url = String.format("%s/?feed=mainlist&language=%s", localWireless.getWAPService(), localNews.getCurrentLanguage());
		Document document = localWireless.readFeed(url, getDorrivan());
		if (document != null) {
			// Each /lsn/link element adds one name and one feed, keeping the two lists the same
			// length; if no document comes back, both stay empty and the links section has no
			// rows.
			List<Node> nodes = document.selectNodes("/lsn/link");		
			for (Iterator<Node> iterator = nodes.iterator(); iterator.hasNext();) {
				Node node = iterator.next();
				mEmailFeeds.add(node.valueOf("@feed"));
				mEmailNames.add(node.valueOf("@name"));
			}
		}
		
        TextView textView = (TextView)findViewById(R.id.caption);
        textView.setText("NewsStation.example News, Weather and Sports From Across The Region ");
        textView = (TextView)findViewById(R.id.version);
        textView.setText(localNews.getVersionStringWithBuildNumber());
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Leaves the options menu with no items each time it is prepared.
		menu.clear();
		return true;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Every fix starts a lookup; the task's onPreExecute removes the updates so that the
		// lookup runs once.
		mLocation = location;
		if (mLocation != null) {
			loadCurrentLocationTask task = new loadCurrentLocationTask();
			task.execute();
		}				
	}
	
	@Override
	protected void onDestroy() {
		// A fix that arrives after the screen is gone starts no lookup.
		LocationLookup.getInstance().removeUpdates(this);
		super.onDestroy();
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		// Dropping the fix when the provider is turned off keeps a stale location from being
		// reused.
		mLocation = null;			
	}
	
	@Override
	public void onProviderEnabled(String provider) {						
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {			
	}    
    
    @Override
    protected void onResume() {    	
    	// Called before super.onResume, on every return to this screen.
    	setAccountAndHierarchyBasedOnOEMType();
    	
    	super.onResume();
    	
        ListView listView = (ListView)findViewById(R.id.list);
		
		// Rebuilt on every resume so that the station row shows the latest selection after
		// returning from a child screen.
		SeparatedListAdapter listAdapter = new SeparatedListAdapter(this, new ArrayAdapter<String>(this, R.layout.settings_separator));		
		Resources resources = getResources();
		ArrayList<String> settings;
		
		settings = new ArrayList<String>();
		
		// An index of -1 means no station is selected: the station section stays empty and the
		// welcome alert is shown instead.
		int index = ln.getSelectedStationPresetIndex();
		if (index != -1) {
			ArrayList<Map<String, Object>> stations = ln.getStationPresets();
			Map<String, Object> map = stations.get(index);
			settings.add((String)map.get("name"));
		} else {
			resources = getResources();
			LocalNews localNews = LocalNews.getInstance();
			localNews.showAlertTitled(resources.getString(R.string.welcome_title), resources.getString(R.string.welcome_msg));
		}
		// Only the ALL_STATIONS type gets the station and search sections; other types see just
		// the links section.
		if (ln.getOEMType() == LocalNews.OEMType.ALL_STATIONS) {
			ArrayList<String> sources = new ArrayList<String>();
			sources.add(resources.getString(R.string.by_city));
			sources.add(resources.getString(R.string.by_zipcode));
			LocationLookup lookup = LocationLookup.getInstance();
			// "Use current location" is offered only when location lookup is enabled.
			if(lookup.enabled())
				sources.add(resources.getString(R.string.use_current_location));
			// Sections appear in the order given; the links section shares mEmailNames with the
			// click handler, so row text matches the names searched there.
			SettingSection[] sections = {
				new SettingSection(resources.getString(R.string.visited_sources), settings),
				new SettingSection(resources.getString(R.string.get_local_news), sources),
				new SettingSection(resources.getString(R.string.this_app), mEmailNames),
			};
		
			for (SettingSection section : sections) {
				ArrayList<String> sectionSettings = section.getSettings();
				SettingsAdapter adapter = new SettingsAdapter(this, sectionSettings);
				listAdapter.addSection(section.getTitle(), adapter);
			}	
		} else {
			SettingSection[] sections = {
					new SettingSection(resources.getString(R.string.this_app), mEmailNames),
				};
			for (SettingSection section : sections) {
				ArrayList<String> sectionSettings = section.getSettings();
				SettingsAdapter adapter = new SettingsAdapter(this, sectionSettings);
				listAdapter.addSection(section.getTitle(), adapter);
			}	
		}
        
        // The listener is set again because a new adapter is made on every resume.
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(onListClick);
        
        ToggleButton toggle = (ToggleButton)findViewById(R.id.dev2_toggle);
        Button deviceInfo = (Button)findViewById(R.id.device_info);
        TextView debugLabel = (TextView)findViewById(R.id.debug_label);
        
		// The debug label, toggle and device-info button are hidden on every resume.
		debugLabel.setVisibility(View.GONE);
		toggle.setVisibility(View.GONE);
		deviceInfo.setVisibility(View.GONE);    		
    }
}
