/*
 * Read-only record of two ints and a name, fixed at construction.
 */
package com.belvotia.tyst;

public class Item_StQdGzFw {
	private int Ifwid = 0;
    private int Iid = 0;
    private String strName = "";

    /**
     * Takes id before fwid, the reverse of the field order; both are int, so swapped arguments
     * still compile.
     */
    public Item_StQdGzFw(int id, int fwid, String name) {
    	this.Iid = id;
    	this.Ifwid = fwid;
    	this.strName = name;
    }

    public int getIfwid() {
    	return this.Ifwid;
    }

    public int getIid() {
    	return this.Iid;
    }

    public String getstrName() {
    	return this.strName;
    }
  }
