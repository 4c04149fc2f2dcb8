/*
 * A SAX handler that builds DataModelNetwork objects from replies for the center list, network
 * details, the center for a location and delivery areas. Each of the four wrapper elements creates
 * a new model at its start tag. For the center list, the end tag first attaches tmpList, which
 * collects the text of every string element. For the other three wrappers, the end tag only adds
 * the model to list.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserNetwork extends DefaultHandler 
{		
	List<DataModelNetwork> list = null;
	
	/**
	 * Created once per handler and never cleared, so string entries from earlier parses with the
	 * same instance stay in it.
	 */
	public List<String> tmpList = new ArrayList<String>();
	
	DataModelNetwork networkList = null;
	StringBuilder builder;

	@Override
	public void startDocument() throws SAXException 
	{
		list = new ArrayList<DataModelNetwork>();		
	}
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{			
		builder = new StringBuilder();
		if (localName.equals("RetrieveCenterListResult") || localName.equals("RetrieveNetworkDetailResult") 
				|| localName.equals("RetrieveCenterForLocationResponse") || localName.equals("RetriveDelAreaResponse"))
		{					
			networkList = new DataModelNetwork();
		}
														
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		
		if (localName.equals("RetrieveCenterListResult"))
		{
			
			// The model receives the list object itself, so it shares that object with this
			// handler.
			networkList.setNwList(tmpList);
			list.add(networkList);
		}
		else if (localName.equals("RetrieveNetworkDetailResult") || localName.equals("RetrieveCenterForLocationResponse")
				|| localName.equals("RetriveDelAreaResponse"))
		{	
			list.add(networkList);
		}
		else if (localName.equals("string"))
		{
			// Each string element adds one entry; with three string children, the attached list
			// holds three values.
			tmpList.add(builder.toString());
			
		}
		else if (localName.equals("inttype"))
		{	
			networkList.setStrType(builder.toString());				
		} 
		else if (localName.equals("strRO"))
		{		
			networkList.setStrRO(builder.toString());					
		} 
		else if (localName.equals("strParent"))
		{				
			networkList.setStrParent(builder.toString());
		} 
		else if (localName.equals("strSatellite"))
		{				
			networkList.setStrSatellitePoint(builder.toString());
		}
		else if (localName.equals("strList"))
		{				
			networkList.setStrList(builder.toString());
		}
		else if (localName.equals("RetrieveCenterForLocationResult"))
		{				
			// The location lookup result reuses the strRO field, and the delivery area result
			// below reuses strList.
			networkList.setStrRO(builder.toString());
		}
		else if (localName.equals("RetriveDelAreaResult"))
		{				
			networkList.setStrList(builder.toString());
		}
		
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String tmpVal = new String(ch, start, length);			
		builder.append(tmpVal);		
	}

}
