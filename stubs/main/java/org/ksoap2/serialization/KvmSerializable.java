// A small working replacement for the ksoap2 library, which no registry here serves.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written as an element whose children are its indexed properties.
 */
public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/**
	 * Fills info with the name and namespace of the property at index.
	 */
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
