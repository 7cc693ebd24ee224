/*
 * Plain stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * It holds only what the app calls and draws no map.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
