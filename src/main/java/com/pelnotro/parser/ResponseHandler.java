/*
 * Acts as a SAX handler that collects the attributes of elements in no namespace. Each such
 * element with attributes becomes one map from attribute name to value, and these maps are added
 * in document order to a vector that getParsedResponse returns.
 */
package com.pelnotro.parser;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ResponseHandler extends DefaultHandler {

	private Vector<HashMap<String, String>> parsedData;

	public ResponseHandler() {
		parsedData = new Vector<HashMap<String, String>>();
	}

	public Vector<HashMap<String, String>> getParsedResponse() {
		return parsedData;
	}

	@Override
	public void startElement(String uri, String name, String qName,
			Attributes atts) throws SAXException {
		// Elements with a namespace URI are skipped, and elements without attributes add no map.
		if ("".equalsIgnoreCase(uri)) {
			if (atts != null) {
				int len = atts.getLength();
				if (len > 0) {
					String key = null;
					String value = null;
					HashMap<String, String> data = new HashMap<String, String>();
					for (int i = 0; i < len; i++) {
						key = atts.getLocalName(i);
						value = atts.getValue(key);
						data.put(key, value);
					}
					parsedData.add(data);
				}
			}
		}

	}
}
