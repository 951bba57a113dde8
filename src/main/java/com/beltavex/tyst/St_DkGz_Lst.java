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
import com.belvotia.tyst.Item_StQdGz;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/*
 * 俱乐部打卡规则列表：查看、增加(St_QdGz_Add)、删除打卡规则，点击规则在地图上查看其打卡区域
 */
public class St_DkGz_Lst extends Activity {
	private int groupId;
	private ListView listView;
	private Adp_StQdGz adapter;
	private ArrayList<Item_StQdGz> items = new ArrayList<Item_StQdGz>();
	private Data_StDkGzLst loader;
	public MyApplication AppData;
	private SecretUtil secretUtil = new SecretUtil();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// St_QdGz_Add reports a saved rule with result code 50. Any other result leaves the list
		// as it is.
		if (resultCode == 50) {// 规则添加成功，重新加载
			load();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_gglst);
		AppData = (MyApplication) getApplication();
		// tdno is 0 when missing. The same value goes to the add screen as gid.
		groupId = getIntent().getIntExtra("tdno", 0);
		((TextView) findViewById(R.id.Cl_Td_GgLst_lblTitle)).setText(getIntent().getStringExtra("tdmc") + " 打卡规则");
		listView = (ListView) findViewById(R.id.Cl_Td_GgLst_Lv);
		((ImageView) findViewById(R.id.Cl_Td_GgLst_imgFh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ImageView) findViewById(R.id.Cl_Td_GgLst_imgAdd)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("gid", groupId);
				intent.setClass(St_DkGz_Lst.this, St_QdGz_Add.class);
				startActivityForResult(intent, 0);
			}
		});
		load();
	}

	private void load() {
		// Every load makes a new loader. mHandler then reads the result of whichever request was
		// started last.
		loader = new Data_StDkGzLst(groupId, mHandler, 1, AppData.getstrQm());
		loader.start();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载
				items = loader.ArrTdGg();
				adapter = new Adp_StQdGz(items, St_DkGz_Lst.this, mHandler);
				listView.setAdapter(adapter);
				break;
			case 3:// 查看规则的打卡区域
				Intent intent = new Intent();
				intent.putExtra("id", items.get(msg.arg1).getIid());
				// With lx 0, St_MapView loads all areas of rule id itself. lat, lng, bj and mc are
				// unused in that mode.
				intent.putExtra("lat", 0);
				intent.putExtra("lng", 0);
				intent.putExtra("bj", 0);
				intent.putExtra("mc", "");
				intent.putExtra("lx", 0);
				intent.setClass(St_DkGz_Lst.this, St_MapView.class);
				startActivityForResult(intent, 0);
				break;
			case 33:// 删除
				// The delete replies on what 0, which this handler has no case for. The row is
				// taken out of the list at once, without waiting for that reply.
				new Data_GgDel(secretUtil.encrypt("and id=" + String.valueOf(items.get(msg.arg1).getIid())),
						"822a4f31707cc1ad31d8cae7dd497fc24f8350fd2ec4739b88f3473d850be6c9",
						mHandler, 0, msg.arg1, AppData.getstrQm(), 0).start();
				// Removing shifts the later rows down. Deleting index 1 of 4 rows leaves 3, and
				// the former index 2 is now index 1.
				items.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				break;
			case 99:
			case 100:
				Toast.makeText(St_DkGz_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
