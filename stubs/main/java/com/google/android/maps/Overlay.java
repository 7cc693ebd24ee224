/*
 * Plain stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * It holds only what the app calls and draws no map.
 */
package com.google.android.maps;

/**
 * Something put on a MapView through getOverlays().
 */
public abstract class Overlay {
}
