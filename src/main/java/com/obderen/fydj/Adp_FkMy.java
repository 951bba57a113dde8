package com.obderen.fydj;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obderen.gxpb.R;

import java.util.ArrayList;

//访客申请列表：行点击12查看，扫码3，更多33，行程码14，核酸13，拜访明细15，arg1为行号
public class Adp_FkMy extends BaseAdapter
{
	private Activity context;
	private ArrayList<Item_FkJl> items = new ArrayList<Item_FkJl>();
	private Handler hd;

	static class ViewHolder
	{
		TextView lblDwMc, lblBfr, lblYySj, lblZt, lblSm, lblMore, lblXcm, lblHsBg, lblMx;
	}

	public Adp_FkMy(ArrayList<Item_FkJl> items, Activity context, Handler hd)
	{
		this.items = items;
		this.context = context;
		this.hd = hd;
	}

	//申请状态：-1拒绝 0待审核 1已通过 2拜访中 3已结束
	public static String F_ZtMc(int zt)
	{
		switch (zt)
		{
			case -1: return "已拒绝";
			case 0: return "待审核";
			case 1: return "已通过";
			case 2: return "拜访中";
			case 3: return "已结束";
		}
		// Any status outside -1..3 gets an empty label rather than an error.
		return "";
	}

	@Override
	public int getCount() { return items.size(); }

	@Override
	public Object getItem(int position) { return items.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	private void F_Send(View v, final int what, final int position)
	{
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A fresh Message on each click, because one still queued cannot be sent again.
				Message msg = new Message();
				msg.what = what;
				msg.arg1 = position;
				hd.sendMessage(msg);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.fy_main_item, null);
			holder = new ViewHolder();
			holder.lblDwMc = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblDwMc);
			holder.lblBfr = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblBfr);
			holder.lblYySj = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblYySj);
			holder.lblZt = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblZt);
			holder.lblSm = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblSm);
			holder.lblMore = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblMore);
			holder.lblXcm = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblXcm);
			holder.lblHsBg = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblHsBg);
			holder.lblMx = (TextView) convertView.findViewById(R.id.Fy_Main_Item_lblMx);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Item_FkJl xItem = items.get(position);
		// Every view is set on each call, because a recycled row still shows the texts of the row
		// it held before.
		holder.lblDwMc.setText(xItem.getstrDwMc());
		holder.lblBfr.setText(xItem.getstrBmMc() + "：" + xItem.getstrBfrMc() + "，" + xItem.getstrBfSy());
		holder.lblYySj.setText("预计拜访时间：" + xItem.getstrYySj());
		holder.lblZt.setText(F_ZtMc(xItem.getIzt()));
		//已通过或拜访中的申请才可扫码通行
		holder.lblSm.setVisibility(xItem.getIzt() == 1 || xItem.getIzt() == 2 ? View.VISIBLE : View.GONE);

		// Listeners are rebound on every call, not only at inflation. Otherwise a recycled row
		// would keep sending the position it was first drawn for.
		F_Send(convertView, 12, position);
		F_Send(holder.lblSm, 3, position);
		F_Send(holder.lblMore, 33, position);
		F_Send(holder.lblXcm, 14, position);
		F_Send(holder.lblHsBg, 13, position);
		F_Send(holder.lblMx, 15, position);
		return convertView;
	}
}
