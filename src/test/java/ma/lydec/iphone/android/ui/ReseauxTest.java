/*
 * Drives the Reseaux screen: its three header buttons switch the header text, background image and
 * visible tab. Each district header opens and closes its hidden details, list rows show a point's
 * name and address, and tapping a row starts Geolocalisation with that point's extras. The second
 * test reads GestionReseaux directly by direction code and point type. Both tests depend on the
 * bundled data, so every count, name and coordinate here changes with it.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Reseau;
import ma.lydec.iphone.android.gestion.GestionReseaux;

/** The network tabs, their district lists read from assets/PointsReseaux, and a point's map. */
@RunWith(RobolectricTestRunner.class)
public class ReseauxTest {

	@Test
	public void ongletsQuartiersEtCarteDUnPoint() throws Exception {
		Reseaux reseaux = Robolectric.buildActivity(Reseaux.class).setup().get();
		TextView entete = reseaux.findViewById(R.id.txt_information);
		// Four parallel arrays indexed by tab, in the order espaces de service, GAB, agences: the
		// button, the tab, the header drawable and the header text.
		int[] boutons = { R.id.bt_espace_service, R.id.bt_gab, R.id.bt_agences };
		int[] onglets = { R.id.tab_espaces_services, R.id.tab_gab, R.id.tab_agences };
		int[] images = { R.drawable.bg_logo_espaces_service, R.drawable.bg_logo_gab_reseaux, R.drawable.bg_logo_agences_reseaux };
		String[] textes = { "Espaces de service", "Guichets automatiques (GAB)", "Agences commerciales" };
		// Before any click the header already starts with the agences text, textes[2], so the
		// screen opens on the third tab.
		assertTrue(entete.getText().toString().startsWith(textes[2]));
		for (int i = 0; i < boutons.length; i++) {
			reseaux.findViewById(boutons[i]).performClick();
			assertTrue(entete.getText().toString().startsWith(textes[i]));
			// getCreatedFromResId gives the resource id the background drawable was built from, so
			// resource ids are compared rather than images.
			assertEquals(images[i], shadowOf(reseaux.findViewById(R.id.linear_bg_entete).getBackground()).getCreatedFromResId());
			// Exactly one tab, the one for button i, is VISIBLE; the other two must be GONE, not
			// INVISIBLE.
			for (int j = 0; j < onglets.length; j++)
				assertEquals(i == j ? View.VISIBLE : View.GONE, reseaux.findViewById(onglets[j]).getVisibility());
		}

		// each tab: district headers, each followed by its hidden details holding the list of points
		int[] points = { 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 1, 2, 1, 2, 1, 1 };
		// n runs over points across all three tabs in order: 14 / 2 = 7 districts, then 4 / 2 = 2,
		// then 7, which gives the 16 entries of points.
		int n = 0;
		for (int onglet : onglets) {
			ViewGroup quartiers = reseaux.findViewById(onglet);
			// Children alternate header, details, so 14 children make 7 districts and the GAB
			// tab's 4 make 2.
			assertEquals(onglet == R.id.tab_gab ? 4 : 14, quartiers.getChildCount());
			for (int i = 0; i < quartiers.getChildCount(); i += 2) {
				ViewGroup details = (ViewGroup) quartiers.getChildAt(i + 1);
				assertEquals(View.GONE, details.getVisibility());
				// Two clicks open the details and then close them again, so every district is left
				// GONE as it started.
				quartiers.getChildAt(i).performClick();
				assertEquals(View.VISIBLE, details.getVisibility());
				quartiers.getChildAt(i).performClick();
				assertEquals(View.GONE, details.getVisibility());
				// The ListView must be the first child of the first child of the details; another
				// layout there breaks these casts.
				ListView liste = (ListView) ((ViewGroup) details.getChildAt(0)).getChildAt(0);
				assertEquals(points[n++], liste.getAdapter().getCount());
			}
		}
		// The row for the second item is built with no recycled view and no parent.
		View ligne = ((ListView) reseaux.findViewById(R.id.list_gab_bcp)).getAdapter().getView(1, null, null);
		assertEquals("GAB BCP Sidi Bernoussi", ((TextView) ligne.findViewById(R.id.txt_detail_point_paiement)).getText().toString());
		assertEquals("Boulevard Ibn Tachfine, Sidi Bernoussi, Casablanca",
				((TextView) ligne.findViewById(R.id.txt_detail_point_paiement_adresse)).getText().toString());

		// Row 1 of list_casa_anfa must carry the point, address and both coordinates; the
		// coordinates are read with getInt, so they must be int extras.
		Bundle carte = ouvrirCarte(reseaux, R.id.list_casa_anfa, 1).getExtras();
		assertEquals("Agence Maarif|Rue Ibnou Mounir, Maarif, Casablanca|33583600|-7638100", carte.getString("point") + "|"
				+ carte.getString("adresse") + "|" + carte.getInt("latitude") + "|" + carte.getInt("longitude"));
		assertEquals("Espace de service Sidi Moumen", ouvrirCarte(reseaux, R.id.list_es_sidi_bernoussi, 0).getExtras().getString("point"));
	}

