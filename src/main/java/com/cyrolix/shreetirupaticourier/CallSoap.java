/*
 * Sends one SOAP 1.1 request through ksoap2 and returns the raw reply envelope as text. Each
 * parameter is added as a string property, pairing paramName[i] with paramValue[i], so paramValue
 * must be at least as long as paramName. On any exception, the exception's message is returned in
 * place of the reply.
 */
package com.cyrolix.shreetirupaticourier;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CallSoap {
    public String callWebService(String[] paramName,String[] paramValue,String methodName,String objectName){
        String NAMESPACE="http://soap-service.example/";
        // The endpoint can be overridden with the soap.url system property.
        String URL=System.getProperty("soap.url", "http://soap-service.example/CourierService.asmx");
        String SOAP_ACTION=NAMESPACE+methodName;
        String response="";
        try {
            SoapObject request = new SoapObject(NAMESPACE, objectName);
            for(int i=0, size=paramName.length;i<size; i++){
                PropertyInfo paramObj=new PropertyInfo();
                paramObj.setName(paramName[i]);
                paramObj.setValue(paramValue[i]);
                paramObj.setType(String.class);
                request.addProperty(paramObj);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // ksoap2 fills responseDump only while debug is set, so this flag is what produces the
            // return value.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            response=androidHttpTransport.responseDump;
        } catch (Exception e) {
            response=e.getMessage();
        }
        return response;
    }
    
}
