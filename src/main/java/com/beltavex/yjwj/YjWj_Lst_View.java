package com.beltavex.yjwj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.yjwj.Item_YjWj;
import com.obderen.gxpb.R;

/**
 * 调研问卷详情:显示YjWj_Lst所选问卷的说明,"参与调研"打开问卷明细YjWj_Lst_Mx;
 * 明细提交后(结果99)本页也以99关闭,让列表刷新。
 */
public class YjWj_Lst_View extends Activity {

	private Item_YjWj info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjwj_lst_view);

		// The caller must pass an Item_YjWj as "info". A missing extra fails at the first getter.
		info = (Item_YjWj) getIntent().getSerializableExtra("info");

		ImageView imgFh = (ImageView) findViewById(R.id.YjWj_Lst_View_ImgFh);
		TextView lblName = (TextView) findViewById(R.id.YjWj_Lst_View_lblName);
		TextView lblSm = (TextView) findViewById(R.id.YjWj_Lst_View_lblSm);
		TextView lblRq = (TextView) findViewById(R.id.YjWj_Lst_View_lblRq);
		TextView lblCy = (TextView) findViewById(R.id.YjWj_Lst_View_lblCy);

		lblName.setText(info.getstrWjMc());
		lblSm.setText(info.getstrWjSm());
		lblRq.setText("截止日期:" + info.getstrJsRq() + "    已有" + info.getICyRs() + "人参与");

		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Result 0 tells the list nothing changed.
				setResult(0);
				finish();
			}
		});
		lblCy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// IsDc equal to 1 means already answered, and the details screen is not opened.
				if (info.getIsDc() == 1) {
					Toast.makeText(YjWj_Lst_View.this, "您已参与过此调研!", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("id", info.getIid());
				intent.putExtra("wjmc", info.getstrWjMc());
				intent.setClass(YjWj_Lst_View.this, YjWj_Lst_Mx.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 99 is passed up. Any other result leaves this page open.
		if (resultCode == 99) {
			setResult(99);
			finish();
		}
	}
}
