/*
 * The app's one reader of the station's content server. It makes the WAP service's URLs, reads
 * feeds into dom4j documents (a network failure goes to LocalNews.handleNetworkError and gives
 * null), reads images and station presets, and hands out the selected station's ContentProvider.
 */
package com.garrivan.localnews145;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dorrivan.android.AppMeasurement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * This is a process-wide singleton: each constructor call replaces sInstance, and getInstance
 * returns null until the launcher makes one. Every network read goes through read, which buffers a
 * whole HTTP 200 body in memory. readFeed parses that body with dom4j, sending network failures to
 * handleNetworkError and parse failures to handleException, and returns null for both. readImage
 * returns null without reporting anything.
 */
public class LocalWireless {
	static private LocalWireless sInstance = null;

	private final String mWAPService;
	private final ContentProvider mContentProvider;

	static public LocalWireless getInstance() {
		return sInstance;
	}

	public LocalWireless(Context context) {
		sInstance = this;
		mWAPService = context.getResources().getString(R.string.wap_service);
		mContentProvider = new ContentProvider();
	}

	public String getWAPService() {
		return mWAPService;
	}

	public ContentProvider getContentProvider() {
		return mContentProvider;
	}

	/**
	 * The last part of a hierarchy such as "lsn,android,kxyz,weather" names the page type.
	 */
	public String getTypeFromHierarchy(String hierarchy) {
		if (hierarchy == null)
			return null;
		// With no comma, lastIndexOf gives -1, so the whole string comes back; a trailing comma,
		// as in "lsn,android,", gives the empty string.
		return hierarchy.substring(hierarchy.lastIndexOf(',') + 1);
	}

	public String getURLStringForIcon(String icon) {
		// Null and absolute http or https URLs pass through unchanged. A bare name such as
		// "radar.png" becomes the WAP service URL plus "/images/radar.png".
		if (icon == null || icon.startsWith("http:") || icon.startsWith("https:"))
			return icon;
		return String.format("%s/images/%s", mWAPService, icon);
	}

	public Document readFeed(String url, AppMeasurement dorrivan) {
		LocalNews news = LocalNews.getInstance();
		byte[] data;
		try {
			if (Constants.PROFILE_PERFORMANCE)
				news.startElapsedTimeMeasure(url);
			data = read(url);
			if (Constants.PROFILE_PERFORMANCE)
				news.endElapsedTimeMeasure(url, data.length);
		} catch (IOException e) {
			news.handleNetworkError(url, e);
			return null;
		}
		try {
			return new SAXReader().read(new ByteArrayInputStream(data));
		} catch (DocumentException e) {
			news.handleException(e);
			return null;
		}
	}

	public Drawable readImage(String url, AppMeasurement dorrivan) {
		try {
			return Drawable.createFromStream(new ByteArrayInputStream(read(url)), url);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Each /lsn/station of the feed becomes a preset; the search location starts as the station's.
	 */
	public ArrayList<Map<String, Object>> readStationPresetsFromFeed(String url) {
		ArrayList<Map<String, Object>> presets = new ArrayList<Map<String, Object>>();
		// A failed read gives an empty list, never null.
		Document doc = readFeed(url, null);
		if (doc == null)
			return presets;
		List<Node> nodes = doc.selectNodes("/lsn/station");
		for (Node node : nodes) {
			Map<String, Object> preset = new HashMap<String, Object>();
			// Integer.valueOf throws NumberFormatException for a missing or non-numeric id, and
			// nothing here catches it, so one bad station ends the whole read.
			preset.put("identifier", Integer.valueOf(node.valueOf("@id")));
			preset.put("name", node.valueOf("@name"));
			preset.put("icon", node.valueOf("@icon"));
			preset.put("station_city", node.valueOf("@city"));
			preset.put("station_state", node.valueOf("@state"));
			preset.put("station_zipcode", node.valueOf("@zipcode"));
			preset.put("city", node.valueOf("@city"));
			preset.put("state", node.valueOf("@state"));
			preset.put("zipcode", node.valueOf("@zipcode"));
			preset.put("language", node.valueOf("@language"));
			presets.add(preset);
		}
		return presets;
	}

	private static byte[] read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// The limits are ten seconds to connect and ten for each read. A timeout surfaces as an
		// IOException and takes readFeed's network-error path.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status other than 200, redirects included, is turned into an IOException.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			// This runs on success and on every exception, so the connection is released either
			// way.
			connection.disconnect();
		}
	}
}
