/*
 * Robolectric tests of bill lookup and payment against a local ServeurPaiement, which is started
 * before each test. MPaiement runs lookups and payments on a worker thread behind progressDialog.
 * Every click on Valider or Payer is therefore followed by attendre, which sleeps and idles the
 * main looper until the dialog closes or 20 seconds pass. Results are read from the form, from the
 * list rows built through the adapter, from the latest dialog, or from the started receipt intent.
 * ContenuFacturesPayees is then opened with the receipt intent. Within a test, the server keeps
 * paid bills paid, so a later search shows less due.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.gestion.GestionMPaiement;
import stubs.ServeurPaiement;

/** Looking up a contract's unpaid bills, then paying the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class MPaiementTest {

	@Before
	public void demarrerServeur() {
		ServeurPaiement.demarrer();
	}

	@Test
	public void afficheLesImpayesDuClient() throws Exception {
		MPaiement a = Robolectric.buildActivity(MPaiement.class).setup().get();
		// Each full part moves the focus on to the next field.
		int[] champs = { R.id.txt_secteur, R.id.txt_tournee, R.id.txt_ordre, R.id.txt_police };
		String[] parties = { "1201", "045", "012", "4501237" };
		for (int i = 0; i < 4; i++) {
			((TextView) a.findViewById(champs[i])).setText(parties[i]);
			// The police field is last, so there is no next field to check at i == 3.
			assertTrue(i == 3 || a.findViewById(champs[i + 1]).hasFocus());
		}
		valider(a);
		assertEquals("Samir Alaoui", texte(a, R.id.txt_nom_prenom));
		assertEquals("12 rue des Orangers, Casablanca", texte(a, R.id.txt_adresse));
		// The total adds the three bills: 152.40 + 318.75 + 50.00 = 521.15.
		assertEquals("521.15 DH TTC", texte(a, R.id.txt_montant_total));
		int[] icones = { R.id.eau, R.id.elec, R.id.img_frais };
		String[] montants = { "152.40", "318.75", "50.00" };
		View[] lignes = lignes(a);
		assertEquals(3, lignes.length);
		for (int i = 0; i < 3; i++) {
			View ligne = lignes[i];
			for (int j = 0; j < 3; j++) {
				// Row i shows only icon i, so the rows come in the order water, electricity, fees.
				assertEquals(i == j, ligne.findViewById(icones[j]).getVisibility() == View.VISIBLE);
			}
			assertEquals("4501237 201103 " + montants[i], texte(ligne, R.id.txt_police) + " "
					+ texte(ligne, R.id.txt_mois) + " " + texte(ligne, R.id.txt_montant));
			// Every bill, fees included, starts checked.
			assertTrue(((CheckBox) ligne.findViewById(R.id.check_apayer)).isChecked());
		}
	}

	@Test
	public void erreursDeLaRecherche() throws Exception {
		MPaiement a = Robolectric.buildActivity(MPaiement.class).setup().get();
		// An empty reference is rejected first, then a missing contract, and then the server
		// rejects a reference it does not know.
		assertEquals("Les champs de la référence sont obligatoire", message(valider(a)));
		saisir(a, "1201", "045", "012", "");
		assertEquals("Le champ numéro du contrat est obligatoire", message(valider(a)));
		saisir(a, "9999", "999", "999", "1");
		assertEquals("Référence ou numéro de contrat inconnu", message(valider(a)));

		saisir(a, "1201", "045", "012", "4501237");
		AlertDialog sansReponse = sansReponse(a, R.id.btn_valider);
		assertEquals("Le service de paiement est momentanément indisponible", message(sansReponse));
		assertEquals("Réessayer/Annuler", sansReponse.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "/"
				+ sansReponse.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// sansReponse has already cleared the proxy properties, so the retry reaches the server.
		sansReponse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The lookup runs again in the background, behind its loading dialog.
		assertTrue(a.progressDialog.isShowing());
		attendre(a);
		assertEquals("Samir Alaoui", texte(a, R.id.txt_nom_prenom));
	}

	@Test
	public void payeLesFacturesCocheesEtOuvreLeRecu() throws Exception {
		MPaiement a = chercher("0875", "112", "003", "3300981");
		// Unchecking the first bill leaves 204.55 to pay.
		lignes(a)[0].findViewById(R.id.check_apayer).performClick();
		assertEquals("204.55 DH TTC", texte(a, R.id.txt_montant_total));
		((TextView) a.findViewById(R.id.edit_email)).setText("nadia@exemple.ma");
		a.findViewById(R.id.btn_payer).performClick();
		attendre(a);
		// Paying saves the e-mail entered as user 1.
		assertEquals("nadia@exemple.ma", new GestionMPaiement(a).getUtilisateurById(1).geteMail());
		Intent recu = shadowOf(a).getNextStartedActivity();
		String url = recu.getStringExtra("url");
		assertTrue(url, url.startsWith("https://client.example/paiement/"));
		// Only the checked electricity bill was paid: the water bill is still due.
		assertEquals("96.10 DH TTC", texte(chercher("0875", "112", "003", "3300981"), R.id.txt_montant_total));

		ContenuFacturesPayees page = Robolectric.buildActivity(ContenuFacturesPayees.class, recu).setup().get();
		WebView web = page.findViewById(R.id.web_factures_payees);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The page is in the history, then a link followed in it.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(url + "#detail");
		// The first Back goes back one step in the WebView history, to the receipt URL. The second
		// Back has no history left, so it finishes the page.
		retour(page);
		assertEquals(url, web.getOriginalUrl());
		assertFalse(page.isFinishing());
		retour(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void lesCasesDesFacturesChangentLeTotalSaufLesFrais() throws Exception {
		View[] lignes = lignes(chercher("1201", "045", "012", "4501237"));
		MPaiement a = (MPaiement) lignes[0].getContext();
		// Trace from 521.15. Unchecking row 0 (152.40) gives 368.75, and checking it again gives
		// 521.15. Unchecking row 1 (318.75) gives 202.40. Clicking the fee row leaves 202.40, and
		// the fee box stays checked.
		String[] totaux = { "368.75", "521.15", "202.40", "202.40" };
		int[] rangs = { 0, 0, 1, 2 };
		for (int i = 0; i < 4; i++) {
			lignes[rangs[i]].findViewById(R.id.check_apayer).performClick();
			assertEquals(totaux[i] + " DH TTC", texte(a, R.id.txt_montant_total));
		}
		assertTrue(((CheckBox) lignes[2].findViewById(R.id.check_apayer)).isChecked());

		// A recycled row shows its new bill's box and leaves the bill it showed before alone.
		ListView liste = a.findViewById(R.id.list_facture);
		// The view of row 1 is rebound to bill 2 without firing row 1's listener, so the total
		// does not change.
		View ligne = liste.getAdapter().getView(2, lignes[1], liste);
		assertEquals("202.40 DH TTC", texte(a, R.id.txt_montant_total));
		liste.getAdapter().getView(1, ligne, liste);
		// Rebound to bill 1, the box shows that bill's own state, which is unchecked since the
		// trace above.
		assertFalse(((CheckBox) ligne.findViewById(R.id.check_apayer)).isChecked());
	}

	@Test
	public void lEMailEstControleAvantLePaiement() {
		MPaiement a = Robolectric.buildActivity(MPaiement.class).setup().get();
		// An empty address gets the "Attention" title and the request for an e-mail. A malformed
		// address gets the other title and "Adresse e-mail incorrecte". In neither case is an
		// activity started.
		String[] saisies = { "", "samir.exemple.ma", "samir@exemple" };
		for (String saisie : saisies) {
			((TextView) a.findViewById(R.id.edit_email)).setText(saisie);
			a.findViewById(R.id.btn_payer).performClick();
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(saisie.isEmpty() ? "Attention" : "Lydec", shadowOf(d).getTitle().toString());
			assertEquals(saisie.isEmpty() ? "Veuillez mentionnez votre e-mail s'il vous plait"
					: "Adresse e-mail incorrecte", message(d));
		}
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void sansReponseReessayerPuisUnRefusDuPaiementLeDit() throws Exception {
		MPaiement a = chercher("2210", "007", "150", "7712004");
		((TextView) a.findViewById(R.id.edit_email)).setText("youssef@exemple.ma");
		AlertDialog sansReponse = sansReponse(a, R.id.btn_payer);
		assertEquals("Le service de paiement est momentanément indisponible", message(sansReponse));
		sansReponse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The payment runs again in the background, behind its loading dialog.
		assertTrue(a.progressDialog.isShowing());
		attendre(a);
		// The retried payment succeeds and starts the receipt activity.
		assertNotNull(shadowOf(a).getNextStartedActivity());
		// The same bill again: the service answers ok 0.
		a.findViewById(R.id.btn_payer).performClick();
		attendre(a);
		assertEquals("Service de paiement indisponible", message((AlertDialog) ShadowDialog.getLatestDialog()));
	}

	private static MPaiement chercher(String secteur, String tournee, String ordre, String contrat) throws Exception {
		MPaiement a = Robolectric.buildActivity(MPaiement.class).setup().get();
		saisir(a, secteur, tournee, ordre, contrat);
		valider(a);
		return a;
	}

	private static void saisir(MPaiement a, String... valeurs) {
		int[] champs = { R.id.txt_secteur, R.id.txt_tournee, R.id.txt_ordre, R.id.txt_police };
		for (int i = 0; i < 4; i++) {
			((TextView) a.findViewById(champs[i])).setText(valeurs[i]);
		}
	}

	/** Clicks Valider, waits for the lookup and returns the last dialog shown. */
	private static AlertDialog valider(MPaiement a) throws InterruptedException {
		a.findViewById(R.id.btn_valider).performClick();
		attendre(a);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks the button with no answer (every request goes to a proxy that refuses connections), waits and returns the last dialog shown. */
	private static AlertDialog sansReponse(MPaiement a, int bouton) throws InterruptedException {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "1");
		try {
			a.findViewById(bouton).performClick();
			attendre(a);
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Waits until the worker thread closes the progress dialog. */
	private static void attendre(MPaiement a) throws InterruptedException {
		// The loop always sleeps and idles at least once. After 20 seconds it gives up without
		// error, and the caller's next assertions then fail.
		long fin = System.currentTimeMillis() + 20000;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (a.progressDialog.isShowing() && System.currentTimeMillis() < fin);
	}

	/** The rows of the bill list, as its adapter makes them (the list is too short to show them all). */
	private static View[] lignes(MPaiement a) {
		ListView liste = a.findViewById(R.id.list_facture);
		View[] lignes = new View[liste.getAdapter().getCount()];
		for (int i = 0; i < lignes.length; i++) {
			// Passing null as the view makes the adapter build a new row for each bill.
			lignes[i] = liste.getAdapter().getView(i, null, liste);
		}
		return lignes;
	}

	private static String texte(Object parent, int id) {
		// Accepts either an Activity or a View as the parent.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString().trim();
	}

	private static void retour(Activity a) {
		// Both halves of a Back press are sent. Idling the looper afterwards makes any navigation
		// or finish visible before the test checks.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
