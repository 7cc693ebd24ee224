/*
 * Plain stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * It holds only what the app calls and draws no map.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * An overlay of items drawn with one marker. A subclass gives its items through createItem and
 * size, and calls populate() after changing them; the overlay then reads them again.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private int nombreItems;

	/**
	 * The stand-in draws nothing, so the marker is not kept.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		nombreItems = size();
	}

	/**
	 * Item i as createItem gives it; i must be below the count seen at the last populate().
	 */
	public final Item getItem(int i) {
		if (i < 0 || i >= nombreItems)
			throw new IndexOutOfBoundsException("" + i);
		// Each call here runs createItem again; the add-on builds the items once in populate() and
		// returns those.
		return createItem(i);
	}

	/**
	 * Sets the marker's bounds so that its bottom centre sits on the point, and returns it.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int largeur = marker.getIntrinsicWidth();
		int hauteur = marker.getIntrinsicHeight();
		marker.setBounds(-largeur / 2, -hauteur, largeur - largeur / 2, 0);
		return marker;
	}

	/**
	 * Called when item index is tapped; true when the tap was handled. Does nothing here.
	 */
	protected boolean onTap(int index) {
		return false;
	}
}
