/*
 * Lists the saved station presets with a checkmark on the selected one. A tap selects that station
 * and closes this screen with RESULT_OK; the menu deletes the selected station or all of them.
 */
package com.garrivan.localnews145;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Map;

/**
 * Works directly on LocalNews's preset list: the adapter is built on getStationPresets, and a tap
 * hands the row position to setSelectedStationPresetIndex, so list positions are taken as preset
 * indices.
 */
public class VisitedStationsViewActivity extends LSNActivity {
	private StationsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stations_layout, R.layout.options_titlebar);
		setTitle(R.string.visited_sources);

		ListView list = (ListView) findViewById(R.id.list);
		mAdapter = new StationsAdapter(this, ln.getStationPresets(), list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ln.setSelectedStationPresetIndex(position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// -1 means no station is selected, so there is then nothing to delete.
		if (ln.getSelectedStationPresetIndex() != -1)
			menu.add(Menu.NONE, Constants.MENU_DELETE_SELECTED, Menu.NONE, R.string.delete_selected_station).setIcon(R.drawable.ic_delete);
		// Delete-all appears only while at least one preset is saved.
		if (!ln.getStationPresets().isEmpty())
			menu.add(Menu.NONE, Constants.MENU_DELETE_ALL, Menu.NONE, R.string.delete_all_stations).setIcon(R.drawable.ic_input_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Constants.MENU_DELETE_SELECTED:
			// Deletes by the current preset's identifier rather than by list position.
			Map<String, Object> selected = ln.getCurrentStationPreset();
			ln.deleteStationPresetByIdNbr(((Number) selected.get("identifier")).intValue());
			break;
		case Constants.MENU_DELETE_ALL:
			ln.deleteAllStationPresets();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Both delete cases reach this line so the list redraws; any other item has already
		// returned above.
		mAdapter.notifyDataSetChanged();
		return true;
	}
}
