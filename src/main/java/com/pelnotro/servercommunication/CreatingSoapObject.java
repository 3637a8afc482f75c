package com.pelnotro.servercommunication;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * CreatingSoapObject class contains the web service method name and method
 * properties. With this detail the Soap object is created.
 * 
 * 
 */
public class CreatingSoapObject {

	private static final String _NAMESPACE = "http://tempuri.org/";

	private String _methodName = "";

	private HashMap<String, String> _properties = null;

	public CreatingSoapObject(HashMap<String, String> properties,
			String methodname) {

		_properties = properties;

		_methodName = methodname;

	}

	public String getSoapAction() {

		return _NAMESPACE + _methodName;

	}

	public SoapObject getSoapObject() {

		SoapObject request = new SoapObject(_NAMESPACE, _methodName);

		Object[] keys = _properties.keySet().toArray();

		for (Object key : keys) {

			request.addProperty((String) key, _properties.get(key));

		}

		return request;

	}

}
