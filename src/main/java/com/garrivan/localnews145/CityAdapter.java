/*
 * Shows a list of XML nodes as rows built from the citystate_item layout, with each row's text
 * taken from the node's name attribute. A recycled row keeps a Wrapper in its tag, so getView only
 * rebinds data. Each Wrapper looks up its child views on first use and then keeps them.
 */
package com.garrivan.localnews145;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.dom4j.Node;

public class CityAdapter extends BaseAdapter {
	
	/**
	 * The list is kept as passed, so a position from the list view indexes it directly.
	 */
	private final List<Node> mNodes;
	private final LayoutInflater mInflater;
	
	public CityAdapter(Context ctxt, List<Node> nodes) {
		super();
		mNodes = nodes;
		mInflater = LayoutInflater.from(ctxt);
	}

	@Override
	public int getCount() {
		return(mNodes.size());
	}

	@Override
	public Object getItem(int position) {
		return(mNodes.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same node gets a new id if the list shifts.
		return(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		Wrapper wrapper=null;

		// A null convertView means no row can be reused, so a new row and its Wrapper are made
		// together; otherwise the tag already holds one.
		if (row == null) {
			row=mInflater.inflate(R.layout.citystate_item, null);
			wrapper=new Wrapper(row);
			row.setTag(wrapper);
		}
		else {
			wrapper=(Wrapper)row.getTag();
		}
		
		// Runs for new and reused rows alike, so a recycled row never shows the text of its last
		// node.
		wrapper.populateFrom(mNodes.get(position));
		
		return(row);
	}

	class Wrapper {
		
		private ImageView accessory=null;
		private TextView title=null;
		private View row=null;
		
		Wrapper(View row) {
			this.row=row;
		}
		
		ImageView getAccessory() {
			// Looks the view up only once per row and keeps it for later calls.
			if (accessory==null) {
				accessory=(ImageView)row.findViewById(R.id.disclosure);
			}
			
			return(accessory);
		}

		TextView getTitle() {
			if (title==null) {
				title=(TextView)row.findViewById(R.id.title);
			}
			
			return(title);
		}
		
		void populateFrom(Node node) {
			TextView titleView=getTitle();
			String name=node.valueOf("@name");
			titleView.setText(name);
			
			String value=node.valueOf("@mult");
			
			// A city with one station has no mult value (valueOf gives an empty string), so its
			// row shows no accessory.
			if (value.length()==0) {
				getAccessory().setImageDrawable(null);
			}
		}
	}
}
