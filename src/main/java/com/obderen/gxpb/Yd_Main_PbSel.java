package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 跑步目标：显示所选的目标（0距离 1时间 2卡路里）与数量，点击后在Yd_Main_PbSel_MbSel中修改。
 */
public class Yd_Main_PbSel extends Activity {
	/**
	 * Indexed by sel: 0 distance, 1 time, 2 calories. A sel outside 0..2 throws when sl is
	 * non-zero.
	 */
	private static final String[] UNITS = {"公里", "分钟", "卡路里"};
	private int sel = 0;
	private int sl = 0;
	private TextView lblMb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pbsel);
		lblMb = (TextView) findViewById(R.id.Main_PbSel_lblMb);
		sel = getIntent().getIntExtra("sel", 0);
		sl = getIntent().getIntExtra("sl", 0);
		showTarget();
		lblMb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Yd_Main_PbSel.this, Yd_Main_PbSel_MbSel.class);
				intent.putExtra("sel", sel);
				intent.putExtra("sl", sl);
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.Main_PbSel_ImgFh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showTarget() {
		// sl 0 means no target is set. For example, sel 1 with sl 30 shows "目标：30分钟".
		lblMb.setText(sl == 0 ? "未设置目标" : "目标：" + sl + UNITS[sel]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 目标选择界面以结果码1返回 Isel、Isl
		if (resultCode == 1) {
			sel = data.getIntExtra("Isel", 0);
			sl = data.getIntExtra("Isl", 0);
			showTarget();
		}
	}
}
