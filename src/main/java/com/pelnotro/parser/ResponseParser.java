package com.pelnotro.parser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Turns an "attribute" style server reply into rows, one map per attributed element.
 */
public class ResponseParser {

	/**
	 * Returns the rows built by ResponseHandler, or null when the text is not XML (e.g. "True",
	 * "nodata", "") or holds no rows.
	 */
	public static Vector<HashMap<String, String>> parseStringData(String response) {
		if (response == null || response.trim().length() == 0)
			return null;
		try {
			// Namespace-aware, so ResponseHandler gets the element URI and attribute local names.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			ResponseHandler handler = new ResponseHandler();
			parser.parse(new InputSource(new StringReader(response.trim())), handler);
			Vector<HashMap<String, String>> rows = handler.getParsedResponse();
			return rows.size() == 0 ? null : rows;
		} catch (Exception e) {
			return null;
		}
	}
}
