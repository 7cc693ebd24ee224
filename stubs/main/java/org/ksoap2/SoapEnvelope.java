// A small working replacement for the ksoap2 library, which no registry here serves.
// Only the members the app calls are present.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * SOAP 1.1 envelope: writes Envelope/Header/Body around the outgoing body and reads the
 * answer's Body back. A Fault in the answer is thrown as an IOException.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	public Object bodyIn;
	public Object bodyOut;
	public int version;
	public String env = "http://schemas.xmlsoap.org/soap/envelope/";
	public String enc = "http://schemas.xmlsoap.org/soap/encoding/";
	public String xsi = "http://www.w3.org/2001/XMLSchema-instance";
	public String xsd = "http://www.w3.org/2001/XMLSchema";

	/**
	 * The version is only stored; ksoap2 also picks the envelope and encoding namespaces from it.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	/**
	 * The parser must be namespace aware. Leaves bodyIn set to the Body's first element.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			sauter(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.END_TAG) {
			bodyIn = null;
			return;
		}
		if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
			String code = null, texte = null;
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if ("faultcode".equals(parser.getName())) {
					code = parser.nextText();
				} else if ("faultstring".equals(parser.getName())) {
					texte = parser.nextText();
				} else {
					sauter(parser);
				}
			}
			// Thrown from parse here; ksoap2 instead keeps a SoapFault in bodyIn and getResponse
			// throws it.
			throw new IOException("SOAP Fault " + code + ": " + texte);
		}
		parseBody(parser);
	}

	protected abstract void writeBody(XmlSerializer writer) throws IOException;

	/**
	 * Called on the START_TAG of the Body's first element.
	 */
	protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

	private static void sauter(XmlPullParser parser) throws IOException, XmlPullParserException {
		int profondeur = 1;
		while (profondeur > 0) {
			int ev = parser.next();
			if (ev == XmlPullParser.START_TAG) {
				profondeur++;
			} else if (ev == XmlPullParser.END_TAG) {
				profondeur--;
			}
		}
	}
}
