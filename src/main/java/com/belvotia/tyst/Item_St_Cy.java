/*
 * Serializable record of 34 fields, filled by one positional constructor and read back through
 * getters; it has no setters. The constructor assigns fields in an order unrelated to its
 * parameter list, so the mapping from argument to field must be read line by line rather than
 * assumed from position.
 */
package com.belvotia.tyst;

import java.io.Serializable;

public class Item_St_Cy implements Serializable{
	private int Iid=0;
	 private int Iuserid;
	    private String strUserName;
	    private String strUserTx;
	    private String strUserSex;
	    private String strUserLxDh;
	    /**
	     * strDkSj starts as an empty string, but the constructor overwrites it with dksj, so it
	     * holds null whenever null is passed.
	     */
	    private String strDkSj = "";
	    private String strYx;
	    private String strBj;
	    private String strSf;
	    private String strCs;
	    private int Iyxjk;
	    private int Ijl;
	    private String strSxSj;
	    private int Iisonline;
	    private String strZxQk;
	    private int Izxfz;
	    private int Ivipsyts;
	    private String strVipCb;
	    private int Ivipdj;
	    private int Ivipqxys;
	    private int Icjbj;
	    private int Iyjbj;
	    private int Iyxtel;
	    private int IDkZcs = 0;
	    private int Ijrydsc = 0;
	    private int ISjDf = 0;
	    private int IDkMf = 0;
	    private int Ilsid = 0;
	    private int Ijrdbzt = 0;
	    private int IisJrKq = 0;
	    private int IisStDz = 0;
	    private String strWxSerVerId = "";
	    private int IjrDk = 0;

	    /**
	     * Most of the 33 parameters are int or String, so a call with arguments in the wrong order
	     * still compiles and fills the wrong fields without any error.
	     */
	    public Item_St_Cy(int iid, int userid, String username, String usetx, String sex, String uselxdh, String dksj, String yx, String bj, String sf, String cs, int yxjk, int jl, String sxsj, int onl, String sprq, int zxfz, int vipsyts, String vipcb, int vipdj, int vipqxys, int cjbj, int yjbj, int yxtel, int lsid, int jrdbzt, int sjdf, int dkmf, int isstdz, int dkzcs, int jrydsc, String serveridwx,int isjrkq) {
	    	Iid = iid;
	    	Iyxtel = yxtel;
	    	Icjbj = cjbj;
	    	Iyjbj = yjbj;
	    	Ivipqxys = vipqxys;
	    	Ivipsyts = vipsyts;
	    	strVipCb = vipcb;
	    	Ivipdj = vipdj;

	    	Izxfz = zxfz;
	    	// strZxQk is fed from the parameter sprq, whose name shares nothing with the field, so
	    	// callers must put that value in the sprq position.
	    	strZxQk = sprq;
	    	strSxSj = sxsj;
	    	Ijl = jl;
	    	Iisonline = onl;
	    	// isjrkq is the last constructor parameter yet is assigned here, next to Iisonline;
	    	// its position in the call is what counts, not where it is assigned.
	    	IisJrKq=isjrkq;
	    	
	    	Iuserid = userid;
	    	strUserName = username;
	    	strUserTx = usetx;
	    	strUserSex = sex;
	    	strUserLxDh = uselxdh;
	    	strDkSj = dksj;
	    	strYx = yx;
	    	strBj = bj;
	    	strSf = sf;
	    	strCs = cs;
	    	Iyxjk = yxjk;
	    	Ijrdbzt = jrdbzt;
	    	IisStDz = isstdz;
	    	Ilsid = lsid;
	    	ISjDf = sjdf;
	    	IDkMf = dkmf;
	    	IDkZcs = dkzcs;
	    	Ijrydsc = jrydsc;
	    	// serveridwx, the second-to-last parameter, fills strWxSerVerId.
	    	strWxSerVerId = serveridwx;
	    }

	    /**
	     * Getters return the stored value unchanged; the string getters can return null because
	     * the constructor accepts nulls.
	     */
	    public int getIDkMf() {
	    	return IDkMf;
	    }

	  

	    public int getIDkZcs() {
	    	return IDkZcs;
	    }



		public int getISjDf() {
	    	return ISjDf;
	    }

	    public int getIcjbj() {
	    	return Icjbj;
	    }

	
	    public int getIid() {
	    	return Iid;
	    }

	    public int getIisJrKq() {
	    	return IisJrKq;
	    }



		public int getIisStDz() {
	    	return IisStDz;
	    }



		public int getIisonline() {
	    	return Iisonline;
	    }


	    public int getIjl() {
	    	return Ijl;
	    }

	    public int getIjrDk() {
	    	return IjrDk;
	    }

	    public int getIjrdbzt() {
	    	return Ijrdbzt;
	    }

	    public int getIjrydsc() {
	    	return Ijrydsc;
	    }
	    
	    public int getIlsid() {
	    	return Ilsid;
	    }

	    public int getIuserid() {
	    	return Iuserid;
	    }

	    public int getIvipdj() {
	    	return Ivipdj;
	    }

	    public int getIvipqxys() {
	    	return Ivipqxys;
	    }

	    public int getIvipsyts() {
	    	return Ivipsyts;
	    }

	    public int getIyjbj() {
	    	return Iyjbj;
	    }

	    public int getIyxjk() {
	    	return Iyxjk;
	    }

	    public int getIyxtel() {
	    	return Iyxtel;
	    }

	    public int getIzxfz() {
	    	return Izxfz;
	    }

	    /**
	     * Only this string getter uses the getStr spelling; all the others are getstr, so each
	     * name must be matched exactly.
	     */
	    public String getStrDkSj() {
	    	return strDkSj;
	    }
	    public String getstrBj() {
	    	return strBj;
	    }


		public String getstrCs() {
	    	return strCs;
	    }


		public String getstrSf() {
	    	return strSf;
	    }

	    
	    public String getstrSxSj() {
	    	return strSxSj;
	    }


		public String getstrUserLxDh() {
	    	return strUserLxDh;
	    }

	    public String getstrUserName() {
	    	return strUserName;
	    }

	    public String getstrUserSex() {
	    	return strUserSex;
	    }

	    public String getstrUserTx() {
	    	return strUserTx;
	    }

	    public String getstrVipCb() {
	    	return strVipCb;
	    }

		public String getstrWxSerVerId() {
	    	return strWxSerVerId;
	    }

	    public String getstrYx() {
	    	return strYx;
	    }

	    public String getstrZxQk() {
	    	return strZxQk;
	    }
	  }
