/*
 * Draws one progress bar per Item_PbFx_R, all scaled to the same maximum passed in, with the
 * number beside it and the month and day of the item's date. Mode 0 shows getIGls; any other mode
 * shows getIRs. Tapping a row posts what 33 with its position to the Handler given at
 * construction.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.ydgl.Item_PbFx_R;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Adp_PbFx extends BaseAdapter
{
	private PbFxViewHolder holder;
	private Item_PbFx_R currentItem;
	private ArrayList<Item_PbFx_R> items=new ArrayList<Item_PbFx_R>();
	private Handler handler=new Handler();
	private String label="";
	
	/**
	 * One maximum shared by every bar, so bar lengths compare across rows. A value above it fills
	 * the bar, since ProgressBar clamps progress to its max.
	 */
	private int max;
	
	private int mode;


	/**
	 * android上下文
	 */
	private Context context;

	// 构造器
	public Adp_PbFx(ArrayList<Item_PbFx_R> list,int maxRs, int mode,Context context, Handler handlder) {
		this.items = list;
		this.max=maxRs;
		this.mode=mode;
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
			holder = new PbFxViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.qy_main_pbfx_item, null);
			holder.glsView = (TextView) convertView.findViewById(R.id.Qy_Main_PbFx_Item_lblGls);
			holder.dateView= (TextView) convertView.findViewById(R.id.Qy_Main_PbFx_Item_lblRq);
			holder.progressBar= (ProgressBar) convertView.findViewById(R.id.Qy_Main_PbFx_Item_Pb);
			holder.layout=(RelativeLayout) convertView.findViewById(R.id.Qy_Main_PbFx_Item_Rel);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (PbFxViewHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		
		// Set before the progress, since setProgress clamps to the current max. Otherwise a reused
		// row with a lower max would cut the value.
		holder.progressBar.setMax(max);

		if(mode==0)
		{
			holder.glsView.setText(String.valueOf(currentItem.getIGls()));
			holder.progressBar.setProgress(currentItem.getIGls());
		}
		else
		{
			holder.glsView.setText(String.valueOf(currentItem.getIRs()));
			holder.progressBar.setProgress(currentItem.getIRs());
		}
		
		// Expects at least three dash-separated parts, such as yyyy-MM-dd, and shows the second
		// and third as MM-dd; fewer parts throw ArrayIndexOutOfBoundsException.
		String[] str=currentItem.getstrRq().split("-");
		holder.dateView.setText(str[1]+"-"+str[2]);

		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index=Integer.valueOf(((RelativeLayout)v.findViewById(R.id.Qy_Main_PbFx_Item_Rel)).getTag().toString());
				Message msg=new Message();
				msg.what=33;
				msg.arg1=index;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class PbFxViewHolder 
	{
		TextView glsView,dateView;
		ProgressBar progressBar;
		RelativeLayout layout;
	}
}
