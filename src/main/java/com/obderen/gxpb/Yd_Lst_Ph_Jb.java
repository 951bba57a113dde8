package com.obderen.gxpb;

import android.widget.BaseAdapter;

import com.belvotia.gxpb.Item_YdPx;

import java.util.ArrayList;

/**
 * 计步排行：全校范围的步数排名。
 */
public class Yd_Lst_Ph_Jb extends Yd_Lst_Ph {
	@Override
	protected String title() {
		return "计步排行";
	}

	@Override
	protected Thread load(int tab) {
		// School-wide step ranking, with both area names set to "全校". result() must cast loader to
		// Data_Yd_Pm_Jb to match this thread.
		return new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(), tab, "全校", "全校",
				AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, handler, 1, 1, AppData.getstrQm());
	}

	@Override
	protected ArrayList<Item_YdPx> result() {
		return ((Data_Yd_Pm_Jb) loader).getLc();
	}

	@Override
	protected BaseAdapter adapter(ArrayList<Item_YdPx> list) {
		return new Adp_YdPm_A(0, list, 1, this, handler);
	}
}
