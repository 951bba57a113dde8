package com.beltavex.tyst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StQd;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/*
 * 俱乐部训练打卡：本人在俱乐部(gid)打卡日期范围(dkqsrq~dkjsrq)内的打卡记录，可删除重打
 */
public class St_Qd_Lst extends Activity {
	private int groupId, totalDuration;
	private String startDate, endDate;
	private ListView listView;
	private TextView titleView;
	private Adp_StQd adapter;
	private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
	private Data_StQdLst loader;
	public MyApplication AppData;
	private SecretUtil secretUtil = new SecretUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_gglst);
		AppData = (MyApplication) getApplication();
		Intent intent = getIntent();
		groupId = intent.getIntExtra("gid", 0);
		// zssc is 0 when missing, and dkqsrq or dkjsrq are null when missing. All three go into
		// every query unchanged.
		totalDuration = intent.getIntExtra("zssc", 0);
		startDate = intent.getStringExtra("dkqsrq");
		endDate = intent.getStringExtra("dkjsrq");
		titleView = (TextView) findViewById(R.id.Cl_Td_GgLst_lblTitle);
		titleView.setText("训练打卡");
		findViewById(R.id.Cl_Td_GgLst_imgAdd).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.Cl_Td_GgLst_Lv);
		((ImageView) findViewById(R.id.Cl_Td_GgLst_imgFh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		load();
	}

	private void load() {
		loader = new Data_StQdLst(groupId, (int) AppData.getP_MyInfo().get(0).getIUserId(), totalDuration,
				startDate, endDate, 1, 30, mHandler, 1, AppData.getstrQm());
		loader.start();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载
				items = loader.getxInfo();
				// The count in the title is the size of the list just loaded.
				titleView.setText("训练打卡(" + String.valueOf(items.size()) + "次)");
				adapter = new Adp_StQd(items, AppData.getP_MyInfo().get(0).getStrUserTx(), St_Qd_Lst.this,
						mHandler, AppData.getstrQm());
				listView.setAdapter(adapter);
				break;
			case 47:// 删除重打
				// The delete replies on what 50. That reloads the whole list from the server
				// instead of removing the row locally.
				new Data_GgDel(secretUtil.encrypt("and id=" + items.get(msg.arg1).getIid()),
						"822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a",
						mHandler, 50, msg.arg1, AppData.getstrQm(), 0).start();
				break;
			case 50:// 删除完成，重新加载
				// A reload rebuilds items, the title count and the adapter from the new response.
				load();
				break;
			case 99:
			case 100:
				Toast.makeText(St_Qd_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
