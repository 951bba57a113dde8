/*
 * Plain record of one entry, built from 24 positional constructor arguments and read back through
 * getters. Isszt, strQdDd and strSsYy also have setters, so those three can be updated in place
 * after the object is created. String fields start as empty strings and numbers as zero, but the
 * constructor overwrites all 24 fields, so a null argument reaches the getters as null.
 */
package com.belvotia.tyst;

public class Item_StQd {
	private int Iid = 0;
	    private String strQdRq = "";
	    private String strQdQsSj = "";
	    private String strQdJsSj = "";
	    private int Iydsc = 0;
	    private int Idbzt = 0;
	    private String strQdDd = "";
	    private String strTx = "";
	    private String strJsTx = "";
	    private int Iweek = 0;
	    private double Dx = 0.0D;
	    private double Dy = 0.0D;
	    private String strUserName = "";
	    private String strUserSex = "";
	    private int Ivipdj = 0;
	    private int Ivipsyts = 0;
	    private String strVipCb = "";
	    private String strSsYy = "";
	    private String strSsHf = "";
	    private int Isszt = 0;
	    private int Ijlzt = 0;
	    private String strYxQsSj = "";
	    private String strYxJsSj = "";
	    private int IDkJsYxZt = 0;

	    /**
	     * The parameter order does not follow the field order. x and y sit between strTx and week,
	     * ydsc and dbzt come after strVipCb, and strJsTx follows them. Because many neighbouring
	     * parameters share a type, a misordered call compiles and stores values in the wrong
	     * fields.
	     */
	    public Item_StQd(int id, String strQdRq, String strQdQsSj, String strQdJsSj, String strQdDd, String strTx, double x, double y, int week, String strUserName, String strUserSex, int vipdj, int vipsyts, String strVipCb, int ydsc, int dbzt, String strJsTx, String strSsYy, String strSsHf, int isszt, int jlzt, String strYxQsSj, String strYxJsSj, int dkJsYxZt) {
	    	super();
	    	Iid = id;
	    	this.strQdRq = strQdRq;
	    	this.strQdQsSj = strQdQsSj;
	    	this.strQdJsSj = strQdJsSj;
	    	this.strQdDd = strQdDd;
	    	this.strTx = strTx;
	    	this.Iweek = week;
	    	// x and y go into Dx and Dy unchanged, with no range check.
	    	this.Dx = x;
	    	this.Dy = y;
	    	this.strUserName = strUserName;
	    	this.strUserSex = strUserSex;
	    	this.Ivipdj = vipdj;
	    	this.Ivipsyts = vipsyts;
	    	this.strVipCb = strVipCb;
	    	this.Iydsc = ydsc;
	    	this.Idbzt = dbzt;
	    	this.strJsTx = strJsTx;
	    	this.strSsYy = strSsYy;
	    	this.strSsHf = strSsHf;
	    	this.Isszt = isszt;
	    	this.Ijlzt = jlzt;
	    	this.strYxQsSj = strYxQsSj;
	    	this.strYxJsSj = strYxJsSj;
	    	this.IDkJsYxZt = dkJsYxZt;
	    }

	  

	    /**
	     * Getters return stored values directly; nothing is derived or defaulted when they are
	     * read.
	     */
	    public double getDx() {
	    	return this.Dx;
	    }

	    public double getDy() {
	    	return this.Dy;
	    }

	    public int getIDkJsYxZt() {
	    	return this.IDkJsYxZt;
	    }

	    public int getIdbzt() {
	    	return this.Idbzt;
	    }

	   
	    public int getIid() {
	    	return this.Iid;
	    }

	    public int getIjlzt() {
	    	return this.Ijlzt;
	    }

	    public int getIsszt() {
	    	return this.Isszt;
	    }

	    public int getIvipdj() {
	    	return this.Ivipdj;
	    }

	    public int getIvipsyts() {
	    	return this.Ivipsyts;
	    }

	    public int getIweek() {
	    	return this.Iweek;
	    }

	    public int getIydsc() {
	    	return this.Iydsc;
	    }

	    /**
	     * Only this getter is spelled getStr with a capital S; the others use getstr, so callers
	     * must match each spelling exactly.
	     */
	    public String getStrQdQsSj() {
	    	return this.strQdQsSj;
	    }

	    public String getstrJsTx() {
	    	return this.strJsTx;
	    }

	    public String getstrQdDd() {
	    	return this.strQdDd;
	    }

	    public String getstrQdJsSj() {
	    	return this.strQdJsSj;
	    }

	    public String getstrQdRq() {
	    	return this.strQdRq;
	    }
 
	   
	    public String getstrSsHf() {
	    	return this.strSsHf;
	    }

	    public String getstrSsYy() {
	    	return this.strSsYy;
	    }

	    public String getstrTx() {
	    	return this.strTx;
	    }

	    public String getstrUserName() {
	    	return this.strUserName;
	    }

	    public String getstrUserSex() {
	    	return this.strUserSex;
	    }

	    public String getstrVipCb() {
	    	return this.strVipCb;
	    }

	    public String getstrYxJsSj() {
	    	return this.strYxJsSj;
	    }

	    public String getstrYxQsSj() {
	    	return this.strYxQsSj;
	    }

	    /**
	     * Setters overwrite the value with no check, so a later getter returns exactly what was
	     * set, including null for the string setters.
	     */
	    public void setIsszt(int isszt) {
	    	this.Isszt = isszt;
	    }

	
	    public void setstrQdDd(String strQdDd) {
	    	this.strQdDd = strQdDd;
	    }

	    public void setstrSsYy(String strSsYy) {
	    	this.strSsYy = strSsYy;
	    }
	  }
