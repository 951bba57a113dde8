package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;

import com.belvotia.ydgl.Item_LsPhMy;

import java.util.ArrayList;

/**
 * 我的历年跑步排行列表：行与Adp_HisPh相同。
 */
public class Adp_HisPhMy extends Adp_HisPh {
	/**
	 * Adds no behaviour. Rows and the 15 click message come from Adp_HisPh.
	 */
	public Adp_HisPhMy(ArrayList<Item_LsPhMy> i, Context c, Handler h) {
		super(i, c, h);
	}
}
