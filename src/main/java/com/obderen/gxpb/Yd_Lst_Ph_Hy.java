package com.obderen.gxpb;

import android.widget.BaseAdapter;

import com.belvotia.gxpb.Item_YdPx;

import java.util.ArrayList;

/**
 * 好友运动排行。
 */
public class Yd_Lst_Ph_Hy extends Yd_Lst_Ph {
	@Override
	protected String title() {
		return "好友排行";
	}

	@Override
	protected Thread load(int tab) {
		// Friend ranking for the current user. result() must cast loader to Data_Yd_Pm_Hy to match
		// this thread.
		return new Data_Yd_Pm_Hy(AppData.getP_MyInfo().get(0).getIUserId(), tab, handler, 1, 1, 0, AppData.getstrQm());
	}

	@Override
	protected ArrayList<Item_YdPx> result() {
		return ((Data_Yd_Pm_Hy) loader).getLc();
	}

	@Override
	protected BaseAdapter adapter(ArrayList<Item_YdPx> list) {
		return new Adp_YdPm_Hy(0, list, this, handler, 0);
	}
}
