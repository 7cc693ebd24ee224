/*
 * Clicks each of the six buttons of Controller's home screen in turn and checks the activity class
 * each one starts. The button and screen arrays are paired by index, so they must keep the same
 * order and length.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ma.lydec.iphone.android.R;

/** The six buttons of the home screen open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	@Test
	public void chaqueBoutonOuvreSonEcran() {
		Controller controller = Robolectric.buildActivity(Controller.class).setup().get();
		int[] boutons = { R.id.bt_accueil, R.id.bt_actualite, R.id.bt_contact, R.id.bt_information,
				R.id.bt_mpaiement, R.id.bt_reseau };
		Class<?>[] ecrans = { Accueil.class, Actualite.class, Contact.class, Information.class,
				MPaiement.class, Reseaux.class };
		for (int i = 0; i < boutons.length; i++) {
			// getNextStartedActivity consumes intents one at a time, so each click is checked
			// against its own intent.
			controller.findViewById(boutons[i]).performClick();
			assertEquals(ecrans[i].getName(),
					shadowOf(controller).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
