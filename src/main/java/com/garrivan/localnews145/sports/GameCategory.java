/*
 * Renders sports games as list rows. The category supplies the game_item layout and builds a local
 * wrapper whose populate() reads the home team, visitor team, scores, status and update time from
 * the game's XML node into the row's text views. It also sets mName to a formatted game title. It
 * shows the disclosure marker only when StringUtils.isValidString accepts the enclosing category's
 * description.
 */
package com.garrivan.localnews145.sports;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews145.Category;
import com.garrivan.localnews145.ItemWrapper;
import com.garrivan.localnews145.LocalNews;
import com.garrivan.localnews145.R;

import org.dom4j.Node;

//-------------------------------------------------------------------------------------------------
// GameCategory class -> Category
//-------------------------------------------------------------------------------------------------
public class GameCategory extends Category {
    /**
     * Constructor.
     */
    public GameCategory(Node node) throws Exception {
        super(node);
    }

    //----
    // Category methods

    /**
     * Layout resource retrieval method.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.game_item;
    }

    /**
     * New ItemWrapper instance retrieval method.
     */
    @Override
    public ItemWrapper newViewWrapperForRow(View row, ListView listView) { 
        // A local inner class, so populate() can reach GameCategory.this.getDesc() for the
        // disclosure check.
        class GameWrapper extends ItemWrapper {
            GameWrapper(View row, String layoutName) {
                super(row, layoutName);
            }
            @Override
            public void populate() {
                // Resources come from the app's current activity, so populate() relies on one
                // being set.
                LocalNews app = LocalNews.getInstance();
                Activity activity = app.getCurrentActivity();
                Resources resources = activity.getResources();
                String ht;
                String vt;
                String score;
                TextView textView;
                ImageView img;
                boolean discEnabled;

                // Retrieve the home team.
                ht = mNode.valueOf("ht");
                textView = (TextView)getItem().findViewById(R.id.ht);
                textView.setText(ht);

                // Retrieve the score.
                String htScore = mNode.valueOf("ht/@score");
                // These read score attributes on the ht and vt elements. dom4j's valueOf returns
                // an empty string when nothing matches, so scores 3 and 1 give "3:1" and missing
                // scores give ":".
                String vtScore = mNode.valueOf("vt/@score");
                textView = (TextView)getItem().findViewById(R.id.score);
                score = String.format("%s:%s", htScore, vtScore);
                textView.setText(score);

                // Retrieve the visitor team.
                vt = mNode.valueOf("vt");
                textView = (TextView)getItem().findViewById(R.id.vt);
                textView.setText(vt);

                // Calculate the game title.
                String format = resources.getString(R.string.sports_title_format);
                // mName is set as a side effect of populating, with the home team filling the
                // format's first slot and the visitor the second.
                mName = String.format(format, ht, vt);

                // Add the game state.
                textView = (TextView)getItem().findViewById(R.id.status);
                // The score variable is reused here to hold the status text.
                score = mNode.valueOf("@status");
                textView.setText(score);

                // Add the update time.
                textView = (TextView)getItem().findViewById(R.id.update);
                // This joins the localized "updated" label and the node's updated text with a
                // single space.
                score = String.format("%s %s", resources.getString(R.string.updated_on), mNode.valueOf("updated"));
                textView.setText(score);

                // Retrieve the disclosure widget.
                img = (ImageView)getItem().findViewById(R.id.disclosure);

                // Set the disclosure marker, if applicable.
                discEnabled = StringUtils.isValidString(GameCategory.this.getDesc());
                if (discEnabled) {
                    img.setImageResource(R.drawable.disclosure);
                }
                else {
                    // Clearing explicitly stops a reused row view from keeping an earlier marker.
                    img.setImageDrawable(null);
                }
            }
        }

        // The wrapper's layout name is the runtime class name of this category.
        GameWrapper wrapper = new GameWrapper(row, getClass().getName());

        return wrapper;
    }
}
// end of file
