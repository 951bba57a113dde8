package com.obderen.pub;

public class Item_Talk {
	private String strFsr = "";
	private String strJsr = "";
	private String strDxMc= "";
	private String strNr= "";
	private String strFsSj= "";
	private int  Ilx = 0;
	private int  FsrId= 0;
	private int  Idxid= 0;
	private int  Iid= 0;
	private String strTmp= "";
	private int  Izt = 0;
	private String strTdNo= "";
	private String strYySc= "";
	private int  Ixxzt = 0;
	private int  Iyyzt = 0;
	public Item_Talk( String StrFsr, String StrJsr, String StrDxMc, String StrNr, String StrFsSj,
			int lx, int fsrid,int dxid,int id,String tmp,int zt,String tdno,String yysc,int xxzt,int yyzt) {
		this.strFsr = StrFsr;
		this.strJsr = StrJsr;
		this.strDxMc =StrDxMc;
		this.strNr=StrNr;
		this.strFsSj = StrFsSj;
		this.Ilx = lx;
		this.FsrId = fsrid;
		this.Idxid = dxid;
		this.Iid= id;
		this.strTmp =tmp;
		this.Izt= zt;
		this.strTdNo =tdno;
		this.strYySc =yysc;
		this.Ixxzt =xxzt;
		this.Iyyzt =yyzt;
	
	}
	public int getIyyzt (){ return this.Iyyzt;}
	public void setIyyzt (int _yyzt){this.Iyyzt = _yyzt;}
	public String getstrTdNo (){ return this.strTdNo;}
	public String getstrYySc (){ return this.strYySc;}
	public int getIxxzt (){ return this.Ixxzt;}
	public void setIxxzt (int _xxzt){this.Ixxzt = _xxzt;}
	public int getIzt (){ return this.Izt;}
	public void setIzt (int _zt){this.Izt = _zt;}
	public String getStrtmp (){ return this.strTmp;}
	public String getStrFsr (){ return this.strFsr;}
	public String getStrJsr (){ return this.strJsr;}
	public String getStrDxMc (){ return this.strDxMc;}
	public String getStrNr (){ return this.strNr;}
	public String getStrFsSj (){ return this.strFsSj;}
	public int getIlx (){ return this.Ilx;}
	public int getIfsrId (){ return this.FsrId;}
	public int getIdxId (){ return this.Idxid;}
	public int getIid (){ return this.Iid;}
}
