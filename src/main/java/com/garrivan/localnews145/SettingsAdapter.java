/*
 * Shows a list of setting strings as rows built from the setting_item layout, one row per string.
 * Rows are reused through a SettingWrapper kept in each row's tag. The wrapper finds the icon and
 * title views on first use, so later rebinds skip the lookups.
 */
package com.garrivan.localnews145;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
	
	private final ArrayList<String> mSettings;
	private final LayoutInflater mInflater;
	
	public SettingsAdapter(Context ctxt, ArrayList<String> settings) {
		super();
		mSettings = settings;
		mInflater = LayoutInflater.from(ctxt);
	}

	@Override
	public int getCount() {
		return(mSettings.size());
	}

	@Override
	public Object getItem(int position) {
		return(mSettings.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a value drawn from the setting text.
		return(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		SettingWrapper wrapper=null;

		// With no row to reuse, a new one is inflated and its wrapper stored in the tag for later
		// calls.
		if (row == null) {
			row=mInflater.inflate(R.layout.setting_item, null);
			wrapper=new SettingWrapper(row);
			row.setTag(wrapper);
		}
		else {
			wrapper=(SettingWrapper)row.getTag();
		}
		
		// Runs on every call, because a reused row still shows its previous setting.
		wrapper.populateFrom(mSettings.get(position));
		
		return(row);
	}

	class SettingWrapper {
		
		private ImageView icon=null;
		private TextView title=null;
		private View row=null;
		
		SettingWrapper(View row) {
			this.row=row;
		}
		
		ImageView getIcon() {
			// Searches the row once and then keeps the result.
			if (icon==null) {
				icon=(ImageView)row.findViewById(R.id.icon);
			}
			
			return(icon);
		}

		TextView getTitle() {
			if (title==null) {
				title=(TextView)row.findViewById(R.id.title);
			}
			
			return(title);
		}
		
		void populateFrom(String setting) {
			ImageView iconView=getIcon();
			
			// The icon is checked for null before use; the title is not.
			if(iconView!=null){
				// setMinimumHeight takes pixels, so this is 44 pixels whatever the screen density.
				iconView.setMinimumHeight(44);
			}

			TextView titleView=getTitle();
			titleView.setText(setting);
		}
	}
}
