/*
 * Lists the child elements under the /lsn root of an XML feed. When one is tapped, it loads that
 * entry's station presets in the background. A single preset is added and selected at once, and
 * this screen finishes. Several presets are passed on to a stations screen instead. onCreate reads
 * the feed URL from mParam and fills mNodes, which LoadTask later looks up by the tapped row
 * position. A RESULT_OK returned from the stations screen under request code PICK_STATION_REQUEST
 * is passed back, so this screen also closes.
 */
package com.garrivan.localnews145;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvarix.apex.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Node;

public class SelectCityViewActivity extends LSNActivity
{
	/**
	 * Holds the nodes given to CityAdapter. List positions map directly to indexes in this list,
	 * so it must stay the same list the adapter shows.
	 */
	private List<Node> mNodes;
	
	//**************************************************************************
	private class LoadTask extends AsyncTask<Integer, Void, ArrayList<Map<String, Object>>>
	//**************************************************************************
	{
		private ProgressDialog mDialog;
		
		private LoadTask()
		{
			mDialog = new ProgressDialog( SelectCityViewActivity.this );
		}
		
		@Override
		protected void onPreExecute()
		{
			mDialog.setMessage( getResources().getString( R.string.loading ) );
			mDialog.show();
		}
		
		@Override
		protected ArrayList<Map<String, Object>> doInBackground( final Integer... params )
		{
			LocalWireless wireless = LocalWireless.getInstance();
			// params[0] is the tapped row position. For example, tapping the third row passes 2
			// and picks mNodes.get(2).
			final Node node = SelectCityViewActivity.this.mNodes.get( params[0] );
			// The station feed URL comes from the entry's feed attribute, not from its text.
			String cityFeedUrl = node.valueOf( "@feed" );
			return wireless.readStationPresetsFromFeed( cityFeedUrl );
		}
		
		@Override
		protected void onPostExecute( final ArrayList<Map<String, Object>> result )
		{
			mDialog.dismiss();
			
			// With zero presets neither branch runs: the dialog is dismissed and the user stays on
			// this list.
			if ( result.size() > 1 )
			{
				// launch stations view activity
				final Activity currentActivity = ln.getCurrentActivity();
				ln.setActivityParam( new ActivityParam( ActivityParam.ParamType.NEW_STATIONS, result ) );
				final Intent intent = new Intent( currentActivity, StationsViewActivity.class );
				// Request code PICK_STATION_REQUEST matches the case in onActivityResult that closes
				// this screen once a station is chosen.
				currentActivity.startActivityForResult( intent, Constants.PICK_STATION_REQUEST );
			}
			else if ( result.size() == 1 )
			{
				// only one station so don't bother showing it to the client
				Map<String, Object> stationPreset = result.get( 0 );
				ln.addStationPreset( stationPreset );
				// The identifier value is cast to Integer, so the preset map must store it as an
				// Integer.
				ln.selectStationPresetByIdNbr( (Integer) stationPreset.get( "identifier" ) );
				SelectCityViewActivity.this.setResult( RESULT_OK );
				SelectCityViewActivity.this.finish();
			}
		}
	}
	
	//**************************************************************************
	@Override
	protected void onCreate( Bundle savedInstanceState )
	//**************************************************************************
	{
		super.onCreate( savedInstanceState );
		
		final LocalWireless localWireless = LocalWireless.getInstance();
		
		setContentView( R.layout.stations_layout, R.layout.options_titlebar );
		
		setTitle( R.string.select_city );

		final ListView lv = (ListView) this.findViewById( R.id.list );
		
		// This screen depends on being started with a FEED parameter whose object is the feed URL
		// string.
		Debug.ASSERT( mParam != null, "Expected mParam" );
		Debug.ASSERT( mParam.getType() == ActivityParam.ParamType.FEED,
				"SelectCity expected a feed");
		
		final String cityFeedUrl = (String) mParam.getObject();
		
		Document doc = localWireless.readFeed( cityFeedUrl, getDorrivan() );
		
		// Selects every direct child of the lsn root, whatever the element names. A failed read
		// gives no document, and the list stays empty, as the state list does.
		mNodes = doc != null ? doc.selectNodes( "/lsn/*" ) : new ArrayList<Node>();
		
		final CityAdapter cityAdapter = new CityAdapter( SelectCityViewActivity.this, mNodes );

		lv.setAdapter( cityAdapter );

		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,  int index, long id) 
		    {
				// Asynchronously read city's list of stations
				LoadTask loadTask = new LoadTask();
				// Only the row position is passed, and the node lookup and feed read both happen
				// in doInBackground.
				loadTask.execute( index );																
		    }
		} );
	}

	//**************************************************************************
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	//**************************************************************************
	{
		switch( requestCode )
		{
			case Constants.PICK_STATION_REQUEST:
				// Any other result, such as backing out of the stations screen, leaves this list
				// open for another choice.
				if ( resultCode == Activity.RESULT_OK )
				{
					setResult( resultCode );
					finish();
				}
				break;
		}
	}
	
	//**************************************************************************
	@Override
	public boolean onPrepareOptionsMenu( android.view.Menu menu )
	//**************************************************************************
	{
		// Clear the options that would be created by super
		menu.clear();

		// The menu is cleared on every prepare, so this screen offers no options.
		return true;
	}
	
	//**************************************************************************
	@Override
	protected void onResume()
	//**************************************************************************
	{
		// Runs before super.onResume, so the superclass resume work happens after the account and
		// hierarchy are set.
		setAccountAndHierarchyBasedOnOEMType();

		super.onResume();
	}
}
