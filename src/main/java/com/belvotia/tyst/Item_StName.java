/*
 * Serializable record of 41 values (16 strings, 21 ints, 4 doubles), all passed by position to one
 * constructor and read back through one getter per field. Only IFzLsId2 and IisMy have setters, so
 * every other value stays as the constructor set it. Nothing is checked anywhere: nulls, negative
 * counts and out-of-range numbers go straight through to whoever reads them.
 */
package com.belvotia.tyst;

import java.io.Serializable;

public class Item_StName implements Serializable {
	  private int Id;
	  private String strStMc;
	  private String strStLogo;
	  private String strStJj;
	  private String strStTwJj;
	  private String strStType;
	  private String strStXq;
	  private String strStFzLs;
	  private String strStLxr;
	  private String strStLxDh;
	  private String strStDd;
	  private String strBmJzRq;
	  private String strDkQsRq;
	  private String strDkJsRq;
	  private String strDkQyMc;
	  
	  /**
	   * The zero initializers here, and the empty string on strGzHId, never reach a reader,
	   * because the only constructor assigns all 41 fields.
	   */
	  private int IFzlsId=0;
	  private int IFzLsId2=0;
	  /**
	   * Flag-like ints such as IisBm, IisMy and Iisdk are plain ints; nothing in this class limits
	   * them to 0 or 1.
	   */
	  private int IisBm=0;
	  //是否是免颜签到
	  private int IisMy=0;
	  //是否考勤打卡
	  private int Iisdk=0;
	  private int Iispzdk=0;
	  private int Ijrrs=0;
	  private int Ibmrs=0;
	  private int Izmrs=0;
	  private int Irwsl=0;
	  private int Itzsl=0;
	  private int Iwzsl=0;
	  private int  Izsydsc=0;
	  private int Idkqybj=0;
	  /**
	   * The four doubles are stored exactly as passed, with no range or NaN check.
	   */
	  private double Ddklat=0;
	  private double Ddklng=0;
	  private double DstLat=0;
	  private double DstLng=0;
	  private int IStXwSl=0;
	  /**
	   * Passing null for strGzHId makes getstrGzHId return null, despite the empty-string
	   * initializer.
	   */
	  private String strGzHId="";
	  private String strStFzLsLxDh;
	  private int IisViewLsDh=0;
	  private int Iisdkfw=0;//是否开启打卡腕表范围限制
	  private int Izmxb=0;//是否面签写备注
	  private int Imcdf=0;//面签优秀打赏
	  private int Izddf=0;//优秀打赏
	  /**
	   * Copies each argument into its own field, one to one. The arguments are positional and long
	   * runs of them share the type int or String, so swapping two neighbours still compiles and
	   * silently stores values in the wrong fields. Note that fzlsId follows strStFzLsLxDh and
	   * fzLsId2 comes last, not where the field declarations put them.
	   */
	  public Item_StName(int id, String strStMc, String strStLogo, String strStJj,String strStTwJj,
			  String strStType,  String strStXq, String strStFzLs,
			  String strStLxr, String strStLxDh, String strStDd, String strBmJzRq,
			  String strDkQsRq,String strDkJsRq,String strDkQyMc,int isBm,
			  int isMy,int isdk,int ispzdk,int jrrs,int bmrs,int zmrs,int rwsl,int tzsl,
			  int wzsl,int zsydsc,int dkqybj,double ddklat,double ddklng,
			  double dstLat,double dstLng,int stXwSl,String strGzHId,String strStFzLsLxDh,int fzlsId,
			  int isViewLsDh,int isdkfw,int zmxb,int mcdf,int zddf,int fzLsId2)
	  {
	    this.Id = id;
	    this.strStMc = strStMc;
	    this.strStLogo = strStLogo;
	    this.strStJj = strStJj;
	    this.strStTwJj=strStTwJj;
	    this.strStType = strStType;
	    this.strStXq = strStXq;
	    this.strStFzLs = strStFzLs;
	    this.strStLxr = strStLxr;
	    this.strStLxDh = strStLxDh;
	    this.strStDd = strStDd;
	    this.strBmJzRq = strBmJzRq;
	    this.strDkQsRq = strDkQsRq;
	    this.strDkJsRq = strDkJsRq;
	    this.strDkQyMc=strDkQyMc;
	    this.IisBm=isBm;
	    this.IisMy=isMy;
	    this.Iisdk=isdk;
	    this.Iispzdk=ispzdk;
	    this.Ijrrs=jrrs;
	    this.Ibmrs=bmrs;
	    this.Izmrs=zmrs;
	    this.Irwsl=rwsl;
	    this.Itzsl=tzsl;
	    this.Iwzsl=wzsl;
	    this.Izsydsc=zsydsc;
	    this.Idkqybj=dkqybj;
	    this.Ddklat=ddklat;
	    this.Ddklng=ddklng;
	    this.DstLat=dstLat;
	    this.DstLng=dstLng;
	    this.IStXwSl=stXwSl;
	    this.strGzHId=strGzHId;
	    this.strStFzLsLxDh=strStFzLsLxDh;
	    // fzlsId feeds IFzlsId, and the similarly named final argument fzLsId2 feeds IFzLsId2;
	    // they are two separate values.
	    this.IFzlsId=fzlsId;
	    this.IisViewLsDh=isViewLsDh;
	    this.Iisdkfw=isdkfw;
	    this.Izmxb=zmxb;
	    this.Imcdf=mcdf;
	    this.Izddf=zddf;
	    this.IFzLsId2=fzLsId2;
	  }
	  
