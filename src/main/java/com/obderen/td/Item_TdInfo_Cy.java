/*
 * Holds one row of 36 values passed positionally to one constructor, which copies each argument
 * into its field unchanged. After construction only Igzsl, Ilwsl, Isfgz, Isfhy and Iyddz can
 * change, through their setters; every other field is read-only.
 */
package com.obderen.td;

public class Item_TdInfo_Cy {

	/**
	 * This group is filled from the constructor's last parameters: yxtel, cjbj, yjbj, vipqxys,
	 * VipCb and vipdj come at the end of its list, in a different order from these declarations.
	 */
	private int Iyxtel;
	private int Icjbj;
	private int Iyjbj;
	private int Ivipqxys;
	private String strVipCb;
	private int Ivipdj;

	private int Izxfz;
	private int Ivipsyts;
	private String strZxQk;
	private String strSxSj;
	private int Ijl;
	private int Iisonline;

	/**
	 * In this group only Iwdbsl lacks a setter; the other four can be changed after construction.
	 */
	private int Iwdbsl;
	private int Igzsl;
	private int Ilwsl;
	private int Isfgz;
	private int Isfhy;

	/**
	 * Iuserid through strCs are filled from the constructor's first ten parameters, in the same
	 * order.
	 */
	private int Iuserid;
	private String strUserName;
	private String strUserTx;
	private String strUserSex;
	private String strUserLxDh;
	private String strQy;
	private String strYx;
	private String strBj;
	private String strSf;
	private String strCs;

	private int Icjrid;
	private int Iyxjk;
	private int Icyzt;
	private String strbz;

	private int Iyddz;
	private String strSpSj;
	private String strSqsj;
	/**
	 * strTdBh is kept as a String, unlike the int record number that Data_TdSearch uses for its
	 * tdbh filter.
	 */
	private String strTdBh;
	private String strTdMc;

	public int getIyxtel() {
		return Iyxtel;
	}

	public int getIyjbj() {
		return Iyjbj;
	}
	
	public int getIcjbj() {
		return Icjbj;
	}
	
	public int getIvipqxys() {
		return Ivipqxys;
	}
	
	public int getIvipsyts() {
		return Ivipsyts;
	}
	
	public String getstrVipCb() {
		return strVipCb;
	}
	
	public int getIvipdj() {
		return Ivipdj;
	}
	
	public String getstrZxQk() {
		return strZxQk;
	}
	
	public int getIzxfz() {
		return Izxfz;
	}
	
	public int getIisonline() {
		return Iisonline;
	}
	
	public int getIjl() {
		return Ijl;
	}
	
	public String getstrSxSj() {
		return strSxSj;
	}
	
	public int getIwdbsl() {
		return Iwdbsl;
	}

	public int getIgzsl() {
		return Igzsl;
	}

	public void setIgzsl(int gzsl) {
		this.Igzsl = gzsl;
	}

	public int getIlwsl() {
		return Ilwsl;
	}

	public void setIlwsl(int lwsl) {
		this.Ilwsl = lwsl;
	}

	public int getIsfgz() {
		return Isfgz;
	}

	public void setIsfgz(int sfgz) {
		this.Isfgz = sfgz;
	}

	public int getIsfhy() {
		return Isfhy;
	}

	public void setIsfhy(int sfhy) {
		this.Isfhy = sfhy;
	}

	/**
	 * Parameter order differs from both the field declarations and the assignment order inside the
	 * body, and long runs of int and String arguments sit side by side, so a swapped pair still
	 * compiles; match calls against this parameter list. Several names differ between parameter
	 * and field: zt goes to Icyzt, SqrSj to strSqsj, uqy to strQy and sPSj to strSpSj.
	 */
	public Item_TdInfo_Cy(int userid, String username, String usertx,
			String usersex, String userlxdh, String uqy, String uyx,
			String ubj, String usf, String ucs, int cjrid, int yxjk, int zt,
			String bz, int yddz, String sPSj, String SqrSj, String TdBh,
			int wdbsl, int gzsl, int lwsl, int sfgz, int sfhy, String TdMc,
			int jl, String SxSj, int isonline, String zxqk, int zxfz,
			int vipsyts, String VipCb, int vipdj, int vipqxys, int cjbj,
			int yjbj, int yxtel) {

		Iyxtel = yxtel;
		Icjbj = cjbj;
		Iyjbj = yjbj;
		Ivipqxys = vipqxys;
		strVipCb = VipCb;
		Ivipdj = vipdj;

		Izxfz = zxfz;
		Ivipsyts = vipsyts;
		strZxQk = zxqk;
		strSxSj = SxSj;
		Ijl = jl;
		Iisonline = isonline;

		Iwdbsl = wdbsl;
		Igzsl = gzsl;
		Ilwsl = lwsl;
		Isfgz = sfgz;
		Isfhy = sfhy;

		Iuserid = userid;
		strUserName = username;
		strUserTx = usertx;
		strUserSex = usersex;
		strUserLxDh = userlxdh;
		strQy = uqy;
		strYx = uyx;
		strBj = ubj;
		strSf = usf;
		strCs = ucs;

		Icjrid = cjrid;
		Iyxjk = yxjk;
		Icyzt = zt;
		strbz = bz;

		Iyddz = yddz;
		strSpSj = sPSj;
		strSqsj = SqrSj;
		strTdBh = TdBh;
		strTdMc = TdMc;
	}

	public String getstrTdMc() {
		return strTdMc;
	}

	public int getIuserid() {
		return Iuserid;
	}

	public String getstrUserName() {
		return strUserName;
	}

	public String getstrUserTx() {
		return strUserTx;
	}

	public String getstrUserSex() {
		return strUserSex;
	}

	public String getstrUserLxDh() {
		return strUserLxDh;
	}

	public String getstrQy() {
		return strQy;
	}

	public String getstrYx() {
		return strYx;
	}

	public String getstrBj() {
		return strBj;
	}

	public String getstrSf() {
		return strSf;
	}

	public String getstrCs() {
		return strCs;
	}

	public int getIcjrid() {
		return Icjrid;
	}

	public int getIyxjk() {
		return Iyxjk;
	}

	public int getIcyzt() {
		return Icyzt;
	}

	public String getstrbz() {
		return strbz;
	}

	public int getIyddz() {
		return Iyddz;
	}

	/**
	 * Iyddz is the only field in its group with a setter; strSpSj, strSqsj, strTdBh and strTdMc
	 * stay as constructed.
	 */
	public void setIyddz(int yddz) {
		this.Iyddz = yddz;
	}

	public String getstrSpSj() {
		return strSpSj;
	}

	public String getstrSqsj() {
		return strSqsj;
	}

	public String getstrTdBh() {
		return strTdBh;
	}

}
