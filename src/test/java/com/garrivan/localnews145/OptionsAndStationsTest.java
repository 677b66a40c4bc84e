/*
 * Options and choosing a station: the options screen and its links, stations by city, zipcode and
 * current location, and the visited stations, each tried against the stand-in server; then the rules
 * they rest on (results passing up the chain, no duplicate presets).
 */
package com.garrivan.localnews145;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrivan.localnews145.link.LinkViewActivity;
import com.telvarix.android.ui.EditTextDialog;
import com.telvarix.android.ui.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test starts from a fresh launch as a new user, then drives the options screen and the
 * station pickers through the helpers at the bottom of the class. It checks the results against
 * the station presets that LocalNews holds and, after a rebuild from the application, against what
 * was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsAndStationsTest {
	private static final String WAP = "http://127.0.0.1:8145/lsn";
	private ContentActivity home;
	/**
	 * The LocalNews singleton the assertions read. The visited-stations test reassigns it after
	 * building fresh instances, so later checks there read the rebuilt one.
	 */
	private LocalNews ln;

	@Before
	public void newUser() {
		// Passing true deletes the presets file before the launch, so any preset present
		// afterwards comes from this launch alone.
		Host.prepare(true);
		home = Host.launch();
		ln = LocalNews.getInstance();
	}

	@Test
	public void optionsShowTheLinksAndOpenOne() {
		// Choosing the settings item makes home start SettingsActivity; Host.next then builds that
		// screen from the recorded intent.
		shadowOf(home).clickMenuItem(Constants.MENU_SETTINGS);
		SettingsActivity options = Host.next(home, SettingsActivity.class);
		assertEquals("Options", options.getTitle().toString());
		// The trailing space belongs to the expected caption. Because there is no " | " separator,
		// only one visible, non-empty text view is under the caption.
		assertEquals("NewsStation.example News, Weather and Sports From Across The Region ", Host.texts(options.findViewById(R.id.caption)));
		assertEquals("version 1.1.6.596", Host.texts(options.findViewById(R.id.version)));
		ListView list = (ListView) options.findViewById(R.id.list);
		// The options list holds only these three rows. That is why the station-finding tests add
		// the missing section with allStationsList.
		assertEquals(Arrays.asList("This app", "About this app", "Traffic"), Arrays.asList(Host.rows(list)));
		// While the launch preset exists, no Welcome alert appears; the end of this test shows the
		// opposite case.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Position 2 is the Traffic row, because rows counts from "This app" at 0.
		tap(list, 2);
		LinkViewActivity link = Host.next(options, LinkViewActivity.class);
		assertEquals("Traffic", link.getTitle().toString());
		// The URL for the link screen is read from LocalNews' activity parameter, here
		// "/page?name=traffic" under the service base.
		assertEquals(WAP + "/page?name=traffic", ln.getActivityParam().getObject());

		// After every preset is removed, a newly built options screen shows the Welcome alert once
		// the main looper has run its pending work.
		ln.deleteAllStationPresets();
		Robolectric.buildActivity(SettingsActivity.class).setup();
		Host.idle();
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(welcome);
		assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
	}

	@Test
	public void chooseAStationByCity() {
		// Built directly rather than from the options screen. Results are therefore handed back by
		// hand with receiveResult further down.
		SelectStateViewActivity states = Robolectric.buildActivity(SelectStateViewActivity.class).setup().get();
		ListView list = (ListView) states.findViewById(R.id.list);
		assertEquals(Arrays.asList("Illinois", "Missouri"), Arrays.asList(Host.rows(list)));
		tap(list, 0);
		// requested checks request code 1 and keeps the intent, so that a result can later be
		// delivered back to the state screen.
		Intent toCities = requested(states);
		// The tapped state's value is kept so the Chicago part can reopen the city list for
		// Illinois without going through the state screen again.
		String illinois = (String) ln.getActivityParam().getObject();
		SelectCityViewActivity cities = Host.next(states, SelectCityViewActivity.class);
		list = (ListView) cities.findViewById(R.id.list);
		assertEquals(Arrays.asList("Chicago", "Springfield"), Arrays.asList(Host.rows(list)));
		// only a city with several stations shows the accessory
		assertNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.disclosure)).getDrawable());
		// Springfield, at row 1, has an accessory drawable; Chicago, at row 0, has none.
		assertNotNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.disclosure)).getDrawable());

		// Springfield has several stations: they are listed; backing out keeps the cities open.
		tap(list, 1);
		// Lets the station lookup started by the tap finish on the main looper before the
		// requested screen is read.
		Host.idle();
		Intent toStations = requested(cities);
		StationsViewActivity stations = Host.next(cities, StationsViewActivity.class);
		list = (ListView) stations.findViewById(R.id.list);
		assertEquals(Arrays.asList("KXYZ 7 | Springfield IL", "WSPR 20 | Springfield IL"), Arrays.asList(Host.rows(list)));
		// A cancelled result leaves the city screen open, so the user can pick another city.
		shadowOf(cities).receiveResult(toStations, Activity.RESULT_CANCELED, null);
		assertFalse(cities.isFinishing());

		// Tapping WSPR 20 selects it and closes the stations screen with RESULT_OK. Each RESULT_OK
		// fed upward then closes the next screen: first the cities, then the states.
		tap(list, 1);
		assertEquals("WSPR 20", ln.getCurrentStationPreset().get("name"));
		assertClosedOk(stations);
		shadowOf(cities).receiveResult(toStations, Activity.RESULT_OK, null);
		assertClosedOk(cities);
		shadowOf(states).receiveResult(toCities, Activity.RESULT_OK, null);
		assertClosedOk(states);

		// Chicago has one station: it is added and selected at once.
		ln.setActivityParam(new ActivityParam(ActivityParam.ParamType.FEED, illinois));
		// This fresh city screen reads the Illinois value from the activity parameter set just
		// above.
		cities = Robolectric.buildActivity(SelectCityViewActivity.class).setup().get();
		tap((ListView) cities.findViewById(R.id.list), 0);
		Host.idle();
		assertEquals("WCHI 5", ln.getCurrentStationPreset().get("name"));
		// Three presets: KXYZ 7 from the launch, WSPR 20 chosen above, and WCHI 5 added now.
		assertEquals(3, ln.getStationPresets().size());
		// No stations screen is requested, because the single station is taken at once.
		assertNull(shadowOf(cities).getNextStartedActivity());
		assertClosedOk(cities);

		// A city list that cannot be read shows no cities.
		ln.setActivityParam(new ActivityParam(ActivityParam.ParamType.FEED, "http://127.0.0.1:1/lsn/?feed=cities"));
		cities = Robolectric.buildActivity(SelectCityViewActivity.class).setup().get();
		assertEquals(0, ((ListView) cities.findViewById(R.id.list)).getCount());
	}

	@Test
	public void findStationsByZipcode() {
		// allStationsList puts the section header at 0, so rows 1, 2 and 3 are by city, by zipcode
		// and current location.
		SettingsActivity options = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = allStationsList(options);
		tap(list, 2);
		EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.edit);
		View okay = dialog.findViewById(R.id.okay);
		edit.setText("6270");
		// Four digits leave okay disabled and five enable it, so only a full zipcode can be sent.
		assertFalse(okay.isEnabled());
		edit.setText("62701");
		assertTrue(okay.isEnabled());
		okay.performClick();
		Host.idle();
		// The stations screen is requested with code 1, the same code each step of the chain uses.
		assertEquals(1, shadowOf(options).getNextStartedActivityForResult().requestCode);
		// stationsShown builds the screen that options requested last and reads its rows.
		assertEquals(Arrays.asList("KXYZ 7 | Springfield IL", "WSPR 20 | Springfield IL"), stationsShown(options));

		tap(list, 2);
		dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText("99999");
		dialog.findViewById(R.id.okay).performClick();
		Host.idle();
		assertNull(shadowOf(options).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No stations found", shadowOf(alert).getTitle().toString());
		assertEquals("No stations were found for that location.", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void findStationsByCurrentLocation() {
		// The location service comes from the launcher's context; its shadow enables providers and
		// feeds fixes.
		LocationManager manager = (LocationManager) ln.getLocalNewsActivity().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A screen left before a fix arrives stops listening.
		ActivityController<SettingsActivity> left = Robolectric.buildActivity(SettingsActivity.class).setup();
		tap(allStationsList(left.get()), 3);
		// Destroying the screen before any fix arrives must leave no location listener registered,
		// as the next line checks.
		left.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

		SettingsActivity options = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = allStationsList(options);
		// The coordinates reach the server with a decimal point in any locale.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);

		// No fix yet: the dialog waits, and the first fix starts the search.
		tap(list, 3);
		Host.idle();
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals("Determining your location…", shadowOf(waiting).getMessage().toString());
		assertNull(shadowOf(options).getNextStartedActivity());
		shadowOf(manager).simulateLocation(fix(41.88, -87.62));
		Host.idle();
		assertFalse(waiting.isShowing());
		assertEquals(Arrays.asList("WCHI 5 | Chicago IL"), stationsShown(options));

		// A known fix starts the search at once.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(38.63, -90.19));
		tap(list, 3);
		Host.idle();
		assertEquals(Arrays.asList("KSTL 4 | St. Louis MO"), stationsShown(options));
		Locale.setDefault(before);
	}

	@Test
	public void visitedStationsSelectDeleteAndPersist() {
		// The stations read from the 60601 feed are added to the launch preset, and the list then
		// shows KXYZ 7 and WCHI 5.
		for (Map<String, Object> station : LocalWireless.getInstance().readStationPresetsFromFeed(WAP + "/?zipcode=60601"))
			ln.addStationPreset(station);
		VisitedStationsViewActivity visited = Robolectric.buildActivity(VisitedStationsViewActivity.class).setup().get();
		ListView list = (ListView) visited.findViewById(R.id.list);
		assertEquals(Arrays.asList("KXYZ 7 | Springfield IL", "WCHI 5 | Chicago IL"), Arrays.asList(Host.rows(list)));
		// Row 1 is WCHI 5; the icon drawable is checked below.
		ImageView icon = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.icon);
		assertTrue(icon.getDrawable() != null);
		// The icon's tag holds the image URL it was loaded from.
		assertEquals(WAP + "/images/wchi.png", icon.getTag());
		// Row 0 is checked because the launch preset is still the selected one.
		assertEquals(0, checkedRow(list));

		tap(list, 1);
		assertClosedOk(visited);
		assertEquals(1, checkedRow(list));
		// A new LocalNews built from the application reads index 1, which shows that the choice
		// was saved.
		assertEquals(1, new LocalNews(RuntimeEnvironment.getApplication()).getSelectedStationPresetIndex());

		ln = LocalNews.getInstance();
		visited = Robolectric.buildActivity(VisitedStationsViewActivity.class).setup().get();
		list = (ListView) visited.findViewById(R.id.list);
		// While stations exist the menu offers two items; after delete-all it offers none.
		assertEquals(2, menuOf(visited).size());
		// Deleting the selected last station clamps the selection onto the new last one.
		shadowOf(visited).clickMenuItem(Constants.MENU_DELETE_SELECTED);
		assertEquals(1, list.getCount());
		assertEquals(Arrays.asList("KXYZ 7 | Springfield IL"), Arrays.asList(Host.rows(list)));
		// With index 1 of 2 deleted, the clamped selection is 0, the only row left.
		assertEquals(0, checkedRow(list));
		LocalNews restarted = new LocalNews(RuntimeEnvironment.getApplication());
		assertEquals(1, restarted.getStationPresets().size());
		assertEquals(0, restarted.getSelectedStationPresetIndex());

		ln = restarted;
		visited = Robolectric.buildActivity(VisitedStationsViewActivity.class).setup().get();
		list = (ListView) visited.findViewById(R.id.list);
		shadowOf(visited).clickMenuItem(Constants.MENU_DELETE_ALL);
		assertEquals(0, list.getCount());
		assertEquals(0, menuOf(visited).size());
		restarted = new LocalNews(RuntimeEnvironment.getApplication());
		assertTrue(restarted.getStationPresets().isEmpty());
		// An empty list is saved with -1, meaning no station is selected.
		assertEquals(-1, restarted.getSelectedStationPresetIndex());
	}

	/** Rule: each screen asks with request code 1, and only RESULT_OK closes the options too. */
	@Test
	public void aChoiceClosesTheOptionsOnlyWhenOk() {
		shadowOf(home).clickMenuItem(Constants.MENU_SETTINGS);
		// Home asks for the options screen with PICK_STATION_REQUEST; peek leaves the intent
		// queued so Host.next can still start it.
		assertEquals(Constants.PICK_STATION_REQUEST, shadowOf(home).peekNextStartedActivityForResult().requestCode);
		SettingsActivity options = Host.next(home, SettingsActivity.class);
		// Position 1 is by city, just below the added section header.
		tap(allStationsList(options), 1);
		ShadowActivity.IntentForResult toStates = shadowOf(options).getNextStartedActivityForResult();
		assertEquals(SelectStateViewActivity.class.getName(), toStates.intent.getComponent().getClassName());
		assertEquals(1, toStates.requestCode);
		// A cancelled result must leave the options screen open; only the OK result that follows
		// closes it.
		shadowOf(options).receiveResult(toStates.intent, Activity.RESULT_CANCELED, null);
		assertFalse(options.isFinishing());
		shadowOf(options).receiveResult(toStates.intent, Activity.RESULT_OK, null);
		assertClosedOk(options);
	}

	/** Rule: choosing a station that is already saved selects it without adding it again. */
	@Test
	public void aSavedStationIsNotAddedTwice() {
		// Zipcode 62701 yields KXYZ 7 and WSPR 20, in that order, so index 1 is WSPR 20.
		ArrayList<Map<String, Object>> found = LocalWireless.getInstance().readStationPresetsFromFeed(WAP + "/?zipcode=62701");
		ln.addStationPreset(found.get(1));
		// NEW_STATIONS hands the found list to the stations screen through the shared parameter.
		ln.setActivityParam(new ActivityParam(ActivityParam.ParamType.NEW_STATIONS, found));
		StationsViewActivity stations = Robolectric.buildActivity(StationsViewActivity.class).setup().get();
		// Row 0 is KXYZ 7, already saved by the launch. The count stays 2, and its existing index
		// 0 becomes the selection.
		tap((ListView) stations.findViewById(R.id.list), 0);
		assertEquals(2, ln.getStationPresets().size());
		assertEquals(0, ln.getSelectedStationPresetIndex());
		assertEquals("KXYZ 7", ln.getCurrentStationPreset().get("name"));
		// A rebuilt LocalNews also reads two presets, so no duplicate was written to the file.
		assertEquals(2, new LocalNews(RuntimeEnvironment.getApplication()).getStationPresets().size());
	}

	// Jobs 3 and 4 are rows that SettingsActivity shows only for ALL_STATIONS, which this app never
	// is. So the options screen's own list gets the section that ALL_STATIONS would add (the row
	// strings of the resources, as equal strings of their own, drawn by SettingsAdapter), and a
	// tap goes through the listener that onResume attached to that list: the same code a device
	// would run.
	private static ListView allStationsList(SettingsActivity options) {
		ListView list = (ListView) options.findViewById(R.id.list);
		// Section titles are drawn with the settings separator layout.
		SeparatedListAdapter adapter = new SeparatedListAdapter(options, new ArrayAdapter<String>(options, R.layout.settings_separator));
		ArrayList<String> rows = new ArrayList<String>();
		for (int id : new int[] { R.string.by_city, R.string.by_zipcode, R.string.use_current_location })
			rows.add(new String(options.getResources().getString(id)));
		// The header takes position 0, which puts the three rows at 1, 2 and 3.
		adapter.addSection(options.getResources().getString(R.string.get_local_news), new SettingsAdapter(options, rows));
		list.setAdapter(adapter);
		return list;
	}

	private static void tap(ListView list, int position) {
		// There is no row view; the item id comes from the adapter, so the listener sees the same
		// id a real tap would give.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	private static Intent requested(Activity from) {
		// peek rather than get leaves the intent queued for Host.next or stationsShown.
		ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(1, next.requestCode);
		return next.intent;
	}

	private static java.util.List<String> stationsShown(Activity from) {
		StationsViewActivity stations = Host.next(from, StationsViewActivity.class);
		return Arrays.asList(Host.rows((ListView) stations.findViewById(R.id.list)));
	}

	private static void assertClosedOk(Activity activity) {
		assertTrue(activity.isFinishing());
		// Both the finishing flag and RESULT_OK must hold, since a finish alone does not close the
		// screen above.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	private static RoboMenu menuOf(Activity activity) {
		// A fresh menu filled by onPrepareOptionsMenu shows the items the screen would offer at
		// that moment.
		RoboMenu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** The row that shows the checkmark, or -1. */
	private static int checkedRow(ListView list) {
		int checked = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Drawable mark = ((ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.disclosure)).getDrawable();
			// Compared by resource id, so any other drawable in the disclosure view does not
			// count. The inner assert fails if a second row is marked.
			if (mark != null && shadowOf(mark).getCreatedFromResId() == R.drawable.checkmark_small) {
				assertEquals(-1, checked);
				checked = i;
			}
		}
		return checked;
	}

	private static Location fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
