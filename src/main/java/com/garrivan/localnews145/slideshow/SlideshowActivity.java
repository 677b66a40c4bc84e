/*
 * Shows a slideshow built from the node list passed in as this activity's parameter. onCreate
 * reads that parameter after the base setup, takes a title from the launching intent, inflates the
 * slideshow layout with its title bar, hands the nodes to the SlideshowView, and records an
 * impression title derived from the article title.
 */
package com.garrivan.localnews145.slideshow;

import android.content.Intent;
import android.os.Bundle;

import com.telvarix.apex.debug.Debug;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.R;

import java.util.List;

//-------------------------------------------------------------------------------------------------
// SlideshowActivity class -> LSNActivity == DorrivanActivity
//-------------------------------------------------------------------------------------------------
public class SlideshowActivity extends LSNActivity {
    /**
     * Constructor.
     */
    public SlideshowActivity() throws Exception {
    }

    //----
    // LSNActivity methods

    /**
     * Called on activity creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Store the images.
        ActivityParam.ParamType paramType;
        paramType = mParam.getType();
        boolean isNode = (paramType == ActivityParam.ParamType.NODES);
        // The cast below assumes a NODES parameter carries a List of nodes.
        Debug.ASSERT(isNode, "expected a node");
        List nodes = (List)mParam.getObject();

        // Grab the article title.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no title among the extras, the generic slideshow string is used instead.
        final String articleTitle = bundle != null ? bundle.getString("title", getString(R.string.slideshow)) : getString(R.string.slideshow);

        // Set the content view.
        setContentView(R.layout.slideshow_view, R.layout.leaf_titlebar);

        // Set up the slide show.
        final SlideshowView slideshow = (SlideshowView)findViewById(R.id.slideshow);
        // This must follow setContentView, because findViewById only finds the view once the
        // layout is inflated.
        slideshow.setup(this, nodes);

        // Set the impression title.
        String impressionTitle = String.format("Slide - %s", articleTitle);
        // For example, an article title "Storm Damage" yields "Slide - Storm Damage".
        setImpressionTitle(impressionTitle);
    }
}
// end of file
