/*
 * Stores named string values in a hash map; adding an existing name replaces its value, and
 * getParameters returns the names in no fixed order.
 */
package com.pelnotro.parser;

import java.util.HashMap;

public class Command {
	private HashMap<String, String> parameters = null;

	public Command() {
		parameters = new HashMap<String, String>();
	}

	public void addParameter(String param, String value) {
		parameters.put(param, value);
	}

	/**
	 * Returns null for a name that was never added.
	 */
	public String getParameter(String key) {
		return parameters.get(key);
	}
	
	public Object[] getParameters() {
		return parameters.keySet().toArray();
	}
}
