/*
 * The selected station's look and ids: its site id, its theme, the colours of its section rows and
 * navigation bars, and the loading image that the splash shows.
 */
package com.garrivan.localnews145;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public class ContentProvider {
	private static final int TABLE_SECTION_BG = 0xFF1F4E79;
	private static final int NAV_BAR_COLOR = 0xFF2E5C8A;

	private final Theme mTheme = new Theme();

	public Theme getTheme() {
		return mTheme;
	}

	public int getTableSectionBG() {
		return TABLE_SECTION_BG;
	}

	public Drawable newNavBarGradient() {
		return Theme.newStartColorGradient(NAV_BAR_COLOR);
	}

	public int getSiteID() {
		return ((Number) LocalNews.getInstance().getCurrentStationPreset().get("identifier")).intValue();
	}

	/**
	 * Shows the station's cached loading image in the splash, when one has been saved.
	 */
	public void displayLoadingImage() {
		Activity activity = LocalNews.getInstance().getCurrentActivity();
		ImageView view = (ImageView) activity.findViewById(R.id.loadingImage);
		String path = LocalNews.getInstance().getStationLoadingImageFilePath();
		if (view != null && new File(path).exists())
			view.setImageDrawable(Drawable.createFromPath(path));
	}
}
