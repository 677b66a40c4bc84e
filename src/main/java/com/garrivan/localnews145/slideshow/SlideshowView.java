/*
 * Shows a slideshow one slide at a time: the slide's image, its caption, and "n of count" as the
 * screen title. Prev and next step back and forward, wrapping around at either end; play starts
 * or stops stepping forward every three seconds. Each slide node looks like
 * <slide image="URL"><caption>text</caption></slide>.
 */
package com.garrivan.localnews145.slideshow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvarix.android.ui.AsyncImageLoader;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.R;

import java.util.List;

import org.dom4j.Node;

public class SlideshowView extends LinearLayout {
	private static final long PLAY_INTERVAL = 3000;

	private final Handler mHandler = new Handler();
	private LSNActivity mActivity;
	private List mNodes;
	private int mIndex;
	private boolean mPlaying;
	private ImageView mImage;
	private TextView mCaption;
	private Button mPlay;

	private final Runnable mAdvance = new Runnable() {
		public void run() {
			show(mIndex + 1);
			mHandler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public SlideshowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(LSNActivity activity, List nodes) {
		mActivity = activity;
		mNodes = nodes;
		mImage = (ImageView) findViewById(R.id.image);
		mCaption = (TextView) findViewById(R.id.caption);
		mPlay = (Button) findViewById(R.id.play);

		findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(mIndex - 1);
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(mIndex + 1);
			}
		});
		mPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPlaying(!mPlaying);
			}
		});

		show(0);
	}

	private void show(int index) {
		int count = mNodes.size();
		if (count == 0)
			return;
		mIndex = (index + count) % count;
		Node node = (Node) mNodes.get(mIndex);

		mActivity.setTitle(String.format(mActivity.getString(R.string.slideshow_title_format), mIndex + 1, count));
		mCaption.setText(node.valueOf("caption"));

		final String url = node.valueOf("@image");
		Drawable cached = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Only the slide still on screen takes its image.
				if (url.equals(((Node) mNodes.get(mIndex)).valueOf("@image")))
					mImage.setImageDrawable(imageDrawable);
			}
		});
		if (cached != null)
			mImage.setImageDrawable(cached);
		else
			mImage.setImageResource(R.drawable.ic_menu_refresh);
	}

	private void setPlaying(boolean playing) {
		mPlaying = playing;
		mHandler.removeCallbacks(mAdvance);
		if (playing)
			mHandler.postDelayed(mAdvance, PLAY_INTERVAL);
		mPlay.setBackgroundResource(playing ? R.drawable.pause : R.drawable.play);
		mPlay.setText(playing ? "Pause" : "Play");
	}

	@Override
	protected void onDetachedFromWindow() {
		// A closed screen stops playing.
		mHandler.removeCallbacks(mAdvance);
		super.onDetachedFromWindow();
	}
}
