package com.pelnotro.servercommunication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnotro.Constants;
import com.pelnotro.debuglogger.DebugLog;

import java.util.Enumeration;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * <b>Description: WebServiceCommunicator class communicates to server with-in
 * separate thread. Later it notify about the response to all registered users
 * of this service via IServerResponse interface. Registered users must
 * implements that interface in order to get updates. So if you want to
 * communicate to web then just initiate this as given below.</b>
 * 
 * <p>
 * Initialize with:<br>
 * WebServiceCommunicator serverCommunication = WebServiceCommunicator
 * .getInstance();<br>
 * serverCommunication.registerForServerResponse(this);<br>
 * <br>
 * Call it using: <br>
 * serverCommunication.callWebService(context, requestparams, processId,
 * isFinishForFailResponse);<br>
 * <br>
 * create requestparams as : <br>
 * HashMap<String, String> properties = new HashMap<String, String>();
 * properties.put("propertyName", propertyValue);<br>
 * ...<br>
 * request params = new ServerRequestParams(context, properties, function name,
 * url, "Loading details. Please wait..");
 * </p>
 * 
 */
public class WebServiceCommunicator implements WebServiceDetails {

	// Reference of the class - shared through getInstance()
	private static WebServiceCommunicator ref = null;

	// private variable to hold the objects who wants to get updates
	private Vector<IServerResponse> _iCallBack = new Vector<IServerResponse>();

	// Progress Dialog box to show the progress
	private ProgressDialog _progressDialog = null;

	// parent context
	private Context _parentContext;

	// Context used in call back
	private Context _context;

	// flag to finish activity or not on fail response
	private boolean _isFinishForFailResponse;

