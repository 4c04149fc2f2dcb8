/*
 * Stand-in for the ksoap2 SOAP client library: POSTs the envelope with its SOAPAction header and
 * keeps the raw reply in responseDump. A reply other than 200 (a SOAP fault) is thrown with the
 * fault's text as the message.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpTransportSE {
    final String url;
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] body = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
        }
        // Unlike ksoap2, whose call parses the reply into the envelope's bodyIn, this stub never
        // hands the reply to the envelope: it keeps only the text, and only in responseDump when
        // debug is set.
        String text = new String(reply.toByteArray(), StandardCharsets.UTF_8);
        if (debug) {
            responseDump = text;
        }
        if (status != HttpURLConnection.HTTP_OK) {
            Matcher fault = Pattern.compile("<faultstring>(.*?)</faultstring>", Pattern.DOTALL).matcher(text);
            throw new IOException(fault.find() ? fault.group(1) : "HTTP request failed, HTTP status: " + status);
        }
    }
}
