package com.obderen.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 通用选项选择：显示 "arr" 中的选项和标题 "title"，点选一项后以 "ifh" 为结果码返回，
 * 所选项放在 "mc" 中。
 */
public class Gg_SelArr extends Activity {
	private ArrayList<String> options = new ArrayList<String>();
	private int ifh = 0;

	public Handler Hd = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 4 is handled, and arg1 must be an index into options.
			if (msg.what == 4) {
				Intent intent = new Intent();
				intent.putExtra("mc", options.get(msg.arg1));
				setResult(ifh, intent);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_city_a);
		ImageView imgFh = (ImageView) findViewById(R.id.Sel_City_ImgFh);
		TextView lblTitle = (TextView) findViewById(R.id.Sel_City_lblTitle);
		ListView lv = (ListView) findViewById(R.id.Sel_City_lblLv);

		Intent intent = getIntent();
		ifh = intent.getIntExtra("ifh", 0);
		lblTitle.setText(intent.getStringExtra("title"));
		// When "arr" is missing the empty list is kept, so the adapter never gets null.
		if (intent.getStringArrayListExtra("arr") != null) {
			options = intent.getStringArrayListExtra("arr");
		}
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lv.setAdapter(new Adp_Sel_City_Xx(1, options, this, Hd));
	}
}