	/**
	 * Handler gets notify from the server response via network handler thread.
	 * It handles _handler.sendMessage(message); if arg1 is WEB_CONNECTION_FAILURE - Server
	 * communication failed. WEB_CONNECTION_SUCCESS_WITH_ERROR_MESSAGE - Error message from
	 * server. So show it with error.
	 */
	public Handler _handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.arg1) {

			// Error handling - Server communication failed.
			case Constants.WEB_CONNECTION_FAILURE:

				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						_parentContext);

				alertbox.setMessage("Server communication failed.");

				alertbox.setTitle("Error");

				alertbox.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {

								if (_isFinishForFailResponse) {

									((Activity) _parentContext).finish();

								}

							}
						});

				alertbox.show();

				break;

			// Error handling - error message from server
			case Constants.WEB_CONNECTION_SUCCESS_WITH_ERROR_MESSAGE:

				Constants.showAlertDialog("Error",
						(String) msg.obj, _parentContext, false);

				break;

			}

		};
	};

	/**
	 * Everyone else have to use this method to get the reference of this class
	 * object
	 * 
	 * @return instance of this class.
	 */
	public static WebServiceCommunicator getInstance() {

		if (ref == null) {

			ref = new WebServiceCommunicator();

		}

		return ref;

	}

	/**
	 * This method creates a Thread and call webservice using it.
	 * 
	 * @param serverRequestParams
	 *            -ServerRequestParams<br>
	 *            url<br>
	 *            method name<br>
	 *            <br>
	 *            properties<br>
	 * @param isFinishForFailResponse
	 *            - whether to finish activity or not on fail response
	 * @param processid
	 *            - Response will be return with process id; this must be unique
	 *            for each services to identify the call
	 * @see ServerRequestParams
	 */
	public void callWebService(final Context context,
			final ServerRequestParams serverRequestParams,
			final int processid,
			boolean isFinishForFailResponse) {
				
		// cancel a progress dialog that is still showing
		if (_progressDialog != null) {
			
			if (_progressDialog.isShowing()) {
				
				_progressDialog.cancel();
				
			}			
			
		}			
		
		// Making progress dialog show for window base context; the worker
		// cancels this call's own dialog, not one a later call has shown
		_progressDialog = ProgressDialog.show(
				serverRequestParams.getContext(), "",
				serverRequestParams.getProgressMsg());
		final ProgressDialog progressDialog = _progressDialog;

		_parentContext = serverRequestParams.getContext();

		_context = context;
		_isFinishForFailResponse = isFinishForFailResponse;

		// Worker thread performing the request
		Thread thread = new Thread(new Runnable() {
			public void run() {

				Looper.prepare();

				String response = "";

				try {

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);

					envelope.dotNet = true;

					envelope
							.setOutputSoapObject(serverRequestParams
									.getSoapObject());

					HttpTransportSE httpTransportSE = new HttpTransportSE(
							serverRequestParams.getUrl(), CONNECTION_TIMEOUT);
					httpTransportSE.debug = true;

					httpTransportSE.call(serverRequestParams.getSoapAction(),
							envelope);

					Object data = envelope.getResponse();

					if (data instanceof SoapObject) {

						SoapObject soapObject = (SoapObject) data;

						response = soapObject.toString();

					} else if (data instanceof SoapPrimitive) {

						SoapPrimitive soapPrimitive = (SoapPrimitive) data;

						response = soapPrimitive.toString();

					} else if (data != null) {

						response = data.toString();

					} else if (data == null) {

						response = "nodata";

					}

				} catch (Exception e) {

					DebugLog.LOGE("Exception from callWebService():"
							+ e.toString());

					// empty: handleResponse shows the failure alert
					response = "";

				}

				progressDialog.cancel();

				handleResponse(response, processid, context);

			}

		});

		thread.start();

	}

	/**
	 * Call to deregister the response callback from the list
	 * 
	 * @param callback
	 *            - to be deregistered.
	 */
	public void deRegisterForServerResponse(IServerResponse callback) {

		_iCallBack.removeElement(callback);

	}

	/**
	 * Handle response it notifies registered users about server responses, or
	 * error if occurred.
	 * 
	 * @param response
	 * @param processid
	 * @param context
	 *            - the caller of this call, deregistered at the end
	 */
	protected void handleResponse(String response, int processid, Context context) {

		Message msg = new Message();

		final String errorMessage = "ErrorMessage";

		// If nothing is returned by server, means failed communication
		if (response.length() == 0) {

			msg.arg1 = Constants.WEB_CONNECTION_FAILURE;
			_handler.sendMessage(msg);

		} else if (response.contains(errorMessage)) {

			// Error message is there in response
			msg.arg1 = Constants.WEB_CONNECTION_SUCCESS_WITH_ERROR_MESSAGE;

			// extracting message
			// up to the first closing tag after the marker, else to the end
			int start = response.indexOf(errorMessage) + errorMessage.length() + 1;
			int end = response.indexOf("</", start);
			String errorMsg = response.substring(Math.min(start, response.length()), end < 0 ? response.length() : end);

			msg.obj = errorMsg;

			_handler.sendMessage(msg);

		} else {

			// sending only if above codition are non effective
			notifyRegisteredUser(response, processid);

		}

		this.deRegisterForServerResponse((IServerResponse) context);

	}

	/**
	 * Notified who registered for webservice response listener
	 * 
	 * @param response
	 * @param processid
	 * @see {@link IServerResponse}
	 */
	private void notifyRegisteredUser(String response, int processid) {

		Enumeration<IServerResponse> enumeration = _iCallBack.elements();

		while (enumeration.hasMoreElements()) {

			IServerResponse callback = enumeration.nextElement();

			callback.serverResponse(response, processid);

		}

	}

	/**
	 * Register for webservice callback to notify the response to the class via
	 * callBack.
	 * 
	 * @param callback
	 *            - who wants to get updates.
	 * @see IServerResponse
	 */
	public void registerForServerResponse(IServerResponse callback) {

		_iCallBack.addElement(callback);

	}
}
