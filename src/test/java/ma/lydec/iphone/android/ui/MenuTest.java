/*
 * Opens each of ten screens with the extras it needs, builds its options menu into a Robolectric
 * RoboMenu, selects the four common items in turn and checks that each selection starts the
 * expected screen. The feeds server stub is started once, before any screen is built.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import stubs.ServeurFlux;

/** On every screen with the common options menu, its four items open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void chaqueMenuOuvreActualitesContactPaiementEtReseau() {
		ServeurFlux.demarrer();
		// Each row pairs a screen class with its extras as a flat key, value, key, value array, or
		// null when the screen is opened with none.
		Object[][] ecrans = { { Actualite.class, null }, { Contact.class, null },
				{ ContenuActualiteFacebook.class, new String[] { "titre", "Coupure d'eau", "dateComplete", "12/03/2012 09:15", "contenu", "Travaux" } },
				{ ContenuActualiteTwitter.class, new String[] { "utilisateur", "Service client", "dateComplete", "13/03/2012 10:05", "contenu", "Bonjour" } },
				{ ContenuActualiteYoutube.class, new String[] { "url", "http://feeds.example/videos/1" } },
				{ ContenuFacturesPayees.class, new String[] { "url", "https://client.example/paiement/1" } },
				{ Information.class, null }, { MPaiement.class, null }, { Reseaux.class, null },
				// last: its own 3 s timer also opens Actualite
				{ Accueil.class, null } };
		String[] items = { "Actualités", "Contact", "Payer ma facture", "Réseau" };
		Class<?>[] cibles = { Actualite.class, Contact.class, MPaiement.class, Reseaux.class };
		for (Object[] ecran : ecrans) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) ecran[0]);
			// A null row becomes an empty array, so the pair loop below runs zero times; a
			// non-null array must have even length or extras[k + 1] throws.
			String[] extras = ecran[1] == null ? new String[0] : (String[]) ecran[1];
			for (int k = 0; k < extras.length; k += 2)
				intent.putExtra(extras[k], extras[k + 1]);
			Activity activite = Robolectric.buildActivity((Class<? extends Activity>) ecran[0], intent).setup().get();
			// Starts recorded while the screen was being set up are dropped, so the checks below
			// see only the starts made by the menu items.
			shadowOf(activite).clearNextStartedActivities();
			RoboMenu menu = new RoboMenu(activite);
			// findMenuItem looks an item up by its title, so the strings in items must match the
			// menu titles exactly, accents included.
			activite.onCreateOptionsMenu(menu);
			// items and cibles are parallel: selecting items[i] must start cibles[i], and each
			// selection takes one recorded start off the list.
			for (int i = 0; i < items.length; i++) {
				activite.onOptionsItemSelected(menu.findMenuItem(items[i]));
				assertEquals(ecran[0] + " " + items[i], cibles[i].getName(),
						shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}
}
