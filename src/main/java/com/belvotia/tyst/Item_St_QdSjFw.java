/*
 * Serializable, read-only record of an int id and four strings, set once by the constructor.
 */
package com.belvotia.tyst;

import java.io.Serializable;

public class Item_St_QdSjFw implements Serializable{
	private int Iid = 0;
	  private String strDkQsSj = "";
	  private String strDkJsSj = "";
	  private String strKqXq = "";
	  private String strQyfw = "";

	  /**
	   * Parameter names differ from the fields: dkxz fills strKqXq and dkfw fills strQyfw. All
	   * four strings are positional, so their order is the only thing that keeps them from being
	   * mixed up.
	   */
	  public Item_St_QdSjFw(int id, String dkqssj, String dkjssj, String dkxz, String dkfw) {
	    this.Iid = id;
	    this.strDkQsSj = dkqssj;
	    this.strDkJsSj = dkjssj;
	    this.strKqXq = dkxz;
	    this.strQyfw = dkfw;
	  }

	  public int getIid() {
	    return this.Iid;
	  }

	  public String getstrDkJsSj() {
	    return this.strDkJsSj;
	  }

	  public String getstrDkQsSj() {
	    return this.strDkQsSj;
	  }

	  public String getstrKqXq() {
	    return this.strKqXq;
	  }

	  public String getstrQyfw() {
	    return this.strQyfw;
	  }
	}
