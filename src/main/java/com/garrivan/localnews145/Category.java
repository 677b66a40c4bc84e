/*
 * A feed entry, the model of every list row. A category made from a feed URL and a title is
 * a list of its own; one made from a feed node reads its title, icon, headline, colours and badges
 * from the node. getSections reads the feed (with the search location when the category uses one)
 * into an Array of section Dictionaries and, per section, an Array of the row categories, making
 * GameCategory, NewsCategory and ContentType where the node's name calls for them. handleSelection
 * opens the screen that a tapped row leads to.
 */
package com.garrivan.localnews145;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dorrivan.android.AppMeasurement;
import com.garrivan.localnews145.flight.TrackByCityActivity;
import com.garrivan.localnews145.flight.TrackByNumberActivity;
import com.garrivan.localnews145.link.LinkViewActivity;
import com.garrivan.localnews145.news.MovieViewActivity;
import com.garrivan.localnews145.news.NewsCategory;
import com.garrivan.localnews145.slideshow.SlideshowActivity;
import com.garrivan.localnews145.sports.GameCategory;
import com.garrivan.localnews145.weather.RadarViewActivity;
import com.telvarix.apex.collections.Array;
import com.telvarix.apex.collections.Dictionary;
import com.telvarix.apex.ui.HNColor;
import com.telvarix.apex.util.StringUtils;

import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;

/**
 * Pairs one row's XML node with a lazily read copy of its feed, kept as two parallel Arrays:
 * section Dictionary i in mSections goes with row Array i in mSectionCategories. A null mSections
 * is the only sign that a read is due, so refresh plus the next getSections or
 * getCategoriesForSection drive every reload, each on the calling thread. The location fields only
 * shape the URL that parse builds, so a changed city, state or zipcode reaches the feed only after
 * a refresh.
 */
public class Category {
	/**
	 * These are the codes compared with mContentType. 7 selects a city/state location, 1 or 4 a
	 * zipcode, and 4 also selects the theatre labels. No code selects both kinds.
	 */
	private static final int WEATHER = 7;
	private static final int GAS = 1;
	private static final int MOVIES = 4;

	protected Node mNode;
	protected String mName;
	/**
	 * This is -1 when the node has no numeric contenttype, which matches none of the codes, so
	 * such a category never sends a location.
	 */
	protected int mContentType;
	private final String mFeed;
	private Document mFeedDoc;
	private Array mSections;
	private Array mSectionCategories;
	private Date mRefreshTime;
	private String mCity;
	private String mState;
	private String mZipcode;

	/**
	 * An empty category element gives the node getters something to query, and dom4j's valueOf on
	 * it returns empty strings. Content type -1 means no location is ever appended.
	 */
	public Category(String feed, String title) {
		mFeed = feed;
		mName = title;
		mNode = DocumentHelper.createElement("category");
		mContentType = -1;
	}

	public Category(Node node) {
		this(node, parseInt(node.valueOf("@contenttype"), -1));
	}

