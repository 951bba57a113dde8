/*
 * Read-only record of an int id and three strings, set once by the constructor and exposed through
 * getters.
 */
package com.belvotia.tyst;

public class Item_StQdGz {
	private int Iid = 0;
	  private String strXq = "";
	  private String strSjFw = "";
	  private String strFwMc = "";

	  /**
	   * Null arguments replace the empty-string defaults, so the getters may return null.
	   */
	  public Item_StQdGz(int id, String strXq, String strSjFw, String strFwMc) {
	    this.Iid = id;
	    this.strXq = strXq;
	    this.strSjFw = strSjFw;
	    this.strFwMc = strFwMc;
	  }

	  public int getIid() {
	    return this.Iid;
	  }

	  public String getstrFwMc() {
	    return this.strFwMc;
	  }

	  public String getstrSjFw() {
	    return this.strSjFw;
	  }

	  public String getstrXq() {
	    return this.strXq;
	  }
	}
