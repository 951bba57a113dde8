package com.obderen.fydj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//防疫登记：列出本人的每日防疫登记，添加今日登记，点击进入 FyDj_View 上传行程码/核酸报告
public class FyDj_Lst extends Activity
{
	/**
	 * Set in onCreate and used for the user id and for getIfcace() on every load and add.
	 */
	public MyApplication AppData;
	private ListView Lv;
	private Data_FyDj D_fydj;
	private ArrayList<Item_FyDj> ArrInfo = new ArrayList<Item_FyDj>();
	private int Iuid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_lst);
		AppData = (MyApplication) getApplication();
		// Takes the first entry of the logged-in user's info. The long user id is narrowed to int
		// for the filters and the add request.
		Iuid = (int) AppData.getP_MyInfo().get(0).getIUserId();

		((TextView) findViewById(R.id.Fy_Lst_lblTitle)).setText("防疫登记");
		Lv = (ListView) findViewById(R.id.Fy_Lst_Lv);
		((ImageView) findViewById(R.id.Fy_Lst_ImgFh)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		//登记今日防疫信息
		((ImageView) findViewById(R.id.Fy_Lst_ImgAdd)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Today's date as yyyy-MM-dd. It is compared by prefix, so a stored date that also
				// carries a time still counts as today.
				String strRq = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				for (Item_FyDj x : ArrInfo)
				{
					if (x.getstrRq().startsWith(strRq))
					{
						Toast.makeText(FyDj_Lst.this, "今日防疫信息已登记!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// The reply comes back to hd as what 2. arg1 > 0 means the row was added, and the
				// list is then reloaded.
				new Data_FyDj_Add(Iuid, strRq, 0, hd, 2, AppData.getIfcace()).start();
			}
		});
		Lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				// Passes the loaded row itself. position indexes ArrInfo as set by the last load.
				intent.putExtra("xItem", ArrInfo.get(position));
				intent.setClass(FyDj_Lst.this, FyDj_View.class);
				startActivityForResult(intent, 0);
			}
		});
		F_Load();
	}

	private void F_Load()
	{
		// The second argument is a filter fragment that limits rows to this user.
		D_fydj = new Data_FyDj(Iuid, " and userid=" + String.valueOf(Iuid), hd, 1, AppData.getIfcace());
		D_fydj.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 11 is the result that triggers a reload. Any other result leaves the list as it is.
		if (resultCode == 11)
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
				case 1:
				{
					ArrInfo = D_fydj.getLwBaseInfo();
					List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
					for (Item_FyDj x : ArrInfo)
					{
						Map<String, String> row = new HashMap<String, String>();
						row.put("rq", x.getstrRq());
						// An empty string means not entered or not uploaded. The temperature gets
						// a degree sign only when it is present.
						row.put("nr", "体温：" + (x.getstrTw().equals("") ? "未登记" : x.getstrTw() + "°")
								+ "，行程码：" + (x.getstrXcm().equals("") ? "未上传" : "已上传")
								+ "，核酸报告：" + (x.getstrHsBg().equals("") ? "未上传" : "已上传"));
						rows.add(row);
					}
					Lv.setAdapter(new SimpleAdapter(FyDj_Lst.this, rows, android.R.layout.simple_list_item_2,
							new String[]{"rq", "nr"}, new int[]{android.R.id.text1, android.R.id.text2}));
					break;
				}
				case 2:
				{
					if (msg.arg1 > 0)
					{
						Toast.makeText(FyDj_Lst.this, "今日防疫登记成功，请上传行程码和核酸报告!", Toast.LENGTH_LONG).show();
						F_Load();
					}
					else
					{
						Toast.makeText(FyDj_Lst.this, "防疫登记失败!", Toast.LENGTH_LONG).show();
					}
					break;
				}
				// 215 is the load-failure code. The list keeps its previous contents.
				case 215:
					Toast.makeText(FyDj_Lst.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
}