	public Category(Node node, int contentType) {
		mNode = node;
		mName = node.valueOf("@name");
		mFeed = node.valueOf("@feed");
		mContentType = contentType;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so each
	 * of these gives the fallback: "12" gives 12, while "" or "wide" gives the fallback.
	 */
	private static int parseInt(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static int parseColor(String value, int fallback) {
		return StringUtils.isValidString(value) ? HNColor.getColorFromHexString(value).toNativeColor() : fallback;
	}

	//////////////////////////////////////////////////
	//  Row
	//////////////////////////////////////////////////

	public Node getNode() {
		return mNode;
	}

	public String getTitle() {
		return mName;
	}

	public String getFeed() {
		return mFeed;
	}

	public int getContentType() {
		return mContentType;
	}

	public int getSuperContentType() {
		return parseInt(mNode.valueOf("@supertype"), -1);
	}

	public String getIconURLStr() {
		return mNode.valueOf("@icon");
	}

	public int getIconWidth() {
		return parseInt(mNode.valueOf("@iconwidth"), 0);
	}

	public int getIconHeight() {
		return parseInt(mNode.valueOf("@iconheight"), 0);
	}

	public int getTitleColor() {
		return parseColor(mNode.valueOf("@textcolor"), Color.BLACK);
	}

	public String getHeadline() {
		return mNode.valueOf("headline");
	}

	public int getHeadlineColor() {
		return parseColor(mNode.valueOf("headline/@color"), Color.DKGRAY);
	}

	public String getDateline() {
		return mNode.valueOf("dateline");
	}

	public int getDatelineColor() {
		return parseColor(mNode.valueOf("dateline/@color"), Color.RED);
	}

	public String getDesc() {
		return mNode.valueOf("desc");
	}

	public String getSummary() {
		return mNode.valueOf("summary");
	}

	public int getLayoutResource() {
		// A row with headline text, such as <headline>Storm</headline>, gets category_item; an
		// empty or missing headline gets the layout without one.
		return StringUtils.isValidString(getHeadline()) ? R.layout.category_item : R.layout.category_item_noheadline;
	}

	public ItemWrapper newViewWrapperForRow(View row, ListView listView) {
		return new CategoryWrapper(this, row, getClass().getName(), listView);
	}

	//////////////////////////////////////////////////
	//  Feed
	//////////////////////////////////////////////////

	public Document getFeedDoc() {
		return mFeedDoc;
	}

	private String getFeedAttribute(String name) {
		// The row node's attribute wins. The feed root's attribute is used only when the node's is
		// not valid and a feed has been parsed, so before parse the node's empty value can come
		// back.
		String value = mNode.valueOf("@" + name);
		if (!StringUtils.isValidString(value) && mFeedDoc != null)
			value = mFeedDoc.getRootElement().attributeValue(name);
		return value;
	}

	public String getHierarchy() {
		String hierarchy = getFeedAttribute("hierarchy");
		return StringUtils.isValidString(hierarchy) ? hierarchy : Constants.DORRIVAN_DEFAULT_HIERARCHY;
	}

	public String getPagename() {
		return getFeedAttribute("pagename");
	}

	public Date getRefreshTime() {
		return mRefreshTime;
	}

	public boolean needsParse() {
		return mSections == null;
	}

	public void refresh() {
		mSections = null;
	}

	private String getFeedWithLocation() {
		// A feed URL with no '?' gets "?", otherwise "&". For example, ".../?feed=weather" with
		// Austin and TX becomes ".../?feed=weather&city=Austin&state=TX". With city or state still
		// null, or the zipcode null, the feed URL goes out unchanged.
		String separator = mFeed.indexOf('?') < 0 ? "?" : "&";
		if (usesCityState() && mCity != null && mState != null)
			return String.format("%s%scity=%s&state=%s", mFeed, separator, StringUtils.escapeForURL(mCity), StringUtils.escapeForURL(mState));
		if (usesZipcode() && mZipcode != null)
			return String.format("%s%szipcode=%s", mFeed, separator, StringUtils.escapeForURL(mZipcode));
		return mFeed;
	}

	private void parse() {
		// Both Arrays are replaced before reading, so needsParse turns false even if the read
		// fails. A failed read leaves zero sections and is not retried until refresh.
		mSections = new Array();
		mSectionCategories = new Array();
		mRefreshTime = new Date();
		AppMeasurement dorrivan = null;
		if (LocalNews.getInstance().getCurrentActivity() instanceof LSNActivity)
			dorrivan = ((LSNActivity) LocalNews.getInstance().getCurrentActivity()).getDorrivan();
		mFeedDoc = LocalWireless.getInstance().readFeed(getFeedWithLocation(), dorrivan);
		if (mFeedDoc == null)
			return;
		// An error node is reported to LocalNews, but parsing goes on, so sections in the same
		// document are still shown.
		Node error = mFeedDoc.selectSingleNode("/lsn/error");
		if (error != null)
			LocalNews.getInstance().handleError(error);
		List<Node> sectionNodes = mFeedDoc.selectNodes("/lsn/section");
		for (Node sectionNode : sectionNodes) {
			Dictionary section = new Dictionary();
			for (String key : new String[] { "title", "textcolor", "more_title", "more_textcolor", "more_feed" })
				section.setObjectForKey(sectionNode.valueOf("@" + key), key);
			Array categories = new Array();
			List<Node> rows = sectionNode.selectNodes("*");
			for (Node row : rows) {
				// A row whose constructor throws is logged and left out; the rest of the section
				// still loads.
				try {
					categories.addObject(newCategoryForNode(row));
				} catch (Exception e) {
					Log.e("Category", "skipped a row", e);
				}
			}
			// Both are added together so that section index i matches categories index i in
			// getCategoriesForSection.
			mSections.addObject(section);
			mSectionCategories.addObject(categories);
		}
	}

	/**
	 * Only game, news and contenttype get their own classes. Every other name, including radar,
	 * slideshow, video, link and flight, becomes a plain Category, whose handleSelection branches
	 * on the node name instead.
	 */
	private static Category newCategoryForNode(Node node) throws Exception {
		String name = node.getName();
		if (name.equals("game"))
			return new GameCategory(node);
		if (name.equals("news"))
			return new NewsCategory(node);
		if (name.equals("contenttype"))
			return new ContentType(node, parseInt(node.valueOf("@contenttype"), -1));
		return new Category(node);
	}

	public Array getSections() {
		if (needsParse())
			parse();
		return mSections;
	}

	public Array getCategoriesForSection(int section) {
		// This call runs parse when needed so mSectionCategories exists. An index at or past the
		// section count gives a new empty Array instead of failing.
		getSections();
		if (section >= mSectionCategories.getCount())
			return new Array();
		return (Array) mSectionCategories.getObjectAtIndex(section);
	}

	//////////////////////////////////////////////////
	//  Location
	//////////////////////////////////////////////////

	public boolean usesCityState() {
		return mContentType == WEATHER;
	}

	public boolean usesZipcode() {
		return mContentType == GAS || mContentType == MOVIES;
	}

	/**
	 * Returns whether the location changed; a category that uses no city/state takes none.
	 */
	public boolean setCityState(String city, String state) {
		// Nothing is stored when the category does not use city/state or when both values already
		// match. Storing does not clear the cached sections.
		if (!usesCityState() || (StringUtils.stringsAreEqual(city, mCity) && StringUtils.stringsAreEqual(state, mState)))
			return false;
		mCity = city;
		mState = state;
		return true;
	}

	public boolean setZipcode(String zipcode) {
		if (!usesZipcode() || StringUtils.stringsAreEqual(zipcode, mZipcode))
			return false;
		mZipcode = zipcode;
		return true;
	}

	public int getCityStateHeaderLabelId() {
		return R.string.weather;
	}

	public int getZipcodeHeaderLabelId() {
		// Only MOVIES gets the theatre strings. Every other content type, gas included, gets
		// select_gas_at for both the header and the prompt.
		return mContentType == MOVIES ? R.string.theaters : R.string.select_gas_at;
	}

	public int getZipcodePromptID() {
		return mContentType == MOVIES ? R.string.select_theatres_at : R.string.select_gas_at;
	}

	//////////////////////////////////////////////////
	//  Selection
	//////////////////////////////////////////////////

	public void intentInheritProperties(Intent intent) {
		intent.putExtra("title", mName);
	}

	/**
	 * The parameter must be stored on LocalNews before startActivity, because the new screen's
	 * LSNActivity.onCreate reads it from there rather than from the intent.
	 */
	private void start(LSNActivity activity, Class<?> screen, ActivityParam.ParamType type, Object param) {
		Intent intent = new Intent(activity, screen);
		intent.putExtra("param_source", "LocalNewsActivity");
		intentInheritProperties(intent);
		LocalNews.getInstance().setActivityParam(new ActivityParam(type, param));
		activity.startActivity(intent);
	}

	/**
	 * Opens what the tapped row leads to. The parent is the category whose list holds the row.
	 */
	public void handleSelection(LSNActivity activity, Category parent) {
		// The element name decides first. Only names other than the five listed fall through to
		// the feed check, then to the description, and a row with none of these does nothing when
		// tapped.
		String name = mNode.getName();
		if (name.equals("radar")) {
			start(activity, RadarViewActivity.class, ActivityParam.ParamType.NODE, mNode);
		} else if (name.equals("slideshow")) {
			Document doc = LocalWireless.getInstance().readFeed(mFeed, activity.getDorrivan());
			if (doc != null)
				start(activity, SlideshowActivity.class, ActivityParam.ParamType.NODES, doc.selectNodes("/lsn/site/*"));
		} else if (name.equals("video")) {
			start(activity, MovieViewActivity.class, ActivityParam.ParamType.FEED, mFeed);
		} else if (name.equals("link")) {
			start(activity, LinkViewActivity.class, ActivityParam.ParamType.FEED, mFeed);
		} else if (name.equals("flight")) {
			// Only a track attribute of exactly "number" opens the number search; any other value,
			// or none, opens the city search.
			boolean byNumber = mNode.valueOf("@track").equals("number");
			start(activity, byNumber ? TrackByNumberActivity.class : TrackByCityActivity.class, ActivityParam.ParamType.CATEGORY, this);
		} else if (StringUtils.isValidString(mFeed)) {
			start(activity, CategoryListActivity.class, ActivityParam.ParamType.CATEGORY, this);
		} else if (StringUtils.isValidString(getDesc())) {
			start(activity, LinkViewActivity.class, ActivityParam.ParamType.FEED, getDesc());
		}
	}
}
