/*
 * Lists the stations that a search found (a NEW_STATIONS parameter). A tap adds the station to the
 * presets, selects it and closes this screen with RESULT_OK, so the screens that led here close too.
 */
package com.garrivan.localnews145;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvarix.apex.debug.Debug;

import java.util.ArrayList;
import java.util.Map;

public class StationsViewActivity extends LSNActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.ASSERT(mParam.getType() == ActivityParam.ParamType.NEW_STATIONS, "Expected new stations");
		final ArrayList<Map<String, Object>> stations = (ArrayList<Map<String, Object>>) mParam.getObject();

		setContentView(R.layout.stations_layout, R.layout.options_titlebar);
		setTitle(R.string.stations);

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new StationsAdapter(this, stations, list));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = ln.addStationPreset(stations.get(position));
				ln.setSelectedStationPresetIndex(index);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		return true;
	}
}
