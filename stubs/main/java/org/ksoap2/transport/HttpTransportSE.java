// A small working replacement for the ksoap2 library, which no registry here serves.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Posts the envelope as a SOAP 1.1 request (HTTPS when the url says so) and parses the answer
 * into the envelope. A status other than 200 or a SOAP Fault is thrown as an IOException.
 */
public class HttpTransportSE {

	private String url;
	/**
	 * Read nowhere here; in ksoap2 setting it keeps requestDump and responseDump of each call.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer writer = new KXmlSerializer();
		writer.setOutput(bos, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] requete = bos.toByteArray();

		HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
		try {
			connexion.setConnectTimeout(20000);
			connexion.setReadTimeout(20000);
			connexion.setDoOutput(true);
			connexion.setRequestMethod("POST");
			connexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connexion.setRequestProperty("SOAPAction", soapAction);
			connexion.setFixedLengthStreamingMode(requete.length);
			OutputStream os = connexion.getOutputStream();
			os.write(requete);
			os.close();

			int statut = connexion.getResponseCode();
			InputStream is = statut == 200 ? connexion.getInputStream() : connexion.getErrorStream();
			if (statut != 200) {
				// A Fault sent with the error status is thrown by parse with its text.
				if (is != null) {
					try {
						envelope.parse(parseur(is));
					} catch (XmlPullParserException e) {
						// not a SOAP answer
					}
				}
				throw new IOException("HTTP request failed, HTTP status: " + statut);
			}
			envelope.parse(parseur(is));
		} finally {
			connexion.disconnect();
		}
	}

	private static XmlPullParser parseur(InputStream is) throws XmlPullParserException {
		XmlPullParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(is, null);
		return parser;
	}
}
