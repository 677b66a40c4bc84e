/*
 * The app's access to the device's location, over LocationManager. The constructor makes the one
 * instance that getInstance returns.
 */
package com.telvarix.android.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationLookup {
	private static LocationLookup sInstance;

	private final LocationManager mManager;

	public static LocationLookup getInstance() {
		return sInstance;
	}

	public LocationLookup(Context context) {
		sInstance = this;
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enabled() {
		return mManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Asks every enabled provider for updates and returns the last known fix, or null.
	 */
	public Location requestLocationUpdates(LocationListener listener) {
		Location last = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!mManager.isProviderEnabled(provider))
				continue;
			mManager.requestLocationUpdates(provider, 0, 0, listener);
			if (last == null)
				last = mManager.getLastKnownLocation(provider);
		}
		return last;
	}

	public void removeUpdates(LocationListener listener) {
		mManager.removeUpdates(listener);
	}
}
