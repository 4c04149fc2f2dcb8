/*
 * Holds a set of result values as a mutable bean: Strings that start as "" and four Boolean flags
 * that start as false, each with a getter that returns the field and a setter that overwrites it.
 * No accessor validates, converts or copies its value, and none touches another field, so values
 * come in only through setters and go out only through getters. Any field can be read before it is
 * written because every initializer supplies a default. No constructor is declared, so instances
 * come from the implicit no-argument constructor. Fields sharing a prefix with a Title, Data or
 * Total suffix look like groups, but the class keeps them apart and never checks that a group is
 * filled together.
 */
package com.cyrolix.shreetirupaticourier;

public class DataModelSuperUser {
	
	//Class Var Begins
	private String ReturnZoneListResult = "";
	/**
	 * Only field here whose name begins lower-case; its setter writes through this.centers because
	 * the parameter of the same name would otherwise shadow it and the assignment would change
	 * nothing.
	 */
	private String centers = "";
	private String ReturnProductListResult = "";
	
	/**
	 * The Title, Data and Total strings for each prefix are stored side by side but set
	 * independently: calling setHoBookingSummaryData alone leaves Title and Total at their ""
	 * default, so readers must not assume that a filled Data means the others are filled.
	 */
	private String HoBookingSummaryTitle = "";
	private String HoBookingSummaryData = "";
	private String HoBookingSummaryTotal = "";
	
	private String HoDrsScanSummaryTitle = ""; 
	private String HoDrsScanSummaryData = "";
	private String HoDrsScanSummaryTotal = "";
	
	/**
	 * This detail group has only Title and Data; there is no Total field or accessor for it,
	 * unlike the summary group above.
	 */
	private String HoDrsScanSummaryDetailTitle = ""; 
	private String HoDrsScanSummaryDetailData = "";
	
	private String HoMfaxSummaryTitle = "";
	private String HoMfaxSummaryData = "";
	private String HoMfaxSummaryTotal = "";
	
	private String HoWeightAuditTitle = "";
	private String HoWeightAuditData = "";
	private String HoWeightAuditTotal = "";
	
	private String RetrievePartyListResult = "";
	
	/**
	 * This group keeps a SubTotal plus a grand total whose field is spelled HoBoookRegGrandTotal;
	 * its accessors repeat that spelling, so callers must use getHoBoookRegGrandTotal and
	 * setHoBoookRegGrandTotal exactly.
	 */
	private String HoBookRegTitle = "";
	private String HoBookRegData = "";
	private String HoBookRegSubTotal = "";
	private String HoBoookRegGrandTotal = "";
	
	/**
	 * The HoBooklRegDet prefix is distinct from HoBookReg, so these three fields are separate
	 * storage and writing one group never changes the other.
	 */
	private String HoBooklRegDetTitle = "";
	private String HoBooklRegDetData = "";
	private String HoBooklRegDetTotal = "";
	
	private String LoadAllCentersResult = "";
	private String RetrieveCenterDetailResult = "";
	/**
	 * Boolean fields use the wrapper type and start as false; a setter given null stores null, and
	 * a caller that then unboxes the getter result into a primitive boolean gets a
	 * NullPointerException.
	 */
	private Boolean UpdateCenterStatusResult = false;
	private String RetrieveCentersForLockResult = "";
	/**
	 * These three lock-detail strings stand alone rather than following the Title, Data, Total
	 * pattern, and each keeps its own "" default until set.
	 */
	private String HoLockDetailDays = "";
	private String HoLockDetailDaily = "";
	private String HoLockDetailSoftware = "";
	private Boolean UpdateCenterLockDetailResult = false;
	/**
	 * Because this field's name itself starts with get, its accessors come out as
	 * getGetOtpUserListResult and setGetOtpUserListResult, and the setter needs this. since its
	 * parameter has the same name.
	 */
	private String getOtpUserListResult="";
	private Boolean getOtpStatusResult=false;
	private Boolean ChangeOtpStatusResult = false; 
	/**
	 * The Data fields in these two groups are spelled HoBookANs with a capital N while Title and
	 * Total use HoBookAns; Java names are case-sensitive, so the getters differ the same way, e.g.
	 * getHoBookANsData next to getHoBookAnsTitle.
	 */
	private String HoBookAnsTitle = "";
	private String HoBookANsData = "";
	private String HoBookAnsTotal = "";
	/**
	 * The All variants are separate fields from the unsuffixed ones above, so filling
	 * HoBookAnsTitle leaves HoBookAnsTitleAll at "".
	 */
	private String HoBookAnsTitleAll = "";
	private String HoBookANsDataAll = "";
	private String HoBookAnsTotalAll = "";
	
