/*
 * Serializable, read-only record of an id, two doubles, two more ints and a string, all fixed by
 * the constructor.
 */
package com.belvotia.tyst;

import java.io.Serializable;

public class Item_St_QdQyFw implements Serializable{
	private int Iid = 0;
    private double Dlat = 0.0D;
    private double Dlng = 0.0D;
    private int Ibj = 0;
    private String strFwMc = "";
    private int Iyjid = 0;

    /**
     * lat and lng are stored as doubles without any check, and a null fwmc replaces the
     * empty-string default.
     */
    public Item_St_QdQyFw(int id, double lat, double lng, int bj, String fwmc, int yjid) {
    	Iid = id;
    	Dlat = lat;
    	Dlng = lng;
    	Ibj = bj;
    	strFwMc = fwmc;
    	Iyjid = yjid;
    }

    public double getDlat() {
    	return this.Dlat;
    }

    public double getDlng() {
    	return this.Dlng;
    }

    public int getIbj() {
    	return this.Ibj;
    }

    public int getIid() {
    	return this.Iid;
    }

    public int getIyjid() {
    	return this.Iyjid;
    }

    public String getstrFwMc() {
    	return this.strFwMc;
    }
  }
