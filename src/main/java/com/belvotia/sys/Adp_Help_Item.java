/*
 * Fixed pair of a title string and a URL string, set in the constructor and read back through two
 * getters.
 */
package com.belvotia.sys;

public class Adp_Help_Item {
	private String strTitle;
	private String strUrl;
	public Adp_Help_Item(String strTitle, String strUrl) {
		super();
		this.strTitle = strTitle;
		this.strUrl = strUrl;
	}
	public String getStrTitle() {
		return strTitle;
	}
	public String getStrUrl() {
		return strUrl;
	}
	
	
}
