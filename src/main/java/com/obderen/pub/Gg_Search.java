package com.obderen.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;

/**
 * 公共信息搜索：输入关键字后以调用方传入的 "ifh" 作为结果码返回，
 * 关键字放在 "search" 中。
 */
public class Gg_Search extends Activity {
	private EditText txtNr;
	private int ifh = 0;

	private void search() {
		// Whitespace-only input is rejected, but the text at 792 is returned untrimmed.
		if (txtNr.getText().toString().trim().equals("")) {
			Toast.makeText(Gg_Search.this, "查询内容不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("search", txtNr.getText().toString());
		// The result code is the caller's "ifh", 0 when it is not passed.
		setResult(ifh, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_search);
		ifh = getIntent().getIntExtra("ifh", 0);

		txtNr = (EditText) findViewById(R.id.Gg_Search_txtNr);
		ImageView imgFh = (ImageView) findViewById(R.id.Gg_Search_ImgFh);
		TextView lblOk = (TextView) findViewById(R.id.Gg_Search_lblOk);

		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lblOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		txtNr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled. Returning false leaves other
				// actions to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
	}
}
