package com.obderen.pub;

import android.content.Context;

import com.obderen.gxpb.Adp_MyMain;

/**
 * 更多菜单（底部弹出的GridView）：标题、图标、角标数量三组平行数组，
 * 每项画作 fx_main_item（Fx_Main_Txt_Title 供点击时读取标题）。
 */
public class Adp_MoreMenu extends Adp_MyMain {
	/**
	 * Adds no behaviour of its own; all drawing and counting is done by Adp_MyMain.
	 */
	public Adp_MoreMenu(Context context, String[] strTitles, int[] iconPaths, int[] mstr) {
		super(context, strTitles, iconPaths, mstr);
	}
}
