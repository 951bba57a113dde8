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

//访客管理：列出拜访本人的访客申请，点击进入 Fk_View_Sh 审核，审核后返回 2 重新加载
public class FyFk_Sh_Lst extends Activity
{
	public MyApplication AppData;
	private ListView Lv;
	private Data_FyFk D_sh;
	private ArrayList<Item_FkJl> ArrInfo = new ArrayList<Item_FkJl>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_lst);
		AppData = (MyApplication) getApplication();

		((TextView) findViewById(R.id.Fy_Lst_lblTitle)).setText("访客管理");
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
		F_Load();
	}

	private void F_Load()
	{
		// Read again on every load. Applications are filtered by the user who is being visited.
		int Iuid = (int) AppData.getP_MyInfo().get(0).getIUserId();
		D_sh = new Data_FyFk(Iuid, " and userid=" + String.valueOf(Iuid), hd, 2, AppData.getIfcace());
		D_sh.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Fk_View_Sh returns 2 after a review. Only then is the list reloaded so the new status
		// shows.
		if (resultCode == 2)
		{
			F_Load();
		}
	}

	private Handler hd = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 2:
					ArrInfo = D_sh.getLwBaseInfo();
					// Same adapter as in FyFk_MyLst. It is given hd so its messages reach this
					// handler.
					Lv.setAdapter(new Adp_FkMy(ArrInfo, FyFk_Sh_Lst.this, hd));
					if (ArrInfo.size() == 0)
					{
						Toast.makeText(FyFk_Sh_Lst.this, "暂无访客申请!", Toast.LENGTH_LONG).show();
					}
					break;
				case 99:
				case 215:
					Toast.makeText(FyFk_Sh_Lst.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
					break;
				// Started for a result so that a finished review can trigger the reload in
				// onActivityResult. arg1 indexes ArrInfo.
				case 12:
					Intent intent = new Intent();
					intent.putExtra("xItem", ArrInfo.get(msg.arg1));
					intent.setClass(FyFk_Sh_Lst.this, Fk_View_Sh.class);
					startActivityForResult(intent, 0);
					break;
			}
		}
	};
}
