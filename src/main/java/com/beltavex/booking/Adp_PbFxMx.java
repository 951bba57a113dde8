/*
 * Lists Item_PbFx_R entries with a count, the month and day plus getstrXq, and a line giving
 * getIRs. When a nonzero total was passed in, that line also gives the share of the total. Tapping
 * a row posts what 33 with its position to the Handler given at construction.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.ydgl.Item_PbFx_R;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_PbFxMx extends BaseAdapter
{
	private PbFxMxViewHolder holder;
	private Item_PbFx_R currentItem;
	private ArrayList<Item_PbFx_R> items=new ArrayList<Item_PbFx_R>();
	private Handler handler=new Handler();
	private String label="";
	
	/**
	 * Denominator for the percentage; zero switches the text to the count alone.
	 */
	private int total;

	/**
	 * android上下文
	 */
	private Context context;

	// 构造器
	public Adp_PbFxMx(ArrayList<Item_PbFx_R> list,int totalRs,Context context, Handler handlder) {
		this.items = list;
		this.total=totalRs;
		this.context = context;
		this.handler=handlder;
	}

	/**
	 * 获取记录总数
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取当前记录
	 */
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	/**
	 * 获取当前索引
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			holder = new PbFxMxViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.qy_pbfx_lst_item, null);
			holder.glsView = (TextView) convertView.findViewById(R.id.Qy_PbFx_Lst_Item_lblGls);
			holder.dateView= (TextView) convertView.findViewById(R.id.Qy_PbFx_Lst_Item_lblRq);
			holder.rsView= (TextView) convertView.findViewById(R.id.Qy_PbFx_Lst_Item_lblRs);
			holder.layout=(RelativeLayout) convertView.findViewById(R.id.RelativeLayout2);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (PbFxMxViewHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		holder.glsView.setText(String.valueOf(currentItem.getIGls()));
		// Only the second and third dash-separated parts are shown, so yyyy-MM-dd becomes MM-dd; a
		// date with fewer than three parts throws.
		String[] str=currentItem.getstrRq().split("-");
		holder.dateView.setText(str[1]+"-"+str[2]+"    "+ currentItem.getstrXq());
		// Skipping the percentage at zero avoids dividing by zero, which with doubles would print
		// Infinity or NaN.
		if(total==0)
		{
			holder.rsView.setText("共"+String.valueOf(currentItem.getIRs())+"跑步");
		}
		else
		{
			// The count is widened to double before dividing, so integer division cannot truncate.
			// For example, 45 of 120 gives 0.375, times 100, formatted with one decimal as 37.5
			// using the default locale's separator.
			holder.rsView.setText("共"+String.valueOf(currentItem.getIRs())+"人跑步"+",占总考核人数"+ String.format("%.1f",Double.valueOf(currentItem.getIRs())/total*100)+"%");
		}

		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.RelativeLayout2)).getTag().toString());
				Message msg=new Message();
				msg.what=33;
				msg.arg1=index;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class PbFxMxViewHolder 
	{
		TextView glsView,rsView,dateView;
		RelativeLayout layout;
	}
}
