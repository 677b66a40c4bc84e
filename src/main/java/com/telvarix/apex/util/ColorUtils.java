/*
 * Packs three components into one int as 0xRRGGBB, with no alpha bits set. For example, red 0x12,
 * green 0x34 and blue 0x56 give 0x123456.
 */
package com.telvarix.apex.util;

public class ColorUtils {

	/**
	 * Constructs an RGB color value from red, green and blue components.
	 * No alpha bits are set.
	 * @param red The red component of the color.
	 * @param green The green component of the color.
	 * @param blue The blue component of the color.
	 * @return An integer RGB representation of the passed in components.
	 */
	public static int createColor(byte red, byte green, byte blue) {
		
		int hexColor = 0;
		
		hexColor |= ((red & 0xFF) << 16);
		hexColor |= ((green & 0xFF) << 8);
		hexColor |= (blue & 0xFF);
		
		return hexColor;
	}

}
