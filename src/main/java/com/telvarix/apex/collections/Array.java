/*
 * An ordered list of objects, read by index.
 */
package com.telvarix.apex.collections;

import java.util.ArrayList;

public class Array {
	private final ArrayList<Object> mObjects = new ArrayList<Object>();

	public void addObject(Object object) {
		mObjects.add(object);
	}

	public int getCount() {
		return mObjects.size();
	}

	public Object getObjectAtIndex(int index) {
		return mObjects.get(index);
	}
}
