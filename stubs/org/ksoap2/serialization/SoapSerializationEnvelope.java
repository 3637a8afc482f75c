/*
 * Builds the request as a plain string and reads the reply with a DOM parser instead of ksoap2's
 * XML pull serializer.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the SoapObject given to
 * setOutputSoapObject as the SOAP 1.1 Body and reads the reply for getResponse().
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** true: property elements are written in the method's namespace (what .asmx expects). */
	public boolean dotNet;

	private SoapObject _bodyOut;
	private Object _bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		_bodyOut = (SoapObject) soapObject;
	}

	/** The Result of the last reply: a SoapPrimitive (text), a SoapObject (elements) or null. */
	public Object getResponse() {
		return _bodyIn;
	}

	@Override
	public String getRequestXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
				.append("\"><v:Header/><v:Body>");
		if (_bodyOut != null) {
			String method = dotNet ? _bodyOut._name : "n0:" + _bodyOut._name;
			xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
					.append(escape(_bodyOut._namespace)).append("\">");
			for (int i = 0; i < _bodyOut._names.size(); i++) {
				String name = _bodyOut._names.get(i);
				Object value = _bodyOut._values.get(i);
				if (value == null) {
					xml.append('<').append(name).append(" i:nil=\"true\"/>");
				} else {
					// Values are written as bare text, without the i:type attribute that ksoap2
					// adds unless implicitTypes is set.
					xml.append('<').append(name).append('>').append(escape(value.toString()))
							.append("</").append(name).append('>');
				}
			}
			xml.append("</").append(method).append('>');
		}
		return xml.append("</v:Body></v:Envelope>").toString();
	}

	@Override
	public void parseResponse(InputStream in) throws IOException {
		_bodyIn = null;
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser without that feature: SOAP replies carry no DTD anyway
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// report parse errors by exception only, not on stderr
			builder.setErrorHandler(new DefaultHandler());
			root = builder.parse(in).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new IOException(e.toString());
		} catch (SAXException e) {
			throw new IOException("Unparsable SOAP reply: " + e.getMessage());
		}
		Element body = ENV.equals(root.getNamespaceURI()) && "Envelope".equals(root.getLocalName())
				? firstChild(root, "Body") : null;
		if (body == null) {
			throw new IOException("Reply is not a SOAP 1.1 envelope");
		}
		Element response = firstChild(body, null);
		if (response == null) {
			return;
		}
		// A Fault surfaces here as a plain IOException carrying the faultstring text, not as
		// ksoap2's SoapFault with its separate fault fields.
		if (ENV.equals(response.getNamespaceURI()) && "Fault".equals(response.getLocalName())) {
			Element faultString = firstChild(response, "faultstring");
			throw new IOException("SOAP Fault: "
					+ (faultString != null ? faultString.getTextContent() : "(no faultstring)"));
		}
		Element result = firstChild(response, null);
		if (result != null && !"true".equals(result.getAttributeNS(XSI, "nil"))) {
			_bodyIn = read(result);
		}
	}

	/** A SoapObject for an element with child elements, else a SoapPrimitive of its text. */
	private static Object read(Element element) {
		if (firstChild(element, null) == null) {
			return new SoapPrimitive(element.getTextContent());
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return object;
	}

	/** First child element, with the given local name when name is not null. */
	private static Element firstChild(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\r': out.append("&#13;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
