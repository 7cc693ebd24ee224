/*
 * Asks the lireImpayes SOAP operation for a customer's unpaid invoices and maps the reply into a
 * Portefeuille. lireImpayes sends the four search parameters, makes a blocking HTTPS call, then
 * reads client, message and ok from the reply. When ok is not "0", each leading property that has
 * a numeroFacture becomes a Facture and the client's fields are copied. Otherwise only ok 0 and
 * the server's message text are stored.
 */
package ma.lydec.iphone.android.ws;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import ma.lydec.iphone.android.entite.Client;
import ma.lydec.iphone.android.entite.Facture;
import ma.lydec.iphone.android.entite.Portefeuille;
import ma.lydec.iphone.android.util.Utile;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WSRechercherImpayes {

	private static final String METHOD_NAME = "lireImpayes";
	private static final String NAMESPACE = "http://service.example";
	private static final String URL = "https://client.example/wsMobile/services/EncaissementMobile";
	private static final String SOAP_ACTION = "http://service.example/lireImpayes";

	/**
	 * Returns null on any socket, I/O or XML parsing failure, and an empty Portefeuille when the
	 * reply is null. The catch blocks all do the same thing, so a caller cannot tell the failures
	 * apart. NumberFormatException and ClassCastException raised while reading the reply are not
	 * caught here.
	 */
	public static Portefeuille lireImpayes(Context context, String pCritere,
			Integer pTypeCritere, String pContrat, String pNom) {
		
		Portefeuille portefeuille = null;
		try {
			portefeuille = new Portefeuille();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("pCritere", pCritere);
			// pTypeCritere is sent as an Integer property; the other three are sent as strings.
			request.addProperty("pTypeCritere", pTypeCritere);
			request.addProperty("pContrat", pContrat);
			request.addProperty("pNom", pNom);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			// With debug on, the ksoap2 transport keeps text dumps of the request and the
			// response.
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION,envelope);
			
		
			SoapObject result = (SoapObject) envelope.getResponse();
			Log.i("result **", "" + result);

			if (result != null) {
				SoapObject soapFactureImpaye;
				Facture factureImpaye;
				Client client;
				String soapMessage = "";
				
				SoapObject soapClient = (SoapObject) result.getProperty("client");
				Log.i("soapClient **", "" + soapClient);
				// message is optional; when it is absent, soapMessage stays empty, so the split
				// and the fallback below still have a value.
				if(result.getProperty("message") != null){
					soapMessage = result.getProperty("message").toString();
				}
				Log.i("soapMessage **", "" + soapMessage);
				String soapOk = result.getProperty("ok").toString();
				Log.i("soapOk **", "" + soapOk);
				// Splitting "code:text" gives ["code", "text"]. Only the second part is kept when
				// ok is "0"; a message without a colon is kept whole.
				String message[] = new String[0];
				if(soapMessage != null){
					message = soapMessage.split(":");
				}
				client = new Client();
				ArrayList<Facture> lesFacturesImpayes = new ArrayList<Facture>();
				
				if (!"0".equals(soapOk)) {
					Log.i("result.getPropertyCount() **", "" + result.getPropertyCount());

					// The last three properties are not invoices
					for (int i = 0; i < result.getPropertyCount() - 3; i++) {
						Log.i("result.getProperty(i) **", "" + result.getProperty(i));
						// Worked example: a reply with 5 properties gives indices 0 and 1. Each is
						// cast to SoapObject, and one without numeroFacture is skipped rather than
						// added.
						soapFactureImpaye = (SoapObject) result
								.getProperty(i);
						Log.i("soapFactureImpaye **", "" + soapFactureImpaye);
						
						if (soapFactureImpaye.getProperty("numeroFacture") != null) {
							factureImpaye = new Facture();

							// Counters are parsed with Integer.parseInt and amounts with new
							// BigDecimal. A non-numeric value throws NumberFormatException, which
							// ends the whole lookup.
							factureImpaye.setNumeroFacture(Integer
									.parseInt(Utile.objectToString(soapFactureImpaye
											.getProperty("numeroFacture"))));
							factureImpaye.setNumeroLigne(Integer
									.parseInt(Utile.objectToString(soapFactureImpaye
											.getProperty("numeroLigne"))));
							factureImpaye.setCodeFourniture(Utile
									.objectToString(soapFactureImpaye
											.getProperty("codeFourniture")));
							factureImpaye.setNumeroPolice(Utile
									.objectToString(soapFactureImpaye
											.getProperty("numeroPolice")));
							factureImpaye
									.setMontantTTC(new BigDecimal(Utile
											.objectToString(soapFactureImpaye
													.getProperty("montantTTC"))));
							factureImpaye.setAdresse(Utile
									.objectToString(soapFactureImpaye
											.getProperty("adresse")));
							factureImpaye.setDelegation(Utile
									.objectToString(soapFactureImpaye
											.getProperty("delegation")));
							factureImpaye.setSecteur(Integer
									.parseInt(Utile.objectToString(soapFactureImpaye
											.getProperty("secteur"))));
							factureImpaye.setTournee(Integer
									.parseInt(Utile.objectToString(soapFactureImpaye
											.getProperty("tournee"))));
							factureImpaye.setOrdre(Integer
									.parseInt(Utile.objectToString(soapFactureImpaye
											.getProperty("ordre"))));
							factureImpaye.setProduit(Integer
									.parseInt(Utile.objectToString(soapFactureImpaye
											.getProperty("produit"))));
							factureImpaye
									.setMontantTimbre(new BigDecimal(Utile
											.objectToString(soapFactureImpaye
													.getProperty("montantTimbre"))));
							factureImpaye
									.setMontantTVA(new BigDecimal(Utile
											.objectToString(soapFactureImpaye
													.getProperty("montantTVA"))));

							lesFacturesImpayes.add(factureImpaye);
						}
					}

					// The client is read only after every invoice has parsed. numero must be an
					// int string, and nom, id and typeId are taken with toString.
					client.setNumero(Integer.parseInt(soapClient
							.getProperty("numero").toString()));

					client.setNom(soapClient.getProperty("nom")
							.toString());
					client.setIdentifiant(soapClient
							.getProperty("id").toString());
					client.setTypeIdentifiant(soapClient.getProperty(
							"typeId").toString());

					portefeuille.setFactures(lesFacturesImpayes);
					portefeuille.setClient(client);
					// ok keeps the server's numeric value, so any code other than "0" is stored as
					// returned.
					portefeuille.setOk(Integer.parseInt(soapOk));
				} else {
					
					portefeuille.setOk(0);
					portefeuille.setMessage(message.length > 1 ? message[1] : soapMessage);
				}
			}

		} catch (SocketException e) {
			// SocketException comes before IOException because it is an IOException subclass;
			// SocketTimeoutException is also an IOException. Every branch logs the error and
			// returns null.
			Log.i(" Erreur - SocketTimeoutException ", e.getMessage());
			e.printStackTrace();
			portefeuille = null;
		} catch (SocketTimeoutException e) {
			Log.i(" Erreur - SocketTimeoutException ", e.getMessage());
			e.printStackTrace();
			portefeuille = null;
		} catch (IOException e) {
			Log.i("Erreur - IOException", e.getMessage());
			e.printStackTrace();
			portefeuille = null;

		} catch (XmlPullParserException e) {
			Log.i("Erreur - XmlPullParserException", e.getMessage());
			e.printStackTrace();
			portefeuille = null;
		}

		return portefeuille;
	}


}
