/*
 * Reads a tracking response with SAX into DataModelTracking objects. Each FetchTrackingDataResult
 * or FetchTrackingDataFullResult start tag opens a fresh model. The text of the elements inside is
 * buffered and copied into the model's fields as each one closes, and the model joins the list
 * when its wrapper closes. The callbacks share this state through fields, so an instance handles
 * one parse at a time.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserTracking extends DefaultHandler {
    /**
     * Null before any parse. startDocument creates it empty, and it then holds the models in the
     * order their wrappers closed.
     */
    List<DataModelTracking> list = null;
    /**
     * Must be non-null whenever a field element closes. The wrapper's start tag ensures this only
     * when field elements are nested inside a wrapper.
     */
    DataModelTracking tracking = null;

    //collects the text content of the current element
    StringBuilder builder;

    //Start document
    @Override
    public void startDocument() throws SAXException {
        //while start document called initialize the result list here
        list = new ArrayList<DataModelTracking>();
    }

    //Start element
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        //need to initialize the string builder every time
        builder = new StringBuilder();

        //check if current start tag is a result element you want to retrieve
        if (localName.equals("FetchTrackingDataResult") || localName.equals("FetchTrackingDataFullResult") ) {
            //create a new instance of the data model
            tracking = new DataModelTracking();
        }
    }

    //End Element
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Keep these two names the same as in startElement. Otherwise a model is built and never
        // stored, or an older one is stored again.
        if (localName.equals("FetchTrackingDataResult") || localName.equals("FetchTrackingDataFullResult")) {
            list.add(tracking);
        }
        else if (localName.equals("DocNO")){
            // equals is case-sensitive, so "DocNO" here and "docTrackingData" below must match the
            // response's spelling and capitals exactly.
            tracking.setDocNo(builder.toString());
        }
        else if (localName.equals("DocBookingData")){
            tracking.setDocBookingData(builder.toString());
        }
        else if (localName.equals("DocStatus")){
            tracking.setDocStatus(builder.toString());
        }
        else if (localName.equals("docTrackingData")){
            tracking.setDocTrackingData(builder.toString());
        }
        else if (localName.equals("LastCenter")){
            tracking.setLastCenter(builder.toString());
        }
        else if (localName.equals("Address1")){
            tracking.setAddress1(builder.toString());
        }
        else if (localName.equals("Address2")){
            tracking.setAddress2(builder.toString());
        }
        else if (localName.equals("Address3")){
            tracking.setAddress3(builder.toString());
        }
        else if (localName.equals("CenterPhone1")){
            tracking.setCenterPhone1(builder.toString());
        }
        else if (localName.equals("CenterPhone2")){
            tracking.setCenterPhone2(builder.toString());
        }
        else if (localName.equals("Mobile")){
            // The element is named Mobile, but its text goes to setMobileNo.
            tracking.setMobileNo(builder.toString());
        }
        else if (localName.equals("mgrPhNo")){
            tracking.setMgrPhNo(builder.toString());
        }
        else if (localName.equals("IsRecordFoundF")){
            // parseBoolean yields true for "true" in any letter case, and false for anything else,
            // including "1" or an empty element.
            tracking.setRecordFoundF(Boolean.parseBoolean(builder.toString()));
        }
        else if (localName.equals("DocBookingDataF")){
            tracking.setDocBookingDataF(builder.toString());
        }
        else if (localName.equals("DocStatusF")){
            tracking.setDocStatusF(builder.toString());
        }
        else if (localName.equals("DocTrackFTitle")){
            tracking.setDocTrackFTitle(builder.toString());
        }
        else if (localName.equals("docTrackingDataF")){
            tracking.setDocTrackingDataF(builder.toString());
        }
        else if (localName.equals("docDeliveryFTitle")){
            tracking.setDocDeliveryFTitle(builder.toString());
        }
        else if (localName.equals("docDeliveryDetailF")){
            tracking.setDocDeliveryDetailF(builder.toString());
        }
        else if (localName.equals("isDigitalSignFound")){
            // An absent isDigitalSignFound element leaves this field at whatever the model's
            // default is, since no setter runs.
            tracking.setDigitalSignFound(Boolean.parseBoolean(builder.toString()));
        }
    }
    //Characters
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        // SAX may deliver one text node in several pieces, so each piece is appended. Because
        // startElement empties builder, only text since the latest start tag survives.
        String chars = new String(ch, start, length);
        builder.append(chars);
    }
}
