/*
 * Converts xsd:decimal values between SOAP XML text and BigDecimal for ksoap2. register attaches
 * this marshal to an envelope, which then calls readInstance while parsing and writeInstance while
 * serializing such values.
 */
package ma.lydec.iphone.android.ws;

import java.io.IOException;
import java.math.BigDecimal;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalDecimal implements Marshal {
	public static Class<BigDecimal> BD_CLASS = BigDecimal.class;

	public Object readInstance(XmlPullParser parser, String namespace,
			String name, PropertyInfo expected) throws IOException,
			XmlPullParserException {

		// nextText reads the element's text content. Text that is not a number makes the
		// BigDecimal constructor throw NumberFormatException.
		String s = parser.nextText();
		return s == null ? null : new BigDecimal(s);
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "decimal", BD_CLASS, this);
	}

	public void writeInstance(XmlSerializer writer, Object obj)
			throws IOException {
		writer.text(obj == null ? null : obj.toString());
	}

}
