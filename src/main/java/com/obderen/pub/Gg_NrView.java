package com.obderen.pub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.gxpb.R;

/**
 * 内容查看：整屏显示调用方传入的文字 "nr"（公告、简介、说明等）。
 */
public class Gg_NrView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_nrview);
		TextView lblNr = (TextView) findViewById(R.id.Gg_NrView_lblNr);
		ImageView imgFh = (ImageView) findViewById(R.id.Gg_NrView_ImgFh);
		String nr = getIntent().getStringExtra("nr");
		// A missing "nr" extra shows an empty page instead of passing null to setText.
		lblNr.setText(nr == null ? "" : nr);
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
