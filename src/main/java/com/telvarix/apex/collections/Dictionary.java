/*
 * Objects stored under string keys; a missing key reads as null.
 */
package com.telvarix.apex.collections;

import java.util.HashMap;

public class Dictionary {
	private final HashMap<String, Object> mObjects = new HashMap<String, Object>();

	public void setObjectForKey(Object object, String key) {
		mObjects.put(key, object);
	}

	public Object getObjectForKey(String key) {
		return mObjects.get(key);
	}
}
