/*
 * A SAX handler that collects one DataModelDboy per RetrieveDocDetailResponse element, storing the
 * text of its RetrieveDocDetailResult child. The list is recreated at the start of each document.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserDboy extends DefaultHandler 
{
	List<DataModelDboy> list = null;
	DataModelDboy dboyObj = null;
	StringBuilder builder;	

	@Override
	public void startDocument() throws SAXException 
	{
		list = new ArrayList<DataModelDboy>();
	}
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		// The buffer is reset at each start tag, so it holds only the text of the leaf element
		// that is closing.
		builder = new StringBuilder();		
		if (localName.equals("RetrieveDocDetailResponse")) 
		{						
			dboyObj = new DataModelDboy();
		}
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{		

		if (localName.equals("RetrieveDocDetailResponse"))			
		{
			list.add(dboyObj);
		} 	
		else if (localName.equals("RetrieveDocDetailResult"))
		{
			// The result text is stored as a raw string without any parsing.
			dboyObj.setRetrieveDocDetailResult(builder.toString());
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String tmpVal = new String(ch, start, length);
		builder.append(tmpVal);
	}
}
