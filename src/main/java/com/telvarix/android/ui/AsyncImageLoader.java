/*
 * Loads images from URLs on a background thread and keeps them in memory. loadDrawable returns a
 * cached image at once; otherwise it returns null and calls back on the UI thread when the image
 * has loaded.
 */
package com.telvarix.android.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	private static AsyncImageLoader sInstance;

	private final Map<String, Drawable> mCache = new HashMap<String, Drawable>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public static synchronized AsyncImageLoader getInstance() {
		if (sInstance == null)
			sInstance = new AsyncImageLoader();
		return sInstance;
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (mCache) {
			if (mCache.containsKey(imageUrl))
				return mCache.get(imageUrl);
		}
		new Thread(new Runnable() {
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(in, imageUrl);
					in.close();
				} catch (Exception e) {
					// the row keeps its placeholder
				}
				if (drawable == null)
					return;
				synchronized (mCache) {
					mCache.put(imageUrl, drawable);
				}
				final Drawable loaded = drawable;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.imageLoaded(loaded, imageUrl);
					}
				});
			}
		}).start();
		return null;
	}
}
