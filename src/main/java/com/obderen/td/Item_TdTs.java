/*
 * Holds one record of two integers, six strings and two more integers, all passed to the
 * constructor. Only Izt can change afterwards, through setIzt. Every other field is read-only once
 * built.
 */
package com.obderen.td;

public class Item_TdTs {		
	private String strTdBh;
	private int Iid;
	private int Itsrid;
    private String strTsr;
    private String strTsNr;
    private String strTsSj;
    private int Iclrid;
    private String strCljg;
    private String strClSj;
    private int Izt;
    /**
     * Iid comes first here, while the field list begins with strTdBh, so callers must follow this
     * parameter order and not the field order. Strings are stored as given, null included.
     */
    public  Item_TdTs(int Iid, String strTdBh,int Itsrid,String strTsr,String strTsNr,String strTsSj,int Iclrid,String strCljg,String strClSj,int Izt) {
    	this.strTdBh = strTdBh;
    	this.Iid = Iid;
    	this.Itsrid = Itsrid;
    	this.strTsr = strTsr;
    	this.strTsNr = strTsNr;
    	this.strTsSj = strTsSj;
    	this.Iclrid = Iclrid;
    	this.strCljg = strCljg;
    	this.strClSj = strClSj;
    	this.Izt = Izt;}	
    public int getIid (){return this.Iid;}
    public String getstrTdBh (){return this.strTdBh;}
    public int getItsrid (){return this.Itsrid;}
    public String getstrTsr (){return this.strTsr;}
    public String getstrTsNr (){return this.strTsNr;}
    public String getstrTsSj (){return this.strTsSj;}
    public int getIclrid (){return this.Iclrid;}
    public String getstrCljg (){return this.strCljg;}
    public String getstrClSj (){return this.strClSj;}
    public int getIzt (){return this.Izt;}
    /**
     * Izt is the only mutable field, so a status-like change can be applied to an existing record
     * without rebuilding it.
     */
    public void setIzt (int value){this.Izt = value;}
}
