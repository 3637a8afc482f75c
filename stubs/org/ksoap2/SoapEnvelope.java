package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ksoap2-android's SoapEnvelope: SOAP 1.1 only. The transport asks the
 * envelope for its request document and hands it the reply to read.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public SoapEnvelope(int version) {
		if (version != VER11) {
			throw new IllegalArgumentException("Only SOAP 1.1 (VER11) is supported");
		}
	}

	/** The whole request document. */
	public abstract String getRequestXml();

	/** Reads a reply document; a SOAP Fault or unreadable XML throws. */
	public abstract void parseResponse(InputStream in) throws IOException;
}
