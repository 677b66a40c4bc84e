/*
 * Start and browse: the launcher and the home screen, category lists and their more buttons, the
 * location header of weather and gas lists, the menu, errors, tracking and the station presets,
 * each tried against the stand-in server as a new user would; then the rules they rest on.
 */
package com.garrivan.localnews145;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivan.localnews145.sports.GameCategory;
import com.telvarix.android.ui.SeparatedListAdapter;
import com.telvarix.apex.collections.Array;
import com.telvarix.apex.collections.Dictionary;
import com.telvarix.apex.ui.HNColor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndBrowseTest {
	private ContentActivity home;

	@Before
	public void startAsNewUser() {
		// The presets file is deleted first, so the home screen is built from the launch preset
		// alone.
		Host.prepare(true);
		home = Host.launch();
	}

	private static ListView list(LSNActivity activity) {
		return (ListView) activity.findViewById(R.id.categoryList);
	}

	/** Taps the row that shows the given text, as the user would. */
	private static void tap(LSNActivity activity, String text) {
		ListView list = list(activity);
		List<String> rows = Arrays.asList(Host.rows(list));
		int position = rows.indexOf(text);
		assertTrue(text + " in " + rows, position >= 0);
		// The row's real view is passed, and its position serves as the id too; idle then lets any
		// screen or feed work finish.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.idle();
	}

	/**
	 * Taps the row, then builds the CategoryListActivity that the tap requested.
	 */
	private static CategoryListActivity open(LSNActivity from, String row) {
		tap(from, row);
		return Host.next(from, CategoryListActivity.class);
	}

	private static String header(LSNActivity activity) {
		return ((TextView) activity.findViewById(R.id.hdr_label)).getText().toString();
	}

	/** Picks a choice of the latest alert's list. */
	private static void choose(int which) {
		// Clicks an entry of the list in the most recent alert, then runs the main looper so the
		// choice takes effect.
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choices).clickOnItem(which);
		Host.idle();
	}

	/** Types into the latest edit-text dialog and presses okay. */
	private static void type(String text) {
		// The latest dialog must have the edit and okay views; okay is only pressed if it is
		// enabled.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText(text);
		dialog.findViewById(R.id.okay).performClick();
		Host.idle();
	}

	private static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void giveFix(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// GPS is enabled before the fix is simulated, so the fix reaches listeners on that
		// provider.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(fix);
	}

	@Test
	public void startShowsTheStationsHome() {
		// The title is the name of the launch preset, the only station.
		assertEquals("KXYZ 7", home.getTitle().toString());
		// Home hides the location header that weather and gas lists show.
		assertEquals(View.GONE, home.findViewById(R.id.hdr_view).getVisibility());
		ListView list = list(home);
		// Row 0 is the station, row 6 the Top Stories section with its More News button, and row 7
		// its first story, whose two visible texts are joined.
		String[] rows = Host.rows(list);
		assertEquals("KXYZ 7", rows[0]);
		assertEquals("Top Stories | More News", rows[6]);
		assertEquals("Storm sweeps through Springfield | Mon    Storm sweeps through Springfield", rows[7]);
		assertTrue(((TextView) home.findViewById(R.id.update_text)).getText().toString().startsWith("Updated "));

		View section = list.getAdapter().getView(6, null, list);
		// Section look: gradient background, white title, yellow button, matching the feed's
		// "#FFFF00" more_textcolor.
		assertTrue(section.getBackground() instanceof GradientDrawable);
		assertEquals(0xFFFFFFFF, ((TextView) section.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(0xFFFFFF00, ((Button) section.findViewById(R.id.button)).getCurrentTextColor());

		View story = list.getAdapter().getView(7, null, list);
		// The first story marks a slideshow on top and a video below, followed by the disclosure
		// arrow.
		assertEquals(R.drawable.has_slideshow, shadowOf(((ImageView) story.findViewById(R.id.disclosure_top)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.has_video, shadowOf(((ImageView) story.findViewById(R.id.disclosure_bottom)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.disclosure, shadowOf(((ImageView) story.findViewById(R.id.disclosure)).getDrawable()).getCreatedFromResId());
		View budget = list.getAdapter().getView(8, null, list);
		assertEquals(R.drawable.has_news, shadowOf(((ImageView) budget.findViewById(R.id.disclosure_top)).getDrawable()).getCreatedFromResId());
		// Row 8 shows the news marker on top but no disclosure arrow.
		assertNull(((ImageView) budget.findViewById(R.id.disclosure)).getDrawable());
		// Row 2 is Weather, with the weather icon.
		assertEquals(R.drawable.weather, shadowOf(((ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rowsOpenTheirListsAndMoreOpensItsFeed() {
		CategoryListActivity news = open(home, "News");
		assertEquals("News", news.getTitle().toString());
		assertTrue(Host.rows(list(news)).length > 1);
		news.finish();

		// Tapping the section row opens nothing; the More button is clicked on a row view newly
		// built by the adapter.
		tap(home, "Top Stories | More News");
		ListView list = list(home);
		list.getAdapter().getView(6, null, list).findViewById(R.id.button).performClick();
		CategoryListActivity more = Host.next(home, CategoryListActivity.class);
		assertEquals("Top Stories", more.getTitle().toString());
		// More News opens the Top Stories feed, whose first row equals the first row of the News
		// list.
		assertEquals(Host.rows(list(news))[0], Host.rows(list(more))[0]);
	}

	@Test
	public void weatherLocationIsTypedOrTakenFromGps() {
		CategoryListActivity weather = open(home, "Weather");
		assertEquals("Weather for Springfield, IL", header(weather));
		assertEquals("Weather for Springfield, IL", Host.rows(list(weather))[0]);

		weather.findViewById(R.id.hdr_button).performClick();
		// The header button offers three choices; 1 asks for a typed location and 2 uses GPS.
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		choose(1);
		type("St. Louis, MO");
		assertEquals("Weather for St. Louis, MO", header(weather));
		assertEquals("Weather for St. Louis, MO", Host.rows(list(weather))[0]);

		weather.findViewById(R.id.hdr_button).performClick();
		choose(1);
		// A zipcode is also accepted; 60601 resolves to Chicago, IL.
		type("60601");
		assertEquals("Weather for Chicago, IL", Host.rows(list(weather))[0]);

		weather.findViewById(R.id.hdr_button).performClick();
		choose(1);
		// A location in three parts is rejected with the please-enter-city-state message.
		type("St. Louis, MO, USA");
		assertEquals(home.getString(R.string.please_enter_citystate), latestAlertMessage());

		weather.findViewById(R.id.hdr_button).performClick();
		choose(2);
		// The fix 39.80, -89.65 resolves back to Springfield, IL.
		giveFix(39.80, -89.65);
		Host.idle();
		assertEquals("Weather for Springfield, IL", Host.rows(list(weather))[0]);
	}

	@Test
	public void gasZipcodeIsTypedOrTakenFromGps() {
		CategoryListActivity gas = open(home, "Gas Prices");
		assertEquals("Gas prices near 62701", header(gas));
		gas.findViewById(R.id.hdr_button).performClick();
		// For gas, choice 0 is a typed zipcode and choice 1 is GPS.
		choose(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText("6060");
		assertFalse(dialog.findViewById(R.id.okay).isEnabled());
		type("60601");
		assertEquals("Gas prices near 60601", header(gas));
		String[] chicago = Host.rows(list(gas));

		gas.findViewById(R.id.hdr_button).performClick();
		choose(1);
		giveFix(39.80, -89.65);
		Host.idle();
		assertEquals("Gas prices near 62701", header(gas));
		// The GPS fix sets the zipcode back to 62701, and the rows then differ from the Chicago
		// ones.
		assertFalse(Arrays.equals(chicago, Host.rows(list(gas))));
	}

	@Test
	public void menuRefreshesOpensOptionsAndPopsToRoot() {
		Object before = list(home).getAdapter();
		// Refresh is handled, and after idle the list has a new adapter object.
		assertTrue(home.onOptionsItemSelected(new RoboMenuItem(Constants.MENU_REFRESH)));
		Host.idle();
		assertTrue(before != list(home).getAdapter());

		home.onOptionsItemSelected(new RoboMenuItem(Constants.MENU_SETTINGS));
		Host.next(home, SettingsActivity.class).finish();

		CategoryListActivity news = open(home, "News");
		tap(news, Host.rows(list(news))[1]);
		LSNActivity story = Host.next(news, com.garrivan.localnews145.link.LinkViewActivity.class);
		// Pop to root finishes the story and the News list but keeps home open.
		story.onOptionsItemSelected(new RoboMenuItem(Constants.MENU_POP_TO_ROOT));
		assertTrue(story.isFinishing());
		assertTrue(news.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void feedErrorsAndNetworkFailuresShowAlerts() {
		CategoryListActivity weather = open(home, "Weather");
		weather.findViewById(R.id.hdr_button).performClick();
		choose(1);
		type("Nowhere, ZZ");
		Host.idle();
		assertEquals("Location not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// readFeed on an unreachable port returns null; after idle the network error alert shows.
		assertNull(LocalWireless.getInstance().readFeed("http://127.0.0.1:1/lsn/?feed=main", null));
		Host.idle();
		assertEquals(home.getString(R.string.network_error_message), latestAlertMessage());
	}

	@Test
	public void eachPageViewSendsOneTrackingHit() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The tracking hit is printed to System.out, so output is captured, and System.out is set
		// back in the finally block.
		System.setOut(new PrintStream(printed, true));
		try {
			open(home, "Sports");
			// Polls up to 50 times at 100 ms, about 5 seconds, until the Sports page hit appears.
			for (int i = 0; i < 50 && !printed.toString().contains("pageName=Sports"); i++)
				Thread.sleep(100);
		} finally {
			System.setOut(out);
		}
		String hits = printed.toString();
		assertTrue(hits, hits.contains("hier1=lsn,android,kxyz,sports"));
		// Equal first and last indexes mean "TRACK" appears at most once; with the check above,
		// the Sports view sent a single hit.
		assertEquals(hits, hits.indexOf("TRACK"), hits.lastIndexOf("TRACK"));
	}

	@Test
	public void presetsAreCopiedLoadedAndSaved() {
		LocalNews news = LocalNews.getInstance();
		// The launch preset has identifier 101, and Springfield is its search city.
		assertEquals(0, news.getSelectedStationPresetIndex());
		assertEquals(Integer.valueOf(101), news.getCurrentStationPreset().get("identifier"));
		assertEquals("Springfield", news.getCityForSearching());

		Map<String, Object> preset = news.getCurrentStationPreset();
		news.setCityStateForSearching("Chicago", "IL");
		news.setSelectedStationPresetIndex(0);
		// A LocalNews built again from the context reads what the setters saved.
		LocalNews reloaded = new LocalNews(home);
		assertEquals(0, reloaded.getSelectedStationPresetIndex());
		assertEquals("Chicago", reloaded.getCityForSearching());
		assertEquals(preset.get("identifier"), reloaded.getCurrentStationPreset().get("identifier"));

		// Deleting a station below the selected one keeps that one selected.
		for (String zipcode : new String[] { "62701", "60601" })
			for (Map<String, Object> station : LocalWireless.getInstance().readStationPresetsFromFeed(LocalWireless.getInstance().getWAPService() + "/?zipcode=" + zipcode))
				reloaded.addStationPreset(station);
		// The list starts with KXYZ 7 (101) and WSPR 20; index 1 selects WSPR 20. Deleting 101
		// moves it to index 0, and the selection follows it.
		reloaded.setSelectedStationPresetIndex(1);
		reloaded.deleteStationPresetByIdNbr(101);
		assertEquals("WSPR 20", reloaded.getCurrentStationPreset().get("name"));

		// Without a folder for the presets file, the app starts with no stations.
		LocalNews homeless = new LocalNews(new ContextWrapper(home) {
			@Override
			public String getPackageName() {
				// The package name has no folder under /data/data, since Host.prepare only made
				// the app's own folder.
				return "com.garrivan.localnews145.nofolder";
			}
		});
		assertEquals(-1, homeless.getSelectedStationPresetIndex());
		assertTrue(homeless.getStationPresets().isEmpty());
	}

	// Rules

	@Test
	public void categoryLocationRules() throws Exception {
		// contenttype 7 uses city and state and 4 uses a zipcode; 5 uses neither. Each setter
		// returns true only when the value changes, and false for the kind of location the type
		// does not use.
		Category weather = new Category(DocumentHelper.parseText("<category contenttype='7' feed='f'/>").getRootElement());
		assertTrue(weather.usesCityState());
		assertFalse(weather.usesZipcode());
		assertTrue(weather.setCityState("Springfield", "IL"));
		assertFalse(weather.setCityState("Springfield", "IL"));
		assertTrue(weather.setCityState("Springfield", "MO"));
		assertFalse(weather.setZipcode("62701"));

		Category movies = new Category(DocumentHelper.parseText("<category contenttype='4' feed='f'/>").getRootElement());
		assertTrue(movies.usesZipcode());
		assertFalse(movies.setCityState("Springfield", "IL"));
		assertTrue(movies.setZipcode("62701"));
		assertFalse(movies.setZipcode("62701"));
		assertEquals(R.string.theaters, movies.getZipcodeHeaderLabelId());
		assertEquals(R.string.select_theatres_at, movies.getZipcodePromptID());

		Category news = new Category(DocumentHelper.parseText("<category contenttype='5' feed='f'/>").getRootElement());
		assertFalse(news.usesCityState() || news.usesZipcode());
	}

	@Test
	public void feedParsesIntoSectionsAndRows() {
		Category main = new Category(LocalWireless.getInstance().getWAPService() + "/?feed=main&sid=101", "Home");
		// needsParse stays true until getSections fetches and parses the feed.
		assertTrue(main.needsParse());
		Array sections = main.getSections();
		assertFalse(main.needsParse());
		// Three sections; index 3 below returns an empty array instead of failing.
		assertEquals(3, sections.getCount());
		Dictionary top = (Dictionary) sections.getObjectAtIndex(1);
		assertEquals("Top Stories", top.getObjectForKey("title"));
		assertEquals("#FFFF00", top.getObjectForKey("more_textcolor"));
		assertTrue(main.getCategoriesForSection(0).getObjectAtIndex(1) instanceof ContentType);
		assertTrue(((Category) main.getCategoriesForSection(0).getObjectAtIndex(1)).usesCityState());
		Array stories = main.getCategoriesForSection(1);
		assertTrue(stories.getObjectAtIndex(0) instanceof com.garrivan.localnews145.news.NewsCategory);
		assertEquals(R.layout.category_item, ((Category) stories.getObjectAtIndex(0)).getLayoutResource());
		// A story row with a headline and one without use different layouts.
		assertEquals(R.layout.category_item_noheadline, ((Category) stories.getObjectAtIndex(2)).getLayoutResource());
		assertEquals(0, main.getCategoriesForSection(3).getCount());
		assertEquals("lsn,android,kxyz,home", main.getHierarchy());
		// refresh marks the category for a new parse.
		main.refresh();
		assertTrue(main.needsParse());

		Category sports = new Category(LocalWireless.getInstance().getWAPService() + "/?feed=sports&sid=101", "Sports");
		assertTrue(sports.getCategoriesForSection(0).getObjectAtIndex(0) instanceof GameCategory);
	}

	@Test
	public void separatedListAdapterMapsPositionsToSections() {
		android.widget.ArrayAdapter<String> headers = new android.widget.ArrayAdapter<String>(home, R.layout.settings_separator);
		SeparatedListAdapter adapter = new SeparatedListAdapter(home, headers);
		String first = "First";
		adapter.addSection(first, new android.widget.ArrayAdapter<String>(home, R.layout.settings_separator, Arrays.asList("a", "b")));
		adapter.addSection("Empty", new android.widget.ArrayAdapter<String>(home, R.layout.settings_separator));
		adapter.addSection("Last", new android.widget.ArrayAdapter<String>(home, R.layout.settings_separator, Arrays.asList("c")));
		// Six positions: three headers plus three items, because the empty section still takes a
		// header row.
		assertEquals(6, adapter.getCount());
		assertEquals(Arrays.asList("First", "a", "b", "Empty", "Last", "c"),
				Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2), adapter.getItem(3), adapter.getItem(4), adapter.getItem(5)));
		// Identity, not equality: the same String object that was passed in comes back.
		assertTrue(first == adapter.getSectionNameForItem(2));
		assertEquals("Last", adapter.getSectionNameForItem(5));
		// Header rows are disabled and item rows enabled.
		assertFalse(adapter.isEnabled(3));
		assertTrue(adapter.isEnabled(5));
		assertEquals("Empty", ((TextView) adapter.getView(3, null, list(home))).getText().toString());
	}

	/** Rule: each untitled section has a blank row of its own; an icon whose type has no text color shows as it is. */
	@Test
	public void blankSectionsAndPlainTypeIconsShow() throws Exception {
		Array sections = new Array();
		sections.addObject(new Dictionary());
		sections.addObject(new Dictionary());
		CategorySectionAdapter headers = new CategorySectionAdapter(home, sections);
		// Two untitled sections must get two separate blank views.
		assertNotSame(headers.getView(0, null, list(home)), headers.getView(1, null, list(home)));

		Category story = new Category(DocumentHelper.parseText("<news name='Rain' icon='story1.png'><type>NEWS</type></news>").getRootElement());
		View row = LayoutInflater.from(home).inflate(story.getLayoutResource(), null);
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		Drawable image = new ColorDrawable(Color.BLUE);
		((CategoryWrapper) story.newViewWrapperForRow(row, list(home))).setImage(icon, image);
		assertSame(image, icon.getDrawable());
	}

	@Test
	public void hexColorsParseAsOpaqueColors() {
		// A "#", no prefix or "0x" all parse, and alpha is always FF.
		assertEquals(0xFFFF8800, HNColor.getColorFromHexString("#FF8800").toNativeColor());
		assertEquals(0xFF0A0B0C, HNColor.getColorFromHexString("0A0B0C").toNativeColor());
		assertEquals(0xFF123456, HNColor.getColorFromHexString("0x123456").toNativeColor());
	}
}
