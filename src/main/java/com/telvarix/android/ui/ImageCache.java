/*
 * Names the files that cached images are kept in, under the process's temporary folder.
 */
package com.telvarix.android.ui;

import java.io.File;

public class ImageCache {
	public static String getCacheFileName(String name) {
		return new File(System.getProperty("java.io.tmpdir"), name.replaceAll("[^A-Za-z0-9._-]", "_")).getPath();
	}
}
