package com.obderen.gxpb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.pub.MyApplication;

/**
 * 体育班考勤：调用方以"item"传入所选的班级，列出本人在该班的考勤记录。
 */
public class Yd_My_LsbLst_Kq extends Activity {
	public MyApplication AppData;
	private ListView listView;
	private Data_TykKqLst kqData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_my_lsblst_kq);
		AppData = (MyApplication) getApplication();
		// Callers must pass "item" as an Item_Gx_YxPm, because the title and the query both read
		// from it.
		Item_Gx_YxPm item = (Item_Gx_YxPm) getIntent().getSerializableExtra("item");
		listView = (ListView) findViewById(R.id.Yd_My_LsbLst_Kq_Lv);
		((TextView) findViewById(R.id.Yd_My_LsbLst_Kq_lblTitle)).setText(item.getstrYxMc() + " 考勤");
		findViewById(R.id.Yd_My_LsbLst_Kq_ImgFh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Attendance for this class and the current user, with the user id narrowed to int. The
		// result arrives as message 1.
		kqData = new Data_TykKqLst(item.getIyxid(), (int) AppData.getP_MyInfo().get(0).getIUserId(), 1, 100, handler, 1, AppData.getstrQm());
		kqData.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The adapter is built once, when the list arrives.
				listView.setAdapter(new Adp_TykKq(kqData.getxInfo(), "http://images.example:8803/", Yd_My_LsbLst_Kq.this, handler, AppData.getstrQm()));
			}
		}
	};
}