	//Private Var End
	public String getReturnZoneListResult() {
		return ReturnZoneListResult;
	}
	/**
	 * Setters for upper-case fields assign without this. because the lower-case parameter name
	 * differs; for example setReturnZoneListResult("x") makes getReturnZoneListResult() return
	 * "x", and passing null replaces the "" default with null for every later read.
	 */
	public void setReturnZoneListResult(
			String returnZoneListResult) {
		ReturnZoneListResult = returnZoneListResult;
	}
	public String getCenters() {
		return centers;
	}
	public void setCenters(String centers) {
		this.centers = centers;
	}
	public String getReturnProductListResult() {
		return ReturnProductListResult;
	}
	public void setReturnProductListResult(
			String returnProductListResult) {
		ReturnProductListResult = returnProductListResult;
	}
	public String getHoBookingSummaryTitle() {
		return HoBookingSummaryTitle;
	}
	public void setHoBookingSummaryTitle(String hoBookingSummaryTitle) {
		HoBookingSummaryTitle = hoBookingSummaryTitle;
	}
	public String getHoBookingSummaryData() {
		return HoBookingSummaryData;
	}
	public void setHoBookingSummaryData(String hoBookingSummaryData) {
		HoBookingSummaryData = hoBookingSummaryData;
	}
	public String getHoBookingSummaryTotal() {
		return HoBookingSummaryTotal;
	}
	public void setHoBookingSummaryTotal(String hoBookingSummaryTotal) {
		HoBookingSummaryTotal = hoBookingSummaryTotal;
	}
	public String getHoDrsScanSummaryTitle() {
		return HoDrsScanSummaryTitle;
	}
	public void setHoDrsScanSummaryTitle(
			String hoDrsScanSummaryTitle) {
		HoDrsScanSummaryTitle = hoDrsScanSummaryTitle;
	}
	public String getHoDrsScanSummaryData() {
		return HoDrsScanSummaryData;
	}
	public void setHoDrsScanSummaryData(String hoDrsScanSummaryData) {
		HoDrsScanSummaryData = hoDrsScanSummaryData;
	}
	public String getHoDrsScanSummaryTotal() {
		return HoDrsScanSummaryTotal;
	}
	public void setHoDrsScanSummaryTotal(String hoDrsScanSummaryTotal) {
		HoDrsScanSummaryTotal = hoDrsScanSummaryTotal;
	}
	public String getHoDrsScanSummaryDetailTitle() {
		return HoDrsScanSummaryDetailTitle;
	}
	public void setHoDrsScanSummaryDetailTitle(
			String hoDrsScanSummaryDetailTitle) {
		HoDrsScanSummaryDetailTitle = hoDrsScanSummaryDetailTitle;
	}
	public String getHoDrsScanSummaryDetailData() {
		return HoDrsScanSummaryDetailData;
	}
	public void setHoDrsScanSummaryDetailData(
			String hoDrsScanSummaryDetailData) {
		HoDrsScanSummaryDetailData = hoDrsScanSummaryDetailData;
	}
	public String getHoMfaxSummaryTitle() {
		return HoMfaxSummaryTitle;
	}
	public void setHoMfaxSummaryTitle(String hoMfaxSummaryTitle) {
		HoMfaxSummaryTitle = hoMfaxSummaryTitle;
	}
	public String getHoMfaxSummaryData() {
		return HoMfaxSummaryData;
	}
	public void setHoMfaxSummaryData(String hoMfaxSummaryData) {
		HoMfaxSummaryData = hoMfaxSummaryData;
	}
	public String getHoMfaxSummaryTotal() {
		return HoMfaxSummaryTotal;
	}
	public void setHoMfaxSummaryTotal(String hoMfaxSummaryTotal) {
		HoMfaxSummaryTotal = hoMfaxSummaryTotal;
	}
	public String getHoWeightAuditTitle() {
		return HoWeightAuditTitle;
	}
	public void setHoWeightAuditTitle(String hoWeightAuditTitle) {
		HoWeightAuditTitle = hoWeightAuditTitle;
	}
	public String getHoWeightAuditData() {
		return HoWeightAuditData;
	}
	public void setHoWeightAuditData(String hoWeightAuditData) {
		HoWeightAuditData = hoWeightAuditData;
	}
	public String getHoWeightAuditTotal() {
		return HoWeightAuditTotal;
	}
	public void setHoWeightAuditTotal(String hoWeightAuditTotal) {
		HoWeightAuditTotal = hoWeightAuditTotal;
	}
	public String getRetrievePartyListResult() {
		return RetrievePartyListResult;
	}
	public void setRetrievePartyListResult(
			String retrievePartyListResult) {
		RetrievePartyListResult = retrievePartyListResult;
	}
	public String getHoBookRegTitle() {
		return HoBookRegTitle;
	}
	public void setHoBookRegTitle(String hoBookRegTitle) {
		HoBookRegTitle = hoBookRegTitle;
	}
	public String getHoBookRegData() {
		return HoBookRegData;
	}
	public void setHoBookRegData(String hoBookRegData) {
		HoBookRegData = hoBookRegData;
	}
	public String getHoBookRegSubTotal() {
		return HoBookRegSubTotal;
	}
	public void setHoBookRegSubTotal(String hoBookRegSubTotal) {
		HoBookRegSubTotal = hoBookRegSubTotal;
	}
	public String getHoBoookRegGrandTotal() {
		return HoBoookRegGrandTotal;
	}
	public void setHoBoookRegGrandTotal(String hoBoookRegGrandTotal) {
		HoBoookRegGrandTotal = hoBoookRegGrandTotal;
	}
	public String getHoBooklRegDetTitle() {
		return HoBooklRegDetTitle;
	}
	public void setHoBooklRegDetTitle(String hoBooklRegDetTitle) {
		HoBooklRegDetTitle = hoBooklRegDetTitle;
	}
	public String getHoBooklRegDetData() {
		return HoBooklRegDetData;
	}
	public void setHoBooklRegDetData(String hoBooklRegDetData) {
		HoBooklRegDetData = hoBooklRegDetData;
	}
	public String getHoBooklRegDetTotal() {
		return HoBooklRegDetTotal;
	}
	public void setHoBooklRegDetTotal(String hoBooklRegDetTotal) {
		HoBooklRegDetTotal = hoBooklRegDetTotal;
	}
	public String getLoadAllCentersResult() {
		return LoadAllCentersResult;
	}
	public void setLoadAllCentersResult(String loadAllCentersResult) {
		LoadAllCentersResult = loadAllCentersResult;
	}
	public String getRetrieveCenterDetailResult() {
		return RetrieveCenterDetailResult;
	}
	public void setRetrieveCenterDetailResult(
			String retrieveCenterDetailResult) {
		RetrieveCenterDetailResult = retrieveCenterDetailResult;
	}
	/**
	 * Returns the stored Boolean object itself, which is false until a setter runs and null if
	 * null was set.
	 */
	public Boolean getUpdateCenterStatusResult() {
		return UpdateCenterStatusResult;
	}
	public void setUpdateCenterStatusResult(
			Boolean updateCenterStatusResult) {
		UpdateCenterStatusResult = updateCenterStatusResult;
	}
	public String getRetrieveCentersForLockResult() {
		return RetrieveCentersForLockResult;
	}
	public void setRetrieveCentersForLockResult(
			String retrieveCentersForLockResult) {
		RetrieveCentersForLockResult = retrieveCentersForLockResult;
	}
	public String getHoLockDetailDays() {
		return HoLockDetailDays;
	}
	public void setHoLockDetailDays(String hoLockDetailDays) {
		HoLockDetailDays = hoLockDetailDays;
	}
	public String getHoLockDetailDaily() {
		return HoLockDetailDaily;
	}
	public void setHoLockDetailDaily(String hoLockDetailDaily) {
		HoLockDetailDaily = hoLockDetailDaily;
	}
	public String getHoLockDetailSoftware() {
		return HoLockDetailSoftware;
	}
	public void setHoLockDetailSoftware(String hoLockDetailSoftware) {
		HoLockDetailSoftware = hoLockDetailSoftware;
	}
	public Boolean getUpdateCenterLockDetailResult() {
		return UpdateCenterLockDetailResult;
	}
	public void setUpdateCenterLockDetailResult(
			Boolean updateCenterLockDetailResult) {
		UpdateCenterLockDetailResult = updateCenterLockDetailResult;
	}
	public String getGetOtpUserListResult() {
		return getOtpUserListResult;
	}
	public void setGetOtpUserListResult(String getOtpUserListResult) {
		this.getOtpUserListResult = getOtpUserListResult;
	}
	public Boolean getGetOtpStatusResult() {
		return getOtpStatusResult;
	}
	public void setGetOtpStatusResult(Boolean getOtpStatusResult) {
		this.getOtpStatusResult = getOtpStatusResult;
	}
	public Boolean getChangeOtpStatusResult() {
		return ChangeOtpStatusResult;
	}
	public void setChangeOtpStatusResult(Boolean changeOtpStatusResult) {
		ChangeOtpStatusResult = changeOtpStatusResult;
	}
	public String getHoBookAnsTitle() {
		return HoBookAnsTitle;
	}
	public void setHoBookAnsTitle(String hoBookAnsTitle) {
		HoBookAnsTitle = hoBookAnsTitle;
	}
	/**
	 * The accessor keeps the capital N of the field name, so a call spelled getHoBookAnsData will
	 * not compile.
	 */
	public String getHoBookANsData() {
		return HoBookANsData;
	}
	public void setHoBookANsData(String hoBookANsData) {
		HoBookANsData = hoBookANsData;
	}
	public String getHoBookAnsTotal() {
		return HoBookAnsTotal;
	}
	public void setHoBookAnsTotal(String hoBookAnsTotal) {
		HoBookAnsTotal = hoBookAnsTotal;
	}
	public String getHoBookAnsTitleAll() {
		return HoBookAnsTitleAll;
	}
	public void setHoBookAnsTitleAll(String hoBookAnsTitleAll) {
		HoBookAnsTitleAll = hoBookAnsTitleAll;
	}
	public String getHoBookANsDataAll() {
		return HoBookANsDataAll;
	}
	public void setHoBookANsDataAll(String hoBookANsDataAll) {
		HoBookANsDataAll = hoBookANsDataAll;
	}
	public String getHoBookAnsTotalAll() {
		return HoBookAnsTotalAll;
	}
	/**
	 * Like the rest, this setter replaces the value outright with no check, so when several calls
	 * are made on the same instance the last one wins.
	 */
	public void setHoBookAnsTotalAll(String hoBookAnsTotalAll) {
		HoBookAnsTotalAll = hoBookAnsTotalAll;
	}
	

}
