/*
 * Shows a category screen that lists its sections of subcategories under a location header, which
 * is either city/state or zipcode, and lets the user change that location. refresh and showContent
 * both start FetchCategory. That task puts the saved search location into the category, loads the
 * sections in the background, and then rebuilds the list, header, ad banners, tracking fields and
 * update time. The header button opens a choice dialog: the current station, a typed location or a
 * GPS fix. Typed or GPS input goes through FetchCityStateUsingFeed or FetchZipcodeUsingFeed, and
 * either one calls refresh only when the category reports a change. mCityStateLookup, mLocation
 * and mDialog carry state from the dialogs to the location listener callbacks.
 */
package com.garrivan.localnews145;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvarix.android.gps.LocationLookup;
import com.telvarix.android.navigation.NavigationController;
import com.telvarix.android.ui.EditTextDialog;
import com.telvarix.android.ui.SeparatedListAdapter;
import com.telvarix.apex.collections.Array;
import com.telvarix.apex.collections.Dictionary;
import com.telvarix.apex.util.StringUtils;
import com.dorrivan.android.AppMeasurement;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.Node;

public class CategoryListController extends NavigationController implements LocationListener {

	/**
	 * Turns a feed URL into a city and state. The feed is read in the background. On the UI
	 * thread, the first /lsn/city and /lsn/state texts are saved through setCityState. With no
	 * city node, any /lsn/error node goes to handleError. A null document is ignored.
	 */
	private class FetchCityStateUsingFeed extends AsyncTask<String, Void, Document> {
		protected Document doInBackground(String... urls) {
			// The measurement object stays null unless the current activity is an LSNActivity, so
			// readFeed can be given null.
			AppMeasurement dorrivan = null;

			LocalNews news = LocalNews.getInstance();
			Activity current = news.getCurrentActivity();

			if (current instanceof LSNActivity) {
				LSNActivity cat = (LSNActivity) current;
				dorrivan = cat.getDorrivan();
			}

			LocalWireless wireless = LocalWireless.getInstance();
			Document doc = wireless.readFeed(urls[0], dorrivan);

			return doc;
		}

		protected void onPostExecute(Document doc) {
			if (doc != null) {
				List city_nodes = doc.selectNodes("/lsn/city");
				int node_count = city_nodes.size();

				if (node_count > 0) {
					Node node;
					node = (Node) city_nodes.get(0);
					String city = node.getText();

					// Only the city count is checked, so a feed that has a city but no state
					// throws IndexOutOfBoundsException here.
					List state_nodes = doc.selectNodes("/lsn/state");
					node = (Node) state_nodes.get(0);
					String state = node.getText();

					// refresh runs only when the category says its city/state was accepted. The
					// header text and the globally saved location change either way.
					Boolean status = setCityState(city, state);

					if (status) {
						refresh();
					}

				} else {
					Node node = doc.selectSingleNode("/lsn/error");
					if (node != null) {
						LocalNews news = LocalNews.getInstance();
						news.handleError(node);
					}
				}

			}
		}
	}

	/**
	 * Does the same as FetchCityStateUsingFeed, but reads the first /lsn/zipcode text and saves it
	 * through setZipcode.
	 */
	private class FetchZipcodeUsingFeed extends AsyncTask<String, Void, Document> {
		protected Document doInBackground(String... urls) {
			AppMeasurement dorrivan = null;

			LocalNews news = LocalNews.getInstance();
			Activity current = news.getCurrentActivity();

			if (current instanceof LSNActivity) {
				LSNActivity cat = (LSNActivity) current;
				dorrivan = cat.getDorrivan();
			}

			LocalWireless wireless = LocalWireless.getInstance();
			Document doc = wireless.readFeed(urls[0], dorrivan);

			return doc;
		}

		protected void onPostExecute(Document doc) {
			if (doc != null) {
				List zipcode_nodes = doc.selectNodes("/lsn/zipcode");
				int node_count = zipcode_nodes.size();

				if (node_count > 0) {
					Node node;
					node = (Node) zipcode_nodes.get(0);
					String zipcode = node.getText();

					Boolean status = setZipcode(zipcode);

					if (status) {
						refresh();
					}
				} else {
					Node node = doc.selectSingleNode("/lsn/error");
					if (node != null) {
						LocalNews news = LocalNews.getInstance();
						news.handleError(node);
					}
				}
			}
		}
	}

