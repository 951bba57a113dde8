/*
 * Holds one record of 21 values: each is passed into the single constructor and returned unchanged
 * by a matching getter. No method changes a field afterwards, so an instance acts as a fixed
 * snapshot that can be serialized whole. Nothing is parsed, checked or defaulted, so null or empty
 * strings pass straight through.
 */
package com.obderen.hdss;

import java.io.Serializable;

public class Item_HdSs implements Serializable {
	private int Iid;
	private String strSsMc;
	private String strQsRq;
	private String strJsRq;
	private String strBmQsRq;
	private String strBmJsRq;
	private String strQxBmJsRq;
	private int Ihdfl;
	private int Ihdzt;
	private String strHdGm;
	private String strLxR;
	private String strLxDh;
	private String strHdJj;
	private String strHdBz;
	private int Ixmsl;
	private int Iybmrs;
	private int Isyrs;
	/**
	 * These initializers never reach a caller, because the only constructor assigns every field,
	 * including this one.
	 */
	private int Igrxmsx = 0;
	private String strCjXq = "";
	private String strCjYx = "";
	private String strCjXj = "";

	/**
	 * Arguments map purely by position, and many neighbours share a type, so swapping two compiles
	 * and silently stores values in the wrong fields.
	 */
	public Item_HdSs(
			int id,
			String sSsMc,
			String sQsRq,
			String sJsRq,
			String sBmQsRq,
			String sBmJsRq,
			String sQxBmJsRq,
			int hdfl,
			int hdzt,
			String sHdGm,
			String sLxR,
			String sLxDh,
			String sHdJj,
			String sHdBz,
			int Ixm,
			int Ibm,
			int Isy,
			int Igrxmsx,
			String strCjXq, String strCjYx, String strCjXj
	){
		this.Iid=id;
		this.strSsMc=sSsMc;
		this.strQsRq=sQsRq;
		this.strJsRq=sJsRq;
		this.strBmQsRq=sBmQsRq;
		this.strBmJsRq=sBmJsRq;
		this.strQxBmJsRq=sQxBmJsRq;
		this.Ihdfl=hdfl;
		this.Ihdzt=hdzt;
		this.strHdGm=sHdGm;
		this.strLxR=sLxR;
		this.strLxDh=sLxDh;
		this.strHdJj=sHdJj;
		this.strHdBz=sHdBz;

		// The parameter names differ from the fields: Ixm feeds Ixmsl, Ibm feeds Iybmrs and Isy
		// feeds Isyrs.
		this.Ixmsl=Ixm;
		this.Iybmrs=Ibm;
		this.Isyrs=Isy;
		// The parameter has the same name as the field, so this. is required; without it the field
		// would keep 0.
		this.Igrxmsx=Igrxmsx;
		this.strCjXq=strCjXq;
		this.strCjYx=strCjYx;
		this.strCjXj=strCjXj;
	}

	/**
	 * Each getter returns the stored value or reference directly.
	 */
	public String getstrCjXq(){
		return this.strCjXq;
	}
	public String getstrCjYx(){
		return this.strCjYx;
	}
	public String getstrCjXj(){
		return this.strCjXj;
	}

	public int getIgrxmsx(){
		return this.Igrxmsx;
	}
	public int getIsyrs(){
		return this.Isyrs;
	}
	public int getIybmrs(){
		return this.Iybmrs;
	}
	public int getIxmsl(){
		return this.Ixmsl;
	}
	public String getstrHdBz(){
		return this.strHdBz;
	}
	public String getstrHdJj(){
		return this.strHdJj;
	}
	public String getstrLxDh(){
		return this.strLxDh;
	}
	public String getstrLxR(){
		return this.strLxR;
	}
	public String getstrHdGm(){
		return this.strHdGm;
	}
	public int getIhdzt(){
		return this.Ihdzt;
	}
	public int getIhdfl(){
		return this.Ihdfl;
	}
	public  String getstrQxBmJsRq(){
		return this.strQxBmJsRq;
	}
	public  String getstrBmJsRq(){
		return this.strBmJsRq;
	}
	public  String getstrBmQsRq(){
		return this.strBmQsRq;
	}
	public  String getstrJsRq(){
		return this.strJsRq;
	}
	public  String getstrQsRq(){
		return this.strQsRq;
	}
	public String getstrSsMc(){
		return this.strSsMc;
	}
	public int getIid(){
		return this.Iid;
	}
}
