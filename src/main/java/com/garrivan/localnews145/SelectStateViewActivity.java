/*
 * Shows a list of states read from the "states" feed of the WAP service and lets the user drill
 * down into a city picker for the chosen one. In onCreate, each child of the root "lsn" element
 * adds its "feed" and "name" attributes to two parallel lists, and the names fill the ListView. A
 * tap stores the matching feed as a FEED ActivityParam on the app and starts
 * SelectCityViewActivity with request code PICK_STATION_REQUEST. When that returns RESULT_OK, this
 * activity passes the result up and finishes, so the whole chain closes together.
 */
package com.garrivan.localnews145;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrivan.android.AppMeasurement;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

public class SelectStateViewActivity extends LSNActivity {
	/**
	 * Holds the same indices as mNames, so a tapped row's position picks its feed here; both lists
	 * must always grow together.
	 */
	private ArrayList<String> mFeeds;
	private ArrayList<String> mNames;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalWireless wireless = LocalWireless.getInstance();
        
        this.setContentView(R.layout.stations_layout,R.layout.options_titlebar);
        this.setTitle(R.string.select_state);
        ListView lv = (ListView)findViewById(R.id.list);
        mFeeds = new ArrayList<String>();
        mNames = new ArrayList<String>();

    	String addr = String.format("%s/?feed=states", wireless.getWAPService());
    	AppMeasurement appMeasurement = getDorrivan();
		Document cityDoc = wireless.readFeed(addr, appMeasurement);
		// A null document leaves both lists empty, so the screen shows an empty list rather than
		// failing.
		if(cityDoc != null) {
			List<Node> nodes = cityDoc.selectNodes("/lsn/*");
			for(Node node:nodes){
				mFeeds.add(node.valueOf("@feed"));
				mNames.add(node.valueOf("@name"));
			}
		}
    	
        ArrayAdapter<String> citylist = 
        	new ArrayAdapter<String>(this,R.layout.citystate_item,R.id.title,mNames);
        lv.setAdapter(citylist);
        lv.setOnItemClickListener(onListClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only request code PICK_STATION_REQUEST, the one used when launching the city picker, is
    	// handled here.
    	if(requestCode != Constants.PICK_STATION_REQUEST){
    		return;
    	}
    	// Any other result, such as the user backing out of the city list, keeps this screen open
    	// so another state can be chosen.
    	if(resultCode == Activity.RESULT_OK){
    		setResult(resultCode);
    		finish();
    	}
    }
    
    private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener(){
    	@Override
    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    		LocalNews app = LocalNews.getInstance();
    		Activity activity = app.getCurrentActivity();
    		// The selection travels through the app object rather than through Intent extras, so
    		// it must be set before the activity starts.
    		ActivityParam param = new ActivityParam(ActivityParam.ParamType.FEED,mFeeds.get(position));
    		app.setActivityParam(param);
    		
    		Intent i = new Intent(activity,SelectCityViewActivity.class);
    		activity.startActivityForResult(i, Constants.PICK_STATION_REQUEST);
    	}
    };
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Clearing the menu on every prepare keeps the options menu empty while still returning
		// true.
		menu.clear();
		return true;
	}
	
    @Override
    protected void onResume() {
    	// The account and hierarchy are set before the base class's onResume runs.
    	setAccountAndHierarchyBasedOnOEMType();
        super.onResume();
    }    
}
