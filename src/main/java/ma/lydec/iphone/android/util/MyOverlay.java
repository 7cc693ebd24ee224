/*
 * Keeps its items in a list and serves them to ItemizedOverlay through createItem and size;
 * addOverlay calls populate after each add, which ItemizedOverlay needs before it draws or
 * hit-tests the new item.
 */
package ma.lydec.iphone.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Markers of the Geolocalisation map, all drawn with the same marker. Tapping one shows its title
 * and snippet (the point's name and address) in a dialog.
 */
public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();
	private Context context;

	public MyOverlay(Drawable defaultMarker, Context context) {
		// boundCenterBottom sets the marker's bounds so the bottom centre of the image sits on the
		// point.
		super(boundCenterBottom(defaultMarker));
		this.context = context;
	}

	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}

	@Override
	public boolean onTap(int index) {
		OverlayItem item = overlays.get(index);
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(item.getTitle());
		dialog.setMessage(item.getSnippet());
		dialog.show();
		// Returning true marks the tap as handled, so it is not passed on to the map.
		return true;
	}
}
