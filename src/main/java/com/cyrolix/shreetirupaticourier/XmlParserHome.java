/*
 * A SAX handler that maps the replies for pickup requests, center lookup, complaint requests and
 * greetings into DataModelHome objects. Each of the four result elements opens a new model at its
 * start tag and adds it to list at its end tag. The text of known child elements goes into the
 * matching setter as a plain string, including flags such as isDelivered.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserHome extends DefaultHandler 
{
			
	List<DataModelHome> list = null;
	/**
	 * Public list that is never read or written by this handler's own callbacks.
	 */
	public List<String> tmpList = new ArrayList<String>();
	
	DataModelHome pickReq = null;
	StringBuilder builder;
	@Override
	public void startDocument() throws SAXException 
	{
		list = new ArrayList<DataModelHome>();
		
	}
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{			
		builder = new StringBuilder();
		// Any of these four result tags starts a fresh model; the child setters below then write
		// into it until the matching end tag.
		if (localName.equals("AddPickUpRequestResult") || localName.equals("RetreiveCentersResult") 
				|| localName.equals("AddComplaintRequestResult") || localName.equals("ReturnGreetingResult"))
		{									
			pickReq = new DataModelHome();			
		}
														
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		
		if (localName.equals("AddPickUpRequestResult") || localName.equals("RetreiveCentersResult") 
				|| localName.equals("AddComplaintRequestResult") || localName.equals("ReturnGreetingResult"))
		{	
			list.add(pickReq);
		}
		else if (localName.equals("pkpRes"))
		{				
			pickReq.setPkpRes(builder.toString());
		} 
		else if (localName.equals("centers"))
		{		
			pickReq.setCenters(builder.toString());
		} 
		else if (localName.equals("isAWbFound"))
		{				
			// The flag is kept as the raw element text; any true or false meaning is decided by
			// whoever reads it.
			pickReq.setIsAWbFound(builder.toString());
		} 
		else if (localName.equals("isDelivered"))
		{				
			pickReq.setIsDelivered(builder.toString());
		} 
		else if(localName.equals("isCompRegistered"))
		{
			pickReq.setIsCompRegistered(builder.toString());
		}
		else if(localName.equals("CompMsg"))
		{
			pickReq.setCompMsg(builder.toString());
		}
		else if(localName.equals("GreetingImg"))
		{
			pickReq.setGreetingImg(builder.toString());
		}
		else if(localName.equals("GreetingStartDate"))
		{
			pickReq.setGreetingStartDate(builder.toString());
		}
		else if(localName.equals("GreetingEndDate"))
		{
			pickReq.setGreetingEndDate(builder.toString());
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String tmpVal = new String(ch, start, length);			
		// Text may arrive in several calls, so each chunk is appended to the buffer reset at the
		// last start tag.
		builder.append(tmpVal);		
	}

}
