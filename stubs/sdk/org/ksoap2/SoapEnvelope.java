// Stand-in for ksoap2's SoapEnvelope: the outgoing and incoming body. Every envelope is SOAP 1.1.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER10 = 100;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
	}
}
