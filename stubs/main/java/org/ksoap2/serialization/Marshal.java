// A small working replacement for the ksoap2 library, which no registry here serves.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes the values of one xsi:type once registered with
 * SoapSerializationEnvelope.addMapping.
 */
public interface Marshal {

	/**
	 * Called on the element's START_TAG; must leave the parser on its END_TAG.
	 */
	Object readInstance(XmlPullParser parser, String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException;

	/**
	 * Writes the element's content; the element's tags are written by the envelope.
	 */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
