/*
 * Serializable pair of an int id and a picture string, fixed at construction and exposed only
 * through getters.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_TopGg implements Serializable {
	public Item_TopGg(int ispid, String strpic) {
		super();
		Ispid = ispid;
		strPic = strpic;
	}

	public int getIspid() {
		return Ispid;
	}

	public String getstrPic() {
		return strPic;
	}

	private int Ispid;
	private String strPic;
}
