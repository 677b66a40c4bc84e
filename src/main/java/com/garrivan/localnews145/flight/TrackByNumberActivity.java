/*
 * Looks up a flight by its number and date and opens FlightResultsActivity when the lookup returns
 * entries. Submit stays disabled until the number field holds text, and then the button or an
 * Enter release starts loadFlightResultsTask. That task shows a progress dialog and, on a
 * background thread, formats the date and escaped number into a flight.jsp query wrapped in a
 * Category. Back on the UI thread it dismisses the dialog and navigates only if the first section
 * is non-empty.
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

import com.telvarix.apex.debug.Debug;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews145.ActivityParam;
import com.garrivan.localnews145.Category;
import com.garrivan.localnews145.LSNActivity;
import com.garrivan.localnews145.LocalWireless;
import com.garrivan.localnews145.R;

public class TrackByNumberActivity extends LSNActivity
{
    private EditText mNumberEdit;
    private DatePicker mDatePicker;
    private Button mSubmitBtn;
    /**
     * Shared by every task run; onPreExecute dismisses any earlier dialog before replacing it, so
     * repeated submits leave only one on screen.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The caller must pass a CATEGORY parameter; the cast below depends on it.
        Debug.ASSERT(mParam.getType() == ActivityParam.ParamType.CATEGORY, "expected a category");
        Category flight = (Category)mParam.getObject();

        getDorrivan().hier1 = flight.getHierarchy();
        getDorrivan().prop6 = LocalWireless.getInstance().getTypeFromHierarchy(flight.getHierarchy());

        setContentView(R.layout.track_by_number_view, R.layout.flight_titlebar);
        setTitle(R.string.track_by_number);

        mSubmitBtn = (Button)findViewById(R.id.submit);
        // Nothing is prefilled on this screen, so submit stays disabled until the user types a
        // number.
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setOnClickListener(mOnSubmit);

        mNumberEdit = (EditText)findViewById(R.id.flight_number);
        mNumberEdit.addTextChangedListener(mOnTextChanged);
        mNumberEdit.setOnEditorActionListener(mOnEditorAction);

        mDatePicker = (DatePicker)findViewById(R.id.date);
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
            // Submits only on an Enter release and only while the button is enabled, which keeps
            // an empty number from being sent; every editor action is consumed by returning true.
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
            // The watcher is attached to the number field alone, so s is that field's text and its
            // length alone decides the button.
            Boolean enabled = s.length() > 0;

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

            mDialog = new ProgressDialog(TrackByNumberActivity.this);
            mDialog.setMessage(getResources().getString(R.string.loading));
            mDialog.show();
        }

        @Override
        protected Category doInBackground(Void... params)
        {
            // getMonth is zero-based, so one is added; month index 11 and day 1 format as "12" and
            // "01".
            String date = String.format("%02d-%02d-%02d",
                                        mDatePicker.getYear(),
                                        mDatePicker.getMonth() + 1,
                                        mDatePicker.getDayOfMonth());

            LocalWireless lw = LocalWireless.getInstance();

            // Trimmed so surrounding spaces do not reach the acid query value.
            String number = mNumberEdit.getText().toString().trim();

            // The query carries the escaped flight number as acid and the formatted date as
            // depdate, with no time component.
            String feed = String.format("%s/flight.jsp?sid=%d&acid=%s&depdate=%s",
                                        lw.getWAPService(),
                                        lw.getContentProvider().getSiteID(),
                                        StringUtils.escapeForURL(number),
                                        StringUtils.escapeForURL(date));

            return new Category(feed, getResources().getString(R.string.flight_results));
        }

        @Override
        protected void onPostExecute(Category category)
        {
            // Closed first so the dialog goes away even when no results are found.
            mDialog.dismiss();

            // An empty first section leaves the user on this screen without navigating or showing
            // a message.
            if (category.getCategoriesForSection(0).getCount() > 0)
            {
                Intent intent = new Intent(TrackByNumberActivity.this, FlightResultsActivity.class);
                intent.putExtra("param_source", "LocalNewActivity");
                // The category travels through setActivityParam, and the intent carries only the
                // param_source extra.
                ln.setActivityParam(new ActivityParam(ActivityParam.ParamType.CATEGORY, category));
                startActivity(intent);
            }
        }
    }
}
