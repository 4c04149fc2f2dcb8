package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler shared by the digital sign upload, delivery proof and handwritten DRS upload responses.
 * All of them fill a DataModelUserDetail.
 */
public class XmlParserUpload extends DefaultHandler{
    List<DataModelUserDetail> list = null;
    DataModelUserDetail upload = null;

    //collects the text content of the current element
    StringBuilder builder;

    //Start document
    @Override
    public void startDocument() throws SAXException {
        //while start document called initialize the result list here
        list = new ArrayList<DataModelUserDetail>();
    }

    //Start element
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        //need to initialize the string builder every time
        builder = new StringBuilder();

        //check if current start tag is a result element you want to retrieve
        if (localName.equals("UploadDigitalSignResponse") || localName.equals("RetrieveDelProofResult") || localName.equals("RetrieveDelProofAllResult")||localName.equals("UploadHandWrittenDRSResponse") ) {
            //create a new instance of the data model
            upload = new DataModelUserDetail();
        }
    }

    //End Element
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Must list the same wrapper names as startElement, or a null or missing object ends up in
        // the list.
        if (localName.equals("UploadDigitalSignResponse") || localName.equals("RetrieveDelProofResult") || localName.equals("RetrieveDelProofAllResult")||localName.equals("UploadHandWrittenDRSResponse")) {
            list.add(upload);
        }
        else if (localName.equals("UploadDigitalSignResult")){
            // Text other than "true" in any letter case counts as a failed upload.
            upload.setIsDigSignDocUpload(Boolean.parseBoolean(builder.toString()));
        }
        else if (localName.equals("strImage")){
            upload.setStrImage(builder.toString());
        }
        else if (localName.equals("strStatus")){
            upload.setStrStatus(builder.toString());
        }
        else if (localName.equals("UploadHandWrittenDRSResult")){
            upload.setIsDrsUpload(Boolean.parseBoolean(builder.toString()));
        }
    }
    //Characters
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        // The text is accumulated because long content, such as strImage, can be split across
        // several characters calls.
        String chars = new String(ch, start, length);
        builder.append(chars);
    }
}
