// A small working replacement for the ksoap2 library, which no registry here serves.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the outgoing SoapObject (the method element) with its properties, KvmSerializable
 * values as nested elements and mapped classes through their Marshal; reads the answer's Body
 * element into a SoapObject tree.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	private static class Correspondance {
		String namespace;
		String name;
		Class<?> classe;
		Marshal marshal;
	}

	private ArrayList<Correspondance> correspondances = new ArrayList<Correspondance>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first child of the answer's Body element (the method's result), or null.
	 */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject reponse = (SoapObject) bodyIn;
		return reponse.getPropertyCount() == 0 ? null : reponse.getProperty(0);
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		Correspondance c = new Correspondance();
		c.namespace = namespace;
		c.name = name;
		c.classe = clazz;
		c.marshal = marshal;
		correspondances.add(c);
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject methode = (SoapObject) bodyOut;
		writer.startTag(methode.getNamespace(), methode.getName());
		ecrireProprietes(writer, methode);
		writer.endTag(methode.getNamespace(), methode.getName());
	}

	private void ecrireProprietes(XmlSerializer writer, KvmSerializable objet) throws IOException {
		for (int i = 0; i < objet.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			objet.getPropertyInfo(i, new Hashtable(), info);
			String ns = info.namespace == null ? "" : info.namespace;
			Object valeur = objet.getProperty(i);
			writer.startTag(ns, info.name);
			Correspondance c = valeur == null ? null : parClasse(valeur.getClass());
			if (valeur == null) {
				writer.attribute(xsi, "nil", "true");
			} else if (c != null) {
				writer.attribute(xsi, "type", writer.getPrefix(c.namespace, true) + ":" + c.name);
				c.marshal.writeInstance(writer, valeur);
			} else if (valeur instanceof KvmSerializable) {
				ecrireProprietes(writer, (KvmSerializable) valeur);
			} else {
				String type = valeur instanceof Integer ? "int" : valeur instanceof Boolean ? "boolean" : "string";
				writer.attribute(xsi, "type", writer.getPrefix(xsd, true) + ":" + type);
				writer.text(valeur.toString());
			}
			writer.endTag(ns, info.name);
		}
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		String ns = parser.getNamespace();
		String nom = parser.getName();
		Object reponse = lire(parser);
		bodyIn = reponse instanceof SoapObject ? reponse : new SoapObject(ns, nom);
	}

	/**
	 * Reads the element whose START_TAG is current and leaves the parser on its END_TAG.
	 */
	private Object lire(XmlPullParser parser) throws IOException, XmlPullParserException {
		String ns = parser.getNamespace();
		String nom = parser.getName();
		String type = parser.getAttributeValue(xsi, "type");
		if (type != null) {
			int deuxPoints = type.indexOf(':');
			String typeNs = deuxPoints < 0 ? "" : parser.getNamespace(type.substring(0, deuxPoints));
			for (Correspondance c : correspondances) {
				if (c.name.equals(type.substring(deuxPoints + 1)) && c.namespace.equals(typeNs)) {
					return c.marshal.readInstance(parser, ns, nom, null);
				}
			}
		}
		SoapObject objet = null;
		StringBuilder texte = new StringBuilder();
		int ev = parser.next();
		while (ev != XmlPullParser.END_TAG) {
			if (ev == XmlPullParser.START_TAG) {
				if (objet == null) {
					objet = new SoapObject(ns, nom);
				}
				PropertyInfo info = new PropertyInfo();
				info.namespace = parser.getNamespace();
				info.name = parser.getName();
				info.value = lire(parser);
				objet.addProperty(info);
			} else if (ev == XmlPullParser.TEXT) {
				texte.append(parser.getText());
			}
			ev = parser.next();
		}
		// Leaf text comes back as a String here, where ksoap2 gives a SoapPrimitive.
		return objet != null ? objet : texte.toString();
	}

	private Correspondance parClasse(Class<?> classe) {
		for (Correspondance c : correspondances) {
			if (c.classe == classe) {
				return c;
			}
		}
		return null;
	}
}
