/*
 * Turns an XML response into DataModelSuperUser objects as a SAX callback handler. startDocument
 * makes an empty list. startElement empties the shared text buffer and, when one of the listed
 * wrapper elements begins, opens a new model. characters gathers text into the buffer. endElement
 * either appends the finished model to the list or copies the buffered text into one of the
 * model's fields. All state lives in fields shared by these callbacks, so one instance handles one
 * parse at a time, and its list is read once parsing ends.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every match uses localName. SAX fills localName in only when the parser does namespace
 * processing; without it, localName may be empty and no name here would match.
 */
public class XmlParserSuperUser extends DefaultHandler{
    /**
     * Null until startDocument runs. After a parse it holds one model per closed wrapper element,
     * in document order, or stays empty if no wrapper occurs. It is package-private, so code in
     * the same package can read it directly.
     */
    List<DataModelSuperUser> list = null;
    /**
     * The model being filled. It stays null until the first wrapper start tag, so a field element
     * that closes before any wrapper opens makes endElement dereference null.
     */
    DataModelSuperUser obj = null;

    //collects the text content of the current element
    StringBuilder builder;

    //Start document
    @Override
    public void startDocument() throws SAXException {
        //while start document called initialize the result list here
        list = new ArrayList<DataModelSuperUser>();
    }

    //Start element
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        //need to initialize the string builder every time
        builder = new StringBuilder();

