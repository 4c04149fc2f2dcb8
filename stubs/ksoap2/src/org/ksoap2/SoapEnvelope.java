/*
 * Stand-in for the ksoap2 SOAP client library (not served by any registry here): only the members
 * that CallSoap calls. The envelope's version and the SOAP 1.1 envelope namespace.
 */
package org.ksoap2;

/**
 * Only the version is stored; ksoap2 also sets its namespaces from it.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
