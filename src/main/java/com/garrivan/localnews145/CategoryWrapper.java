package com.garrivan.localnews145;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvarix.android.ui.AsyncImageLoader;
import com.telvarix.apex.ui.HNColor;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews145.news.NewsCategory;

import org.dom4j.Node;

/**
 * Fills one category row from its Category. It sets the icon, which is either a bundled
 * content-type icon or a remotely loaded image that may have type text drawn on it. It also sets
 * the title, a headline that may start with a dateline in its own color, and up to two badges
 * chosen from the category node's has_news, has_slideshow and has_video attributes. Remote icons
 * go through the shared AsyncImageLoader. The icon view is tagged with its URL, so the callback
 * finds the right view through the ListView even after rows are recycled.
 */
class CategoryWrapper extends ItemWrapper {
	
	final Category category;
	/**
	 * Searched by tag when an asynchronous icon load completes, because the original ImageView may
	 * by then show another row.
	 */
	final ListView listView;
	
	CategoryWrapper(Category category, View view, String className, ListView listView) {
		super(view, className);
		this.category = category;
		this.listView = listView;
	}

	@Override
	public void populate() {
		
		ImageView imageView = (ImageView) getItem().findViewById(R.id.icon);
		
		Drawable iconDrawable = null;
		int superContentType = category.getSuperContentType();
		// When the super content type is 13, the icon comes from ContentType by content type and
		// nothing is downloaded.
		if (superContentType == 13) {
			int contentType = category.getContentType();
			iconDrawable = ContentType.getIconForContentType(contentType);
			// A recycled row may be hidden or still tagged for another row's pending load.
			imageView.setVisibility(View.VISIBLE);
			imageView.setTag(null);
			imageView.setImageDrawable(iconDrawable);
		} else {
		
			int iconWidth = category.getIconWidth();
			int iconHeight = category.getIconHeight();
			
			// A zero or negative dimension hides the icon but keeps its space, since an INVISIBLE
			// view still takes part in layout.
			if (iconWidth > 0 && iconHeight > 0) {
				imageView.setVisibility(View.VISIBLE);

				LocalWireless localWireless = LocalWireless.getInstance();
				String iconURLStr = category.getIconURLStr();
				iconURLStr = localWireless.getURLStringForIcon(iconURLStr);
				// This tag is the key the callback matches with findViewWithTag. It is cleared
				// once the image is set, so later lookups no longer match this view.
				imageView.setTag(iconURLStr);
				
				AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();  
				// A non-null return is used at once as the icon. Otherwise a refresh placeholder
				// shows until the callback fills the view.
				Drawable cachedImage = asyncImageLoader.loadDrawable(iconURLStr, 
						new AsyncImageLoader.ImageCallback() {  
							public void imageLoaded(Drawable imageDrawable, String imageURLStr) {  
								ListView listView = CategoryWrapper.this.listView;
								// If the view was retagged for another row, no view has this URL
								// and the loaded image is not shown.
								ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageURLStr);  
								if (imageViewByTag != null) {
									setImage(imageViewByTag, imageDrawable);  
									imageViewByTag.setTag(null);
								}  
							}
						});
				
				if (cachedImage != null) {
					setImage(imageView, cachedImage);
				} else {
					imageView.setImageResource(R.drawable.ic_menu_refresh);
				}
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}
		
		TextView textView = (TextView) getItem().findViewById(R.id.title);
		String title = category.getTitle();
		textView.setText(title);
		int titleColor = category.getTitleColor();
		textView.setTextColor(titleColor);
		
		String headline = category.getHeadline();
		headline = StringUtils.unescapeForHTML(headline);

		textView = (TextView) getItem().findViewById(R.id.headline);
		// Layouts without a headline view skip the headline and dateline entirely.
		if (textView != null) {
			String dateline = category.getDateline();
			if (StringUtils.isValidString(dateline)) {
				// Example: dateline "Mon" and headline "Rain" give "Mon    Rain". The whole text
				// gets the headline color, then a second span in the dateline color covers
				// characters 0 to 3.
				headline = dateline + "    " + headline;
				// The SPANNABLE buffer type makes getText return a Spannable, which the cast below
				// relies on.
				textView.setText(headline, TextView.BufferType.SPANNABLE);
			
				Spannable spannableHeadline = (Spannable) textView.getText();
				
				int headlineColor = category.getHeadlineColor();
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(headlineColor);
				spannableHeadline.setSpan(foregroundColorSpan, 0, (headline.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				int datelineColor = category.getDatelineColor();
				foregroundColorSpan = new ForegroundColorSpan(datelineColor);
				spannableHeadline.setSpan(foregroundColorSpan, 0, (dateline.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				textView.setText(headline);
			}
		}
		
		LocalNews localNewsInstance = LocalNews.getInstance();
		Activity activityInstance = localNewsInstance.getCurrentActivity();

		Drawable topImageDrawable = null;
		Drawable bottomImageDrawable = null;
		
		Node categoryNode = category.getNode();

		// A non-empty has_news attribute takes the top badge and suppresses the others. Otherwise
		// slideshow takes the top slot, and video goes to the top if it is free or to the bottom
		// if not.
		if (categoryNode.valueOf("@has_news").length() > 0) {
			topImageDrawable = activityInstance.getResources().getDrawable(R.drawable.has_news);
		} else {
			if (categoryNode.valueOf("@has_slideshow").length() > 0) {
				topImageDrawable = activityInstance.getResources().getDrawable(R.drawable.has_slideshow);
			}

			if (categoryNode.valueOf("@has_video").length() > 0) {
				Drawable videoImageDrawable = activityInstance.getResources().getDrawable(R.drawable.has_video);
				if (topImageDrawable == null) {
					topImageDrawable = videoImageDrawable;
				} else {
					bottomImageDrawable = videoImageDrawable;
				}
			}
		}

		imageView = (ImageView) getItem().findViewById(R.id.disclosure_top);
		// A null drawable clears any badge left over from a recycled row.
		imageView.setImageDrawable(topImageDrawable);
		
		imageView = (ImageView) getItem().findViewById(R.id.disclosure_bottom);
		imageView.setImageDrawable(bottomImageDrawable);
		
		imageView = (ImageView) getItem().findViewById(R.id.disclosure);
		// News categories whose getDesc and getSummary are both invalid strings show no disclosure
		// arrow.
		if (category instanceof NewsCategory
				&& !StringUtils.isValidString(category.getDesc())
				&& !StringUtils.isValidString(category.getSummary())) {
			imageView.setImageDrawable(null);
		} else {
			imageView.setImageResource(R.drawable.disclosure);
		}
	}
	
	public void setImage(ImageView properBackgroundImageView, Drawable categoryIconDrawable) {
		
		// If the category type defines a text color, draw the type's text
		// over the icon
		Node typeNode = category.getNode().selectSingleNode("type");
		// With no type node, no text color or no drawable, the drawable is set as it is, including
		// null.
		if (typeNode != null && categoryIconDrawable != null) {
		
			String textColor = typeNode.valueOf("@textcolor");
			if (StringUtils.isValidString(textColor)) {
				
				HNColor hnColor = HNColor.getColorFromHexString(textColor);
				int intrinsicWidth = categoryIconDrawable.getIntrinsicWidth();
				int intrinsicHeight = categoryIconDrawable.getIntrinsicHeight();
				// The icon is redrawn at its intrinsic size into a new ARGB_8888 bitmap so text
				// can be painted on top. A 48-pixel-wide icon gets 10.56-pixel text.
				Bitmap newBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newBitmap);
				Rect bounds = new Rect(0, 0, intrinsicWidth, intrinsicHeight);
				categoryIconDrawable.setBounds(bounds);
				categoryIconDrawable.draw(canvas);
				
				Paint paint = new Paint();
				paint.setColor(hnColor.toNativeColor());
				paint.setTextSize(intrinsicWidth * 0.22F);
								
				// The type node's text content is the label drawn on the icon.
				String iconText = typeNode.getStringValue();
				
				// Centers the label horizontally and puts its baseline 4 pixels above the bottom.
				// For width 48 and a label 20 wide, x is 14.
				float posx = (intrinsicWidth - paint.measureText(iconText)) / 2;
				float posy = intrinsicHeight - 4;
				canvas.drawText(iconText, posx, posy, paint);

				properBackgroundImageView.setImageBitmap(newBitmap);
				
			} else {
				properBackgroundImageView.setImageDrawable(categoryIconDrawable);
			}
			
		} else {		
			properBackgroundImageView.setImageDrawable(categoryIconDrawable);
		}
	
	}
}
