// Stand-in for the payment web service (host part, run in the test JVM): an HTTPS server on
// 127.0.0.1:443 answering the SOAP operations lireImpayes and payerFactures of
// /wsMobile/services/EncaissementMobile from stubs/data/paiement/factures.txt, and serving the
// payment page whose address payerFactures returns. Payments are kept in memory only.
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ServeurPaiement {

	private static final String DONNEES = "stubs/data/paiement/factures.txt";
	private static final String NS_SERVICE = "http://service.example";
	private static final String URL_PAGE = "https://client.example/paiement/";

	private static class Abonne {
		String reference, contrat, numero, nom, id, typeId, adresse, delegation;
		List<Fact> factures = new ArrayList<Fact>();
	}

	private static class Fact {
		Abonne abonne;
		String numeroFacture, numeroLigne, codeFourniture, produit, montantTTC, montantTimbre, montantTVA;
		boolean payee;
	}

	private static boolean demarre;
	private static List<Abonne> abonnes = new ArrayList<Abonne>();
	private static Map<String, String> pages = new HashMap<String, String>();
	/** Refusal message as the service words it, by "reference;contract". */
	private static Map<String, String> refus = new HashMap<String, String>();
	private static int dernierPaiement;

	/**
	 * Starts the server once. When the port is already bound (another Robolectric sandbox started
	 * it in this JVM), returns quietly.
	 */
	public static synchronized void demarrer() {
		if (demarre) {
			return;
		}
		try {
			HttpsServer serveur;
			try {
				serveur = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			} catch (BindException e) {
				demarre = true;
				return;
			}
			lireDonnees();
			char[] motDePasse = System.getProperty("stub.password").toCharArray();
			KeyStore cles = KeyStore.getInstance("PKCS12");
			try (InputStream is = new FileInputStream(System.getProperty("stub.keystore"))) {
				cles.load(is, motDePasse);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(cles, motDePasse);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			serveur.setHttpsConfigurator(new HttpsConfigurator(ssl));
			serveur.createContext("/wsMobile/services/EncaissementMobile", ServeurPaiement::service);
			serveur.createContext("/paiement/", ServeurPaiement::page);
			serveur.start();
			demarre = true;
		} catch (Exception e) {
			throw new IllegalStateException("Serveur de paiement non démarré", e);
		}
	}

	private static void lireDonnees() throws IOException {
		Map<String, Abonne> parContrat = new HashMap<String, Abonne>();
		for (String ligne : Files.readAllLines(new File(DONNEES).toPath(), StandardCharsets.UTF_8)) {
			if (ligne.trim().isEmpty() || ligne.startsWith("#")) {
				continue;
			}
			String[] c = ligne.split(";");
			if ("client".equals(c[0])) {
				Abonne a = new Abonne();
				a.reference = c[1];
				a.contrat = c[2];
				a.numero = c[3];
				a.nom = c[4];
				a.id = c[5];
				a.typeId = c[6];
				a.adresse = c[7];
				a.delegation = c[8];
				abonnes.add(a);
				parContrat.put(a.contrat, a);
			} else if ("refus".equals(c[0])) {
				refus.put(c[1] + ";" + c[2], c[3]);
			} else {
				Fact f = new Fact();
				f.abonne = parContrat.get(c[1]);
				f.numeroFacture = c[2];
				f.numeroLigne = c[3];
				f.codeFourniture = c[4];
				f.produit = c[5];
				f.montantTTC = c[6];
				f.montantTimbre = c[7];
				f.montantTVA = c[8];
				f.abonne.factures.add(f);
			}
		}
	}

	private static synchronized void service(HttpExchange echange) throws IOException {
		String reponse;
		int statut = 200;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(echange.getRequestBody());
			Element methode = premierEnfant((Element) doc.getElementsByTagNameNS("*", "Body").item(0));
			if ("lireImpayes".equals(methode.getLocalName())) {
				reponse = lireImpayes(methode);
			} else if ("payerFactures".equals(methode.getLocalName())) {
				reponse = payerFactures(methode);
			} else {
				throw new IllegalArgumentException("Opération inconnue : " + methode.getLocalName());
			}
		} catch (Exception e) {
			statut = 500;
			reponse = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
					+ echapper("" + e.getMessage()) + "</faultstring></soapenv:Fault>";
		}
		envoyer(echange, statut, "text/xml; charset=utf-8",
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ reponse + "</soapenv:Body></soapenv:Envelope>");
	}

	/**
	 * The unpaid bills, then client, message and ok: WSRechercherImpayes reads all but the last
	 * three children as bills. An unknown reference or contract gives ok 0 and "code:text"; a
	 * refused one, ok 0 and its refus line's message.
	 */
	private static String lireImpayes(Element methode) {
		String critere = texte(methode, "pCritere");
		String contrat = texte(methode, "pContrat");
		StringBuilder sb = new StringBuilder();
		Abonne abonne = null;
		for (Abonne a : abonnes) {
			if (a.reference.equals(critere) && a.contrat.equals(contrat)) {
				abonne = a;
			}
		}
		String motif = refus.get(critere + ";" + contrat);
		if (motif != null) {
			sb.append(element("message", motif)).append(element("ok", "0"));
		} else if (abonne == null) {
			sb.append(element("message", "1:Référence ou numéro de contrat inconnu")).append(element("ok", "0"));
		} else {
			String[] ref = abonne.reference.split("-");
			for (Fact f : abonne.factures) {
				if (!f.payee) {
					sb.append("<factures>")
						.append(element("numeroFacture", f.numeroFacture))
						.append(element("numeroLigne", f.numeroLigne))
						.append(element("codeFourniture", f.codeFourniture))
						.append(element("numeroPolice", abonne.contrat))
						.append(element("montantTTC", f.montantTTC))
						.append(element("adresse", abonne.adresse))
						.append(element("delegation", abonne.delegation))
						.append(element("secteur", ref[0]))
						.append(element("tournee", ref[1]))
						.append(element("ordre", ref[2]))
						.append(element("produit", f.produit))
						.append(element("montantTimbre", f.montantTimbre))
						.append(element("montantTVA", f.montantTVA))
						.append("</factures>");
				}
			}
			sb.append("<client>")
				.append(element("numero", abonne.numero))
				.append(element("nom", abonne.nom))
				.append(element("id", abonne.id))
				.append(element("typeId", abonne.typeId))
				.append("</client>")
				.append(element("message", ""))
				.append(element("ok", "1"));
		}
		return reponseMethode("lireImpayes", sb.toString());
	}

	/**
	 * Pays the bills named by fac_Num and ligne when all exist and are unpaid, and returns the
	 * address of the payment page; otherwise ok 0.
	 */
	private static String payerFactures(Element methode) {
		Set<Fact> aPayer = new LinkedHashSet<Fact>();
		boolean valide = true;
		NodeList portefeuilles = methode.getElementsByTagNameNS("*", "portefeuilles");
		for (int i = 0; i < portefeuilles.getLength(); i++) {
			Element p = (Element) portefeuilles.item(i);
			Fact f = chercher(texte(p, "fac_Num"), texte(p, "ligne"));
			if (f == null || f.payee) {
				valide = false;
			} else {
				aPayer.add(f);
			}
		}
		if (!valide || aPayer.isEmpty()) {
			return reponseMethode("payerFactures", element("ok", "0"));
		}
		String numero = String.format("%06d", ++dernierPaiement);
		BigDecimal total = BigDecimal.ZERO;
		StringBuilder liste = new StringBuilder();
		for (Fact f : aPayer) {
			f.payee = true;
			total = total.add(new BigDecimal(f.montantTTC));
			liste.append("<li>Facture ").append(f.numeroFacture).append(" : ").append(f.montantTTC).append(" DH TTC</li>");
		}
		pages.put(numero, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Paiement " + numero
				+ "</title></head><body><h1>Paiement n° " + numero + "</h1><ul>" + liste
				+ "</ul><p>Montant total : " + total.toPlainString() + " DH TTC</p><p>E-mail : "
				+ echapper(texte(methode, "email")) + "</p></body></html>");
		return reponseMethode("payerFactures", element("url", URL_PAGE + numero) + element("ok", "1"));
	}

	private static synchronized void page(HttpExchange echange) throws IOException {
		String html = pages.get(echange.getRequestURI().getPath().substring("/paiement/".length()));
		if (html == null) {
			envoyer(echange, 404, "text/html; charset=utf-8", "<html><body>Paiement inconnu</body></html>");
		} else {
			envoyer(echange, 200, "text/html; charset=utf-8", html);
		}
	}

	private static Fact chercher(String numeroFacture, String numeroLigne) {
		for (Abonne a : abonnes) {
			for (Fact f : a.factures) {
				if (f.numeroFacture.equals(numeroFacture) && f.numeroLigne.equals(numeroLigne)) {
					return f;
				}
			}
		}
		return null;
	}

	private static String reponseMethode(String methode, String contenu) {
		return "<ns:" + methode + "Response xmlns:ns=\"" + NS_SERVICE + "\"><ns:" + methode + "Return>"
				+ contenu + "</ns:" + methode + "Return></ns:" + methode + "Response>";
	}

	private static String element(String nom, String valeur) {
		return "<" + nom + ">" + echapper(valeur) + "</" + nom + ">";
	}

	private static String echapper(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element premierEnfant(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * Text of the first descendant with that local name, or "" when there is none.
	 */
	private static String texte(Element parent, String nom) {
		Node n = parent.getElementsByTagNameNS("*", nom).item(0);
		return n == null ? "" : n.getTextContent().trim();
	}

	private static void envoyer(HttpExchange echange, int statut, String type, String corps) throws IOException {
		byte[] octets = corps.getBytes(StandardCharsets.UTF_8);
		echange.getResponseHeaders().set("Content-Type", type);
		echange.sendResponseHeaders(statut, octets.length);
		try (OutputStream os = echange.getResponseBody()) {
			os.write(octets);
		}
	}
}
