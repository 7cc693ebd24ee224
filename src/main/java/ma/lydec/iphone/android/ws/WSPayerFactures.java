/*
 * Sends the invoices chosen for payment to the payerFactures SOAP operation and returns a
 * Portefeuille holding the payment URL from the reply. payerFacture builds one request entry per
 * invoice plus the e-mail, then makes a blocking HTTPS call. It logs a re-serialized copy of the
 * request made by createRequestData, then reads the ok and url properties of the reply. When ok is
 * "0", a message box is posted to the UI thread instead of setting the URL.
 */
package ma.lydec.iphone.android.ws;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ma.lydec.iphone.android.entite.Facture;
import ma.lydec.iphone.android.entite.Portefeuille;
import ma.lydec.iphone.android.util.MsgBox;
import ma.lydec.iphone.android.util.Utile;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WSPayerFactures {

	private static final String METHOD_NAME = "payerFactures";
	private static final String NAMESPACE = "http://service.example";
	private static final String URL = "https://client.example/wsMobile/services/EncaissementMobile";
	private static final String SOAP_ACTION = "http://service.example/payerFactures";

	/**
	 * createRequestData writes this in front of the serialized envelope; because it is static,
	 * every call shares its value.
	 */
	private static String xmlVersionTag = "";

	/**
	 * Returns null when the call or parsing throws IOException or XmlPullParserException. Returns
	 * a Portefeuille with no URL when the reply is null or ok is "0". The context must be an
	 * Activity for the "0" case, and other runtime exceptions reach the caller.
	 */
	public static Portefeuille payerFacture(Context context,
			Facture[] lesFacturesApayer, String eMail) {

		Portefeuille portefeuille = null;

		try {

			portefeuille = new Portefeuille();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapObject tabFacturesItem;

			// Each invoice becomes one portefeuilles child carrying fac_Num and ligne as strings
			// in the commun namespace. An empty array sends only the email property.
			for (Facture factureItem : lesFacturesApayer) {

				tabFacturesItem = new SoapObject(NAMESPACE, "portefeuilles");

				PropertyInfo infoFac = new PropertyInfo();
				infoFac.setNamespace("http://commun.example");
				infoFac.setValue(factureItem.getNumeroFacture().toString());
				infoFac.setName("fac_Num");

				tabFacturesItem.addProperty(infoFac);

				PropertyInfo infoLigne = new PropertyInfo();
				infoLigne.setNamespace("http://commun.example");
				infoLigne.setName("ligne");
				infoLigne.setValue(factureItem.getNumeroLigne().toString());
				tabFacturesItem.addProperty(infoLigne);

				request.addSoapObject(tabFacturesItem);
			}
			request.addProperty("email", eMail);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			// With debug on, the ksoap2 transport keeps text dumps of the request and the
			// response.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			
			// Built after the call, so the logged text is the envelope serialized a second time,
			// not bytes captured from the transport. new String decodes it with the platform
			// charset.
			final String msg = new String(createRequestData(envelope));
			Log.i("lS *** ", "" + msg);
			
			SoapObject result = (SoapObject) envelope.getResponse();
			Log.i("result **", "" + result);

			if (result != null) {
				String soapUrl = Utile.objectToString(result
						.getProperty("url"));
				Log.i("soapUrl **", "" + soapUrl);
				String soapOk = Utile.objectToString(result.getProperty("ok"));
				Log.i("soapOk **", "" + soapOk);

				// A "0" means the payment service is unavailable: the user is told, on the UI
				// thread since this runs on a worker thread, and the URL stays unset.
				if ("0".equals(soapOk)) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							MsgBox msgbox = new MsgBox(context, "L", "cancel",
									"Service de paiement indisponible");
							msgbox.show();
						}
					});
				} else {
					portefeuille.setUrl(soapUrl);
				}
			}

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

	/**
	 * Serializes the envelope into memory in three parts: the version tag prefix, the XML written
	 * by KXmlSerializer, then a CR LF pair. flush on the serializer is needed so its buffered
	 * output reaches the stream before the bytes are read.
	 */
	private static byte[] createRequestData(SoapEnvelope envelope) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		bos.write(xmlVersionTag.getBytes());

		XmlSerializer xmlSerializer = new KXmlSerializer();
		xmlSerializer.setOutput(bos, null);

		envelope.write(xmlSerializer);
		xmlSerializer.flush();

		bos.write('\r');
		bos.write('\n');
		bos.flush();

		return bos.toByteArray();
	}

}
