/*
 * The detail screens a row of the stand-in server's feeds leads to, tried as a new user would:
 * web links, video, slideshow, weather radar, flights by city and by number, and sports. Each is
 * reached from the home screen by tapping rows (Category.handleSelection) and started as Android
 * would (Host.next). A WebView loads nothing under Robolectric, so the tests call the view's own
 * WebViewClient as the WebView would and read the url it was last told to load.
 */
package com.garrivan.localnews145;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import com.garrivan.localnews145.flight.FlightResultsActivity;
import com.garrivan.localnews145.flight.TrackByCityActivity;
import com.garrivan.localnews145.flight.TrackByNumberActivity;
import com.garrivan.localnews145.link.LinkViewActivity;
import com.garrivan.localnews145.news.MovieViewActivity;
import com.garrivan.localnews145.slideshow.SlideshowActivity;
import com.garrivan.localnews145.weather.RadarView;
import com.garrivan.localnews145.weather.RadarViewActivity;
import com.telvarix.android.ui.AsyncImageLoader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.TimerTask;

import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
	private static final String WAP = "http://127.0.0.1:8145/lsn";
	private static final String RADAR = WAP + "/radar.jsp?frame=%d&lat=39.800000&long=%s";

	@Before
	public void newUser() {
		Host.prepare(true);
	}

	/** Taps the row of `from`'s list whose first text is `row`. */
	private static void tap(Activity from, String row) {
		ListView list = (ListView) from.findViewById(R.id.categoryList);
		String[] rows = Host.rows(list);
		for (int i = 0; i < rows.length; i++)
			if (rows[i].split(" \\| ")[0].equals(row)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		throw new AssertionError("no row " + row + " in " + String.join(" / ", rows));
	}

	/** Taps a row and starts the screen it asks for. */
	private static <T extends Activity> T open(Activity from, String row, Class<T> screen) {
		tap(from, row);
		return Host.next(from, screen);
	}

	private static String url(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	private static WebViewClient client(WebView view) {
		return shadowOf(view).getWebViewClient();
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Runs the main looper until the view is told to load another url (a timer posts it). */
	private static String awaitLoad(WebView view) throws InterruptedException {
		String before = url(view);
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			Host.idle();
			if (!before.equals(url(view)))
				return url(view);
		}
		throw new AssertionError("no load after " + before);
	}

	/** RadarView keeps its reload task and fetch time private; the test reads them by reflection. */
	@SuppressWarnings("unchecked")
	private static <T> T peek(RadarView view, String name) throws Exception {
		Field field = RadarView.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(view);
	}

	/** The radar row of the weather screen, started as Host.next would, but kept to be paused. */
	private static ActivityController<RadarViewActivity> radar() {
		CategoryListActivity weather = open(Host.launch(), "Weather", CategoryListActivity.class);
		tap(weather, "Radar");
		Intent intent = shadowOf(weather).getNextStartedActivity();
		ActivityController<RadarViewActivity> radar = Robolectric.buildActivity(RadarViewActivity.class, intent).setup();
		Host.idle();
		return radar;
	}

	@Test
	public void webLinkLoadsItsPageAndSendsLinksOn() {
		LinkViewActivity link = open(Host.launch(), "Traffic", LinkViewActivity.class);
		WebView view = (WebView) link.findViewById(R.id.linkview);
		assertEquals(WAP + "/page?name=traffic", url(view));
		assertEquals("Traffic", link.getTitle().toString());

		WebViewClient client = client(view);
		client.onPageStarted(view, url(view), null);
		client.onPageFinished(view, url(view));
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		String story = WAP + "/page?name=story1";
		client.shouldOverrideUrlLoading(view, story);
		LinkViewActivity deeper = Host.next(link, LinkViewActivity.class);
		assertEquals(1, deeper.getIntent().getIntExtra("linkDepth", 0));
		WebView deeperView = (WebView) deeper.findViewById(R.id.linkview);
		assertEquals(story, url(deeperView));
		// A page one link deep takes the title of the page itself once it has loaded.
		client(deeperView).onPageStarted(deeperView, story, null);
		client(deeperView).onPageFinished(deeperView, story);
		Host.idle();
		assertEquals(deeperView.getTitle(), deeper.getTitle().toString());

		assertTrue(client.shouldOverrideUrlLoading(view, WAP + "/media/clip1.3gp"));
		VideoView video = (VideoView) Host.next(link, MovieViewActivity.class).findViewById(R.id.movie);
		assertEquals(WAP + "/media/clip1.3gp", shadowOf(video).getVideoURIString());

		assertTrue(client.shouldOverrideUrlLoading(view, WAP + "/slideshow.jsp?show=storm"));
		SlideshowActivity show = Host.next(link, SlideshowActivity.class);
		assertEquals("1 of 3", show.getTitle().toString());
		assertEquals("Storm clouds gather over Springfield", ((TextView) show.findViewById(R.id.caption)).getText().toString());
		assertEquals("Slide - Slideshow", show.getImpressionTitle());
	}

	@Test
	public void linkViewRoutesUrls() {
		LinkViewActivity link = open(Host.launch(), "Traffic", LinkViewActivity.class);
		WebView view = (WebView) link.findViewById(R.id.linkview);
		WebViewClient client = client(view);
		String story = WAP + "/page?name=story1";
		// Before a touch a link loads in the same view.
		assertFalse(client.shouldOverrideUrlLoading(view, story));
		assertNull(shadowOf(link).getNextStartedActivity());
		// A touch counts until the next page starts loading.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		client.onPageStarted(view, story, null);
		assertFalse(client.shouldOverrideUrlLoading(view, story));
		assertNull(shadowOf(link).getNextStartedActivity());
		// After a touch the deeper screen opens the link, and this view keeps its page.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		assertTrue(client.shouldOverrideUrlLoading(view, story));
		assertEquals(LinkViewActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
		// Mail and phone links go to the system.
		assertTrue(client.shouldOverrideUrlLoading(view, "tel:5551234"));
		Intent dial = shadowOf(link).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());
	}

	@Test
	public void videoPlaysItsClip() {
		MovieViewActivity movie = open(Host.launch(), "Tonight's clip", MovieViewActivity.class);
		VideoView video = (VideoView) movie.findViewById(R.id.movie);
		assertEquals(WAP + "/media/clip1.3gp", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
	}

	@Test
	public void slideshowStepsThroughItsSlides() throws InterruptedException {
		SlideshowActivity show = open(Host.launch(), "Storm photos", SlideshowActivity.class);
		TextView caption = (TextView) show.findViewById(R.id.caption);
		ImageView image = (ImageView) show.findViewById(R.id.image);
		assertEquals("1 of 3", show.getTitle().toString());
		assertEquals("Storm clouds gather over Springfield", caption.getText().toString());
		// The image arrives from the server on a loader thread, in place of a placeholder.
		for (int i = 0; i < 500 && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_refresh; i++) {
			Thread.sleep(10);
			Host.idle();
		}
		assertSame(AsyncImageLoader.getInstance().loadDrawable(WAP + "/images/slide1.png", null), image.getDrawable());

		show.findViewById(R.id.next).performClick();
		assertEquals("2 of 3", show.getTitle().toString());
		assertEquals("Hail on Capitol Avenue", caption.getText().toString());
		show.findViewById(R.id.prev).performClick();
		show.findViewById(R.id.prev).performClick();
		assertEquals("3 of 3", show.getTitle().toString());
		assertEquals("Crews clear fallen trees", caption.getText().toString());

		Button play = (Button) show.findViewById(R.id.play);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("1 of 3", show.getTitle().toString());
		play.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("1 of 3", show.getTitle().toString());
	}

	@Test
	public void radarAnimatesPansReloadsAndStops() throws Exception {
		ActivityController<RadarViewActivity> controller = radar();
		RadarViewActivity radar = controller.get();
		assertEquals("Springfield Radar", radar.getTitle().toString());
		RadarView view = (RadarView) radar.findViewById(R.id.webview);
		assertEquals(String.format(RADAR, 0, "-89.650000"), url(view));

		client(view).onPageFinished(view, url(view));
		assertEquals(String.format(RADAR, 1, "-89.650000"), awaitLoad(view));

		// A finger dragged 100 px right pans the map 0.5 degrees west each 100 ms it is held; each
		// pan loads the next frame. A slow machine may fit more than one tick in before the lift.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 200, 100);
		awaitLoad(view);
		touch(view, MotionEvent.ACTION_UP, 200, 100);
		Host.idle();
		java.util.regex.Matcher panned = java.util.regex.Pattern.compile("frame=(\\d+)&lat=39.800000&long=(-[\\d.]+)$").matcher(url(view));
		assertTrue(url(view), panned.find());
		int frame = Integer.parseInt(panned.group(1));
		String longitude = panned.group(2);
		assertTrue(frame >= 2);
		assertEquals(-89.65 - 0.5 * (frame - 1), Double.parseDouble(longitude), 1e-6);

		assertTrue(radar.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
		assertEquals(String.format(RADAR, frame + 1, longitude), url(view));
		assertTrue(radar.onOptionsItemSelected(new RoboMenuItem(R.id.options_info)));
		assertEquals(SettingsActivity.class.getName(), shadowOf(radar).getNextStartedActivity().getComponent().getClassName());

		// On pause neither the reload nor a held drag loads anything more.
		client(view).onPageFinished(view, url(view));
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 200, 100);
		controller.pause();
		Thread.sleep(600);
		Host.idle();
		assertEquals(String.format(RADAR, frame + 1, longitude), url(view));

		// A radar node without a title gives the screen the title "Radar".
		LocalNews.getInstance().setActivityParam(new ActivityParam(ActivityParam.ParamType.NODE,
				DocumentHelper.parseText("<radar frames='6' delay='40' lat='1' long='2'/>").getRootElement()));
		assertEquals("Radar", Robolectric.buildActivity(RadarViewActivity.class).setup().get().getTitle().toString());
	}

	/** When the pending reload is due, in ms after `from` (give or take the making of its Timer). */
	private static double due(RadarView view, long from) throws Exception {
		return ((TimerTask) peek(view, "mReloadTask")).scheduledExecutionTime() - from;
	}

	@Test
	public void radarWaitsBetweenFrames() throws Exception {
		RadarView view = (RadarView) radar().get().findViewById(R.id.webview);
		WebViewClient client = client(view);
		// A frame waits delay x 10 ms (40 gives 400), counted from the fetch of the page.
		view.fetchPage();
		client.onPageFinished(view, url(view));
		TimerTask first = peek(view, "mReloadTask");
		assertEquals(400.0, due(view, ((Date) peek(view, "mLastFetch")).getTime()), 50.0);
		// The last of the 6 frames waits 1500 ms; the reload replaces the one still pending.
		for (int frame = 2; frame <= 5; frame++)
			view.fetchPage();
		assertEquals(String.format(RADAR, 5, "-89.650000"), url(view));
		client.onPageFinished(view, url(view));
		assertFalse(first.cancel());
		assertEquals(1500.0, due(view, ((Date) peek(view, "mLastFetch")).getTime()), 50.0);
		// After the last frame the first comes again; a page slower than its wait reloads in 10 ms.
		view.fetchPage();
		assertEquals(String.format(RADAR, 0, "-89.650000"), url(view));
		Thread.sleep(450);
		long now = System.currentTimeMillis();
		client.onPageFinished(view, url(view));
		assertEquals(10.0, due(view, now), 50.0);
		assertEquals(String.format(RADAR, 1, "-89.650000"), awaitLoad(view));
		view.teardown();
	}

	@Test
	public void flightsByCityListsWhatIsFound() {
		TrackByCityActivity form = open(Host.launch(), "Track by city", TrackByCityActivity.class);
		EditText departure = (EditText) form.findViewById(R.id.departure);
		EditText arrival = (EditText) form.findViewById(R.id.arrival);
		Button submit = (Button) form.findViewById(R.id.submit);
		assertEquals("SPI", departure.getText().toString());
		assertEquals("ORD", arrival.getText().toString());
		assertTrue(submit.isEnabled());

		((DatePicker) form.findViewById(R.id.date)).updateDate(2026, 2, 5);
		TimePicker time = (TimePicker) form.findViewById(R.id.time);
		time.setHour(9);
		time.setMinute(5);
		submit.performClick();
		Host.idle();
		FlightResultsActivity results = Host.next(form, FlightResultsActivity.class);
		assertEquals(WAP + "/flight.jsp?sid=101&depap=SPI&arrap=ORD&depdate=2026-03-05&time=0905",
				((Category) results.mParam.getObject()).getFeed());
		assertArrayEquals(new String[] { "Flights", "UA 123 SPI-ORD | Departs 09:05, arrives 10:10, On time",
				"AA 456 SPI-ORD | Departs 14:30, arrives 15:35, Delayed 20 min" },
				Host.rows((ListView) results.findViewById(R.id.categoryList)));

		time.setHour(15);
		submit.performClick();
		Host.idle();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("SPI", departure.getText().toString());
		assertEquals("ORD", arrival.getText().toString());
		assertTrue(submit.isEnabled());
	}

	@Test
	public void flightsByNumberListsWhatIsFound() {
		TrackByNumberActivity form = open(Host.launch(), "Track by number", TrackByNumberActivity.class);
		EditText number = (EditText) form.findViewById(R.id.flight_number);
		Button submit = (Button) form.findViewById(R.id.submit);
		((DatePicker) form.findViewById(R.id.date)).updateDate(2026, 11, 16);
		number.setText(" ua 123 ");
		submit.performClick();
		Host.idle();
		FlightResultsActivity results = Host.next(form, FlightResultsActivity.class);
		assertEquals(WAP + "/flight.jsp?sid=101&acid=ua%20123&depdate=2026-12-16",
				((Category) results.mParam.getObject()).getFeed());
		assertArrayEquals(new String[] { "Flights", "UA 123 SPI-ORD | Departs 09:05, arrives 10:10, On time" },
				Host.rows((ListView) results.findViewById(R.id.categoryList)));

		number.setText("ZZ999");
		submit.performClick();
		Host.idle();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("ZZ999", number.getText().toString());
	}

	@Test
	public void submitNeedsEveryField() {
		ContentActivity home = Host.launch();
		TrackByCityActivity city = open(home, "Track by city", TrackByCityActivity.class);
		EditText departure = (EditText) city.findViewById(R.id.departure);
		EditText arrival = (EditText) city.findViewById(R.id.arrival);
		View submit = city.findViewById(R.id.submit);
		departure.setText("");
		assertFalse(submit.isEnabled());
		departure.setText("STL");
		assertTrue(submit.isEnabled());
		arrival.setText("");
		assertFalse(submit.isEnabled());

		TrackByNumberActivity byNumber = open(home, "Track by number", TrackByNumberActivity.class);
		EditText number = (EditText) byNumber.findViewById(R.id.flight_number);
		submit = byNumber.findViewById(R.id.submit);
		assertFalse(submit.isEnabled());
		number.setText("DL300");
		assertTrue(submit.isEnabled());
		number.setText("");
		assertFalse(submit.isEnabled());
	}

	@Test
	public void sportsRowsShowGamesAndOpenTheirPages() {
		CategoryListActivity sports = open(Host.launch(), "Sports", CategoryListActivity.class);
		ListView list = (ListView) sports.findViewById(R.id.categoryList);
		assertArrayEquals(new String[] { "Scores",
				"Springfield Sliders | 3:1 | Decatur Commodores | Final | Updated 9:45 PM",
				"Chicago Hawks | 14:17 | St. Louis Arches | 3rd Qtr | Updated 8:30 PM" }, Host.rows(list));
		assertNotNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.disclosure)).getDrawable());
		assertNull(((ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.disclosure)).getDrawable());

		LinkViewActivity game = open(sports, "Springfield Sliders", LinkViewActivity.class);
		assertEquals(WAP + "/page?name=game1", url((WebView) game.findViewById(R.id.linkview)));
		assertEquals("Springfield Sliders vs. Decatur Commodores", game.getTitle().toString());
	}
}
