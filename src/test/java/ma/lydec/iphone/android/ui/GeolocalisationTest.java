/*
 * Robolectric tests of the map screen, always opened the way Reseaux opens it. The first point of
 * a Reseaux list goes to showGeolocalisation, and the intent that call starts builds
 * Geolocalisation. A last-known GPS fix can be planted on the activity's location manager after
 * the controller exists but before setup, so onCreate already sees it. The assertions cover the
 * map centre and zoom, the point and position overlays, the tap bubble, the menu toggles, and the
 * removal of location listeners on destroy.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Reseau;
import ma.lydec.iphone.android.util.MyOverlay;

/** The map of a network point, the GPS position marker and the map menu. */
@RunWith(RobolectricTestRunner.class)
public class GeolocalisationTest {

	@Test
	public void carteDuPointPositionGpsEtMenu() {
		ActivityController<Geolocalisation> controleur = ouvrir(R.id.list_casa_anfa, null);
		Geolocalisation geo = controleur.get();
		// With no last fix and no live fix yet, a toast reports that GPS is unavailable.
		assertEquals("GPS indisponible", ShadowToast.getTextOfLatestToast());
		MapView carte = geo.findViewById(R.id.myGmap);
		assertEquals(12, carte.getZoomLevel());
		centre(carte, 33590500, -7642000);
		// Only the point's own overlay exists until a position arrives.
		assertEquals(1, carte.getOverlays().size());
		((MyOverlay) carte.getOverlays().get(0)).onTap(0);
		AlertDialog bulle = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Agence Anfa", shadowOf(bulle).getTitle());
		assertEquals("Boulevard d'Anfa, Casablanca", ((TextView) bulle.findViewById(android.R.id.message)).getText().toString());

		LocationManager lm = (LocationManager) geo.getSystemService(Context.LOCATION_SERVICE);
		// simulateLocation notifies the registered listeners, and idling runs the callback. After
		// that a second overlay is added and the map recentres on the fix: 33.5, -7.5 becomes
		// 33500000, -7500000 in microdegrees.
		shadowOf(lm).simulateLocation(fixGps());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, carte.getOverlays().size());
		centre(carte, 33500000, -7500000);
		assertEquals("Ma position|Adresse indisponible", marqueur(carte, 1));

		RoboMenu menu = new RoboMenu(geo);
		geo.onCreateOptionsMenu(menu);
		// Each menu action moves the zoom by one level from 12.
		geo.onOptionsItemSelected(menu.findMenuItem("Zoom In"));
		assertEquals(13, carte.getZoomLevel());
		geo.onOptionsItemSelected(menu.findMenuItem("Zoom Out"));
		assertEquals(12, carte.getZoomLevel());
		String[] modes = { "Satellite", "Trafic", "Street view" };
		// Each mode starts with the off icon and shows the on icon after selection. Modes add up
		// rather than replacing each other, so all three are on at the end.
		for (String mode : modes) {
			geo.onPrepareOptionsMenu(menu);
			assertEquals(android.R.drawable.checkbox_off_background, icone(menu.findMenuItem(mode)));
			geo.onOptionsItemSelected(menu.findMenuItem(mode));
			geo.onPrepareOptionsMenu(menu);
			assertEquals(android.R.drawable.checkbox_on_background, icone(menu.findMenuItem(mode)));
		}
		assertEquals("true true true", carte.isSatellite() + " " + carte.isTraffic() + " " + carte.isStreetView());

		// Leaving the map stops the GPS updates.
		controleur.pause().stop().destroy();
		// No location listener may remain once the activity is destroyed.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void sansCoordonneesCasablancaEtDernierePositionConnue() {
		// The first Mohammedia point has no coordinates, so a message dialog appears and the map
		// centres on the fixed fallback point checked below.
		Geolocalisation geo = ouvrir(R.id.list_es_mohammedia, fixGps()).get();
		AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Coordinnées de géolocalisation non disponibles !",
				((TextView) message.findViewById(android.R.id.message)).getText().toString().trim());
		MapView carte = geo.findViewById(R.id.myGmap);
		centre(carte, 33593055, -7616388);
		// The planted fix gives the position marker at index 0 as the only overlay, and no toast
		// is shown.
		assertEquals(1, carte.getOverlays().size());
		assertEquals("Ma position|Adresse indisponible", marqueur(carte, 0));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Opens the map of the first point of a Reseaux list as Reseaux does, with an optional last GPS fix. */
	private static ActivityController<Geolocalisation> ouvrir(int liste, Location dernierFix) {
		// Reseaux is fully set up so that its lists have adapters to take the first point from.
		Reseaux reseaux = Robolectric.buildActivity(Reseaux.class).setup().get();
		reseaux.showGeolocalisation((Reseau) ((ListView) reseaux.findViewById(liste)).getAdapter().getItem(0));
		ActivityController<Geolocalisation> controleur = Robolectric.buildActivity(Geolocalisation.class,
				shadowOf(reseaux).getNextStartedActivity());
		// The location manager belongs to the activity that is not yet created; setup then runs
		// onCreate, which reads this fix.
		if (dernierFix != null)
			shadowOf((LocationManager) controleur.get().getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, dernierFix);
		return controleur.setup();
	}

	private static Location fixGps() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(33.5);
		fix.setLongitude(-7.5);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/** Within 1 microdegree: Utile.microdegrees truncates, so -7642000 comes back from the extras as -7641999. */
	private static void centre(MapView carte, int latitudeE6, int longitudeE6) {
		// The third argument is the allowed delta of one microdegree.
		assertEquals(latitudeE6, carte.getMapCenter().getLatitudeE6(), 1);
		assertEquals(longitudeE6, carte.getMapCenter().getLongitudeE6(), 1);
	}

	private static String marqueur(MapView carte, int index) {
		OverlayItem item = ((MyOverlay) carte.getOverlays().get(index)).getItem(0);
		// Title and trimmed snippet are joined with "|" so one assertion covers both.
		return item.getTitle() + "|" + item.getSnippet().trim();
	}

	private static int icone(MenuItem item) {
		// Gives the resource the icon was created from, which is compared with the platform
		// checkbox drawables.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}
}
