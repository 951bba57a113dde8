package com.obderen.fydj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//拜访明细：一次访客申请（sqid）的每次进出记录
public class FkBf_MxLst extends Activity
{
	public MyApplication AppData;
	private ListView Lv;
	private Data_fkJl D_jl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_lst);
		AppData = (MyApplication) getApplication();

		// 0 when the caller passes no sqid, and the query then filters on sqid=0.
		int Isqid = getIntent().getIntExtra("sqid", 0);
		((TextView) findViewById(R.id.Fy_Lst_lblTitle)).setText("拜访明细");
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

		// The filter is appended after the query's own conditions as text, hence the leading " and
		// ".
		D_jl = new Data_fkJl(Isqid, " and sqid=" + String.valueOf(Isqid), hd, 1, AppData.getIfcace());
		D_jl.start();
	}

	/**
	 * Built when the activity is constructed, so it is already set when onCreate hands it to
	 * Data_fkJl.
	 */
	private Handler hd = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any code other than 1 is shown as a network failure, and the list is left as it was.
			if (msg.what == 1)
			{
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				// Rows are rebuilt from the loader's whole list each time, so a repeated message
				// replaces the list rather than appending to it.
				for (Item_FkBfSj x : D_jl.getLwBaseInfo())
				{
					Map<String, String> row = new HashMap<String, String>();
					row.put("sj", x.getstrBfSj());
					row.put("nr", x.getstrXq() + "，体温：" + x.getstrTw() + "°");
					rows.add(row);
				}
				Lv.setAdapter(new SimpleAdapter(FkBf_MxLst.this, rows, android.R.layout.simple_list_item_2,
						new String[]{"sj", "nr"}, new int[]{android.R.id.text1, android.R.id.text2}));
			}
			else
			{
				Toast.makeText(FkBf_MxLst.this, "网络不通畅,数据加载失败!", Toast.LENGTH_LONG).show();
			}
		}
	};
}
