package com.cyrolix.shreetirupaticourier;

/**
 * Holds one document's tracking result. The fields with an F suffix form their own set, separate
 * from the unsuffixed ones. Every String starts as "" and every flag as false.
 */
public class DataModelTracking {

	//Class Variable Begins
		private String docNo = "";
		private String docBookingData = "";
		private String docStatus = "";
		private String docTrackingData = "";
		private String lastCenter = "";
		private String Address1 = "";
		private String Address2 = "";
		private String Address3 = "";
		private String centerPhone1 = "";
		private String centerPhone2 = "";
		private String mobileNo = "";
		private String mgrPhNo = "";
		/**
		 * The flag starts false, so a model that was never filled reads as "no record found".
		 * Setting null here makes any unboxing throw.
		 */
		private Boolean IsRecordFoundF = false;
		/**
		 * This is a different field from docBookingData and is not kept in sync with it. Each one
		 * is read and written only through its own accessors.
		 */
		private String DocBookingDataF = "";
		private String DocStatusF = "";
		private String docTrackingDataF = "";
		private String docDeliveryDetailF = "";
		/**
		 * The accessors drop the "is" prefix and are named getDigitalSignFound and
		 * setDigitalSignFound.
		 */
		private Boolean isDigitalSignFound = false;
		/**
		 * Each F title is stored apart from the data it heads. Set the title and its data together
		 * so they match.
		 */
		private String DocTrackFTitle = "";
		private String docDeliveryFTitle = "";
		
		//Class Variable Ends
		/*Doc No Begins*/
		public String getDocNo() {
			return docNo;
		}
		public void setDocNo(String docNo) {
			this.docNo = docNo;
		}
		/*Doc No Ends*/
		
		/*Booking Data Begins*/
		public String getDocBookingData() {
			return docBookingData;
		}
		public void setDocBookingData(String docBookingData) {
			this.docBookingData = docBookingData;
		}
		/*Booking Data Ends*/
		
		/*Doc Status Begins*/
		public String getDocStatus() {
			return docStatus;
		}
		public void setDocStatus(String docStatus) {
			this.docStatus = docStatus;
		}
		/*Doc Status Ends*/
		
		/*Tracking Data Begins*/
		public String getDocTrackingData() {
			return docTrackingData;
		}
		public void setDocTrackingData(String docTrackingData) {
			this.docTrackingData = docTrackingData;
		}
		/*Tracking Data Ends*/
		
		/*Last Center Begins*/
		public String getLastCenter() {
			return lastCenter;
		}
		public void setLastCenter(String lastCenter) {
			this.lastCenter = lastCenter;
		}
		/*Last Center Ends*/
		
		/*Address1 Begins*/
		public String getAddress1() {
			return Address1;
		}
		public void setAddress1(String address1) {
			Address1 = address1;
		}
		/*Address1 Ends*/
		
		/*Address2 Begins*/
		public String getAddress2() {
			return Address2;
		}
		public void setAddress2(String address2) {
			Address2 = address2;
		}
		/*Address2 Ends*/
		
		/*Address3 Begins*/
		public String getAddress3() {
			return Address3;
		}
		public void setAddress3(String address3) {
			Address3 = address3;
		}
		/*Address3 Ends*/
		
		/*CenterPhone1 Begins*/
		public String getCenterPhone1() {
			return centerPhone1;
		}
		public void setCenterPhone1(String centerPhone1) {
			this.centerPhone1 = centerPhone1;
		}
		/*CenterPhone1 Ends*/
		
		/*CenterPhone2 Begins*/
		public String getCenterPhone2() {
			return centerPhone2;
		}
		public void setCenterPhone2(String centerPhone2) {
			this.centerPhone2 = centerPhone2;
		}
		/*CenterPhone2 Ends*/
		
		/*MobileNo Begins*/
		public String getMobileNo() {
			return mobileNo;
		}
		public void setMobileNo(String mobileNo) {
			this.mobileNo = mobileNo;
		}
		/*MobileNo Ends*/
		
		/*MgrPhNo Begins*/
		public String getMgrPhNo() {
			return mgrPhNo;
		}
		public void setMgrPhNo(String mgrPhNo) {
			this.mgrPhNo = mgrPhNo;
		}
		/*MgrPhNo Ends*/
		
		/*IsRecordFound Begins*/
		public Boolean getRecordFoundF() {
			return IsRecordFoundF;
		}
		public void setRecordFoundF(Boolean recordFoundF) {
			IsRecordFoundF = recordFoundF;
		}
		/*IsRecordFound Ends*/
		
		/*BookingDataF Begins*/
		public String getDocBookingDataF() {
			return DocBookingDataF;
		}
		public void setDocBookingDataF(String docBookingDataF) {
			DocBookingDataF = docBookingDataF;
		}
		/*BookingDataF Ends*/
		
		/*Docstatus  F Begins*/
		public String getDocStatusF() {
			return DocStatusF;
		}
		public void setDocStatusF(String docStatusF) {
			DocStatusF = docStatusF;
		}
		/*Docstatus  F Ends*/
		
		/*TrackingDataF Begins*/
		public String getDocTrackingDataF() {
			return docTrackingDataF;
		}
		public void setDocTrackingDataF(String docTrackingDataF) {
			this.docTrackingDataF = docTrackingDataF;
		}
		/*TrackingData F Ends*/
		
		/*DocDelivery Detail F Begins*/
		public String getDocDeliveryDetailF() {
			return docDeliveryDetailF;
		}
		public void setDocDeliveryDetailF(String docDeliveryDetailF) {
			this.docDeliveryDetailF = docDeliveryDetailF;
		}
		/*DocDelivery Detail F Ends*/
		
		/*Is Digital Sign Found*/
		public Boolean getDigitalSignFound() {
			return isDigitalSignFound;
		}
		public void setDigitalSignFound(Boolean isDigitalSignFound) {
			this.isDigitalSignFound = isDigitalSignFound;
		}
		
		
		/*DocTrack F Title Begins*/
		public String getDocTrackFTitle() {
			return DocTrackFTitle;
		}
		public void setDocTrackFTitle(String docTrackFTitle) {
			DocTrackFTitle = docTrackFTitle;
		}
		/*DocTrack F Title Ends*/
		
		/*Doc Delivery F Title Begins*/
		public String getDocDeliveryFTitle() {
			return docDeliveryFTitle;
		}
		public void setDocDeliveryFTitle(String docDeliveryFTitle) {
			this.docDeliveryFTitle = docDeliveryFTitle;
		}
		/*Doc Delivery F Title Ends*/
		    
}
