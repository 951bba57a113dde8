package com.obderen.pub;

import android.content.Context;

import com.obderen.gxpb.Adp_MyMain;

/**
 * 团队/社团主页的功能菜单网格：与 Adp_MoreMenu 相同的标题、图标、角标数组，
 * 角标数组可由调用方更新后 notifyDataSetChanged 刷新。
 */
public class Adp_MoreMenu_E extends Adp_MyMain {
	/**
	 * Adds no behaviour of its own; all drawing and counting is done by Adp_MyMain.
	 */
	public Adp_MoreMenu_E(Context context, String[] strTitles, int[] iconPaths, int[] mstr) {
		super(context, strTitles, iconPaths, mstr);
	}
}
