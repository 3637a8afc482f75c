package com.pelnotro.servercommunication;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Service class to perform webservice call
 * 
 * 
 */
public class CallWebService {

	public static final int CONNECTION_TIMEOUT = 30000;

	private static CallWebService ref = null;

	public static CallWebService getInstance() {

		if (ref == null) {

			ref = new CallWebService();
		}

		return ref;

	}

	/**
	 * sends request to server and returns response in string form
	 * <p>
	 * ksoap packages are used to communicate with the server
	 * </p>
	 * 
	 * @param url
	 *            : web service URL
	 * @param creatingsoapobject
	 *            : For the creation of the soap object with WebMethodName and
	 *            properties.
	 * @return String contains the response or an empty string in case of
	 *         exception or data not found.
	 */
	public String callWebService(String url,
			CreatingSoapObject creatingsoapobject) {

		String responce = "";

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.dotNet = true;

		envelope.setOutputSoapObject(creatingsoapobject.getSoapObject());

		HttpTransportSE httpTransportSE = new HttpTransportSE(url,
				CONNECTION_TIMEOUT);
		httpTransportSE.debug = true;

		try {
			httpTransportSE.call(creatingsoapobject.getSoapAction(), envelope);

			Object data = envelope.getResponse();

			if (data instanceof SoapObject) {

				SoapObject soapObject = (SoapObject) data;

				responce = soapObject.toString();

			} else if (data instanceof SoapPrimitive) {

				SoapPrimitive soapPrimitive = (SoapPrimitive) data;

				responce = soapPrimitive.toString();

			} else if (data != null) {
				responce = data.toString();
			} else if (data == null) {
				responce = "";
			}

		} catch (Exception e) {

			// failure leaves the response empty
		} catch (OutOfMemoryError e) {

			System.gc();
			responce = "";

		}

		return responce;

	}

}
