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

import com.belvotia.gxpb.Item_PbFw;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/*
 * 打卡区域选择：列出本校的区域范围，选中后以结果码22返回区域名称(mc)和编号(id)，预览在地图上显示区域
 */
public class QdFw_Sel extends Activity {
	private ListView listView;
	private ArrayList<Item_PbFw> items = new ArrayList<Item_PbFw>();
	private Data_QyFwLst loader;
	public MyApplication AppData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_gglst);
		AppData = (MyApplication) getApplication();
		((TextView) findViewById(R.id.Cl_Td_GgLst_lblTitle)).setText("选择打卡区域");
		findViewById(R.id.Cl_Td_GgLst_imgAdd).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.Cl_Td_GgLst_Lv);
		((ImageView) findViewById(R.id.Cl_Td_GgLst_imgFh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The area list is fetched for the user's getIGxId. Only what 1 fills items, and every
		// later index into it comes from msg.arg1.
		loader = new Data_QyFwLst(AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 1, AppData.getstrQm());
		loader.start();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载
				items = loader.getArrGg();
				// The adapter reports back on mHandler. msg.arg1 must be a row index into this
				// same items list.
				listView.setAdapter(new Adp_QdFwSel(QdFw_Sel.this, items, mHandler, 0));
				break;
			case 3:// 选中
				Intent data = new Intent();
				data.putExtra("mc", items.get(msg.arg1).getstrName());
				data.putExtra("id", items.get(msg.arg1).getIid());
				// The caller reads result code 22 with extras mc and id. Finishing right after
				// hands that result back.
				setResult(22, data);
				finish();
				break;
			case 7:// 预览
				Intent intent = new Intent();
				intent.putExtra("id", items.get(msg.arg1).getIid());
				intent.putExtra("lat", items.get(msg.arg1).getLg().latitude);
				intent.putExtra("lng", items.get(msg.arg1).getLg().longitude);
				intent.putExtra("bj", items.get(msg.arg1).getIfwbj());
				intent.putExtra("mc", items.get(msg.arg1).getstrName());
				// With lx 1, St_MapView draws this single area from lat, lng, bj and mc and does
				// not load anything by id.
				intent.putExtra("lx", 1);
				intent.setClass(QdFw_Sel.this, St_MapView.class);
				startActivity(intent);
				break;
			case 99:
			case 100:
				Toast.makeText(QdFw_Sel.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
