/*
 * Holds one row with the strBmName string, thirteen int fields and the strRsTj string. All of them
 * are fixed at construction and exposed only through getters.
 */
package com.belvotia.qy;

public class Item_ZzJg {
	private String strBmName;

	private int Izrs;
	private int Izgrs;
	private int Ixjrs;
	private int Iccrs;
	private int Ijdrs;
	private int Iqtrs;
	private int Igls;
	private int Irjgls;
	private int Izbs;
	private int Irjbs;
	private int Ibmid;
	private int Iqjrs;
	private int Iwcrs;
	
	private String strRsTj;

	/**
	 * ibmid comes first in the argument list although Ibmid is declared near the end. The twelve
	 * int parameters after strBmName are positional, and the compiler accepts them in any order.
	 */
	public Item_ZzJg(int ibmid, String strBmName, int izrs, int izgrs,
			int ixjrs, int iccrs, int ijdrs, int iqtrs, int igls,
			int irjgls, int izbs, int irjbs, int Iqjrs, int Iwcrs, String strRsTj) {
		super();
		this.strBmName = strBmName;
		Izrs = izrs;
		Izgrs = izgrs;
		Ixjrs = ixjrs;
		Iccrs = iccrs;
		Ijdrs = ijdrs;
		Iqtrs = iqtrs;
		Igls = igls;
		Irjgls = irjgls;
		Izbs = izbs;
		Irjbs = irjbs;
		Ibmid = ibmid;
		// The parameters Iqjrs and Iwcrs have the same names as their fields, so "this." is what
		// makes the assignment reach the field. Without it the parameter would be assigned to
		// itself and the field would stay 0.
		this.Iqjrs = Iqjrs;
		this.Iwcrs = Iwcrs;
		this.strRsTj = strRsTj;
		
	}

	public int getIbmid() {
		return Ibmid;
	}

	public int getIccrs() {
		return Iccrs;
	}

	public int getIgls() {
		return Igls;
	}

	public int getIjdrs() {
		return Ijdrs;
	}

	public int getIqjrs() {
		return Iqjrs;
	}

	public int getIqtrs() {
		return Iqtrs;
	}

	public int getIrjbs() {
		return Irjbs;
	}

	public int getIrjgls() {
		return Irjgls;
	}

	public int getIwcrs() {
		return Iwcrs;
	}

	public int getIxjrs() {
		return Ixjrs;
	}

	public int getIzbs() {
		return Izbs;
	}

	public int getIzgrs() {
		return Izgrs;
	}

	public int getIzrs() {
		return Izrs;
	}

	public String getstrBmName() {
		return strBmName;
	}

	public String getstrRsTj() {
		return strRsTj;
	}
	
	
}
