/*
 * Holds a fixed set of numeric settings that are passed in once through a single constructor and
 * read back through getters. There are no setters, and nothing is computed or checked. The ints
 * and doubles keep exactly the values the caller supplied.
 */
package com.obderen.pub;

public class Item_BaseArr {
	private  int ItjzcWdb;
 	private  double Dhbsfl;
 	private  double Dhbzg;
	private  double Dhbzd;

	private  double Dpbglsd;
 	private  double Dpbglsdgps;
 	private  int IpbglJd;
 	private  int IpbglJdgps;
 	private  int IgpsJeSj;
 	private  int Icczc;
 	private  int IxxfbWdb;
 	private  int IpcfbWdb;
 	private  int IpcwyWdb;
 	private  double Dpbdwsx;
 	/**
 	 * The default of 1 is always replaced by the constructor argument, so it never appears in a
 	 * built object; the same holds for Dpbsdcfxs below.
 	 */
 	private  double Dpbdwcfxs=1;
 	private  double Dpbsdcfxs=1;
 	private  int Inoteds;
 	private  int IvipNf;//年费
 	private  int IvipYf;//月费
	private  int Ipbfgpsjrjd;

	/**
	 * Arguments are positional and many share a type, so order matters. The sixth int is ItjzcWdb,
	 * and ixitHbzd comes before ixitHbzg, the reverse of the field order. A swapped call still
	 * compiles but stores values in the wrong fields.
	 */
	public Item_BaseArr(int ixitGpsJeSj,int ixitCczcWdb,int ixitXxfbWdb,int ixitPcfbWdb,int ixitPcwyWdb,int ixitTjzcWdb,
							double ixitHbsfl,double ixitHbzd,double ixitHbzg,
							double ixitPbglsd,double ixitPbglsdgps,int ixitPbglJd,int ixitPbglJdgps,
							double ixitPbdwsx,double ixitPbdwcfxs,double ixitPbsdcfxs,int ixitNoteds,
							int ixitVipNf,int ixitVipYf,int ixitPbfgpsjrjd){
		Dpbsdcfxs=ixitPbsdcfxs;
		Inoteds=ixitNoteds;
		Dpbglsd=ixitPbglsd;
		Dpbglsdgps=ixitPbglsdgps;
		IpbglJd=ixitPbglJd;
		IpbglJdgps=ixitPbglJdgps;
		IgpsJeSj=ixitGpsJeSj;
		Icczc=ixitCczcWdb;
		IxxfbWdb=ixitXxfbWdb;
		IpcfbWdb=ixitPcfbWdb;
		IpcwyWdb=ixitPcwyWdb;
		ItjzcWdb=ixitTjzcWdb;
		Dhbsfl=ixitHbsfl;
		Dhbzd=ixitHbzd;
		Dhbzg=ixitHbzg;
		Dpbdwsx=ixitPbdwsx;
		Dpbdwcfxs=ixitPbdwcfxs;
		IvipNf=ixitVipNf;
		IvipYf=ixitVipYf;
		Ipbfgpsjrjd=ixitPbfgpsjrjd;
	}
	public int getIvipYf() {
		return IvipYf;
	}
	public int getIvipNf() {
		return IvipNf;
	}
	public int getInoteds() {
		return Inoteds;
	}
	public double getDpbsdcfxs() {
		return Dpbsdcfxs;
	}

	public double getDpbdwcfxs() {
		return Dpbdwcfxs;
	}

	public double getDpbdwsx() {
		return Dpbdwsx;
	}

	public double getDpbglsd() {
		return Dpbglsd;
	}

	public double getDpbglsdgps() {
		return Dpbglsdgps;
	}

	public int getIpbglJd() {
		return IpbglJd;
	}

	public int getIpbglJdgps() {
		return IpbglJdgps;
	}

	public double getDhbzd() {
		return Dhbzd;
	}

	/**
	 * Returns Dhbzg, the value passed as ixitHbzg, even though the getter is spelled differently.
	 */
	public double getDhhzg() {
		return Dhbzg;
	}

	public  double getDhbsfl() {
		return Dhbsfl;
	}

	public  int getItjzcwdb() {
		return ItjzcWdb;
	}

	/**
	 * Returns IgpsJeSj, filled from the first constructor argument.
	 */
	public  int getIGpsSj() {
		return IgpsJeSj;
	}

	/**
	 * Returns Icczc, which comes from ixitCczcWdb.
	 */
	public  int getIcczcWdb() {
		return Icczc;
	}

	public  int getIxxfbWdb() {
		return IxxfbWdb;
	}

	public  int getIpcfbWdb() {
		return IpcfbWdb;
	}

	public int getIpcwyWdb() {
		return IpcwyWdb;
	}
}
