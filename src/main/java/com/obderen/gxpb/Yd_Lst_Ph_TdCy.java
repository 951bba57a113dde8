package com.obderen.gxpb;

import android.widget.BaseAdapter;

import com.belvotia.gxpb.Item_YdPx;

import java.util.ArrayList;

/**
 * 团队成员运动排行：调用方传入团队编号tdno、类型type（0跑步 1计步）和团队名称tdname。
 */
public class Yd_Lst_Ph_TdCy extends Yd_Lst_Ph {
	@Override
	protected String title() {
		return getIntent().getStringExtra("tdname");
	}

	@Override
	protected Thread load(int tab) {
		// tdno and type are read from the intent on every tab change. The same type, 0 for running
		// or 1 for steps, is also passed to the adapter so both stay consistent.
		return new Data_Yd_Pm_TdCy(AppData.getP_MyInfo().get(0).getIUserId(), tab, getIntent().getStringExtra("tdno"),
				handler, 1, 1, getIntent().getIntExtra("type", 0), AppData.getstrQm());
	}

	@Override
	protected ArrayList<Item_YdPx> result() {
		return ((Data_Yd_Pm_TdCy) loader).getLc();
	}

	@Override
	protected BaseAdapter adapter(ArrayList<Item_YdPx> list) {
		return new Adp_YdPm_TdCy(list, this, handler, getIntent().getIntExtra("type", 0));
	}
}
