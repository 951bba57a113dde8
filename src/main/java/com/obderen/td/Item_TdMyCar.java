/*
 * Holds one record of a string and five integers set at construction, of which only the values
 * behind getIGj and getIGz can change afterwards.
 */
package com.obderen.td;

public class Item_TdMyCar {		
	private String strCh;
    private int IGj;
    private int Igz;
    private int Iclid;    
    private int Id;
    private int Ilx;   
    
    /**
     * Parameters fill fields by name, and Id is read back through getIid.
     */
    public  Item_TdMyCar( String strCh, int Igj,int Igz,int Iclid,int Id,int Ilx) {
    	this.strCh = strCh;    	
        this.IGj = Igj; 
        this.Igz = Igz; 
        this.Iclid = Iclid;
        this.Id = Id;
        this.Ilx = Ilx;
    }	
   
    public int getIlx() { return this.Ilx; }
    public String getStrCh() { return this.strCh; }
    public int getIGj() { return this.IGj; }
    public void setIgj(int value) { this.IGj = value; }
    public int getIGz() { return this.Igz; }
    public void setIGz(int value) { this.Igz = value; } 
    public int getIclid() { return this.Iclid; }    
    public int getIid() { return this.Id; }
}