        //check if current start tag is a result element you want to retrieve
        if (localName.equals("ReturnZoneListResponse")||localName.equals("RetreiveCentersResult")||localName.equals("ReturnProductListResponse")||
                localName.equals("RptHoBookingSummaryResult")||localName.equals("RptHoDrsScanSummaryResult")||localName.equals("RptHoDrsScanSummaryDetailResult")||
                localName.equals("RptHoMfaxSummaryDetailResult")||localName.equals("RptHoWeightAuditRegisterResult")||localName.equals("RetrievePartyListResponse")||
                localName.equals("RptHoBookingRegisterResult")||localName.equals("RptHoBookingRegisterDetailResult")||localName.equals("LoadAllCentersResponse")||
                localName.equals("RetrieveCenterDetailResponse")||localName.equals("UpdateCenterStatusResponse")||localName.equals("RetrieveCentersForLockResponse")||
                localName.equals("RetrieveCenterLockDetailResult")||localName.equals("UpdateCenterLockDetailResponse")||localName.equals("RptHoBookingSummaryAllResult")||
                localName.equals("getOtpUserListResponse")||localName.equals("getOtpStatusResponse")||localName.equals("ChangeOtpStatusResponse")||localName.equals("RptHoBookAnsResult")||
                localName.equals("RptHoBookAnsAllResult")||localName.equals("RptRoAllOutWardResult")||localName.equals("RptRoMyOutWardResult")||
                localName.equals("RptRoMyInWardResult")) {
            //create a new instance of the data model
            obj = new DataModelSuperUser();
        }
    }

    //End Element
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // These 26 names must stay identical to the list in startElement. A name only there would
        // build a model that is never added. A name only here would add the previous model, or
        // null, again.
        if (localName.equals("ReturnZoneListResponse")||localName.equals("RetreiveCentersResult")||localName.equals("ReturnProductListResponse")||
                localName.equals("RptHoBookingSummaryResult")||localName.equals("RptHoDrsScanSummaryResult")||localName.equals("RptHoDrsScanSummaryDetailResult")||
                localName.equals("RptHoMfaxSummaryDetailResult")||localName.equals("RptHoWeightAuditRegisterResult")||localName.equals("RetrievePartyListResponse")||
                localName.equals("RptHoBookingRegisterResult")||localName.equals("RptHoBookingRegisterDetailResult")||localName.equals("LoadAllCentersResponse")||
                localName.equals("RetrieveCenterDetailResponse")||localName.equals("UpdateCenterStatusResponse")||localName.equals("RetrieveCentersForLockResponse")||
                localName.equals("RetrieveCenterLockDetailResult")||localName.equals("UpdateCenterLockDetailResponse")||localName.equals("RptHoBookingSummaryAllResult")||
                localName.equals("getOtpUserListResponse")||localName.equals("getOtpStatusResponse")||localName.equals("ChangeOtpStatusResponse")||localName.equals("RptHoBookAnsResult")||
                localName.equals("RptHoBookAnsAllResult")||localName.equals("RptRoAllOutWardResult")||localName.equals("RptRoMyOutWardResult")||
                localName.equals("RptRoMyInWardResult")) {
            // The reference itself is stored. Any field element that closes after this, before the
            // next wrapper opens, still changes the object already in the list.
            list.add(obj);
        }
        else if (localName.equals("ReturnZoneListResult")){
            // builder holds only the text reported since this element's own start tag. For a leaf
            // element that is its whole text: pieces "Zone" and "A" delivered separately give
            // "ZoneA", and an empty element gives "".
            obj.setReturnZoneListResult(builder.toString());
        }
        else if (localName.equals("centers")){
            // Names are compared case-sensitively, so "centers" in lower case will not match
            // "Centers".
            obj.setCenters(builder.toString());
        }
        else if (localName.equals("ReturnProductListResult")){
            obj.setReturnProductListResult(builder.toString());
        }
        else if (localName.equals("HoBookingSummaryTitle")){
            obj.setHoBookingSummaryTitle(builder.toString());
        }
        else if (localName.equals("HoBookingSummaryData")){
            // Any element not named in this chain is ignored, and its text is discarded when the
            // next start tag replaces builder.
            obj.setHoBookingSummaryData(builder.toString());
        }
        else if (localName.equals("HoBookingSummaryTotal")){
            obj.setHoBookingSummaryTotal(builder.toString());
        }
        else if (localName.equals("HoDrsScanSummaryTitle")){
            obj.setHoDrsScanSummaryTitle(builder.toString());
        }
        else if (localName.equals("HoDrsScanSummaryData")){
            obj.setHoDrsScanSummaryData(builder.toString());
        }
        else if (localName.equals("HoDrsScanSummaryTotal")){
            obj.setHoDrsScanSummaryTotal(builder.toString());
        }
        else if (localName.equals("HoDrsScanSummaryDetailTitle")){
            obj.setHoDrsScanSummaryDetailTitle(builder.toString());
        }
        else if (localName.equals("HoDrsScanSummaryDetailData")){
            obj.setHoDrsScanSummaryDetailData(builder.toString());
        }
        else if (localName.equals("HoMfaxSummaryTitle")){
            obj.setHoMfaxSummaryTitle(builder.toString());
        }
        else if (localName.equals("HoMfaxSummaryData")){
            obj.setHoMfaxSummaryData(builder.toString());
        }
        else if (localName.equals("HoMfaxSummaryTotal")){
            obj.setHoMfaxSummaryTotal(builder.toString());
        }
        else if (localName.equals("HoWeightAuditTitle")){
            obj.setHoWeightAuditTitle(builder.toString());
        }
        else if (localName.equals("HoWeightAuditData")){
            obj.setHoWeightAuditData(builder.toString());
        }
        else if (localName.equals("HoWeightAuditTotal")){
            obj.setHoWeightAuditTotal(builder.toString());
        }
        else if (localName.equals("RetrievePartyListResult")){
            obj.setRetrievePartyListResult(builder.toString());
        }
        else if (localName.equals("HoBookRegTitle")){
            obj.setHoBookRegTitle(builder.toString());
        }
        else if (localName.equals("HoBookRegData")){
            obj.setHoBookRegData(builder.toString());
        }
        else if (localName.equals("HoBookRegSubTotal")){
            obj.setHoBookRegSubTotal(builder.toString());
        }
        else if (localName.equals("HoBoookRegGrandTotal")){
            // Matching is letter for letter, so this spelling, and "HoBooklRegDet" below, must
            // match the tag names in the response exactly.
            obj.setHoBoookRegGrandTotal(builder.toString());
        }
        else if (localName.equals("HoBooklRegDetTitle")){
            obj.setHoBooklRegDetTitle(builder.toString());
        }
        else if (localName.equals("HoBooklRegDetData")){
            obj.setHoBooklRegDetData(builder.toString());
        }
        else if (localName.equals("HoBooklRegDetTotal")){
            obj.setHoBooklRegDetTotal(builder.toString());
        }
        else if (localName.equals("LoadAllCentersResult")){
            obj.setLoadAllCentersResult(builder.toString());
        }
        else if (localName.equals("RetrieveCenterDetailResult")){
            obj.setRetrieveCenterDetailResult(builder.toString());
        }
        else if (localName.equals("UpdateCenterStatusResult")){
            // Boolean.parseBoolean returns true only for "true" in any letter case. "True" gives
            // true, while " true" with a space, "1" or an empty element give false.
            obj.setUpdateCenterStatusResult(Boolean.parseBoolean(builder.toString()));
        }
        else if (localName.equals("RetrieveCentersForLockResult")){
            obj.setRetrieveCentersForLockResult(builder.toString());
        }
        else if (localName.equals("HoLockDetailDays")){
            obj.setHoLockDetailDays(builder.toString());
        }
        else if (localName.equals("HoLockDetailDaily")){
            obj.setHoLockDetailDaily(builder.toString());
        }
        else if (localName.equals("HoLockDetailSoftware")){
            obj.setHoLockDetailSoftware(builder.toString());
        }
        else if (localName.equals("UpdateCenterLockDetailResult")){
            // Parsed the same way as above: anything other than a case-insensitive "true" stores
            // false.
            obj.setUpdateCenterLockDetailResult(Boolean.parseBoolean(builder.toString()));
        }
        else if (localName.equals("getOtpUserListResult")){
            obj.setGetOtpUserListResult(builder.toString());
        }
        else if (localName.equals("getOtpStatusResult")){
            // An empty or missing-text getOtpStatusResult element stores false, the same result as
            // an explicit "false".
            obj.setGetOtpStatusResult(Boolean.parseBoolean(builder.toString()));
        }
        else if (localName.equals("ChangeOtpStatusResult")){
            obj.setChangeOtpStatusResult(Boolean.parseBoolean(builder.toString()));
        }
        else if (localName.equals("HoBookAnsTitle")){
            obj.setHoBookAnsTitle(builder.toString());
        }
        else if (localName.equals("HoBookANsData")){
            // Note the capital N in "HoBookANsData", which this comparison requires exactly.
            obj.setHoBookANsData(builder.toString());
        }
        else if (localName.equals("HoBookAnsTotal")){
            obj.setHoBookAnsTotal(builder.toString());
        }
        else if (localName.equals("HoBookAnsTitleAll")){
            obj.setHoBookAnsTitleAll(builder.toString());
        }
        else if (localName.equals("HoBookANsDataAll")){
            obj.setHoBookANsDataAll(builder.toString());
        }
        else if (localName.equals("HoBookAnsTotalAll")){
            obj.setHoBookAnsTotalAll(builder.toString());
        }
        else if (localName.equals("RoRptHeader")){
            // The three RoRpt elements write into the same fields as HoBookAnsTitle, HoBookANsData
            // and HoBookAnsTotal. If both elements of a pair close inside one model, the one that
            // closes last wins.
            obj.setHoBookAnsTitle(builder.toString());
        }
        else if (localName.equals("RoRptData")){
            obj.setHoBookANsData(builder.toString());
        }
        else if (localName.equals("RoRptTotal")){
            // Text that a parent element holds between its child elements is lost here, because
            // each child start tag replaced builder.
            obj.setHoBookAnsTotal(builder.toString());
        }
    }
    //Characters
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        // The parser may split one text node into several calls, for example around an entity such
        // as &amp;. Each piece is therefore appended rather than assigned.
        String chars = new String(ch, start, length);
        // builder is set by every startElement, and SAX reports character data only inside the
        // root element, so builder already exists when this runs.
        builder.append(chars);
    }

}
