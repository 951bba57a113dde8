package com.obderen.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;

/**
 * 数值设置：标题 "title"，当前值 "sz"，上限 "max"；确定后以 "nb" 为结果码返回，
 * 新值（0 到上限之间的整数）放在 "nr" 中。
 */
public class Gg_EditInfo_Sz extends Activity {
	private EditText txtSz;
	private int max = 0;
	private int nb = 0;

	private void save() {
		int sz;
		try {
			// The input is trimmed first. Empty text, non-digits or values beyond the int range
			// throw and show the prompt.
			sz = Integer.parseInt(txtSz.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入数字!", Toast.LENGTH_LONG).show();
			return;
		}
		// Both bounds are inclusive. With no "max" extra, max is 0, so only 0 is accepted.
		if (sz < 0 || sz > max) {
			Toast.makeText(this, "数值应在0到" + max + "之间!", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("nr", sz);
		// The result code is the caller's "nb". Without that extra it is 0, the same code as
		// leaving with back.
		setResult(nb, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_editinfo_sz);
		Intent intent = getIntent();
		max = intent.getIntExtra("max", 0);
		nb = intent.getIntExtra("nb", 0);

		TextView lblTitle = (TextView) findViewById(R.id.Gg_EditInfo_Sz_lblTitle);
		txtSz = (EditText) findViewById(R.id.Gg_EditInfo_Sz_txtSz);
		ImageView imgFh = (ImageView) findViewById(R.id.Gg_EditInfo_Sz_ImgFh);
		TextView lblOk = (TextView) findViewById(R.id.Gg_EditInfo_Sz_lblOk);

		lblTitle.setText(intent.getStringExtra("title"));
		txtSz.setText(String.valueOf(intent.getIntExtra("sz", 0)));
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lblOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}
}
