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
import com.belvotia.tyst.Item_St_Fx;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_WebView;

import java.util.ArrayList;

/*
 * 俱乐部信息列表：fxlx 为信息类型(俱乐部新闻、教学资源、教学笔记、全部)，gid 为俱乐部，ulx 为1时是俱乐部成员
 */
public class St_Xx_Lst extends Activity {
	private ListView listView;
	private TextView titleView;
	private ArrayList<Item_St_Fx> items = new ArrayList<Item_St_Fx>();
	private Data_StXxLst loader;
	public MyApplication AppData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_td_gglst);
		AppData = (MyApplication) getApplication();
		Intent intent = getIntent();
		// fxlx must be present. If the extra is missing it is null and the equals call below
		// throws.
		String fxlx = intent.getStringExtra("fxlx");
		titleView = (TextView) findViewById(R.id.Cl_Td_GgLst_lblTitle);
		// Only the value 全部 gets the generic title. Every other type is shown as its own title.
		titleView.setText(fxlx.equals("全部") ? "俱乐部信息" : fxlx);
		findViewById(R.id.Cl_Td_GgLst_imgAdd).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.Cl_Td_GgLst_Lv);
		((ImageView) findViewById(R.id.Cl_Td_GgLst_imgFh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// gid and ulx are 0 when missing. Both go to the query unchanged.
		loader = new Data_StXxLst(intent.getIntExtra("gid", 0), fxlx, intent.getIntExtra("ulx", 0), mHandler, 1,
				AppData.getstrQm());
		loader.start();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载
				items = loader.getArrFx();
				listView.setAdapter(new Adp_StFx(items, St_Xx_Lst.this, mHandler));
				break;
			case 11:// 查看：无图文的显示简介，有图文的打开图文页面
				Item_St_Fx item = items.get(msg.arg1);
				Intent intent = new Intent();
				// An empty getstrFxTw means there is no rich page, so only the summary text is
				// shown. Otherwise the path is appended to the server base address.
				if (item.getstrFxTw().equals("")) {
					intent.putExtra("nr", item.getstrFxJj());
					intent.setClass(St_Xx_Lst.this, Gg_NrView.class);
				} else {
					intent.putExtra("url", "http://club-server.example:8803/" + item.getstrFxTw());
					intent.putExtra("title", item.getstrFxMc());
					intent.setClass(St_Xx_Lst.this, Gg_WebView.class);
				}
				startActivity(intent);
				break;
			case 99:
			case 100:
				Toast.makeText(St_Xx_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
