/*
 * The station's colours: table cells, the location bar and its text, and the gradients made from
 * a start colour.
 */
package com.garrivan.localnews145;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Theme {
	private static final int TABLE_CELL_COLOR = 0xFFFFFFFF;
	private static final int LOCATION_BAR_COLOR = 0xFF3A6EA5;

	/**
	 * A top-to-bottom gradient from the colour to a darker shade of it.
	 */
	public static Drawable newStartColorGradient(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.85f;
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { color, Color.HSVToColor(Color.alpha(color), hsv) });
	}

	public Drawable newTableCellBackground() {
		return newStartColorGradient(TABLE_CELL_COLOR);
	}

	public Drawable newLocationBarBackground() {
		return newStartColorGradient(LOCATION_BAR_COLOR);
	}

	public int getLocationBarTextColor() {
		return Color.WHITE;
	}

	public int getLocationBarShadowColor() {
		return Color.BLACK;
	}
}
