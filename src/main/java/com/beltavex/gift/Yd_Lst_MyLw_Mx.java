package com.beltavex.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.lw.Item_WdLw_Mx;

import java.util.ArrayList;

/**
 * 收到的礼物明细: 谁在何时送了什么礼物、留言。intent 的 "lwno" 为礼物编号,"0" 为全部礼物。
 */
public class Yd_Lst_MyLw_Mx extends Activity {
	private ImageView imgBack, imgNoData;
	private ListView listView;
	private String lwNo = "0";
	private Data_MyYdLw_Mx dataLoader;
	private ArrayList<Item_WdLw_Mx> giftList = new ArrayList<Item_WdLw_Mx>();
	public MyApplication AppData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_lst_wdlw_mx);
		AppData = (MyApplication) getApplication();
		imgBack = (ImageView) findViewById(R.id.Yd_Lst_WdLw_Mx_ImgFh);
		imgNoData = (ImageView) findViewById(R.id.Yd_Lst_WdLw_Mx_ImgNoData);
		listView = (ListView) findViewById(R.id.Yd_Lst_WdLw_Mx_Lv);
		imgNoData.setVisibility(View.GONE);

		Intent iCurrent = this.getIntent();
		if (iCurrent.getStringExtra("lwno") != null) {
			lwNo = iCurrent.getStringExtra("lwno");
		}
		setStatusBarFullTransparent();

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dataLoader = new Data_MyYdLw_Mx((int) AppData.getP_MyInfo().get(0).getIUserId(), lwNo, 1, handler, 1, AppData.getstrQm());
		dataLoader.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					giftList.clear();
					for (Item_WdLw_Mx x : dataLoader.getLwBaseInfo()) {
						if (lwNo.equals("0") || lwNo.equals(x.getstrLwNo())) {
							giftList.add(x);
						}
					}
					listView.setAdapter(new Adp_MyLw_Mx(giftList, Yd_Lst_MyLw_Mx.this));
					imgNoData.setVisibility(giftList.size() > 0 ? View.GONE : View.VISIBLE);
					break;
				case 215:
					Toast.makeText(Yd_Lst_MyLw_Mx.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	static class Adp_MyLw_Mx extends BaseAdapter {
		private ArrayList<Item_WdLw_Mx> xInfo;
		private Context Con;

		Adp_MyLw_Mx(ArrayList<Item_WdLw_Mx> lst, Context con) {
			xInfo = lst;
			Con = con;
		}

		public int getCount() {
			return xInfo.size();
		}

		public Object getItem(int i) {
			return xInfo.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = LayoutInflater.from(Con).inflate(R.layout.yd_lst_wdlw_mx_item, null);
			}
			Item_WdLw_Mx x = xInfo.get(i);
			((TextView) view.findViewById(R.id.Yd_Lst_WdLw_Mx_Item_lblZsr)).setText(x.getstrZsrName());
			((TextView) view.findViewById(R.id.Yd_Lst_WdLw_Mx_Item_lblLwMc)).setText("送您" + x.getstrLwMc() + ",价值" + String.valueOf(x.getIlwjz()) + "位动币");
			((TextView) view.findViewById(R.id.Yd_Lst_WdLw_Mx_Item_lblZsLy)).setText(x.getstrZsLy());
			((TextView) view.findViewById(R.id.Yd_Lst_WdLw_Mx_Item_lblZsSj)).setText(x.getstrZsSj());
			return view;
		}
	}

	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
