package com.obderen.pub;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 下级（学校、区县、机构）选择列表：与 Adp_Sel_City 同样显示，点击发送消息 4，
 * arg1 为行号，obj 为所选名称。
 */
public class Adp_Sel_City_Xx extends Adp_Sel_City {
	public Adp_Sel_City_Xx(int type, ArrayList<String> arr, Context c, Handler h) {
		super(type, arr, c, h);
		// Set after super(), so every click sends 4 instead of 2.
		msgWhat = 4;
	}
}
