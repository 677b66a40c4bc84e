/*
 * Plays a video. The FEED activity parameter holds the video's URL (a .3gp file), which a VideoView
 * streams with the standard media controls. The page view is tracked under the title the launcher
 * passed, or under "Video" when there is none.
 */
package com.garrivan.localnews145.news;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telvarix.apex.debug.Debug;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.R;

public class MovieViewActivity extends LSNActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.ASSERT(mParam.getType() == ActivityParam.ParamType.FEED, "expected a feed");
		String url = (String) mParam.getObject();

		setContentView(R.layout.movie_view, R.layout.leaf_titlebar);
		setTitle(R.string.video);
		String title = getIntent().getStringExtra("title");
		setImpressionTitle(StringUtils.isValidString(title) ? title : getString(R.string.video));

		VideoView video = (VideoView) findViewById(R.id.movie);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(url));
		video.start();
	}
}
