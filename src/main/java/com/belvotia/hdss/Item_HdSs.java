/*
 * Stores twenty-one constructor arguments in private fields and returns each through a getter;
 * Ihdzt is the only field with a setter, so it is the one value that can change after
 * construction.
 */
package com.belvotia.hdss;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_HdSs implements Serializable {

	/*************列表实体类********************/
	
	private int Iid,Ihdfl,Ihdzt,Ixmsl,Iybmrs,Isyrs;
	
	/**
	 * These six are plain String values copied as passed, with no parsing, so any format checks
	 * fall to whoever builds or reads them.
	 */
	private String strSsMc,strQsRq,strJsRq,strBmQsRq,strBmJsRq,strQxBmJsRq;
	private String strLxR,strLxDh,strHdGm,strHdBz,strHdJj;

	/**
	 * These four initializers are overwritten by the constructor, which assigns every one of them,
	 * so they never survive into a built object.
	 */
	private int Igrxmsx=0;
	private String strCjXq="";
	private String strCjYx="";
	private String strCjXj="";
	
	/**
	 * Seven String arguments come first, then fl and zt; strjj fills strHdJj and strbz fills
	 * strHdBz, the reverse of their declaration order, so callers must follow this parameter list,
	 * not the field list.
	 */
	public Item_HdSs(int id,String strMc,String sqqrq,String strjsrq,String bmqsrq,String bmjsrq,String qjbmjsrq,
					 int fl,int zt, String strhdGm,String slr,String strlxdh,String strjj,String strbz,int xmsl,int bmrs,int syrs,int gxsx,String cjxq,String strCjYx,String cjxj) {
		Iid=id;
		strSsMc=strMc;
		strQsRq=sqqrq;
		strJsRq=strjsrq;
		strBmQsRq=bmqsrq;
		strBmJsRq=bmjsrq;
		strQxBmJsRq=qjbmjsrq;
		Ihdfl=fl;
		Ihdzt=zt;
		strHdGm=strhdGm;
		strLxR=slr;
		strLxDh=strlxdh;
		strHdJj=strjj;
		strHdBz=strbz;
		Ixmsl=xmsl;
		Iybmrs=bmrs;
		Isyrs=syrs;

		Igrxmsx=gxsx;
		strCjXq=cjxq;
		this.strCjYx=strCjYx;
		strCjXj=cjxj;
	}

	public int getIgrxmsx(){
		return Igrxmsx;
	}
	public int getIhdfl(){
		return Ihdfl;
	}
	public int getIhdzt(){
		return Ihdzt;
	}
	public void setIhdzt(int cs){
		Ihdzt=cs;
	}
	public int getIid(){
		return Iid;
	}
	public int getIsyrs(){
		return  Isyrs;
	}
	public int getIxmsl(){
		return Ixmsl;
	}
	public int getIybmrs(){
		return Iybmrs;
	}
	public String getstrBmJsRq(){
		return strBmJsRq;
	}
	public String getstrBmQsRq(){
		return strBmQsRq;
	}

	public String getstrCjXj(){
		return strCjXj;
	}
	public String getstrCjXq(){
		return strCjXq;
	}
	public String getstrCjYx(){
		return strCjYx;
	}
	public String getstrHdBz(){
		return strHdBz;
	}
	public String getstrHdGm(){
		return strHdGm;
	}
	public String getstrHdJj(){
		return strHdJj;
	}
	public String getstrJsRq(){
		return strJsRq;
	}
	public String getstrLxDh(){
		return strLxDh;
	}
	public String getstrLxR(){
		return strLxR;
	}
	public String getstrQsRq(){
		return strQsRq;
	}
	public String getstrQxBmJsRq(){
		return strQxBmJsRq;
	}
	public String getstrSsMc(){
		return strSsMc;
	}

}
