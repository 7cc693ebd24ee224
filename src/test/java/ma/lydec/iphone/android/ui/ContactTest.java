/*
 * Robolectric tests of the Contact form. Each test builds the activity and idles the main looper
 * so that anything posted during setup has run, then fills fields, clicks buttons and inspects the
 * intents started. Sending opens a chooser that wraps an ACTION_SEND mail, which envoyer unwraps.
 * A GPS fix known when the form is created hides the address and candelabre fields and adds
 * coordinates to the body. Without a fix those fields show and the subject changes. The first test
 * relies on its own send having saved the user, which it checks by reopening the form in the same
 * test.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.db.DBAccess;
import ma.lydec.iphone.android.entite.Detail;
import ma.lydec.iphone.android.entite.ServiceObjet;

/**
 * The contact form (prefill, cascading spinners, e-mail, GPS, call, photo). Native graphics:
 * MediaStore.insertImage decodes the saved PNG, which legacy graphics cannot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactTest {

	@Test
	public void envoieLeFormulaireAvecPositionEtPhotoPuisLeRemplitAuRetour() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(33.5731);
		fix.setLongitude(-7.5898);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The fix must be planted before ouvrir builds the activity; the visibility checks just
		// after show that the form reads it at creation.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Contact contact = ouvrir();
		assertEquals(View.GONE, contact.findViewById(R.id.edit_adresse).getVisibility());
		assertEquals(View.GONE, contact.findViewById(R.id.edit_candelabre).getVisibility());

		// Third objet: services of that objet, details of its FIRST service (not of the objet's position)
		Spinner objets = contact.findViewById(R.id.spinner_objet);
		// The selection callbacks only run once the looper is idled, so the service and detail
		// counts are read after that.
		objets.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner services = contact.findViewById(R.id.spinner_service);
		Spinner details = contact.findViewById(R.id.spinner_detail);
		assertEquals(2, services.getCount());
		assertEquals("Eau", ((ServiceObjet) services.getItemAtPosition(0)).getLibelle());
		assertEquals("Électricité", ((ServiceObjet) services.getItemAtPosition(1)).getLibelle());
		assertEquals(2, details.getCount());
		assertEquals("Fuite d'eau", ((Detail) details.getItemAtPosition(0)).getLibelle());
		assertEquals("Coupure d'eau", ((Detail) details.getItemAtPosition(1)).getLibelle());

		ShadowActivity ombre = shadowOf(contact);
		// The call goes out directly as ACTION_CALL to a fixed number, with no chooser, so it is
		// the next started activity.
		contact.findViewById(R.id.bt_dial).performClick();
		Intent appel = ombre.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel:0500000000", appel.getDataString());

		contact.findViewById(R.id.bt_photo).performClick();
		Intent camera = ombre.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The insert count is taken just before the camera result, so the check afterwards proves
		// exactly one MediaStore insert for the returned bitmap, whatever setup inserted earlier.
		int inserts = shadowOf(contact.getContentResolver()).getInsertStatements().size();
		ombre.receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(inserts + 1, shadowOf(contact.getContentResolver()).getInsertStatements().size());

		remplir(contact, "Alami Karim", "karim@exemple.ma", "0611223344");
		((EditText) contact.findViewById(R.id.edit_message)).setText("Candélabre tombé");
		Intent mail = envoyer(contact);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Signalement d'incident", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String corps = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// Lines are checked by containment, not order. Latitude and longitude come back as set on
		// the fix, and Service and Détail name the first service and detail of the chosen objet.
		for (String ligne : new String[] { "Nom et prénom : Alami Karim", "Mail : karim@exemple.ma",
				"Numéro de téléphone : 0611223344", "Latitude : 33.5731", "Longitude : -7.5898", "Service : Eau",
				"Détail : Fuite d'eau", "Message : Candélabre tombé" }) {
			assertTrue(ligne, corps.contains(ligne));
		}
		Uri photo = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is the saved photo file: its path ends in ".PNG" and it is not empty,
		// which needs the native graphics mode.
		assertTrue(photo.getPath().endsWith(".PNG"));
		assertTrue(new File(photo.getPath()).length() > 0);

		// Sending saved user 1: the form opens prefilled
		Contact retour = ouvrir();
		assertEquals("Alami Karim", texte(retour, R.id.edit_nom_prenom));
		assertEquals("karim@exemple.ma", texte(retour, R.id.edit_email));
		assertEquals("0611223344", texte(retour, R.id.edit_numero_tel));
	}

	@Test
	public void chaqueChampObligatoireVideASonMessage() {
		Contact contact = ouvrir();
		// Each row leaves exactly one required field empty and pairs it with the dialog message
		// expected. remplir rewrites all three fields every round, so earlier rounds leave nothing
		// behind.
		String[][] cas = { { "", "a@b.ma", "06", "Le champ nom et prénom est obligatoire" },
				{ "Nom", "", "06", "Le champ e-mail est obligatoire" },
				{ "Nom", "a@b.ma", "", "Le champ numéro de téléphone est obligatoire" } };
		for (String[] c : cas) {
			remplir(contact, c[0], c[1], c[2]);
			contact.findViewById(R.id.bt_envoyer).performClick();
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// A missing field stops the send before the chooser, so no activity is started.
			assertNull(shadowOf(contact).getNextStartedActivity());
		}
	}

	@Test
	public void sansPositionGpsAdresseEtCandelabreSAffichent() {
		Contact contact = ouvrir();
		// No last-known location was planted in this test, so both fields stay visible.
		assertEquals(View.VISIBLE, contact.findViewById(R.id.edit_adresse).getVisibility());
		assertEquals(View.VISIBLE, contact.findViewById(R.id.edit_candelabre).getVisibility());
		remplir(contact, "Nom", "a@b.ma", "06");
		((EditText) contact.findViewById(R.id.edit_adresse)).setText("12 rue Allal");
		Intent mail = envoyer(contact);
		// The subject depends on the position: "Réclamation" without one, "Signalement d'incident"
		// with one.
		assertEquals("Réclamation", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String corps = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(corps.contains("Adresse : 12 rue Allal"));
		assertFalse(corps.contains("Latitude"));
		// No photo was taken, so the mail carries no stream extra.
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void objetSansServiceEtPhotoNonEnregistreeSEnvoientPuisLeGpsSArrete() throws Exception {
		// Deleting every service of objet "REC" from the database leaves the cascade with nothing
		// to show, so Service and Détail go out empty.
		new DBAccess(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.delete("elydec_service", "cd_objet = ?", new String[] { "REC" });
		// The storage "folder" is a file: the photo cannot be written.
		ShadowEnvironment.setExternalStorageDirectory(Files.createTempFile("stockage", ".txt"));
		// The controller is kept so the lifecycle can be driven to destroy at the end.
		ActivityController<Contact> controleur = Robolectric.buildActivity(Contact.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Contact contact = controleur.get();
		contact.findViewById(R.id.bt_photo).performClick();
		shadowOf(contact).receiveResult(shadowOf(contact).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		remplir(contact, "Nom", "a@b.ma", "06");
		Intent mail = envoyer(contact);
		// An empty value leaves only the label, followed directly by a newline.
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Service : \nDétail : \n"));
		// A photo was taken but could not be written, so nothing is attached.
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));

		LocationManager lm = (LocationManager) contact.getSystemService(Context.LOCATION_SERVICE);
		// mlocListener is registered while the form runs and must be gone after pause, stop and
		// destroy.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(contact.mlocListener));
		controleur.pause().stop().destroy();
		assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(contact.mlocListener));
	}

	private static Contact ouvrir() {
		Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return contact;
	}

	private static void remplir(Contact contact, String nom, String eMail, String telephone) {
		((EditText) contact.findViewById(R.id.edit_nom_prenom)).setText(nom);
		((EditText) contact.findViewById(R.id.edit_email)).setText(eMail);
		((EditText) contact.findViewById(R.id.edit_numero_tel)).setText(telephone);
	}

	private static String texte(Contact contact, int id) {
		return ((EditText) contact.findViewById(id)).getText().toString();
	}

	/** Clicks Envoyer and gives the ACTION_SEND intent wrapped by the chooser. */
	private static Intent envoyer(Contact contact) {
		contact.findViewById(R.id.bt_envoyer).performClick();
		Intent choix = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
		// The ACTION_SEND mail travels inside the chooser's EXTRA_INTENT.
		return choix.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
