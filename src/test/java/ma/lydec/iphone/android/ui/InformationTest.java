/*
 * One Robolectric test walks seven screens. Each screen is built from an explicit intent with the
 * extras it needs, its information button is clicked, and Information is built from the intent
 * that click started. The help text must begin with the section title. The bill image shows only
 * for the payment section, and the close button finishes Information. ServeurFlux.demarrer is
 * called before any screen is built.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ma.lydec.iphone.android.R;
import stubs.ServeurFlux;

/** Each screen's information button opens its own help text, which the close button finishes. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@Test
	public void chaqueEcranOuvreSonAide() {
		ServeurFlux.demarrer();
		// Each row holds the activity class, its extras as alternating key and value (or null for
		// none), and the expected start of the help text.
		Object[][] ecrans = { { Actualite.class, null, "Actualités" },
				{ ContenuActualiteFacebook.class, new String[] { "titre", "Coupure d'eau", "dateComplete", "12/03/2012 09:15", "contenu", "Travaux" }, "Actualités" },
				{ ContenuActualiteTwitter.class, new String[] { "utilisateur", "Service client", "dateComplete", "13/03/2012 10:05", "contenu", "Bonjour" }, "Actualités" },
				{ Contact.class, null, "Contact" }, { MPaiement.class, null, "Payer ma facture" },
				{ ContenuFacturesPayees.class, new String[] { "url", "https://client.example/paiement/1" }, "Payer ma facture" },
				{ Reseaux.class, null, "Réseau" } };
		for (Object[] ecran : ecrans) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) ecran[0]);
			String[] extras = ecran[1] == null ? new String[0] : (String[]) ecran[1];
			// The step of 2 reads the key and value pairs, so every extras array must have an even
			// length.
			for (int k = 0; k < extras.length; k += 2)
				intent.putExtra(extras[k], extras[k + 1]);
			Activity activite = Robolectric.buildActivity((Class<? extends Activity>) ecran[0], intent).setup().get();
			// Setup may already have started activities, so they are cleared and the next one read
			// is the help screen.
			shadowOf(activite).clearNextStartedActivities();
			activite.findViewById(R.id.bt_information).performClick();
			Intent aide = shadowOf(activite).getNextStartedActivity();
			assertEquals(Information.class.getName(), aide.getComponent().getClassName());

			Information information = Robolectric.buildActivity(Information.class, aide).setup().get();
			String texte = ((TextView) information.findViewById(R.id.txt_information)).getText().toString();
			assertTrue(ecran[0] + ": " + texte, texte.startsWith((String) ecran[2]));
			// Only the "Payer ma facture" sections show img_facture_paiement; all others must have
			// it gone.
			assertEquals(ecran[2].equals("Payer ma facture") ? View.VISIBLE : View.GONE,
					information.findViewById(R.id.img_facture_paiement).getVisibility());
			information.findViewById(R.id.bt_info_close).performClick();
			assertTrue(information.isFinishing());
		}
	}
}
