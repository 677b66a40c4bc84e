/*
 * Lets the user look up flights by departure and arrival entries plus a date and time, then opens
 * FlightResultsActivity with the result. onCreate reads the incoming Category, prefills both
 * fields from its node and keeps submit disabled until both fields hold text. The button or an
 * Enter release starts loadFlightResultsTask, which shows a progress dialog, builds a flight.jsp
 * query from the widgets on a background thread and wraps it in a Category. Back on the UI thread
 * it moves on only if that category's first section has entries.
 */
package com.garrivan.localnews145.flight;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telvarix.apex.debug.Debug;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.Category;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.LocalWireless;
import com.garrivan.localnews145.R;

public class TrackByCityActivity extends LSNActivity
{
    private EditText mDepartureEdit;
    private EditText mArrivalEdit;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private Button mSubmitBtn;
    /**
     * Shared across task runs: each new run dismisses the previous dialog before replacing it, and
     * onPostExecute dismisses whichever one is current.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The launching screen must have set a CATEGORY parameter, because the cast on the next
        // line relies on it.
        Debug.ASSERT(mParam.getType() == ActivityParam.ParamType.CATEGORY, "expected a category");
        Category flight = (Category)mParam.getObject();

        // Tracking values come from the incoming category's hierarchy, and prop6 is the type
        // LocalWireless derives from that same hierarchy.
        getDorrivan().hier1 = flight.getHierarchy();
        getDorrivan().prop6 = LocalWireless.getInstance().getTypeFromHierarchy(flight.getHierarchy());

        setContentView(R.layout.track_by_city_view, R.layout.flight_titlebar);
        setTitle(R.string.track_by_city);

        mSubmitBtn = (Button)findViewById(R.id.submit);
        // Starts disabled; mOnTextChanged enables it once both fields hold text.
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setOnClickListener(mOnSubmit);

        mDepartureEdit = (EditText)findViewById(R.id.departure);
        mDepartureEdit.addTextChangedListener(mOnTextChanged);
        mDepartureEdit.setOnEditorActionListener(mOnEditorAction);

        mArrivalEdit = (EditText)findViewById(R.id.arrival);
        mArrivalEdit.addTextChangedListener(mOnTextChanged);
        mArrivalEdit.setOnEditorActionListener(mOnEditorAction);

        // These run after the watchers are attached, so the prefilled arr and dep attribute values
        // trigger afterTextChanged and can enable submit at once.
        mArrivalEdit.setText(flight.getNode().valueOf("@arr"));
        mDepartureEdit.setText(flight.getNode().valueOf("@dep"));

        mDatePicker = (DatePicker)findViewById(R.id.date);
        mTimePicker = (TimePicker)findViewById(R.id.time);
    }

    private View.OnClickListener mOnSubmit = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            new loadFlightResultsTask().execute();
        }
    };

    private TextView.OnEditorActionListener mOnEditorAction = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Only an Enter key release (IME_NULL with ACTION_UP) submits, and only while the
            // button is enabled, so Enter cannot skip the empty-field check; returning true
            // consumes every editor action.
            if (actionId == EditorInfo.IME_NULL &&
                event.getAction() == KeyEvent.ACTION_UP &&
                mSubmitBtn.isEnabled())
            {
                new loadFlightResultsTask().execute();
            }

            return true;
        }
    };

    private TextWatcher mOnTextChanged = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            // One watcher serves both fields, so each change rechecks both lengths rather than
            // only the edited text.
            Boolean enabled = mDepartureEdit.getText().length() > 0 &&
                              mArrivalEdit.getText().length() > 0;

            mSubmitBtn.setEnabled(enabled);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    };

    private class loadFlightResultsTask extends AsyncTask<Void, Void, Category>
    {
        @Override
        protected void onPreExecute()
        {
            if (mDialog != null)
            {
                mDialog.dismiss();
            }

            mDialog = new ProgressDialog(TrackByCityActivity.this);
            mDialog.setMessage(getResources().getString(R.string.loading));
            mDialog.show();
        }

        @Override
        protected Category doInBackground(Void... params)
        {
            // DatePicker months are zero-based, hence the +1: month index 2 and day 5 become "03"
            // and "05", and the year is printed in full.
            String date = String.format("%02d-%02d-%02d",
                                        mDatePicker.getYear(),
                                        mDatePicker.getMonth() + 1,
                                        mDatePicker.getDayOfMonth());

            // Hour and minute are zero-padded and joined with no separator, so 9:05 gives "0905".
            String time = String.format("%02d%02d",
                                        mTimePicker.getCurrentHour(),
                                        mTimePicker.getCurrentMinute());

            LocalWireless lw = LocalWireless.getInstance();

            String depart = mDepartureEdit.getText().toString().trim();
            String arrive = mArrivalEdit.getText().toString().trim();

            // Every user-entered or derived value is URL-escaped; sid is the content provider's
            // site ID and the base comes from getWAPService.
            String feed = String.format("%s/flight.jsp?sid=%d&depap=%s&arrap=%s&depdate=%s&time=%s",
                                        lw.getWAPService(),
                                        lw.getContentProvider().getSiteID(),
                                        StringUtils.escapeForURL(depart),
                                        StringUtils.escapeForURL(arrive),
                                        StringUtils.escapeForURL(date),
                                        StringUtils.escapeForURL(time));

            return new Category(feed, getResources().getString(R.string.flight_results));
        }

        @Override
        protected void onPostExecute(Category category)
        {
            // Dismissed before the check so the dialog closes whether or not results are found.
            mDialog.dismiss();

            // With an empty first section nothing happens and the user stays on this screen with
            // no message.
            if (category.getCategoriesForSection(0).getCount() > 0)
            {
                Intent intent = new Intent(TrackByCityActivity.this, FlightResultsActivity.class);
                intent.putExtra("param_source", "LocalNewActivity");
                // The result category is handed over through setActivityParam, while the intent
                // itself carries only the param_source extra.
                ln.setActivityParam(new ActivityParam(ActivityParam.ParamType.CATEGORY, category));
                startActivity(intent);
            }
        }
    }
}