	/**
	 * Loads the category's sections off the UI thread and rebuilds the whole screen from them on
	 * completion.
	 */
	private class FetchCategory extends AsyncTask<Void, Void, Array> {
		protected void onPreExecute() {
			// The splash layout and loading image appear only while the category still needs
			// parsing. Otherwise the old screen stays up until onPostExecute.
			if (mCategory.needsParse()) {
				mActivity.setContentView(R.layout.splash);

				LocalWireless wireless = LocalWireless.getInstance();
				ContentProvider provider = wireless.getContentProvider();
				provider.displayLoadingImage();
			}
		}

		protected Array doInBackground(Void... num) {
			LocalNews news = LocalNews.getInstance();

			// City/state is checked before zipcode. A category that uses neither is loaded without
			// any location.
			if (mCategory.usesCityState()) {
				String city = news.getCityForSearching();
				String state = news.getStateForSearching();

				mCategory.setCityState(city, state);
			} else if (mCategory.usesZipcode()) {
				String zipcode = news.getZipcodeForSearching();

				mCategory.setZipcode(zipcode);
			}

			Array sections = mCategory.getSections();

			return sections;
		}

		protected void onPostExecute(Array sections) {

			// The content view is replaced on every run, so all views below, header listeners
			// included, are looked up and wired again each time.
			mActivity.setContentView(R.layout.category_list);

			// When no location is saved, setLocation opens a choice dialog. A choice made there
			// can call refresh and start another FetchCategory.
			setLocation();

			if (mCategory.getFeedDoc() != null)
				mActivity.setupAdBanners(mCategory.getFeedDoc().getRootElement());

			LocalWireless wireless = LocalWireless.getInstance();
			AppMeasurement dorrivan = mActivity.getDorrivan();

			dorrivan.hier1 = mCategory.getHierarchy();
			dorrivan.pageURL = mCategory.getFeed();

			// prop6 is derived from hier1, so hier1 has to be assigned first.
			dorrivan.prop6 = wireless.getTypeFromHierarchy(dorrivan.hier1);
			// The page name is used when it is a valid string; otherwise the category title is
			// used.
			mActivity.setImpressionTitle(StringUtils.isValidString(mCategory.getPagename()) ? mCategory.getPagename() : mCategory.getTitle());

			mActivity.viewDidAppear();

			ListView list = (ListView) mActivity.findViewById(R.id.categoryList);

			CategorySectionAdapter adapter = new CategorySectionAdapter(mActivity, sections);

			SeparatedListAdapter separated_adapter = new SeparatedListAdapter(mActivity, adapter);

			// Section i of sections is paired with getCategoriesForSection(i), and its "title"
			// entry, cast to String, becomes the separator label. List order follows array order.
			for (int i = 0; i < sections.getCount(); ++i) {
				Dictionary section = (Dictionary) sections.getObjectAtIndex(i);

				String title = (String) section.getObjectForKey("title");

				Array categories = mCategory.getCategoriesForSection(i);
				CategoriesAdapter categories_adapter = new CategoriesAdapter(mActivity, categories, list);

				separated_adapter.addSection(title, categories_adapter);
			}

			list.setAdapter(separated_adapter);
			list.setOnItemClickListener(onListClick);

			// set gradients
			ContentProvider provider = wireless.getContentProvider();
			mActivity.setBarGradient(R.id.updatebar, provider.newNavBarGradient());

			// set updated time
			TextView view = (TextView) mActivity.findViewById(R.id.update_text);

			// The date and time both format the same getRefreshTime value in the activity's
			// locale. The result reads as the updated_on text, a medium date and a time, joined by
			// single spaces.
			DateFormat df = android.text.format.DateFormat.getMediumDateFormat(mActivity);
			String date = df.format(mCategory.getRefreshTime());
			DateFormat tf = android.text.format.DateFormat.getTimeFormat(mActivity);
			String time = tf.format(mCategory.getRefreshTime());
			String updated_on = mActivity.getResources().getString(R.string.updated_on);
			String updated = String.format("%s %s %s", updated_on, date, time);

			view.setText(updated);
		}
	}

