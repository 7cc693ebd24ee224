/*
 * Each test starts the stub feed server, builds Actualite and waits through attendre, which idles
 * the main looper so the feed threads' posts reach the views. Content screens are not launched for
 * the tests: demarree pops the intent Actualite started, checks its class, and the test builds
 * that activity from it. ligne forces the ListView to create its rows so their TextViews can be
 * read, and verifierBoutons checks the zoom, information and back buttons shared by the content
 * screens.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.ArabicUtilities;
import ma.lydec.iphone.android.util.URLImageParser;
import ma.lydec.iphone.android.util.Utile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.ServeurFlux;

/** The news screen, its three feeds, their content screens and a feed that is down. */
@RunWith(RobolectricTestRunner.class)
public class ActualiteTest {

	@Test
	public void facebookListeEtContenuAvecImage() throws Exception {
		Actualite actualite = ouvrirActualite();
		ListView liste = actualite.findViewById(R.id.list_facebook);
		// The stub Facebook feed has three items, the third one with an Arabic title.
		assertEquals(3, liste.getAdapter().getCount());
		View ligne = ligne(liste, 0);
		assertEquals("Coupure d'eau programmée à Ain Sebaa", texte(ligne, R.id.txt_titre));
		assertEquals("Travaux de maintenance sur le réseau d'eau potable", texte(ligne, R.id.txt_description));
		assertEquals("12/03/2012", texte(ligne, R.id.txt_date));
		String titreArabe = "انقطاع الماء في حي المعاريف";
		// The row must show the reshaped title, and the next assertion makes sure reshaping really
		// changed it, so a raw title would fail here.
		assertEquals(ArabicUtilities.reshape(titreArabe), texte(ligne(liste, 2), R.id.txt_titre));
		assertNotEquals(titreArabe, texte(ligne(liste, 2), R.id.txt_titre));

		// Clicking item 1 makes Actualite start the Facebook content screen for that item.
		shadowOf(liste).performItemClick(1);
		ContenuActualiteFacebook contenu = Robolectric.buildActivity(ContenuActualiteFacebook.class,
				demarree(actualite, ContenuActualiteFacebook.class)).setup().get();
		assertEquals("Nouveau chantier d'assainissement à Sidi Moumen", texte(contenu.getWindow().getDecorView(), R.id.txt_titre));
		assertEquals("08/03/2012 16:40", texte(contenu.getWindow().getDecorView(), R.id.txt_datecomplete));
		// The page reaches the web view whole: the '#' of the title colour starts no fragment.
		WebView web = contenu.findViewById(R.id.web_contenu);
		// Checked on the HTML exactly as passed to loadDataWithBaseURL, so a page cut short at the
		// '#' would fail this contains.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
				.contains("<font color='#008BC6' size='2'>Nouveau chantier d'assainissement à Sidi Moumen</font>"));
		TextView txtContenu = contenu.findViewById(R.id.txt_contenu);
		assertTrue(txtContenu.getText().toString().contains("Le chantier de pose de nouvelles conduites"));
		// Html turned the img tag into an ImageSpan whose drawable is URLImageParser's
		// placeholder.
		ImageSpan image = ((Spanned) txtContenu.getText()).getSpans(0, txtContenu.length(), ImageSpan.class)[0];
		assertEquals("http://feeds.example/images/facebook_chantier.png", image.getSource());
		URLImageParser.URLDrawable placeholder = (URLImageParser.URLDrawable) image.getDrawable();
		// The placeholder fills in only after the background task posts, so attendre idles until
		// then.
		attendre(() -> placeholder.drawable != null);
		// 120 is the stub picture's width, and the non-empty bounds show onPostExecute copied its
		// size into the placeholder.
		assertEquals(120, ((BitmapDrawable) placeholder.drawable).getBitmap().getWidth());
		assertFalse(placeholder.getBounds().isEmpty());
		verifierBoutons(contenu, txtContenu);
	}

	@Test
	public void twitterChargeUneFoisEtLiens() throws Exception {
		Actualite actualite = ouvrirActualite();
		ListView liste = actualite.findViewById(R.id.list_twitter);
		// Twitter loads on its first click, showing a loading dialog that is kept to compare
		// below.
		actualite.findViewById(R.id.bt_twitter).performClick();
		Dialog chargement = ShadowDialog.getLatestDialog();
		attendre(() -> liste.getAdapter() != null);
		assertEquals(View.VISIBLE, liste.getVisibility());
		View ligne = ligne(liste, 1);
		assertEquals("Service client", texte(ligne, R.id.txt_utilisateur));
		assertEquals("Consultez les nouveaux horaires des agences sur http://feeds.example/horaires", texte(ligne, R.id.txt_contenu));
		assertEquals("10/03/2012", texte(ligne, R.id.txt_date));

		// After switching to Facebook and back, the same adapter and the same latest dialog show
		// that a second Twitter click neither reloads nor shows a new dialog.
		Object adaptateur = liste.getAdapter();
		actualite.findViewById(R.id.bt_facebook).performClick();
		actualite.findViewById(R.id.bt_twitter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(chargement, ShadowDialog.getLatestDialog());
		assertSame(adaptateur, liste.getAdapter());
		assertEquals(3, liste.getAdapter().getCount());
		assertEquals(View.VISIBLE, liste.getVisibility());

		shadowOf(liste).performItemClick(1);
		ContenuActualiteTwitter contenu = Robolectric.buildActivity(ContenuActualiteTwitter.class,
				demarree(actualite, ContenuActualiteTwitter.class)).setup().get();
		assertEquals("Service client", texte(contenu.getWindow().getDecorView(), R.id.txt_utilisateur));
		assertEquals("10/03/2012 14:20", texte(contenu.getWindow().getDecorView(), R.id.txt_datecomplete));
		TextView txtContenu = contenu.findViewById(R.id.txt_contenu);
		URLSpan[] liens = ((Spanned) txtContenu.getText()).getSpans(0, txtContenu.length(), URLSpan.class);
		// Exactly one link span covers the address in the tweet, so the content text is linkified.
		assertEquals(1, liens.length);
		assertEquals("http://feeds.example/horaires", liens[0].getURL());
		verifierBoutons(contenu, txtContenu);
	}

	@Test
	public void youtubeListeMiniatureEtVideo() throws Exception {
		Actualite actualite = ouvrirActualite();
		ListView liste = actualite.findViewById(R.id.list_youtube);
		actualite.findViewById(R.id.bt_youtube).performClick();
		attendre(() -> liste.getAdapter() != null);
		View ligne = ligne(liste, 0);
		assertEquals("Présentation des espaces de service", texte(ligne, R.id.txt_titre));
		assertEquals("Découvrez les services proposés près de chez vous", texte(ligne, R.id.txt_description));
		assertEquals("11/03/2012", texte(ligne, R.id.txt_date));
		ImageView miniature = ligne.findViewById(R.id.img_image);
		// The thumbnail arrives through a background download; a BitmapDrawable shows it replaced
		// the placeholder.
		attendre(() -> miniature.getDrawable() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) miniature.getDrawable()).getBitmap().getWidth());

		shadowOf(liste).performItemClick(0);
		// A YouTube row opens the video with ACTION_VIEW instead of a content screen.
		Intent video = shadowOf(actualite).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://feeds.example/videos/1", video.getDataString());

		Bundle bundle = new Bundle();
		bundle.putString("url", "http://feeds.example/videos/2");
		// Opening the YouTube content screen through Utile with a bundle; that screen in turn must
		// start ACTION_VIEW on the bundle's url when created.
		Utile.showActualiteYoutubeContenuWhithBundle(actualite, bundle);
		Activity contenu = Robolectric.buildActivity(ContenuActualiteYoutube.class,
				demarree(actualite, ContenuActualiteYoutube.class)).setup().get();
		video = shadowOf(contenu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://feeds.example/videos/2", video.getDataString());
	}

	@Test
	public void fluxIndisponibleReessayerEtAnnuler() throws Exception {
		// With stub.flux pointing at an empty folder the feeds are expected to be unavailable.
		File vide = Files.createTempDirectory("flux").toFile();
		System.setProperty("stub.flux", vide.getPath());
		try {
			ServeurFlux.demarrer();
			Actualite actualite = Robolectric.buildActivity(Actualite.class).setup().get();
			AlertDialog boite = attendreIndisponible();
			// The property is cleared before the positive button retries, so the retry finds the
			// feeds and loads the three Facebook items.
			System.clearProperty("stub.flux");
			boite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ListView liste = actualite.findViewById(R.id.list_facebook);
			attendre(() -> liste.getAdapter() != null && liste.getAdapter().getCount() == 3);

			// Emptied again for the Twitter load; this time the negative button cancels and the
			// dialog must close.
			System.setProperty("stub.flux", vide.getPath());
			actualite.findViewById(R.id.bt_twitter).performClick();
			boite = attendreIndisponible();
			boite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(boite.isShowing());
		} finally {
			// Cleared and the folder deleted even when an assertion fails, since a system property
			// stays set for the later tests in the same JVM.
			System.clearProperty("stub.flux");
			vide.delete();
		}
	}

	/** Zoom + and − change the text size by one pixel, information opens its help, back finishes. */
	private static void verifierBoutons(Activity contenu, TextView texte) {
		// Each zoom click moves the size by one pixel, so 14 becomes 15 and then 14 again; 0.01
		// absorbs float rounding.
		float taille = texte.getTextSize();
		contenu.findViewById(R.id.bt_zoom_plus).performClick();
		assertEquals(taille + 1, texte.getTextSize(), 0.01);
		contenu.findViewById(R.id.bt_zoom_moins).performClick();
		assertEquals(taille, texte.getTextSize(), 0.01);
		contenu.findViewById(R.id.bt_information).performClick();
		// The help screen must be started with the informationActualite extra.
		assertTrue(demarree(contenu, Information.class).hasExtra("informationActualite"));
		contenu.findViewById(R.id.bt_retour).performClick();
		assertTrue(contenu.isFinishing());
	}

	private static Actualite ouvrirActualite() throws InterruptedException {
		ServeurFlux.demarrer();
		Actualite actualite = Robolectric.buildActivity(Actualite.class).setup().get();
		ListView liste = actualite.findViewById(R.id.list_facebook);
		// Facebook is the list loaded at start, so its adapter marks the screen as ready.
		attendre(() -> liste.getAdapter() != null);
		return actualite;
	}

	private static AlertDialog attendreIndisponible() throws InterruptedException {
		// Waits for an AlertDialog whose message is the unavailable-feed text, passing over any
		// loading dialog shown before it.
		attendre(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "Le flux est momentanément indisponible".equals(texte(ShadowDialog.getLatestDialog()
						.getWindow().getDecorView(), android.R.id.message)));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static Intent demarree(Activity activite, Class<?> classe) {
		// Pops the next started intent and checks its class before returning, so a test never
		// builds the wrong screen; no started intent makes getComponent throw.
		Intent intent = shadowOf(activite).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static View ligne(ListView liste, int position) {
		// populateItems makes the ListView create its child views so getChildAt returns rows;
		// position must be among the rows created.
		shadowOf(liste).populateItems();
		return liste.getChildAt(position);
	}

	private static String texte(View vue, int id) {
		return ((TextView) vue.findViewById(id)).getText().toString();
	}

	/** Runs what the background threads posted until the condition holds (10 s at most). */
	private static void attendre(BooleanSupplier condition) throws InterruptedException {
		long fin = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs whatever is already posted before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			// Past 10 s the loop stops, and the final assertion reports the failure.
			if (condition.getAsBoolean() || System.currentTimeMillis() > fin)
				break;
			// The short sleep gives the background threads time to post.
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
