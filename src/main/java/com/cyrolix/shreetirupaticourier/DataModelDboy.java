package com.cyrolix.shreetirupaticourier;

/**
 * Holds one document-detail result, as XmlParserDboy fills it. The String starts as "".
 */
public class DataModelDboy {

	/**
	 * Starts as "", so reading it before the parser sets it gives an empty string.
	 */
	private String retrieveDocDetailResult = "";

	public String getRetrieveDocDetailResult() {
		return retrieveDocDetailResult;
	}
	public void setRetrieveDocDetailResult(String retrieveDocDetailResult) {
		this.retrieveDocDetailResult = retrieveDocDetailResult;
	}
}
