// A small working replacement for the ksoap2 library, which no registry here serves.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * An element with child properties, in order. Children read from an answer are SoapObjects
 * when they have child elements, and Strings (their text) otherwise.
 */
public class SoapObject implements KvmSerializable {

	protected String namespace;
	protected String name;
	protected ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		return addProperty(info);
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public SoapObject addSoapObject(SoapObject soapObject) {
		PropertyInfo info = new PropertyInfo();
		info.name = soapObject.name;
		info.namespace = soapObject.namespace;
		info.value = soapObject;
		return addProperty(info);
	}

	/**
	 * Value of the first property of that name, or null when there is none.
	 */
	public Object getProperty(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name)) {
				return info.value;
			}
		}
		// ksoap2 throws a RuntimeException for an unknown name; this stub returns null.
		return null;
	}

	@Override
	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	@Override
	public int getPropertyCount() {
		return properties.size();
	}

	@Override
	public void setProperty(int index, Object value) {
		properties.get(index).value = value;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		PropertyInfo p = this.properties.get(index);
		info.name = p.name;
		info.namespace = p.namespace;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (PropertyInfo info : properties) {
			sb.append(info.name).append("=").append(info.value).append("; ");
		}
		return sb.append("}").toString();
	}
}
