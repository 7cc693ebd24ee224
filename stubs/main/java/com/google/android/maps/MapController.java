/*
 * Plain stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * It holds only what the app calls and draws no map.
 */
package com.google.android.maps;

/**
 * Moves and zooms its MapView: the values set are stored in the view.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Returns the zoom level now held by the view.
	 */
	public int setZoom(int zoomLevel) {
		// Stored unclamped here; the add-on keeps the level within its valid zoom range.
		mapView.zoomLevel = zoomLevel;
		return mapView.zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		mapView.centre = point;
	}

	/**
	 * No animation here: the centre moves at once.
	 */
	public void animateTo(GeoPoint point) {
		mapView.centre = point;
	}
}
