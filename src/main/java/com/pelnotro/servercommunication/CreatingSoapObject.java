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

	private String _METHOD_NAME = "";

	private HashMap<String, String> _properties = null;

	public CreatingSoapObject(HashMap<String, String> properties,
			String methodname) {

		_properties = properties;

		_METHOD_NAME = methodname;

	}

	public String getSoapAction() {

		return _NAMESPACE + _METHOD_NAME;

	}

	public SoapObject getSoapObject() {

		SoapObject request = new SoapObject(_NAMESPACE, _METHOD_NAME);

		Object[] keys = _properties.keySet().toArray();

		for (Object key : keys) {

			request.addProperty((String) key, _properties.get(key));

		}

		return request;

	}

}
