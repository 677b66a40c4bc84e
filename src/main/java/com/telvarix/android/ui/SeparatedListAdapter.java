/*
 * One list made of titled sections: each section is a header row, drawn by the headers adapter,
 * followed by the rows of the section's own adapter. Header rows are not selectable.
 */
package com.telvarix.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;

	private final ArrayAdapter<String> mHeaders;
	private final ArrayList<String> mSectionNames = new ArrayList<String>();
	private final ArrayList<Adapter> mSections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context, ArrayAdapter<String> headers) {
		mHeaders = headers;
	}

	public void addSection(String section, Adapter adapter) {
		mHeaders.add(section);
		mSectionNames.add(section);
		mSections.add(adapter);
	}

	/**
	 * Finds the section holding a list position: returns its index and leaves the position within
	 * the section (-1 for the header row) in offset[0].
	 */
	private int findSection(int position, int[] offset) {
		for (int i = 0; i < mSections.size(); i++) {
			int size = mSections.get(i).getCount() + 1;
			if (position < size) {
				offset[0] = position - 1;
				return i;
			}
			position -= size;
		}
		throw new IndexOutOfBoundsException("position " + position);
	}

	public Object getItem(int position) {
		int[] offset = new int[1];
		int section = findSection(position, offset);
		return offset[0] < 0 ? mSectionNames.get(section) : mSections.get(section).getItem(offset[0]);
	}

	public String getSectionNameForItem(int position) {
		return mSectionNames.get(findSection(position, new int[1]));
	}

	public int getCount() {
		int count = 0;
		for (Adapter adapter : mSections)
			count += adapter.getCount() + 1;
		return count;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter adapter : mSections)
			count += adapter.getViewTypeCount();
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int[] offset = new int[1];
		int section = findSection(position, offset);
		if (offset[0] < 0)
			return TYPE_HEADER;
		int type = 1;
		for (int i = 0; i < section; i++)
			type += mSections.get(i).getViewTypeCount();
		return type + mSections.get(section).getItemViewType(offset[0]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_HEADER;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int[] offset = new int[1];
		int section = findSection(position, offset);
		if (offset[0] < 0)
			return mHeaders.getView(section, convertView, parent);
		return mSections.get(section).getView(offset[0], convertView, parent);
	}
}
