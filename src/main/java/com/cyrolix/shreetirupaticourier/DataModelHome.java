/*
 * Plain container for the text replies of the home-screen services: a pickup result, a center
 * list, lookup and complaint answers with a message, and a greeting image with start and end
 * dates. Every value is kept as text, with no parsing or checking.
 */
package com.cyrolix.shreetirupaticourier;

/**
 * Holds one pickup, center list, complaint or greeting result, as XmlParserHome fills it. Every
 * String starts as "".
 */
public class DataModelHome {

	private String pkpRes = "";
	private String centers = "";
	private String isAWbFound = "";
	private String isDelivered = "";
	private String isCompRegistered = "";
	private String compMsg = "";
	private String greetingImg = "";
	private String greetingStartDate = "";
	private String greetingEndDate = "";

	public String getPkpRes() {
		return pkpRes;
	}
	/**
	 * Setters store the given reference unchanged; null is accepted and replaces the "" default.
	 */
	public void setPkpRes(String pkpRes) {
		this.pkpRes = pkpRes;
	}
	public String getCenters() {
		return centers;
	}
	public void setCenters(String centers) {
		this.centers = centers;
	}
	public void setIsAWbFound(String isAWbFound) {
		this.isAWbFound = isAWbFound;
	}
	public void setIsDelivered(String isDelivered) {
		this.isDelivered = isDelivered;
	}
	public void setIsCompRegistered(String isCompRegistered) {
		this.isCompRegistered = isCompRegistered;
	}
	public void setCompMsg(String compMsg) {
		this.compMsg = compMsg;
	}
	public String getGreetingImg() {
		return greetingImg;
	}
	public void setGreetingImg(String greetingImg) {
		this.greetingImg = greetingImg;
	}
	public void setGreetingStartDate(String greetingStartDate) {
		this.greetingStartDate = greetingStartDate;
	}
	public void setGreetingEndDate(String greetingEndDate) {
		this.greetingEndDate = greetingEndDate;
	}
}