	@Test
	public void pointsReseauxLusParDirectionEtType() {
		// The same GestionReseaux instance serves every query below and is closed only at the end.
		GestionReseaux gestion = new GestionReseaux(RuntimeEnvironment.getApplication());
		ArrayList<Reseau> agences = gestion.getAgenceByDirectionPrefectorale(1);
		assertEquals("1 Casa Anfa 101 Agence Anfa Boulevard d'Anfa, Casablanca 33590500 -7642000 LYDEC|Agence Maarif",
				decrire(agences.get(0)) + "|" + agences.get(1).getLibPoint());
		assertEquals(2, agences.size());
		assertEquals("Espace de service Racine", gestion.getEspacesServiceByDirectionPrefectorale(1).get(0).getLibPoint());
		// Direction 7's first espace de service reads 0 for both latitude and longitude.
		assertEquals("7 Mohammedia 702 Espace de service El Alia Quartier El Alia, Mohammedia 0 0 ES",
				decrire(gestion.getEspacesServiceByDirectionPrefectorale(7).get(0)));
		assertEquals("GAB CDM Maarif", gestion.getGabCDMByDirectionPrefectorale(8).get(0).getLibPoint());
		assertEquals("GAB BCP Derb Omar", gestion.getGabBCPByDirectionPrefectorale(9).get(0).getLibPoint());
		// Adding the two sizes checks both lists at once: direction 8 has no agence and direction
		// 1 has no BCP GAB.
		assertEquals(0, gestion.getAgenceByDirectionPrefectorale(8).size() + gestion.getGabBCPByDirectionPrefectorale(1).size());
		gestion.close();
	}

	/** Taps a row of a list; the map is started from a worker thread. */
	private static Intent ouvrirCarte(Reseaux reseaux, int liste, int position) throws InterruptedException {
		ListView vue = reseaux.findViewById(liste);
		// The position is also passed as the row id.
		vue.performItemClick(vue.getAdapter().getView(position, null, vue), position, position);
		// The start is polled every 20 ms for at most 5 s; if none comes, intent stays null and
		// the assertion below throws a NullPointerException rather than failing cleanly.
		long fin = System.currentTimeMillis() + 5000;
		Intent intent;
		while ((intent = shadowOf(reseaux).getNextStartedActivity()) == null && System.currentTimeMillis() < fin)
			Thread.sleep(20);
		// Runs whatever the worker thread posted to the main looper before the intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Geolocalisation.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Joins direction code, direction name, point code, point name, address, latitude, longitude
	 * and type, in that order, with single spaces.
	 */
	private static String decrire(Reseau r) {
		return r.getCodeDirection() + " " + r.getLibDirection() + " " + r.getCodePoint() + " " + r.getLibPoint() + " "
				+ r.getAdresse() + " " + r.getLatitude() + " " + r.getLongitude() + " " + r.getType();
	}
}
