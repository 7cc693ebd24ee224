/*
 * Starts the payment server stub, then calls WSRechercherImpayes.lireImpayes for a known client,
 * an unknown contract and a refused one, and checks the Portefeuille it returns. The expected
 * bills, names and messages come from the stub's data file.
 */
package ma.lydec.iphone.android.ws;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ma.lydec.iphone.android.entite.Facture;
import ma.lydec.iphone.android.entite.Portefeuille;
import stubs.ServeurPaiement;

/** The answer of lireImpayes read into a wallet: the bills and client, or the refusal's message. */
@RunWith(RobolectricTestRunner.class)
public class WSRechercherImpayesTest {

	@Test
	public void litLesImpayesOuLeRefus() {
		ServeurPaiement.demarrer();
		// Client 1: its bills are never paid by the tests.
		Portefeuille p = WSRechercherImpayes.lireImpayes(RuntimeEnvironment.getApplication(), "1201-045-012", 12, "4501237", "");
		assertEquals(1, p.getOk().intValue());
		assertEquals("Samir Alaoui", p.getClient().getNom());
		StringBuilder lues = new StringBuilder();
		for (Facture f : p.getFactures()) {
			lues.append(f.getNumeroFacture()).append('/').append(f.getNumeroLigne()).append(' ').append(f.getCodeFourniture())
					.append(' ').append(f.getMontantTTC()).append(' ').append(f.getSecteur()).append('-')
					.append(f.getTournee()).append('-').append(f.getOrdre()).append(' ').append(f.getProduit()).append(';');
		}
		// The server sends secteur, tournee and ordre from the reference 1201-045-012, but they
		// read back as 1201-45-12, without the leading zeros.
		assertEquals("880101/1 1 152.40 1201-45-12 201103;880102/1 2 318.75 1201-45-12 201103;"
				+ "880103/1 3 50.00 1201-45-12 201103;", lues.toString());

		Portefeuille refus = WSRechercherImpayes.lireImpayes(RuntimeEnvironment.getApplication(), "1201-045-012", 12, "9999999", "");
		assertEquals(0, refus.getOk().intValue());
		// The stub answers "1:Référence ou numéro de contrat inconnu"; the code before the colon
		// does not reach the message.
		assertEquals("Référence ou numéro de contrat inconnu", refus.getMessage());
		// A refusal whose message has no "code:" is given whole.
		refus = WSRechercherImpayes.lireImpayes(RuntimeEnvironment.getApplication(), "3100-020-001", 12, "5500321", "");
		// ok and message are joined so that one assertion checks both.
		assertEquals("0 Contrat résilié", refus.getOk() + " " + refus.getMessage());
	}
}
