/*
 * Lists the flights that a flight search found: the results category's list, shown as any
 * category list is.
 */
package com.garrivan.localnews145.flight;

import com.garrivan.localnews145.CategoryListActivity;

public class FlightResultsActivity extends CategoryListActivity {
}
