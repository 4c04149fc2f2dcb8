/*
 * Holds one user's details as a mutable bean: Strings starting as "", three ints starting as 0 and
 * three Boolean flags starting as false, each read by a getter and overwritten by a setter with no
 * checks or conversion.
 */
package com.cyrolix.shreetirupaticourier;

//Used For Getting all User Detail 
public class DataModelUserDetail {

	private 	String strUserName =""; 
	private 	String strPassword = ""; 
	/**
	 * These ids are primitive ints, so unlike the Boolean fields they can never be null; a fresh
	 * instance reports 0 until its setter runs.
	 */
	private 	int intEntryId = 0; 
	private 	int intCenterId = 0; 
	private 	int intReference = 0; 
	private 	String strAccessPattern = ""; 
	private 	String strUserAcptNew = "";
	private 	String strDesignation = ""; 
	/**
	 * MobileNo and OtpData start upper-case, so their setters assign without this., while the
	 * lower-case fields use this. to avoid parameter shadowing.
	 */
	private 	String MobileNo = "";
	private 	String OtpData = "";
	/**
	 * AreaList through centerList are each held as a single String; the class does not split or
	 * parse them, so any list format is left to whoever sets and reads them.
	 */
	private 	String AreaList = "";
	private 	String DelNotesList = "";
	private 	String productList = "";
	private 	String centerList = "";
	private 	String strWgtFlag = "";
	private 	String strAmtFlag = "";  
	/**
	 * The Boolean wrappers default to false but accept null from their setters; unboxing a null
	 * result into a primitive boolean throws NullPointerException.
	 */
	private 	Boolean isDrsUpload = false; 
	private 	Boolean isDigSignDocUpload = false; 
	private 	String strImage = ""; 
	private 	String strStatus = ""; 
	private 	Boolean isAppUpdate = false;

	public String getStrUserName() {
		return strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}
	public String getStrPassword() {
		return strPassword;
	}
	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}
	public int getIntEntryId() {
		return intEntryId;
	}
	public void setIntEntryId(int intEntryId) {
		this.intEntryId = intEntryId;
	}
	public int getIntCenterId() {
		return intCenterId;
	}
	public void setIntCenterId(int intCenterId) {
		this.intCenterId = intCenterId;
	}
	public int getIntReference() {
		return intReference;
	}
	public void setIntReference(int intReference) {
		this.intReference = intReference;
	}
	public String getStrAccessPattern() {
		return strAccessPattern;
	}
	public void setStrAccessPattern(String strAccessPattern) {
		this.strAccessPattern = strAccessPattern;
	}
	public String getStrDesignation() {
		return strDesignation;
	}
	public void setStrDesignation(String strDesignation) {
		this.strDesignation = strDesignation;
	}
	public String getStrWgtFlag() {
		return strWgtFlag;
	}
	public void setStrWgtFlag(String strWgtFlag) {
		this.strWgtFlag = strWgtFlag;
	}
	public String getStrAmtFlag() {
		return strAmtFlag;
	}
	public void setStrAmtFlag(String strAmtFlag) {
		this.strAmtFlag = strAmtFlag;
	}
	public Boolean getIsDrsUpload() {
		return isDrsUpload;
	}
	public void setIsDrsUpload(Boolean isDrsUpload) {
		this.isDrsUpload = isDrsUpload;
	}
	public Boolean getIsDigSignDocUpload() {
		return isDigSignDocUpload;
	}
	public void setIsDigSignDocUpload(Boolean isDigSignDocUpload) {
		this.isDigSignDocUpload = isDigSignDocUpload;
	}
	public String getStrImage() {
		return strImage;
	}
	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}
	public String getStrStatus() {
		return strStatus;
	}
	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}
	public String getStrUserAcptNew() {
		return strUserAcptNew;
	}
	public void setStrUserAcptNew(String strUserAcptNew) {
		this.strUserAcptNew = strUserAcptNew;
	}
	public String getAreaList() {
		return AreaList;
	}
	public void setAreaList(String areaList) {
		AreaList = areaList;
	}
	public String getDelNotesList() {
		return DelNotesList;
	}
	public void setDelNotesList(String delNotesList) {
		DelNotesList = delNotesList;
	}
	public String getProductList() {
		return productList;
	}
	public void setProductList(String productList) {
		this.productList = productList;
	}
	public String getCenterList() {
		return centerList;
	}
	public void setCenterList(String centerList) {
		this.centerList = centerList;
	}
	/**
	 * The accessors for isAppUpdate drop the is prefix (getAppUpdate, setAppUpdate), whereas
	 * isDrsUpload and isDigSignDocUpload keep it as getIsDrsUpload and getIsDigSignDocUpload.
	 */
	public Boolean getAppUpdate() {
		return isAppUpdate;
	}
	public void setAppUpdate(Boolean isAppUpdate) {
		this.isAppUpdate = isAppUpdate;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getOtpData() {
		return OtpData;
	}
	/**
	 * Like every setter here, this one overwrites the field outright, so the last value written is
	 * the one getOtpData returns.
	 */
	public void setOtpData(String otpData) {
		OtpData = otpData;
	}
	 
}
