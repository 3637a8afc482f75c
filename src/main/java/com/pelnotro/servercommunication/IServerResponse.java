package com.pelnotro.servercommunication;

/**
 * This is a callback class interface. It is implemented by the classes who
 * wants to get notified about the webservice response.
 * 
 * <p>
 * The class communicating with server through web service must implement this
 * interface in order to get the response from web service request.
 * </p>
 * 
 * @see WebServiceCommunicator
 * @see ServerRequestParams
 */
public interface IServerResponse {
	public void serverResponse(String response, int processId);
}
