/*
 * Drives Accueil through its lifecycle with an ActivityController and reads the intents it starts
 * from the shadow's queue, one per getNextStartedActivity call. attendreActivite polls that queue
 * every 50 ms without idling the looper and returns null if nothing comes within its delay. Quit
 * prompts are found through ShadowDialog and answered by clicking their buttons, with the main
 * looper idled after each click so the answer takes effect.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start screen opens the news 3 s later, and asks to quit when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

	@Test
	public void ouvreLesActualitesPuisDemandeDeQuitter() throws Exception {
		ActivityController<Accueil> controleur = Robolectric.buildActivity(Accueil.class).setup();
		Accueil accueil = controleur.get();
		// Right after setup nothing has been started: the news waits for its delay.
		assertEquals(null, shadowOf(accueil).getNextStartedActivity());
		// 6000 ms gives the 3 s delay twice its length as margin.
		Intent actualite = attendreActivite(accueil, 6000);
		assertEquals(Actualite.class.getName(), actualite.getComponent().getClassName());

		// Going through pause, stop, restart and back to resume is what makes the activity ask the
		// quit question.
		controleur.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) question.findViewById(android.R.id.message)).getText().toString()
				.startsWith("Voulez-vous quitter cette application?"));
		// Answering Non makes Accueil open the news again, checked just below.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(attendreActivite(accueil, 6000));

		controleur.pause().stop().restart().start().resume();
		// Second return; answering Oui on this new prompt must finish the activity.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(accueil.isFinishing());
	}

	@Test
	public void partirAvantTroisSecondesOuRepondreDeuxFoisNonNOuvreQuUneFois() throws Exception {
		ActivityController<Accueil> controleur = Robolectric.buildActivity(Accueil.class).setup();
		Accueil accueil = controleur.get();
		controleur.pause().stop();
		// 3.5 s pass while the activity is stopped, past the 3 s delay, and nothing must have been
		// started meanwhile.
		Thread.sleep(3500);
		assertNull(shadowOf(accueil).getNextStartedActivity());

		// Two returns, two prompts, both answered Non: the news opens once.
		controleur.restart().start().resume().pause().stop().restart().start().resume();
		// Idling shows both prompts, one per return, before either is answered.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		for (Dialog question : ShadowDialog.getShownDialogs()) {
			((AlertDialog) question).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One start follows the two Non answers; the extra 500 ms wait then shows that no second
		// start arrives.
		assertNotNull(attendreActivite(accueil, 6000));
		Thread.sleep(500);
		assertNull(shadowOf(accueil).getNextStartedActivity());
	}

	private static Intent attendreActivite(Accueil accueil, long delai) throws InterruptedException {
		long fin = System.currentTimeMillis() + delai;
		Intent intent;
		// Ends on the first intent or at the deadline, whichever comes first; null means none
		// came.
		while ((intent = shadowOf(accueil).getNextStartedActivity()) == null && System.currentTimeMillis() < fin) {
			Thread.sleep(50);
		}
		return intent;
	}
}
