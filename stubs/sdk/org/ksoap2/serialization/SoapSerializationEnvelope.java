// Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut (a SoapObject) as a SOAP 1.1
// request and reads a reply's first Body child into bodyIn as a SoapObject (nested elements
// become nested SoapObjects, leaf elements their text). With dotNet the properties are written
// in the SoapObject's namespace, otherwise unqualified.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public String write() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		sb.append("<n0:").append(body.name).append(" xmlns:n0=\"")
				.append(escape(body.namespace)).append("\">");
		String prefix = dotNet ? "n0:" : "";
		for (int i = 0; i < body.names.size(); i++) {
			String tag = prefix + body.names.get(i);
			Object value = body.values.get(i);
			sb.append('<').append(tag).append('>');
			sb.append(escape(value == null ? "" : value.toString()));
			sb.append("</").append(tag).append('>');
		}
		sb.append("</n0:").append(body.name).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	/**
	 * ksoap2 parses from an XmlPullParser and puts a Fault body into bodyIn as a SoapFault. This
	 * stub reads a stream and keeps a Fault as a plain SoapObject.
	 */
	public void parse(InputStream in) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e);
		}
		Element body = firstChild(root, "Body");
		Element content = body == null ? null : firstChild(body, null);
		if (content == null) {
			throw new IOException("SOAP reply has no body");
		}
		bodyIn = read(content);
	}

	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				// Leaf values are kept as plain Strings here, whereas ksoap2 gives SoapPrimitive
				// objects.
				object.addProperty(child.getLocalName(), firstChild(child, null) != null
						? read(child) : child.getTextContent());
			}
		}
		return object;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element
					&& (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
