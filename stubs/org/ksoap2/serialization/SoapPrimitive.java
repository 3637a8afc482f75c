package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's SoapPrimitive: an element of the reply that held plain
 * text; toString() is that text.
 */
public class SoapPrimitive {

	private final String _value;

	public SoapPrimitive(String value) {
		_value = value;
	}

	@Override
	public String toString() {
		return _value;
	}
}
