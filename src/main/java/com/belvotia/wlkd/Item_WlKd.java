/*
 * Immutable pair of two strings, set once by the constructor and returned by two getters.
 */
package com.belvotia.wlkd;

public class Item_WlKd {
	private String strWlSj;
	private String strWlDd;

	public Item_WlKd(String strWlSj, String strWlDd) {
		this.strWlSj = strWlSj;
		this.strWlDd = strWlDd;
	}
	
	public String getstrWlDd() {
		return strWlDd;
	}
	public String getstrWlSj() {
		return strWlSj;
	}
}
