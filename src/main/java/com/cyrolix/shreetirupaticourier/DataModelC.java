/*
 * Plain container for the text results of three customer reports (account book, bill register,
 * ledger) and of a password change. Each report keeps a header, a data and a summary string, and
 * the ledger adds two opening-balance strings and a flag. A parser fills the values and screens
 * read them back; PasswordChange reads only the change message.
 */
package com.cyrolix.shreetirupaticourier;

/**
 * Holds one customer report or password change result, as XmlParserCustomer fills it. Every
 * String starts as "" and the flag as false.
 */
public class DataModelC {

	private String cAccBookHeader = "";
	private String cAccBookData = "";
	private String cAccBookSummary = "";
	private String cBillRegHeader = "";
	private String cBillRegData = "";
	private String cBillRegSummary = "";
	/**
	 * This is a boxed Boolean. If a caller passes null to the setter, the getter returns null, and
	 * unboxing that into a plain boolean throws NullPointerException.
	 */
	private Boolean haveOpeningBal = false;
	/**
	 * Opening debit and credit of the ledger are stored as received text; nothing here parses them
	 * as numbers.
	 */
	private String cLdgrOpDebit = "";
	private String cLdgrOpCredit = "";
	private String cLdgrHeader = "";
	private String cLdgrData = "";
	private String cLdgrSummary = "";
	private String chngPassMsg = "";

	public String getCAccBookHeader() {
		return cAccBookHeader;
	}
	/**
	 * Like every setter here, it stores the given reference with no null check, so a null replaces
	 * the "" default and reaches whoever reads the getter.
	 */
	public void setCAccBookHeader(String cAccBookHeader) {
		this.cAccBookHeader = cAccBookHeader;
	}
	public String getCAccBookData() {
		return cAccBookData;
	}
	public void setCAccBookData(String cAccBookData) {
		this.cAccBookData = cAccBookData;
	}
	public String getCAccBookSummary() {
		return cAccBookSummary;
	}
	public void setCAccBookSummary(String cAccBookSummary) {
		this.cAccBookSummary = cAccBookSummary;
	}
	public String getCBillRegHeader() {
		return cBillRegHeader;
	}
	public void setCBillRegHeader(String cBillRegHeader) {
		this.cBillRegHeader = cBillRegHeader;
	}
	public String getCBillRegData() {
		return cBillRegData;
	}
	public void setCBillRegData(String cBillRegData) {
		this.cBillRegData = cBillRegData;
	}
	public String getCBillRegSummary() {
		return cBillRegSummary;
	}
	public void setCBillRegSummary(String cBillRegSummary) {
		this.cBillRegSummary = cBillRegSummary;
	}
	public Boolean getHaveOpeningBal() {
		return haveOpeningBal;
	}
	public void setHaveOpeningBal(Boolean haveOpeningBal) {
		this.haveOpeningBal = haveOpeningBal;
	}
	public String getCLdgrOpDebit() {
		return cLdgrOpDebit;
	}
	public void setCLdgrOpDebit(String cLdgrOpDebit) {
		this.cLdgrOpDebit = cLdgrOpDebit;
	}
	public String getCLdgrOpCredit() {
		return cLdgrOpCredit;
	}
	public void setCLdgrOpCredit(String cLdgrOpCredit) {
		this.cLdgrOpCredit = cLdgrOpCredit;
	}
	public String getCLdgrHeader() {
		return cLdgrHeader;
	}
	public void setCLdgrHeader(String cLdgrHeader) {
		this.cLdgrHeader = cLdgrHeader;
	}
	public String getCLdgrData() {
		return cLdgrData;
	}
	public void setCLdgrData(String cLdgrData) {
		this.cLdgrData = cLdgrData;
	}
	public String getCLdgrSummary() {
		return cLdgrSummary;
	}
	public void setCLdgrSummary(String cLdgrSummary) {
		this.cLdgrSummary = cLdgrSummary;
	}
	public String getChngPassMsg() {
		return chngPassMsg;
	}
	/**
	 * PasswordChange treats a message starting with "Password Changed" as success, so the wording
	 * set here decides whether the password change is accepted on the device.
	 */
	public void setChngPassMsg(String chngPassMsg) {
		this.chngPassMsg = chngPassMsg;
	}
}
