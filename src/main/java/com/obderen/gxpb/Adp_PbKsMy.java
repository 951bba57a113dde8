/*
 * Binds a list of Item_ksmy records to rows of the yd_pbks_lst_itemmy layout, choosing which of
 * each row's views are visible from the record's status string and from the type value given to
 * the constructor. getView fills in the name, the count notice, the time, the result, the
 * duration, the rule and the area text. It then attaches click listeners that post Messages to the
 * supplied Handler, with the row position in arg1, the record's getstrUserName in obj, and a what
 * code from 33 to 36. An ItemHolder kept in each row's tag caches the child views, so a recycled
 * row skips the lookups. The fields s, m, h, current and holder are scratch state that every bind
 * rewrites.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.gxpb.Item_ksmy;

import java.util.ArrayList;

public class Adp_PbKsMy extends BaseAdapter
{
	private Context context;
	/**
	 * The constructor's list replaces this empty one; getCount, getItem and every click listener
	 * index into that same list, so a stored position only means the same record while the list is
	 * unchanged.
	 */
	private ArrayList<Item_ksmy> items = new ArrayList<Item_ksmy>();
	private Item_ksmy current;

	/**
	 * The constructor replaces this with its argument, and every click Message goes to that
	 * handler.
	 */
	private Handler handler = new Handler();
	
	// 秒
	private int s = 0;
	// 分
	private int m = 0;
	// 时
	private int h = 0;


	//区别请求类型，页面显示不同
	private int type;
	
	/**
	 * type 0 shows the scheduled exam window as the time and allows the request button; type 1
	 * shows the actual run start and end. Any other value sets none of the time, result, area or
	 * visibility views.
	 */
	public Adp_PbKsMy(ArrayList<Item_ksmy> items, int type, Context context, Handler handler)
	{
		super();
		this.items = items;
		this.type = type;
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
		// The id is just the position, so it does not stay with a record if the list is reordered.
		return position;
	}

	/**
	 * Reassigned at the start of every getView call and only meaningful within that call.
	 */
	private ItemHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// With no row to recycle, inflate one, look up each child once and keep them in an
		// ItemHolder stored as the row's tag.
		if (v == null)
		{
			holder = new ItemHolder();
			v = LayoutInflater.from(context).inflate(R.layout.yd_pbks_lst_itemmy, null);
			holder.nameView = (TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsMc);
			holder.timeView = (TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsSj);
			holder.ruleView = (TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsGz);
			holder.resultView = (TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJg);
			holder.scoreView = (TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJgSc);
			holder.imageView = (ImageView) v.findViewById(R.id.Yd_PbKs_Lst_Item_ImgKsJg);
			holder.setArea((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsQy));
			holder.setCount((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsCs));
			holder.setScoreSummary((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJgScSm));
			holder.setSqBp((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsSqBp));
			holder.setGjView((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsGjView));
			holder.setMsBs((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsJgMsBs));
			holder.layoutView = (RelativeLayout) v.findViewById(R.id.Yd_PbKs_Lst_Item_Rel);
			v.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) v.getTag();
		}

		// Every view's text and visibility must be set in each branch below, or values left by the
		// row's previous record stay on screen.
		current = items.get(position);
		holder.nameView.setText(String.valueOf(current.getstrKsMc()));
		// For example, getIkscs 2 and getIbkcs 1 give 说明：可补考2次，已补考1次 >.
		holder.getCount2().setText("说明：可补考" + String.valueOf(current.getIkscs()) + "次，已补考" + String.valueOf(current.getIbkcs()) + "次 >");
		switch (type)
		{
			case 0:
				holder.timeView.setText("时间：" + current.getstrKsQsSj().replace("/", "-") + " 至 " + current.getstrKsJsSj().replace("/", "-"));
				
				// A status of exactly 未跑步 hides every result view and turns the area line into
				// bold, highlighted text with the number of areas; the area click listener below
				// reacts only in this state.
				if (current.getstrSfDb().equals("未跑步"))
				{
					holder.resultView.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);
					holder.scoreView.setVisibility(View.GONE);
					
					holder.getSqBp().setVisibility(View.GONE);
					holder.getScoreSummary().setVisibility(View.GONE);
					holder.getGjView().setVisibility(View.GONE);
					holder.getMsBs().setVisibility(View.GONE);
					holder.getMsBs().setText("");
					

					holder.getArea().setText("跑步区域：" + String.valueOf(current.getIkpbqysl()) + "处，点击查阅 >");
					holder.getArea().setTextColor(Color.rgb(5, 225, 162));
					holder.getArea().setTypeface(null, Typeface.BOLD);

				}
				else
				{
					// Any other status counts as a finished run; 达标 further below separates passed
					// from not passed.
					holder.resultView.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					holder.scoreView.setVisibility(View.VISIBLE);
					
					holder.getScoreSummary().setVisibility(View.VISIBLE);
					holder.getGjView().setVisibility(View.VISIBLE);
					holder.getMsBs().setVisibility(View.VISIBLE);

					
					//完成跑步
					holder.resultView.setText("用时：" + current.getstrSjPbSj_Qs() + "至" + current.getstrSjPbSj_Js());
					holder.getMsBs().setText("跑步完成" + current.getstrSjMs() + "米    共" + String.valueOf(current.getIpbbs()) + "步");
					// Seconds split into hours, minutes and seconds, e.g. 754 gives h=0, m=12,
					// s=34, shown as 12分34秒; hours show only when above 0, so 3700 shows
					// as 1小时01分40秒. Integer division already truncates, so floor changes nothing, and
					// a non-numeric string throws NumberFormatException.
					s = Integer.valueOf(current.getstrSjSc());
					h = (int) Math.floor(s / 3600);
					m = (int) Math.floor((s - h * 3600) / 60);
					s = s - h * 3600 - m * 60;
					holder.scoreView.setText((h > 0 ? String.valueOf(h) + "小时" : "") + String.format("%02d", m) + "分" + String.format("%02d", s) + "秒");
					
					// 达标 shows the pass image and hides the reason text and the request button;
					// otherwise the reason from getstrBdbYy is shown.
					if (current.getstrSfDb().equals("达标"))
					{
						holder.imageView.setVisibility(View.VISIBLE);
						
						holder.getScoreSummary().setVisibility(View.GONE);
						holder.getSqBp().setVisibility(View.GONE);
					}
					else
					{
						holder.imageView.setVisibility(View.GONE);

						holder.getScoreSummary().setText(current.getstrBdbYy());
						holder.getScoreSummary().setVisibility(View.VISIBLE);
						// When getIisBp is not 0, SqBp is hidden.
						if (current.getIisBp() == 0)
						{
							// The button shows only while getIkscs (allowed) is above getIbkcs (used).
							if (current.getIkscs() > current.getIbkcs())
							{
								holder.getSqBp().setVisibility(View.VISIBLE);
							}
							else
							{
								holder.getSqBp().setVisibility(View.GONE);
							}
						}
						else
						{
							holder.getSqBp().setVisibility(View.GONE);
						}
					}

					// Resets the area line to the plain color and normal weight, undoing the
					// highlight a recycled 未跑步 row may still carry.
					holder.getArea().setText("跑步区域：" + current.getStrPbQy());

					holder.getArea().setTextColor(Color.rgb(108, 122, 129));
					holder.getArea().setTypeface(null, Typeface.NORMAL);

				}
				break;
			case 1:
				// Here the time line uses the actual run start and end rather than the scheduled
				// window, with slashes turned into dashes.
				holder.timeView.setText("时间：" + current.getstrSjPbSj_Qs().replace("/", "-") + " 至 " + current.getstrSjPbSj_Js().replace("/", "-"));

				if (current.getstrSfDb().equals("未跑步"))
				{// 未完成跑步
					holder.resultView.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);
					holder.scoreView.setVisibility(View.GONE);
					holder.imageView.setImageResource(R.drawable.t_gg_pass1);
					holder.getScoreSummary().setVisibility(View.GONE);
					holder.getGjView().setVisibility(View.GONE);
					holder.getMsBs().setVisibility(View.GONE);
					holder.getSqBp().setVisibility(View.GONE);

					holder.getArea().setText("跑步区域：" + String.valueOf(current.getIkpbqysl()) + "处，点击查阅 >");
					holder.getMsBs().setText("");
					holder.getArea().setTextColor(Color.rgb(5, 225, 162));
					holder.getArea().setTypeface(null, Typeface.BOLD);
				}
				else
				{

					holder.resultView.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.VISIBLE);
					holder.scoreView.setVisibility(View.VISIBLE);
					
					holder.getScoreSummary().setVisibility(View.VISIBLE);
					holder.getScoreSummary().setText(current.getstrBdbYy());
					holder.getGjView().setVisibility(View.VISIBLE);
					holder.getMsBs().setVisibility(View.VISIBLE);

					holder.resultView.setText("用时：" + current.getstrSjPbSj_Qs() + "至" + current.getstrSjPbSj_Js());
					holder.getMsBs().setText("跑步完成" + current.getstrSjMs() + "米    共" + String.valueOf(current.getIpbbs()) + "步");
					
					s = Integer.valueOf(current.getstrSjSc());
					h = (int) Math.floor(s / 3600);
					m = (int) Math.floor((s - h * 3600) / 60);
					s = s - h * 3600 - m * 60;
					
					holder.scoreView.setText((h > 0 ? String.valueOf(h) + "小时" : "") + String.format("%02d", m) + "分" + String.format("%02d", s) + "秒");
					// Unlike type 0, the request button stays hidden whether the run passed or
					// not.
					if (current.getstrSfDb().equals("达标"))
					{// 通过考试
						holder.imageView.setVisibility(View.VISIBLE);
						
						holder.getScoreSummary().setVisibility(View.GONE);
						holder.getSqBp().setVisibility(View.GONE);
					}
					else
					{// 未通过考试
						holder.imageView.setVisibility(View.GONE);

						holder.getScoreSummary().setVisibility(View.VISIBLE);
						holder.getScoreSummary().setText(current.getstrBdbYy());
						holder.getSqBp().setVisibility(View.GONE);
					}

					// 初始化跑步区域
					if (current.getStrPbQy().equals(""))
					{
						// The area name is empty, so a positive getIkpbqysl means areas were set
						// but the run matched none, and zero means no areas were set.
						if (current.getIkpbqysl() > 0)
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

					holder.getArea().setTextColor(Color.rgb(108, 122, 129));
					holder.getArea().setTypeface(null, Typeface.NORMAL);

				}
				break;
			default:
				break;
		}

		// The passing duration getstrDbSc is split the same way as the run time, but only minutes
		// and seconds go into the rule text; for example, 1500 gives 25分00秒.
		s = Integer.valueOf(current.getstrDbSc());
		h = (int) Math.floor(s / 3600);
		m = (int) Math.floor((s - h * 3600) / 60);
		s = s - h * 3600 - m * 60;
		holder.ruleView.setText("规则：跑步 " + current.getstrKsMs() + " 米    达标时长 " + String.format("%02d", m) + "分" + String.format("%02d", s) + "秒");

		// Each clickable view gets its position as a tag on every bind, so a recycled view reports
		// the row it currently shows.
		holder.getGjView().setTag(position);
		holder.getGjView().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// findViewById on the clicked view with its own id returns that view, so this
				// reads back the tag stored above; only finished runs send what 33.
				int position = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsGjView)).getTag().toString());
				if (!items.get(position).getstrSfDb().equals("未跑步"))
				{
					Message msg = new Message();
					msg.arg1 = position;
					msg.obj = items.get(position).getstrUserName();
					msg.what = 33;
					handler.sendMessage(msg);
				}

			}
		});

		holder.getCount2().setTag(position);
		holder.getCount2().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// what 34 is sent for a row of any status.
				int position = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsCs)).getTag().toString());

				Message msg = new Message();
				msg.arg1 = position;
				msg.obj = items.get(position).getstrUserName();
				msg.what = 34;
				handler.sendMessage(msg);
			}
		});

		// 跑步区域
		holder.getArea().setTag(position);
		holder.getArea().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// what 35 is sent only for 未跑步 rows, the same rows whose area text is highlighted.
				int position = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsQy)).getTag().toString());
				items.get(position).getstrSfDb();
				if (items.get(position).getstrSfDb().equals("未跑步"))
				{
					Message msg = new Message();
					msg.arg1 = position;
					msg.obj = items.get(position).getstrUserName();
					msg.what = 35;
					handler.sendMessage(msg);
				}

			}
		});

		// 申请补跑
		holder.getSqBp().setTag(position);
		holder.getSqBp().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The view is visible only on failed type 0 rows with getIisBp 0 and retries left,
				// so what 36 arrives from those rows.
				int position = Integer.valueOf(((TextView) v.findViewById(R.id.Yd_PbKs_Lst_Item_lblKsSqBp)).getTag().toString());

				Message msg = new Message();
				msg.arg1 = position;
				msg.obj = items.get(position).getstrUserName();
				msg.what = 36;
				handler.sendMessage(msg);
			}
		});

		return v;

	}

	/**
	 * Holds a row's child views so getView can reach them without lookups. Some are package fields
	 * and the rest use getters and setters; getCount2 returns the view given to setCount.
	 */
	static class ItemHolder
	{
		TextView nameView;
		TextView timeView;
		TextView ruleView;
		TextView resultView;
		TextView scoreView;
		ImageView imageView;
		RelativeLayout layoutView;
		private TextView countView;
		private TextView scoreSummaryView;
		private TextView sqBpView;
		private TextView msBsView;
		private TextView gjViewView;

		private TextView areaView;

		public TextView getArea()
		{
			return areaView;
		}

		public void setArea(TextView areaView)
		{
			this.areaView = areaView;
		}

		public TextView getCount2()
		{
			return countView;
		}

		public void setCount(TextView countView)
		{
			this.countView = countView;
		}

		public TextView getMsBs()
		{
			return msBsView;
		}

		public void setMsBs(TextView msBsView)
		{
			this.msBsView = msBsView;
		}

		public TextView getGjView()
		{
			return gjViewView;
		}

		public void setGjView(TextView gjViewView)
		{
			this.gjViewView = gjViewView;
		}

		public TextView getScoreSummary()
		{
			return scoreSummaryView;
		}

		public void setScoreSummary(TextView scoreSummaryView)
		{
			this.scoreSummaryView = scoreSummaryView;
		}

		public TextView getSqBp()
		{
			return sqBpView;
		}

		public void setSqBp(TextView sqBpView)
		{
			this.sqBpView = sqBpView;
		}
	}

}
