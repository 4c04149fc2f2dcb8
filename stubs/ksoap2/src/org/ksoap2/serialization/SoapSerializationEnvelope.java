/*
 * Stand-in for the ksoap2 SOAP client library: writes the SOAP 1.1 request for the output
 * SoapObject. With dotNet set, the parameters are written in the request's namespace, as an
 * ASP.NET service reads them.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    SoapObject request;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        xml.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo p : request.properties) {
            // No xsi:type is written and the property's type is ignored, unlike ksoap2.
            String tag = dotNet ? "n0:" + p.name : p.name;
            xml.append('<').append(tag).append('>')
                    .append(p.value == null ? "" : escape(p.value.toString()))
                    .append("</").append(tag).append('>');
        }
        xml.append("</n0:").append(request.name).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