	private final LSNActivity mActivity;
	private final Category mCategory;
	/**
	 * Progress dialog shown while waiting for a GPS fix. loadCurrentLocation dismisses it.
	 */
	private ProgressDialog mDialog;
	/**
	 * True when the GPS request came from the city/state dialog and false from the zipcode dialog.
	 * It picks which feed the fix is sent to.
	 */
	private boolean mCityStateLookup;
	/**
	 * Latest fix. It is cleared after each lookup and when a provider is disabled.
	 */
	private Location mLocation;

	public CategoryListController(LSNActivity activity, Category category) {

		mActivity = activity;
		mCategory = category;
	}

	@Override
	public boolean hasRefresh() {
		return true;
	}

	/**
	 * Needs mLocation to be non-null. It stops updates first, so a request yields only one lookup,
	 * then puts longitude and latitude into the URL with %f, with a point in any locale. For example,
	 * -122.4194 becomes -122.419400.
	 */
	private void loadCurrentLocation() {
		LocationLookup location = LocationLookup.getInstance();
		location.removeUpdates(this);

		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mCityStateLookup) {
			LocalWireless wireless = LocalWireless.getInstance();
			String service = wireless.getWAPService();

			String url = String.format(Locale.US, "%s/?feed=citystate&long=%f&lat=%f", service, mLocation.getLongitude(), mLocation
					.getLatitude());
			if (StringUtils.isValidString(url)) {
				FetchCityStateUsingFeed feed = new FetchCityStateUsingFeed();
				feed.execute(url);
			}
		} else {
			LocalWireless wireless = LocalWireless.getInstance();
			String service = wireless.getWAPService();

			String url = String.format(Locale.US, "%s/?feed=zipcode&long=%f&lat=%f", service, mLocation.getLongitude(), mLocation
					.getLatitude());
			if (StringUtils.isValidString(url)) {
				FetchZipcodeUsingFeed feed = new FetchZipcodeUsingFeed();
				feed.execute(url);
			}
		}

