/*
 * Supplies an icon and a display name for a content category that is parsed from an XML node, both
 * keyed on the integer code passed to the constructor. getIcon prefers an image named in the
 * node's icon attribute. That image is fetched through LocalWireless and redrawn into an
 * alpha-only bitmap. Otherwise getIcon falls back to the built-in drawable table in
 * getIconForContentType. getName likewise returns the parsed name when it is non-empty and
 * otherwise looks up a fixed label for the code.
 */
package com.garrivan.localnews145;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.dom4j.Node;

/**
 * Extends the <code>Category</code> class, and represents a specific type of news story
 * or business, such as News or Gas.
 */
public class ContentType extends Category {

	/**
	 * Sole constructor.
	 * 
	 * @param	node	A <code>Node</code> for the parsed XML representation of the
	 * 					content type.
	 * 
	 * @param	contentType	An integer code representing one of the type of news.
	 */
	public ContentType(Node node, int contentType) throws Exception {
		super(node, contentType);
	}

	/**
	 * Gets the built-in icon for this type of content.
	 * 
	 * @param	contentType	An integer code representing one of the type of news.
	 */
	public static Drawable getIconForContentType(int contentType) {

		// Resources are taken from the activity that the LocalNews singleton reports as current,
		// so the lookup depends on that activity being set.
		LocalNews theController = LocalNews.getInstance();
		Resources res = theController.getCurrentActivity().getResources();
		
		Drawable	theDrawable;
		
		// Code 10 has a label in getName but no case here, so it gets the default icon, as does
		// any unlisted code such as 14 or -1. Code 13 uses the platform's stock "more" menu icon
		// instead of an app drawable.
		switch (contentType) {
		case 5: theDrawable = res.getDrawable(R.drawable.news);
			break;
		case 7: theDrawable = res.getDrawable(R.drawable.weather);
			break;
		case 12: theDrawable = res.getDrawable(R.drawable.video);
			break;
		case 6: theDrawable = res.getDrawable(R.drawable.sports);
			break;
		case 3: theDrawable = res.getDrawable(R.drawable.lottery);
			break;
		case 2: theDrawable = res.getDrawable(R.drawable.horoscope);
			break;
		case 1: theDrawable = res.getDrawable(R.drawable.gasprice);
			break;
		case 4: theDrawable = res.getDrawable(R.drawable.movie);
			break;
		case 11: theDrawable = res.getDrawable(R.drawable.tip);
			break;
		case 0: theDrawable = res.getDrawable(R.drawable.flight);
			break;
		case 8: theDrawable = res.getDrawable(R.drawable.closings);
			break;
		case 9: theDrawable = res.getDrawable(R.drawable.slideshow);
			break;
		case 13: theDrawable = res.getDrawable(android.R.drawable.ic_menu_more);
			break;
		default: theDrawable = res.getDrawable(R.drawable.defaultcontenttype);
			break;			
		}
		
		return theDrawable;
	}

	/**
	 * Gets the icon for this <code>Category</code>.
	 * 
	 * @return	A <code>Drawable</code> containing the icon.
	 */
	public Drawable getIcon() {
		
		// Code 13 always uses the built-in icon and ignores any icon attribute on the node.
		if(mContentType == 13) {
			return ContentType.getIconForContentType(mContentType);
		}
		else {
			// dom4j's valueOf yields an empty string when the attribute is absent, which sends
			// control to the built-in table below.
			String icon_url = mNode.valueOf("@icon");
			if(icon_url.length() > 0) {
		        LocalWireless theReader = LocalWireless.getInstance();
		        Drawable theDrawable = theReader.readImage(icon_url, null);
		        
		        // A failed read returns null here rather than falling back to the built-in icon.
		        if(theDrawable == null) { return null; }

		        // Redraw the downloaded icon into an alpha-only bitmap
		        int w = theDrawable.getIntrinsicWidth();
		        int h = theDrawable.getIntrinsicHeight();
		        // ALPHA_8 keeps only the alpha channel, so the result carries the icon's shape and
		        // transparency but none of its colours.
		        Bitmap.Config config = Bitmap.Config.ALPHA_8;
		        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		        Canvas canvas = new Canvas(bitmap);
		        Rect bounds = new Rect(0, 0, w, h); 
		        theDrawable.setBounds(bounds);
		        theDrawable.draw(canvas);
		        
		        return new BitmapDrawable(bitmap);		        	
			}
			else {
				return ContentType.getIconForContentType(mContentType);
			}
		}

	}

	/**
	 * Gets the name of this <code>Category</code>.
	 * 
	 * @return	The <code>String</code> representing the name.
	 */
	public String getName() {
		
		String name = mName;
		
		// A non-empty parsed name always wins over the code table. For example, code 5 with an
		// empty name gives "News".
		if(name.length() > 0) {
			return mName;
		}
		
		switch (mContentType) {
		case 5: name = "News";
			break;
		case 7: name = "Weather";
			break;
		case 12: name = "Video";
			break;
		case 6: name = "Sports";
			break;
		case 3: name = "Lottery";
			break;
		case 2: name = "Horoscope";
			break;
		case 1: name = "Gas";
			break;
		case 4: name = "Movies";
			break;
		case 10: name = "Link";
			break;
		case 11: name = "Tips";
			break;
		case 0: name = "Flights";
			break;
		case 8: name = "Closings";
			break;
		case 9: name = "Slideshows";
			break;
		case 13: name = "More";
			break;
		default: name = "(unknown)";
			break;
		}

		return name;
	}

}
