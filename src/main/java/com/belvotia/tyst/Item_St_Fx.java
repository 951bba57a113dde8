/*
 * Serializable, read-only record of five ints and six strings, all set by one constructor and
 * exposed only through getters.
 */
package com.belvotia.tyst;

import java.io.Serializable;

public class Item_St_Fx implements Serializable{
	private int Iid = 0;
    /**
     * The string fields have no initializer, so they hold whatever the constructor was given, null
     * included.
     */
    private String strFxMc;
    private String strFxLx;
    private String strFxJj;
    private String strFxFm;
    private String strFxTw;
    private int Igid = 0;
    private int Izt = 0;
    private int Iisview = 0;
    private int Iydcs = 0;
    private String strFbSj;

    /**
     * Each argument goes to the field with the matching name. gid, zt, isview and ydcs are
     * neighbouring ints, so swapping them compiles silently.
     */
    public Item_St_Fx(int id, String strFxMc, String strFxLx, String strFxJj, String strFxFm, String strFxTw, int gid, int zt, int isview, int ydcs, String fbsj) {
    	this.Iid = id;
    	this.strFxMc = strFxMc;
    	this.strFxLx = strFxLx;
    	this.strFxJj = strFxJj;
    	this.strFxFm = strFxFm;
    	this.strFxTw = strFxTw;
    	this.Igid = gid;
    	this.Izt = zt;
    	this.Iisview = isview;
    	this.Iydcs = ydcs;
    	this.strFbSj = fbsj;
    }

    /**
     * Getters return fields directly. Nothing is counted or updated here, so Iydcs and Izt change
     * only if a new instance is built.
     */
    public int getIgid() {
    	return this.Igid;
    }

    public int getIid() {
    	return this.Iid;
    }

    public int getIisview() {
    	return this.Iisview;
    }

   
    public int getIydcs() {
    	return this.Iydcs;
    }

    public int getIzt() {
    	return this.Izt;
    }

    public String getstrFbSj() {
    	return this.strFbSj;
    }

    public String getstrFxFm() {
    	return this.strFxFm;
    }

    public String getstrFxJj() {
    	return this.strFxJj;
    }

    public String getstrFxLx() {
    	return this.strFxLx;
    }

    public String getstrFxMc() {
    	return this.strFxMc;
    }

    public String getstrFxTw() {
    	return this.strFxTw;
    }
  }
