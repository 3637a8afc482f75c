package com.pelnotro.servercommunication;

import android.content.Context;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ServerRequestParams {

	private Context _context = null;

	private HashMap<String, String> _properties = null;

	private String _methodName = null;

	private String _url = null;

	private String _progressMsg = "Please wait...";

	public ServerRequestParams(Context context,
			HashMap<String, String> properties, String methodName, String url,
			String progressMsg) {

		_context = context;

		_properties = properties;

		_methodName = methodName;

		_url = url;

		_progressMsg = progressMsg;

	}

	public Context getContext() {
		return _context;
	}

	public String getProgressMsg() {
		return _progressMsg;
	}

	public String getSoapAction() {

		return WebServiceDetails.SERVICENAMESPACE + _methodName;

	}

	public SoapObject getSoapObject() {

		SoapObject request = new SoapObject(WebServiceDetails.SERVICENAMESPACE,
				_methodName);

		Object[] keys = _properties.keySet().toArray();

		for (Object key : keys) {

			request.addProperty((String) key, _properties.get(key));

		}

		// Include ResponseType = 'attribute' for response types
		// other then bool type methods
		if (isResponseTypeToInclude()) {

			request.addProperty("ResponseType", "attribute");

		}

		return request;

	}

	/**
	 * @return url of the web service to hit
	 */
	public String getUrl() {

		return _url;

	}

	/**
	 * Boolean type response is returned from server for some of the methods,
	 * for others string type, so the ResponseType = attribute property is
	 * included only for those methods returning non-bool type response. So
	 * check is there method name is such, and include that property.
	 * 
	 * @return true to include ResponseType = 'attribute' property
	 */
	private boolean isResponseTypeToInclude() {

		for (String methodName : WebServiceDetails.BOOL_TYPE_METHODS) {

			if (_methodName.equalsIgnoreCase(methodName)) {

				return false;

			}

		}

		return true;

	}
}
