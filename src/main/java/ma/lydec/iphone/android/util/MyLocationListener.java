/*
 * Implements all four LocationListener callbacks with empty bodies, so registering it keeps
 * location updates requested and nothing more; provider switches and status changes are ignored
 * too.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Listener that Contact hands to the GPS so that fixes keep coming; Contact reads the position
 * through getLastKnownLocation, so the callbacks do nothing.
 */
public class MyLocationListener implements LocationListener {
	Context context;

	public MyLocationListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
