/*
 * Plain stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * It holds only what the app calls and draws no map.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared in a layout as <com.google.android.maps.MapView .../>. Keeps the zoom level, the
 * centre, the overlays and the view modes that the app sets, and shows nothing.
 */
public class MapView extends ViewGroup {
	int zoomLevel = 1;
	GeoPoint centre;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean satellite;
	private boolean traffic;
	private boolean streetView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No child views are placed here; the add-on's MapView lays them out.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The live list: overlays added to it are on the map.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/**
	 * Null until setCenter or animateTo; the add-on reports the centre the map shows.
	 */
	public GeoPoint getMapCenter() {
		return centre;
	}

	/**
	 * There are no zoom controls to show in this stand-in.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setTraffic(boolean on) {
		traffic = on;
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setStreetView(boolean on) {
		streetView = on;
	}

	public boolean isStreetView() {
		return streetView;
	}
}
