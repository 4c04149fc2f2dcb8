/*
 * A SAX handler that turns SOAP replies for the account book, bill register and ledger reports,
 * and for a password change, into DataModelC objects. The start tag of any of the four wrapper
 * elements creates a new model, and the matching end tag appends that model to list. In between,
 * the text of each known child element is copied into the matching setter on the current model.
 * list is recreated at startDocument, so each parse starts empty.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserCustomer extends DefaultHandler 
{
	List<DataModelC> list = null;

	DataModelC customer = null;
	StringBuilder builder;

	@Override
	public void startDocument() throws SAXException 
	{
		list = new ArrayList<DataModelC>();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		// The buffer is reset at every start tag, so at a leaf element's end tag it holds exactly
		// that element's text.
		builder = new StringBuilder();
		if (localName.equals("RptAccBookCResult") || localName.equals("RptAccBillRegCResult") || 
				localName.equals("RptAccLdgrCResult") || localName.equals("ChangePasswordResponse")) 
		{			
			customer = new DataModelC();			
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{

		if (localName.equals("RptAccBookCResult") || localName.equals("RptAccBillRegCResult") || 
				localName.equals("RptAccLdgrCResult") || localName.equals("ChangePasswordResponse"))
		{
			// Children have already filled the same object by this point, because they close
			// before their wrapper does.
			list.add(customer);
		} 
		else if (localName.equals("CAccBookHeader")) 
		{
			customer.setCAccBookHeader(builder.toString());
		} 
		else if (localName.equals("CAccBookData")) 
		{
			customer.setCAccBookData(builder.toString());
		} 
		else if (localName.equals("CAccBookSummary")) 
		{
			customer.setCAccBookSummary(builder.toString());
		} 
		else if (localName.equals("CBillRegHeader")) 
		{
			customer.setCBillRegHeader(builder.toString());
		} 
		else if (localName.equals("CBillRegData")) 
		{
			customer.setCBillRegData(builder.toString());
		} 
		else if (localName.equals("CBillRegSummary")) 
		{
			customer.setCBillRegSummary(builder.toString());
		} 
		else if (localName.equals("isHaveOpeningBal")) 
		{
			// parseBoolean gives true only for "true" in any letter case; any other text,
			// including an empty string, gives false.
			customer.setHaveOpeningBal(Boolean.parseBoolean(builder.toString()));
		} 
		else if (localName.equals("CLdgrOpDebit")) 
		{
			customer.setCLdgrOpDebit(builder.toString());
		} 
		else if (localName.equals("CLdgrOpCredit")) 
		{
			customer.setCLdgrOpCredit(builder.toString());
		} 
		else if (localName.equals("CLdgrHeader")) 
		{
			customer.setCLdgrHeader(builder.toString());
		} 
		else if (localName.equals("CLdgrData")) 
		{
			customer.setCLdgrData(builder.toString());
		} 
		else if (localName.equals("CLdgrSummary")) 
		{
			customer.setCLdgrSummary(builder.toString());
		}			
		else if (localName.equals("ChangePasswordResult")) 
		{
			customer.setChngPassMsg(builder.toString());
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String tmpVal = new String(ch, start, length);
		// SAX may deliver one element's text in several chunks, so they are appended rather than
		// assigned.
		builder.append(tmpVal);
	}
}