	  /**
	   * Getters return the field directly with no computation or fallback, so a String getter
	   * returns null if null was passed in.
	   */
	  public double getDdklat()
	  {
	    return this.Ddklat;
	  }
	  
	  public double getDdklng()
	  {
	    return this.Ddklng;
	  }
	  
	  public double getDstLat()
	  {
	    return this.DstLat;
	  }
	  
	  public double getDstLng()
	  {
	    return this.DstLng;
	  }
	  
	  public int getIFzLsId2()
	  {
	    return this.IFzLsId2;
	  }
	  
	  public int getIFzlsId()
	  {
	    return this.IFzlsId;
	  }
	  public int getIStXwSl()
	  {
	    return this.IStXwSl;
	  }
	  
	  public int getIbmrs()
	  {
	    return this.Ibmrs;
	  }
	  
	  public int getId()
	  {
	    return this.Id;
	  }
	  
	  public int getIdkqybj()
	  {
	    return this.Idkqybj;
	  }
	  
	  public int getIisBm()
	  {
	    return this.IisBm;
	  }
	  
	  public int getIisViewLsDh()
	  {
	    return this.IisViewLsDh;
	  }
	  
	  public int getIisdk()
	  {
	    return this.Iisdk;
	  }
	  
	  public int getIisdkfw()
	  {
	    return this.Iisdkfw;
	  }
	  
	  public int getIispzdk()
	  {
	    return this.Iispzdk;
	  }
	  
	  public int getIisMy()
	  {
	    return this.IisMy;
	  }
	  
	  public int getIjrrs()
	  {
	    return this.Ijrrs;
	  }
	  
	  public int getImcdf()
	  {
	    return this.Imcdf;
	  }
	  
	  public int getIrwsl()
	  {
	    return this.Irwsl;
	  }
	 
	 
	  public int getItzsl()
	  {
	    return this.Itzsl;
	  }
	  
	  public int getIwzsl()
	  {
	    return this.Iwzsl;
	  }
	  
	  public int getIzddf()
	  {
	    return this.Izddf;
	  }
	  
	  public int getIzmrs()
	  {
	    return this.Izmrs;
	  }
	  
	  public int getIzmxb()
	  {
	    return this.Izmxb;
	  }
	  

	  
	  public int getIzsydsc()
	  {
	    return this.Izsydsc;
	  }
	  
	  
	  /**
	   * The String getters use a lowercase getstr prefix and there is no getStr variant, so
	   * callers must use this exact spelling.
	   */
	  public String getstrBmJzRq()
	  {
	    return this.strBmJzRq;
	  }

	  public String getstrDkJsRq()
	  {
	    return this.strDkJsRq;
	  }
	  
	  public String getstrDkQsRq()
	  {
	    return this.strDkQsRq;
	  }
	  
	  public String getstrDkQyMc()
	  {
	    return this.strDkQyMc;
	  }
	  
	  public String getstrGzHId()
	  {
	    return this.strGzHId;
	  }
	  
	  public String getstrStDd()
	  {
	    return this.strStDd;
	  }
	  
	  public String getstrStFzLs()
	  {
	    return this.strStFzLs;
	  }
	  
	  public String getstrStFzLsLxDh()
	  {
	    return this.strStFzLsLxDh;
	  }
	  
	  public String getstrStJj()
	  {
	    return this.strStJj;
	  }
	  
	  public String getstrStLogo()
	  {
	    return this.strStLogo;
	  }
	  
	  public String getstrStLxDh()
	  {
	    return this.strStLxDh;
	  }
	  
	  public String getstrStLxr()
	  {
	    return this.strStLxr;
	  }
	  
	  public String getstrStMc()
	  {
	    return this.strStMc;
	  }
	  public String getstrStTwJj()
	  {
	    return this.strStTwJj;
	  }
	  
	  public String getstrStType()
	  {
	    return this.strStType;
	  }
	  
	  public String getstrStXq()
	  {
	    return this.strStXq;
	  }
	  
	  /**
	   * Setting IFzLsId2 or IisMy changes this instance in place; a copy made earlier, such as a
	   * serialized form, keeps the old value.
	   */
	  public void setIFzLsId2(int FzLsId2)
	  {
	    this.IFzLsId2 = FzLsId2;
	  }
	  
	  public void setIisMy(int isMy)
	  {
	    this.IisMy = isMy;
	  }
	}
