/*
 * A colour read from a hex string such as "#FF8800", "FF8800" or "0xff8800", handed to Android as
 * an opaque ARGB int.
 */
package com.telvarix.apex.ui;

public class HNColor {
	private final int mRGB;

	private HNColor(int rgb) {
		mRGB = rgb;
	}

	public static HNColor getColorFromHexString(String hex) {
		String digits = hex.trim();
		if (digits.startsWith("#"))
			digits = digits.substring(1);
		else if (digits.startsWith("0x") || digits.startsWith("0X"))
			digits = digits.substring(2);
		return new HNColor((int) (Long.parseLong(digits, 16) & 0xFFFFFF));
	}

	public int toNativeColor() {
		return 0xFF000000 | mRGB;
	}
}
