/*
 * Binds Item_ksmy_Bk records to rows of the yd_pbks_lst_itemmy_bk layout, showing each record's
 * distance and steps, reason text, run start and end, duration string and area. A BkItemHolder
 * stored in each row's tag caches the child views for recycled rows. The single area count passed
 * to the constructor decides which of two messages appears on every row whose area name is empty.
 * Tapping the Yd_PbKs_Lst_Item_lblKsGjView view posts what 33 to the supplied Handler, with the
 * row position in arg1 and getStrUserName in obj.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_ksmy_Bk;

import java.util.ArrayList;

public class Adp_PbKsMy_Bk extends BaseAdapter
{
	private Context context;
	private ArrayList<Item_ksmy_Bk> items = new ArrayList<Item_ksmy_Bk>();
	private Item_ksmy_Bk current;

	private Handler handler = new Handler();
	private int s = 0;
	private int m = 0;
	private int h = 0;
	/**
	 * Shared by all rows: a value above 0 means areas were set, so an empty area name reads as a
	 * run outside them.
	 */
	private int areaCount = 0;

	public Adp_PbKsMy_Bk(int areaCount, ArrayList<Item_ksmy_Bk> items, Context context, Handler handler)
	{
		super();
		this.items = items;
		this.areaCount = areaCount;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private BkItemHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			holder = new BkItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yd_pbks_lst_itemmy_bk, null);
			holder.setSummary((TextView) convertView.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJgMsBs));
			holder.setReason((TextView) convertView.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJgSm));
			holder.timeView = (TextView) convertView.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJg);
			holder.secondsView = (TextView) convertView.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJgSc);
			holder.setArea((TextView) convertView.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsQy));
			holder.setGjView((TextView) convertView.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsGjView));
			holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.Yd_PbKs_Lst_Item_Rel);

			convertView.setTag(holder);
		}
		else
		{
			holder = (BkItemHolder) convertView.getTag();
		}
		current = items.get(position);
		holder.getSummary().setText("完成跑步:" + String.valueOf(current.getIscpbms()) + "米    共" + String.valueOf(current.getIscpbbs()) + "步");
		holder.getReason().setText(current.getstrBdbYy());
		holder.timeView.setText("用时：" + current.getStrSjPbSj_Qs() + "至" + current.getStrSjPbSj_Js());

		// The duration string is shown as received, without splitting it into hours, minutes and
		// seconds.
		holder.secondsView.setText(current.getStrSjSc());
		holder.getArea().setText("跑步区域：" + current.getStrPbQy());
		// 初始化跑步区域
		if (current.getStrPbQy().equals(""))
		{
			if (areaCount > 0)
			{
				holder.getArea().setText("跑步区域：未在规定区域内跑步");
			}
			else
			{
				holder.getArea().setText("跑步区域：未设置跑步区域");
			}

		}
		else
		{
			holder.getArea().setText("跑步区域：" + current.getStrPbQy());
		}

		// The position is stored as a tag on each bind, and the listener reads it back through
		// findViewById on the clicked view itself; no status check stands before the message.
		holder.getGjView().setTag(position);
		holder.getGjView().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int position = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsGjView)).getTag().toString());

				Message msg = new Message();
				msg.arg1 = position;
				msg.obj = items.get(position).getStrUserName();
				msg.what = 33;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views. The summary, reason, area and GjView go through getters and
	 * setters, and the rest are package fields.
	 */
	static class BkItemHolder
	{
		private TextView summaryView;
		private TextView reasonView;

		TextView timeView;
		TextView secondsView;

		private TextView areaView;

		private TextView gjView;

		RelativeLayout layoutView;

		public TextView getReason()
		{
			return reasonView;
		}

		public TextView getGjView()
		{
			return gjView;
		}

		public TextView getArea()
		{
			return areaView;
		}

		public TextView getSummary()
		{
			return summaryView;
		}

		public void setReason(TextView reasonView)
		{
			this.reasonView = reasonView;
		}

		public void setGjView(TextView gjView)
		{
			this.gjView = gjView;
		}

		public void setArea(TextView areaView)
		{
			this.areaView = areaView;
		}

		public void setSummary(TextView summaryView)
		{
			this.summaryView = summaryView;
		}

	}

}
