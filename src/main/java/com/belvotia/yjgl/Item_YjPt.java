package com.belvotia.yjgl;

import java.io.Serializable;

/**
 * 越界范围的一个顶点(纬度yjx,经度yjy),Data_YjAdd以JSON列表提交
 */
@SuppressWarnings("serial")
public class Item_YjPt implements Serializable {

	private double Yjx;
	private double Yjy;

	/**
	 * Latitude comes first, longitude second. Swapping them moves the boundary point.
	 */
	public Item_YjPt(double x, double y) {
		Yjx = x;
		Yjy = y;
	}
	public double getYjx(){
		return Yjx;
	}
	public double getYjy(){
		return Yjy;
	}
}
