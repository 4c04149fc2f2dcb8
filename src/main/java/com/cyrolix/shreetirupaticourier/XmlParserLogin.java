/*
 * A SAX handler that builds DataModelUserDetail objects from the replies for user validation, the
 * app version check, OTP regeneration and OTP verification. Each of the four response wrappers
 * creates a new model at its start tag and appends it to list at its end tag. Child elements fill
 * the model: the numeric ids are parsed to int, the version check result is parsed to boolean, and
 * the rest are stored as strings.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserLogin extends DefaultHandler 
{
	
	List<DataModelUserDetail> list = null;
	
	DataModelUserDetail userDetail = null;
	StringBuilder builder;
	
	@Override
	public void startDocument() throws SAXException 
	{
		list = new ArrayList<DataModelUserDetail>();		
	}
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{			
		builder = new StringBuilder();
		if (localName.equals("ValidateUserResponse") || localName.equals("checkAppVersionResponse") 
				|| localName.equals("RegenerateOTPResponse") || localName.equals("VerifyOtpResponse"))
		{					
			userDetail = new DataModelUserDetail();
		}
														
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		
		if (localName.equals("ValidateUserResponse") || localName.equals("checkAppVersionResponse")
				|| localName.equals("RegenerateOTPResponse") || localName.equals("VerifyOtpResponse"))
		{	
			list.add(userDetail);
		}
		else if (localName.equals("UserEntryId"))
		{	
			// Empty text gives 0; any other text goes to Integer.parseInt, which throws
			// NumberFormatException on non-numeric input and ends the parse.
			if (!builder.toString().equals("") && !builder.toString().equals(null)) 
				userDetail.setIntEntryId(Integer.parseInt(builder.toString()));
			else
				userDetail.setIntEntryId(0);
		} 
		else if (localName.equals("UserCenterid"))
		{		
			if (!builder.toString().equals("") && !builder.toString().equals(null)) 
				userDetail.setIntCenterId(Integer.parseInt(builder.toString()));	
			else
				userDetail.setIntCenterId(0);
		} 
		else if (localName.equals("UserLoginId"))
		{				
			userDetail.setStrUserName(builder.toString());
		} 
		else if (localName.equals("UserPassword"))
		{				
			userDetail.setStrPassword(builder.toString());
		} 
		else if (localName.equals("UserDesignation"))
		{				
			userDetail.setStrDesignation(builder.toString());
		} 
		else if (localName.equals("UserReference"))
		{				
			// The reference follows the same rule as the ids above: empty text gives 0, and
			// anything else must be a valid int.
			if (!builder.toString().equals("") && !builder.toString().equals(null)) 
				userDetail.setIntReference(Integer.parseInt(builder.toString()));
			else
				userDetail.setIntReference(0);
		} 
		else if (localName.equals("UserAcpt"))
		{
			userDetail.setStrAccessPattern(builder.toString());
		}
		else if (localName.equals("UserAcptNew"))
		{
			userDetail.setStrUserAcptNew(builder.toString());
		}
		else if (localName.equals("AreaList"))
		{
			userDetail.setAreaList(builder.toString());
		}
		else if (localName.equals("DelNotesList"))
		{
			userDetail.setDelNotesList(builder.toString());
		}
		else if(localName.equals("productList"))
		{
			userDetail.setProductList(builder.toString());
		}
		else if(localName.equals("centerList"))
		{
			userDetail.setCenterList(builder.toString());
		}
		else if(localName.equals("checkAppVersionResult"))
		{
			// True only when the text is "true" in any letter case; any other value gives false.
			userDetail.setAppUpdate(Boolean.parseBoolean(builder.toString()));
		}
		else if(localName.equals("MobileNo"))
		{
			userDetail.setMobileNo(builder.toString());
		}
		else if(localName.equals("OtpData"))
		{
			// OtpData, RegenerateOTPResult and VerifyOtpResult all write to the same field, so
			// when more than one appears, the last one closed wins.
			userDetail.setOtpData(builder.toString());
		}
		else if(localName.equals("RegenerateOTPResult"))
		{
			userDetail.setOtpData(builder.toString());
		}
		else if(localName.equals("VerifyOtpResult"))
		{
			userDetail.setOtpData(builder.toString());
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String tmpVal = new String(ch, start, length);			
		builder.append(tmpVal);		
	}
}
