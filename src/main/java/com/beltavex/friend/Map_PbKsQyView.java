package com.beltavex.friend;

import com.belvotia.gxpb.Item_PbFw;
import com.obderen.gxpb.Data_getPbKsFw;

import java.util.ArrayList;

/**
 * 跑步考试区域：调用方传入考试标准bzid。
 */
public class Map_PbKsQyView extends Map_PbQyView {
	private Data_getPbKsFw areaData;

	@Override
	protected String title() {
		return "跑步考试区域";
	}

	@Override
	protected void load() {
		// Without a "bzid" extra the id is 0. The base handler's message 1 then reads areas() from
		// this request.
		areaData = new Data_getPbKsFw(getIntent().getIntExtra("bzid", 0), handler, 1, AppData.getstrQm());
		areaData.start();
	}

	@Override
	protected ArrayList<Item_PbFw> areas() {
		return areaData.getArrGg();
	}
}
