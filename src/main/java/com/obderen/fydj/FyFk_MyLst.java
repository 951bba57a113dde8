package com.obderen.fydj;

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
import com.obderen.gxpb.R;

import java.util.ArrayList;

//历史拜访：FyFk_Main 以 sqrid/name 打开，列出该申请人的全部访客申请
public class FyFk_MyLst extends Activity
{
	public MyApplication AppData;
	private ListView Lv;
	private Data_FyFk D_my;
	private ArrayList<Item_FkJl> ArrInfo = new ArrayList<Item_FkJl>();
	private int Isqrid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_lst);
		AppData = (MyApplication) getApplication();

		// A missing sqrid falls back to 0, and the list is then filtered for applicant 0.
		Isqrid = getIntent().getIntExtra("sqrid", 0);
		((TextView) findViewById(R.id.Fy_Lst_lblTitle)).setText(getIntent().getStringExtra("name") + "的拜访记录");
		// This list is read-only, so the shared layout's add button is hidden.
		findViewById(R.id.Fy_Lst_ImgAdd).setVisibility(View.GONE);
		Lv = (ListView) findViewById(R.id.Fy_Lst_Lv);
		((ImageView) findViewById(R.id.Fy_Lst_ImgFh)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		D_my = new Data_FyFk(Isqrid, " and sqrid=" + String.valueOf(Isqrid), hd, 2, AppData.getIfcace());
		D_my.start();
	}

	private Handler hd = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Built for every message but used only by cases 12 and 15.
			Intent intent = new Intent();
			switch (msg.what)
			{
				case 2:
					ArrInfo = D_my.getLwBaseInfo();
					Lv.setAdapter(new Adp_FkMy(ArrInfo, FyFk_MyLst.this, hd));
					if (ArrInfo.size() == 0)
					{
						Toast.makeText(FyFk_MyLst.this, "暂无拜访记录!", Toast.LENGTH_LONG).show();
					}
					break;
				// Both 99 and 215 mean the load failed.
				case 99:
				case 215:
					Toast.makeText(FyFk_MyLst.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
					break;
				// 12 and 15 carry a row index in arg1, which indexes ArrInfo as last loaded. 12
				// opens the detail view and 15 opens FkBf_MxLst for that application.
				case 12:
					intent.putExtra("xItem", ArrInfo.get(msg.arg1));
					intent.setClass(FyFk_MyLst.this, FyFk_View.class);
					startActivity(intent);
					break;
				case 15:
					intent.putExtra("uid", ArrInfo.get(msg.arg1).getIsqrId());
					intent.putExtra("sqid", ArrInfo.get(msg.arg1).getIid());
					intent.putExtra("qyid", ArrInfo.get(msg.arg1).getIqyid());
					intent.setClass(FyFk_MyLst.this, FkBf_MxLst.class);
					startActivity(intent);
					break;
			}
		}
	};
}
