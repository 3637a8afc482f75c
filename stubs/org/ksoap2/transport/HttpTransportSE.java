package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2-android's HttpTransportSE: posts the envelope as a SOAP 1.1 request
 * over HttpURLConnection and lets the envelope read the reply. Every failure (connection,
 * timeout, HTTP status other than 200, SOAP Fault, unparsable XML) is an IOException.
 */
public class HttpTransportSE {

	/** When set, requestDump and responseDump keep the last exchange. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	private final String _url;
	private final int _timeout;

	public HttpTransportSE(String url, int timeout) {
		_url = url;
		_timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		String request = envelope.getRequestXml();
		byte[] body = request.getBytes(StandardCharsets.UTF_8);
		requestDump = debug ? request : null;
		responseDump = null;
		HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
		try {
			connection.setConnectTimeout(_timeout);
			connection.setReadTimeout(_timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream()
					: connection.getErrorStream();
			byte[] reply = in == null ? new byte[0] : readAll(in);
			if (debug) {
				responseDump = new String(reply, StandardCharsets.UTF_8);
			}
			if (status != HttpURLConnection.HTTP_OK) {
				String fault = "";
				try {
					// .asmx sends its SOAP Fault with status 500
					envelope.parseResponse(new ByteArrayInputStream(reply));
				} catch (IOException e) {
					if (e.getMessage().startsWith("SOAP Fault")) {
						fault = ": " + e.getMessage();
					}
				}
				throw new IOException("HTTP " + status + fault);
			}
			envelope.parseResponse(new ByteArrayInputStream(reply));
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
