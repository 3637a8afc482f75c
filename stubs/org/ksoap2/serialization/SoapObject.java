package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Stand-in for ksoap2-android's SoapObject: a named element with ordered properties.
 * Used as the outgoing method call and for reply elements that hold child elements.
 */
public class SoapObject {

	final String _namespace;
	final String _name;
	final ArrayList<String> _names = new ArrayList<String>();
	final ArrayList<Object> _values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		_namespace = namespace;
		_name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		_names.add(name);
		_values.add(value);
		return this;
	}

	/** name{prop=value; prop2=value2; } as ksoap2 prints it. */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(_name).append('{');
		for (int i = 0; i < _names.size(); i++) {
			buf.append(_names.get(i)).append('=').append(_values.get(i)).append("; ");
		}
		return buf.append('}').toString();
	}
}