		// Clearing it means a later update is needed before another lookup can run.
		mLocation = null;
	}

	/**
	 * Only the first non-null update triggers a lookup, because loadCurrentLocation removes this
	 * listener.
	 */
	public void onLocationChanged(Location location) {
		mLocation = location;

		if (mLocation != null) {
			loadCurrentLocation();
		}
	}

	public void onProviderDisabled(String provider) {
		mLocation = null;
	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void refresh() {
		mCategory.refresh();

		FetchCategory fetcher = new FetchCategory();
		fetcher.execute();
	}

	@Override
	public void showContent() {
		mCategory.refresh();

		FetchCategory fetcher = new FetchCategory();
		fetcher.execute();
	}

	/**
	 * Item indexes map to: 0 the current station's city/state, 1 a typed location, 2 a GPS fix.
	 * When lookup is disabled only two items are shown, so index 2 never arrives.
	 */
	private void presentCityStateChoices() {
		final Resources resources = mActivity.getResources();

		CharSequence[] choices = { resources.getString(R.string.current_news_source),
				resources.getString(R.string.new_location), resources.getString(R.string.current_location) };
		CharSequence[] choicesnogps = { resources.getString(R.string.current_news_source),
				resources.getString(R.string.new_location) };

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(resources.getString(R.string.select_weather_at));

		// without location lookup the "current location" choice is left out
		final LocationLookup lookup = LocationLookup.getInstance();
		if (!lookup.enabled())
			choices = choicesnogps;

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LocalNews news = LocalNews.getInstance();

				switch (which) {
				case 0: {
					String city = news.getCityForCurrentStation();
					String state = news.getStateForCurrentStation();

					// The station's city/state is used directly, with no feed lookup.
					Boolean status = setCityState(city, state);

					if (status) {
						refresh();
					}
				}
					break;

				case 1:
					promptForCityState();
					break;

				case 2: {
					mCityStateLookup = true;

					// requestLocationUpdates can return a fix right away; then the lookup starts
					// at once. Otherwise the progress dialog stays until onLocationChanged
					// supplies a fix.
					mLocation = lookup.requestLocationUpdates(CategoryListController.this);

					if (mLocation != null) {
						loadCurrentLocation();
					} else {
						mDialog = new ProgressDialog(mActivity);
						mDialog.setMessage(resources.getString(R.string.determining_location));
						mDialog.show();
					}
				}
					break;

				default:
					break;
				}
			}
		};

		builder.setItems(choices, listener);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same flow as presentCityStateChoices with no station choice, so the indexes shift: 0 is a
	 * typed zipcode and 1 is a GPS fix.
	 */
	private void presentZipcodeChoices() {
		final Resources resources = mActivity.getResources();

		CharSequence[] choices = { resources.getString(R.string.new_location),
				resources.getString(R.string.current_location) };
		CharSequence[] choicesnogps = { resources.getString(R.string.new_location) };

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(resources.getString(mCategory.getZipcodePromptID()));

		// without location lookup the "current location" choice is left out
		final LocationLookup lookup = LocationLookup.getInstance();
		if (!lookup.enabled())
			choices = choicesnogps;

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					promptForZipcode();
					break;

				case 1: {
					// False sends the coming fix to the zipcode feed.
					mCityStateLookup = false;

					mLocation = lookup.requestLocationUpdates(CategoryListController.this);

					if (mLocation != null) {
						loadCurrentLocation();
					} else {
						mDialog = new ProgressDialog(mActivity);
						mDialog.setMessage(resources.getString(R.string.determining_location));
						mDialog.show();
					}
				}
					break;

				default:
					break;
				}
			}
		};

		builder.setItems(choices, listener);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void promptForCityState() {
		final Resources resources = mActivity.getResources();

		String title = resources.getString(R.string.new_location);
		String prompt = resources.getString(R.string.enter_a_citystate);

		EditTextDialog.Listener listener = new EditTextDialog.Listener() {
			public void onCancel() {

			}

			// Parse failures are swallowed and leave zipcode null. "94103" parses and has five
			// characters, so it becomes a zipcode lookup. "Springfield, IL" splits into two
			// trimmed parts and becomes a city/state lookup. "St. Louis, MO, USA" gives three
			// parts and shows the alert.
			public void onOkay(String text) {
				Integer zipcode = null;

				try {
					zipcode = Integer.parseInt(text);
				} catch (Exception ex) {

				}

				// five digits are taken as a zipcode, anything else as "city, state"
				if ((zipcode != null) && (text.length() == 5)) {
					LocalWireless localwifi = LocalWireless.getInstance();
					String base_url = localwifi.getWAPService();

					// The zipcode feed answers with a city and state, so FetchCityStateUsingFeed
					// is used here too.
					String url = String.format("%s/?feed=citystate&zipcode=%s", base_url, text);

					FetchCityStateUsingFeed fetcher = new FetchCityStateUsingFeed();
					fetcher.execute(url);
				} else {
					String[] locations = text.split(",");

					if (locations.length == 2) {

						String city = locations[0].trim();
						String state = locations[1].trim();

						LocalWireless wireless = LocalWireless.getInstance();
						String base_url = wireless.getWAPService();

						String url = String.format("%s/?feed=citystate&city=%s&state=%s", base_url, StringUtils.escapeForURL(city), StringUtils.escapeForURL(state));

						FetchCityStateUsingFeed fetcher = new FetchCityStateUsingFeed();
						fetcher.execute(url);

					} else {
						LocalNews news = LocalNews.getInstance();
						news.showAlertTitled("", resources.getString(R.string.please_enter_citystate));
					}
				}
			}

		};

		EditTextDialog dialog = new EditTextDialog(mActivity, R.layout.citystate_dialog, title, R.id.prompt, prompt,
				R.id.edit, R.id.okay, R.id.cancel, 1, 0, listener);
		dialog.show();
	}

	private void promptForZipcode() {
		final Resources resources = mActivity.getResources();

		String title = resources.getString(R.string.new_location);
		String prompt = resources.getString(R.string.enter_a_zipcode);

		EditTextDialog.Listener listener = new EditTextDialog.Listener() {
			public void onCancel() {

			}

			public void onOkay(String text) {
				// A typed zipcode is saved directly, with no feed lookup.
				Boolean status = setZipcode(text);

				if (status) {
					refresh();
				}
			}
		};

		EditTextDialog dialog = new EditTextDialog(mActivity, R.layout.zipcode_dialog, title, R.id.prompt, prompt,
				R.id.edit, R.id.okay, R.id.cancel, 5, 5, listener);
		dialog.show();
	}

	/**
	 * Saves the location globally, sets the header from the format string filled with the category
	 * label, city and state, then returns the category's setCityState result. Callers use that
	 * result to decide whether to refresh.
	 */
	private Boolean setCityState(String city, String state) {
		Resources resources = mActivity.getResources();

		LocalNews news = LocalNews.getInstance();
		news.setCityStateForSearching(city, state);

		String format = resources.getString(R.string.hdrlabel_citystate_format);
		int category_label_id = mCategory.getCityStateHeaderLabelId();
		String category_label = resources.getString(category_label_id);
		String updated_label = String.format(format, category_label, city, state);

		setLocationHeader(updated_label);

		return mCategory.setCityState(city, state);
	}

	/**
	 * Wires the header button to the dialog for the category's mode. A saved location is applied
	 * again, which also pushes it into the category; without one the user is prompted. Only a
	 * category with neither mode hides the header.
	 */
	private void setLocation() {
		View header_view = mActivity.findViewById(R.id.hdr_view);

		if (mCategory.usesCityState()) {
			ImageButton button = (ImageButton) mActivity.findViewById(R.id.hdr_button);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					presentCityStateChoices();
				}
			});

			LocalNews news = LocalNews.getInstance();
			String city = news.getCityForSearching();
			String state = news.getStateForSearching();

			if ((city != null) && (state != null)) {
				setCityState(city, state);
			} else {
				presentCityStateChoices();
			}
		} else if (mCategory.usesZipcode()) {
			ImageButton button = (ImageButton) mActivity.findViewById(R.id.hdr_button);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					presentZipcodeChoices();
				}
			});

			LocalNews news = LocalNews.getInstance();
			String zipcode = news.getZipcodeForSearching();

			if (zipcode != null) {
				setZipcode(zipcode);
			} else {
				presentZipcodeChoices();
			}
		} else {
			header_view.setVisibility(View.GONE);
		}

		// Theme styling applies only to a visible header. The text shadow uses radius 2 and
		// offsets of 2 in both directions.
		if (header_view.getVisibility() == View.VISIBLE) {
			LocalWireless wireless = LocalWireless.getInstance();
			ContentProvider provider = wireless.getContentProvider();

			Theme theme = provider.getTheme();

			Drawable gradient = theme.newLocationBarBackground();
			// Without a theme background, the layout's own background stays.
			if (null != gradient) {
				header_view.setBackgroundDrawable(gradient);
			}

			TextView location_view = (TextView) header_view.findViewById(R.id.hdr_label);

			int text_color = theme.getLocationBarTextColor();
			location_view.setTextColor(text_color);

			int shadow_color = theme.getLocationBarShadowColor();
			location_view.setShadowLayer(2.0f, 2.0f, 2.0f, shadow_color);
		}
	}

	private void setLocationHeader(String updated_label) {
		TextView location_view = (TextView) mActivity.findViewById(R.id.hdr_label);
		location_view.setText(updated_label);
	}

	/**
	 * Works like setCityState: saves the zipcode globally, fills the format string with the
	 * category label and zipcode, and returns the category's result.
	 */
	private Boolean setZipcode(String zipcode) {
		Resources resources = mActivity.getResources();

		LocalNews news = LocalNews.getInstance();
		news.setZipcodeForSearching(zipcode);
		String format = resources.getString(R.string.hdrlabel_zipcode_format);
		int category_label_id = mCategory.getZipcodeHeaderLabelId();
		String category_label = resources.getString(category_label_id);
		String updated_label = String.format(format, category_label, zipcode);

		setLocationHeader(updated_label);

		return mCategory.setZipcode(zipcode);
	}

	/**
	 * Items are fetched by position from the list's own adapter, the SeparatedListAdapter. A
	 * Category handles its selection with this screen's category passed along. Any other item is
	 * only logged.
	 */
	private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Adapter adapter = parent.getAdapter();
			BaseAdapter base = (BaseAdapter) adapter;
			Object item = base.getItem(position);

			if (item instanceof Category) {
				Category category = (Category) item;

				category.handleSelection(mActivity, mCategory);
			} else {
				String msg = item.getClass().getName();
				msg = "Got back a " + msg + " when expecting " + "Category";

				Log.e("CategoryListController", msg);
			}
		}
	};

}
