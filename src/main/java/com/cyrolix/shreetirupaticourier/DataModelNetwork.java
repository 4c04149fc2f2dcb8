/*
 * Plain container for network lookups: a list of center names, plus single strings for a center's
 * type, RO, parent, satellite point and list.
 */
package com.cyrolix.shreetirupaticourier;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one center list, network detail or delivery-area result, as XmlParserNetwork fills it.
 * Every String starts as "".
 */
public class DataModelNetwork {

	/**
	 * Starts as an empty ArrayList, so a reader that never sees setNwList still gets a usable
	 * list. HomeActivity hands the list straight to an autocomplete adapter.
	 */
	private List<String> nwList = new ArrayList<String>();
	private String strType = "";
	private String strRO = "";
	private String strParent = "";
	private String strSatellitePoint = "";
	private String strList = "";

	public List<String> getNwList() {
		return nwList;
	}
	public void setNwList(List<String> nwList) {
		// Replaces the list by reference. Later changes the caller makes to that list show through
		// getNwList, and null is stored as given.
		this.nwList = nwList;
	}
	public String getStrType() {
		return strType;
	}
	public void setStrType(String strType) {
		this.strType = strType;
	}
	public String getStrRO() {
		return strRO;
	}
	public void setStrRO(String strRO) {
		this.strRO = strRO;
	}
	public String getStrParent() {
		return strParent;
	}
	public void setStrParent(String strParent) {
		this.strParent = strParent;
	}
	public String getStrSatellitePoint() {
		return strSatellitePoint;
	}
	public void setStrSatellitePoint(String strSatellitePoint) {
		this.strSatellitePoint = strSatellitePoint;
	}
	public String getStrList() {
		return strList;
	}
	public void setStrList(String strList) {
		this.strList = strList;
	}
}
