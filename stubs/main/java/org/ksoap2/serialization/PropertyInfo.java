// A small working replacement for the ksoap2 library, which no registry here serves.
package org.ksoap2.serialization;

/**
 * Name, namespace and value of one property. A null namespace writes the element unqualified.
 */
public class PropertyInfo {

	public String name;
	public String namespace;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
